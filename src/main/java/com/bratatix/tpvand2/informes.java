/*
 * Builds the reports menu. onCreate inflates the layout and gives each report button its own
 * listener object, each of which receives this activity. It then opens a Database, reads its flags
 * to hide buttons and set query limit text, loads a beep sound, builds a localized date-time
 * format and styles the views with AppParamDefinitions colors and ScreenMetrics sizes. Static
 * fields are shared beyond one instance; for example, windowHeight, set when focus changes, is
 * read by informes_varios. When the launching intent carries the action "deudas", this screen
 * opens the pending-collection report with request code 1111, and onActivityResult finishes this
 * screen when that report returns.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.migration.ViewStyler;

import app.drawable.ButtonDrawables;

// Activity de informes (menu principal de reportes). Muestra botones que abren
// las diferentes pantallas de informe/listado.
public class informes extends Activity {

    // instancia actual
    private static informes instance = null;

    /**
     * Static and assigned in onCreate, so casosDePrueba, which restyles it, only works after
     * onCreate has found the view.
     */
    private static Button button_cerrar;

    // tamano disponible de la ventana (en px)
    static int windowHeight;

    // sonido (beep)
    private static AudioManager audioManager;
    /**
     * Static, so onCreate releases the pool left by an earlier instance before creating a new one.
     */
    private static SoundPool soundPool;
    /**
     * Returned at once by load(), before the sample has finished loading;
     * SoundLoadCompleteListener is told when loading completes.
     */
    private static int soundId;

    static boolean ready;

    /**
     * Replaced by a new Database on every onCreate; its action, lastResult, querySuffix and
     * listLimitSmall fields are written from this screen.
     */
    static Database bd;

    /**
     * Written only through setDismissed.
     */
    private static boolean dismissed1 = false;

    // patron de fecha y objectos SimpleDateFormat
    static String formatofecha = "";
    /**
     * Filled with the default display's pixel metrics in onCreate.
     */
    static DisplayMetrics metrics;
    /**
     * Built from formatofecha plus " HH:mm", so it is only correct after formatofecha holds the
     * localized date pattern.
     */
    static SimpleDateFormat sdfa;
    
	/**
	 * Static; every onCreate appends 20 empty strings to it (indices 0 to 19 on the first
	 * creation).
	 */
	public static List<String> listaTextos = new ArrayList<String>();

    private Button btProduccionOperarios;

    // ---- referencias del layout demo ----
    private TextView tvtitulo;
    private TextView textoaviso;
    private TextView textoaviso2;
    private LinearLayout lydemo;

    // ---- botones del menu ----
    private Button btVentas;
    private Button btCierres;
    private Button btVentasFamilias;
    private Button btVentasZonas;
    private Button btVentasArticulos;
    private Button btVtashora;
    private Button btVtasDias;
    private Button btVtasDiaSemana;
    private Button btVtasMes;
    private Button btVtasDiaIva;
    private Button btOperarios;
    private Button btOperariosMes;
    private Button btVtasPriod;
    private Button btDescuentos;
    private Button btInfo2;
    private Button btPte;
    private Button btInfVarios;
    private Button btExtranias;
    private Button btProduccionOp;
	

    // aplica la paleta de colores alternativa al layout y a los botones
private void casosDePrueba()
{

  // Obtener el root view de la actividad
    ViewGroup root = (ViewGroup) ((ViewGroup) findViewById(
                                      android.R.id.content)).getChildAt(0);

    // colorGroup recolors the whole root tree first, and the two setBackgroundDrawable calls below
    // run after it, so those two buttons end up with their own colors.
    int colorGris = getResources().getColor(R.color.gris_btn_loomis);

    AppUtils.colorGroup(root, false, colorGris);

    btInfVarios.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
		getResources().getColor(R.color.azul2_loomis),
		Color.WHITE,
    	null,
    	null
    ));

    // button_cerrar is static and set in onCreate; this method is only called at the end of
    // onCreate, after that assignment.
    button_cerrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
		getResources().getColor(R.color.gris_btn_2_loomis),
		Color.WHITE,
		null,
    	null
    ));

}



    // marca dismissed1=valor (synchronized para thread-safety)
    public static synchronized void setDismissed(boolean valor) {
        // Static synchronized, so it locks on the informes class and not on an instance.
        dismissed1 = valor;
    }


	
    // mide el area visible de la ventana para dimensionar paneles
    private int displayHeight()
    {
        // getWindowVisibleDisplayFrame fills the rect in screen coordinates, so bottom is a y
        // position, not a height: with top 48 and bottom 1280 this returns 1280, not 1232.
        Rect rectgle= new Rect();
        Window window= getWindow();
        window.getDecorView().getWindowVisibleDisplayFrame(rectgle);
        return rectgle.bottom;

	}

    // requestCode==1111 -> se cerro informe_pte_cobro abierto desde la accion "deudas",
    // asi cerramos esta actividad tambien
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

      // Only request code 1111 is handled; results for any other code are ignored.
      super.onActivityResult(requestCode, resultCode, data);

      switch(requestCode) {

        // 1111 is the code used to start informe_pte_cobro for the "deudas" action, so leaving
        // that report also closes this menu.
        case (1111) : {
            finish();
          break;
        }

      }
    }
	
	@Override
	public void onCreate(Bundle savedInstanceState) { 



super.onCreate(savedInstanceState);

        // Installs a new CrashHandler, bound to this activity, as the default handler for uncaught
        // exceptions on every thread.
        Thread.setDefaultUncaughtExceptionHandler(new CrashHandler(this));

        instance = this; 

        AppUtils.initActivity(this);

		setContentView(R.layout.finformes_2018);

        // On the first creation formatofecha is still empty here, so this pattern holds only the
        // time; sdfa is rebuilt once the localized pattern is computed further down.
        sdfa = new SimpleDateFormat(formatofecha+" HH:mm");

        lydemo = (LinearLayout ) findViewById(R.id.LY_DEMO);   

        tvtitulo = (TextView ) findViewById(R.id.TV_TITULO);     
        textoaviso = (TextView ) findViewById(R.id.TV_DEMO);   
        textoaviso2 = (TextView ) findViewById(R.id.TV_DEMO2);  

        Button btnEstadoStock = (Button) findViewById(R.id.BT_STOCK);
		btnEstadoStock.setOnClickListener(new ReportStockListener(this));


        button_cerrar = (Button ) findViewById(R.id.button_cerrar);

        button_cerrar.setOnClickListener(new CloseButtonListener(this));
         
        btOperarios = (Button) findViewById(R.id.BT_EMPLEADOS);
		btOperarios.setOnClickListener(new EmployeesListener(this));

        btOperariosMes = (Button) findViewById(R.id.BT_EMPLEADOSMES);
        // The monthly-operators button uses InformesVtasPeriodoListener, not the listener of the
        // VAT-period button.
        btOperariosMes.setOnClickListener(new InformesVtasPeriodoListener(this));

        //abrimos la base de datos:
        bd = new Database(this);

        btPte = (Button) findViewById(R.id.BT_PTE_COBRO);
        btPte.setOnClickListener(new PendingCollectionListener(this));

        btInfo2 = (Button) findViewById(R.id.BT_INF_INVITACIONES);
        btInfo2.setOnClickListener(new InvitacionesOpenClickListener(this));

        btDescuentos = (Button) findViewById(R.id.BT_INF_DESCUENTOS);
        btDescuentos.setOnClickListener(new InformesDescuentosClickListener(this));

        btVentas = (Button) findViewById(R.id.bt_ventas);
        btVentas.setOnClickListener(new OpenVentasListener(this));

        btVentasFamilias = (Button) findViewById(R.id.BT_VENTAS_FAMILIAS);
        btVentasFamilias.setOnClickListener(new OpenFamilyReportListener(this));

        btVentasArticulos = (Button) findViewById(R.id.BT_VENTAS_ARTICULOS);
        btVentasArticulos.setOnClickListener(new SalesArticlesListener(this));

        btVentasZonas = (Button) findViewById(R.id.BT_VENTAS_ZONAS);
        btVentasZonas.setOnClickListener(new InformesZonasClickListener(this));

        btCierres = (Button) findViewById(R.id.bt_cierres);
        btCierres.setOnClickListener(new InformesCierresListener(this));

        btVtashora = (Button) findViewById(R.id.bt_vtashora);
        btVtashora.setOnClickListener(new HourSalesListener(this));


        btVtasDias = (Button) findViewById(R.id.bt_vtasdias);
        btVtasDias.setOnClickListener(new DayReportClickListener(this));

        btVtasDiaSemana = (Button) findViewById(R.id.bt_vtasdiasemana);
        btVtasDiaSemana.setOnClickListener(new OpenWeekdayReportClickListener(this));

        btVtasMes = (Button) findViewById(R.id.bt_vtasmes);
        btVtasMes.setOnClickListener(new OpenMonthReportListener(this));

        btVtasDiaIva = (Button) findViewById(R.id.BT_VTASDIAIVA);
        btVtasDiaIva.setOnClickListener(new DayIvaListener(this));

        btVtasPriod = (Button) findViewById(R.id.BT_VTASMESIVA);
        btVtasPriod.setOnClickListener(new MonthlyVatReportClickListener(this));

        btInfVarios = (Button) findViewById(R.id.BT_INFORMES_VARIOS);
        btInfVarios.setOnClickListener(new VariousReportsListener(this));

        btExtranias = (Button) findViewById(R.id.BT_EXTRANIAS);
        btExtranias.setOnClickListener(new ExtraListener(this));


        btProduccionOperarios = (Button) findViewById(R.id.BT_PRODUCCION_OPERARIOS);
        btProduccionOperarios.setOnClickListener(new OpenOperariosListener(this));


        btProduccionOp = (Button) findViewById(R.id.BT_PRODUCCION_OP);
        btProduccionOp.setOnClickListener(new ProductionListener(this));


        metrics = new DisplayMetrics();    
        
        // getting the pixel sizes of the current device   
        getWindowManager().getDefaultDisplay().getMetrics(metrics);  


        LinearLayout lybotones2 = (LinearLayout) findViewById(R.id.linearLayout44);

        lybotones2.setVisibility(LinearLayout.VISIBLE); 
        

		// INVISIBLE rather than GONE, so the hidden groups and the zones button keep their space
		// and the grid does not shift; this applies when either Database flag is set.
		if ((bd.hasFeature) || bd.printerReady)
		{
			
			  LinearLayout lyuno = (LinearLayout) findViewById(R.id.LinearLayout12);
			  lyuno.setVisibility(LinearLayout.INVISIBLE); 
			  LinearLayout lycinco = (LinearLayout) findViewById(R.id.linearLayout9);
			  lycinco.setVisibility(LinearLayout.INVISIBLE); 
			  LinearLayout lydescuentos = (LinearLayout) findViewById(R.id.LY_DESCUENTOS);
			  lydescuentos.setVisibility(LinearLayout.INVISIBLE); 
              btVentasZonas.setVisibility(LinearLayout.INVISIBLE); 
		}
		// hasFeature alone also hides the pending-collection button.
		if (bd.hasFeature){
		 	btPte.setVisibility(LinearLayout.INVISIBLE); 
		}
		
		//asignamos valores
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // A previous instance may have left a pool in the static field; releasing it frees its
        // loaded sounds before it is replaced.
        if (soundPool != null) {
            soundPool.release();
        }
        // Up to 10 simultaneous streams on the music stream, which setVolumeControlStream above
        // also binds to the hardware volume keys.
        soundPool = new SoundPool(10, AudioManager.STREAM_MUSIC, 0);
        
        soundPool.setOnLoadCompleteListener(new SoundLoadCompleteListener(this));
        soundId = soundPool.load(this, R.raw.beep07, 1); 
        
        audioManager = (AudioManager)this.getSystemService(Context.AUDIO_SERVICE); 
		
		//preparamos formato de fecha
		formatofecha = ((SimpleDateFormat) DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())).toLocalizedPattern().replaceAll("\\byy\\b","yyyy");
		// The \b boundaries expand only a standalone two-letter year: "d/M/yy" becomes "d/M/yyyy",
		// giving "d/M/yyyy HH:mm", while a pattern that already has "yyyy" is left unchanged.
		sdfa = new SimpleDateFormat(formatofecha+" HH:mm");
		// esto fija el tipo actual de informe en el listado.
        Intent a = getIntent();
		if (a.hasExtra("accion") )
		{
			// Missing extras leave action and lastResult as the new Database set them.
			bd.action = a.getStringExtra("accion");
		}
		if (a.hasExtra("id_accion") )
		{
			bd.lastResult = a.getStringExtra("id_accion"); //id_cliente
		}
		
		// si la accion es "deudas", abrimos informe de deudas directamente
		if (!AppUtils.nullToEmpty(bd.action).equals(""))
		{
			if (AppUtils.nullToEmpty(bd.action).equals("deudas"))
			{
				// The client id taken from "id_accion" and the period "dias" are passed on, and
				// the screen is started for result 1111 so onActivityResult can finish this menu
				// afterwards.
				Intent activityChange = new Intent(this,informe_pte_cobro.class);

					activityChange.putExtra("id_cliente",bd.lastResult);
					activityChange.putExtra("periodo","dias");

                        startActivityForResult(activityChange,1111);
				
			}
		}
		
		//<Demo>
		bd.querySuffix = " ";
         // Both limits default to a blank string; pendingReset shows the demo panel and caps them
         // at SQL LIMIT 50 for queries and LIMIT 10 for small lists.
         bd.listLimitSmall = " "; 
         if (bd.pendingReset)
		 {
			lydemo.setVisibility(LinearLayout.VISIBLE);
			textoaviso2.setTextColor(Color.WHITE);
			textoaviso.setTextColor(Color.WHITE);
             bd.querySuffix = " LIMIT 50 ";
             bd.listLimitSmall = " LIMIT 10 ";
         }
		
		// Status "10" and status "11" each create a UsbPrinterManager, store it in
		// AppUtils.printerManager and open the device keyed by bd.serverAddress. Any exception is
		// caught and ignored, so the menu still opens.
		if (AppUtils.nullToEmpty(bd.printerStatus).equals("10") ){
				UsbPrinterManager nuevoprintermanager;
				try {
					nuevoprintermanager = new UsbPrinterManager(this);
					AppUtils.printerManager = nuevoprintermanager;
					nuevoprintermanager.openDeviceByKey(bd.serverAddress);
				} catch (Exception e) {
				}
		}
        
		if (AppUtils.nullToEmpty(bd.printerStatus).equals("11") ){
			UsbPrinterManager nuevoprintermanager;
			try {
				nuevoprintermanager = new UsbPrinterManager(this);
				AppUtils.printerManager = nuevoprintermanager; 
				nuevoprintermanager.openDeviceByKey(bd.serverAddress);
				} catch (Exception e) {
				}
			} 

         // oculta los botones de relleno
         if (!pendientes.wideLayout)
         {
        	// In the narrow layout, the spacer buttons are set to GONE so they take no room at
        	// all.
        	Button hueco11 = (Button) findViewById(R.id.BT_HUECO11);
        	hueco11.setVisibility(LinearLayout.GONE);
 			
        	Button hueco13 = (Button) findViewById(R.id.BT_HUECO13);
        	hueco13.setVisibility(LinearLayout.GONE);
        	 			
        	Button hueco2 = (Button) findViewById(R.id.BT_HUECO2);
        	hueco2.setVisibility(LinearLayout.GONE);
        	
        	Button hueco21 = (Button) findViewById(R.id.BT_HUECO21);
        	hueco21.setVisibility(LinearLayout.GONE);
        	
        	Button hueco20 = (Button) findViewById(R.id.BT_HUECO20);
        	hueco20.setVisibility(LinearLayout.GONE);
        	
        	Button hueco15 = (Button) findViewById(R.id.BT_HUECO15);
        	hueco15.setVisibility(LinearLayout.GONE);
        	
        	Button hueco10 = (Button) findViewById(R.id.BT_HUECO10);
        	hueco10.setVisibility(LinearLayout.GONE);
        	
        	Button hueco5 = (Button) findViewById(R.id.BT_HUECO5);
        	hueco5.setVisibility(LinearLayout.GONE);
        	 
        	Button hueco3 = (Button) findViewById(R.id.BT_HUECO3);
        	hueco3.setVisibility(LinearLayout.GONE);
        	
        	Button hueco12 = (Button) findViewById(R.id.BT_HUECO12);
        	hueco12.setVisibility(LinearLayout.GONE);
        	
        	
        	Button hueco1 = (Button) findViewById(R.id.BT_HUECO1);
        	hueco1.setVisibility(LinearLayout.GONE);
		}

        tvtitulo.setTextSize( (int)  Math.round( ScreenMetrics.fontSizeE ) );

        // Global styling runs first; the explicit colors set below come later and override it.
        ViewStyler.styleActivity(this);

        AppUtils.styleTree((ViewGroup) ((ViewGroup)this
            .findViewById(android.R.id.content)).getChildAt(0), true);

// Obtenemos el color principal desde AppParamDefinitions
        ParameterValue mainColor = AppParamDefinitions.mainColor;
        LinearLayout linearLayout = (LinearLayout) findViewById(R.id.Linearuno);
        // The top bar gets the main color through AppUtils, while LinearLayout05 and the title get
        // the secondary color directly.
        AppUtils.setBackgroundColor(linearLayout, mainColor.getInt());

// Aplicar color secundario a LinearLayout05
        ParameterValue secondaryColor = AppParamDefinitions.secondaryColor;
        LinearLayout ll05 = (LinearLayout) findViewById(R.id.LinearLayout05);
        ll05.setBackgroundColor(secondaryColor.getInt());

// Aplicar ButtonDrawable personalizado al botón cerrar
        int colorBoton = mainColor.getInt();
        int colorGlow = Color.WHITE;
        button_cerrar.setBackgroundDrawable(ButtonDrawables.createFitDrawable(
            colorBoton,
            colorGlow,
            null,
            null
        ));
        ParameterValue textoPrincipal = AppParamDefinitions.mainTextColor;
        button_cerrar.setTextColor(textoPrincipal.getInt());

// Aplicar color secundario al titulo
        tvtitulo.setBackgroundColor(secondaryColor.getInt());
        ParameterValue textoSecundario = AppParamDefinitions.secondaryTextColor;
        tvtitulo.setTextColor(textoSecundario.getInt());

// Aplicar color principal al secondLayout
        LinearLayout secondLayout = (LinearLayout) findViewById(R.id.LinearLayout02);
        secondLayout.setBackgroundColor(mainColor.getInt());



		// Only for the listed buttonType codes does the miscellaneous-reports button get the
		// ticket color, with white text.
		if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue()))
		{
			btInfVarios.setBackgroundDrawable(
									ButtonDrawables.createFitDrawable(
										getResources().getColor(R.color.colorBotonTicket),
										Color.WHITE,
										null,
										null
								));

			btInfVarios.setTextColor(Color.WHITE);
			// With brandedTheme on and the AppFlags flag off, the white text is replaced by
			// Database.colorTextGray.
			if (pendientes.brandedTheme  && !AppFlags.loomis){btInfVarios.setTextColor(Database.colorTextGray);}
		}

		// For example, with fontSizeG 17.6 this gives 18 + 4 = 22 in the wide layout and 18
		// otherwise.
		int fonlize = (int)Math.round(ScreenMetrics.fontSizeG)+4;
		if (!pendientes.wideLayout){
			fonlize = (int)Math.round(ScreenMetrics.fontSizeG);
		}

			// The button width is the rounded base width plus a fifth of it, using integer
			// division: a buttonWidth of 150.4 gives 150 + 30 = 180 px.
			AppUtils.sizeButtons(
				(LinearLayout) findViewById(R.id.Linearuno),
						(int) Math.round(ScreenMetrics.buttonWidth)+(int) Math.round(ScreenMetrics.buttonWidth)/5,
						(int) Math.round(ScreenMetrics.headerHeight),
						fonlize,
						true,
						pendientes.buttonMargin,
						pendientes.buttonMargin,
						pendientes.buttonMargin,
						pendientes.buttonMargin
				);
				AppUtils.sizeButtons(
						(LinearLayout) findViewById(R.id.LinearLayout05),
						(int) Math.round(ScreenMetrics.buttonWidth)+(int) Math.round(ScreenMetrics.buttonWidth)/5,
						(int) Math.round(ScreenMetrics.headerHeight),
						fonlize,
						true,
						pendientes.buttonMargin,
						pendientes.buttonMargin,
						pendientes.buttonMargin,
						pendientes.buttonMargin
				);
			// z runs from 0 to 19 inclusive, so exactly 20 entries are added.
			for (int z=0; z<=19;z++)
			{
				informes.listaTextos.add("");
			}

if (AppFlags.loomis)
{
	// Runs last, so its palette overrides every color set earlier in onCreate.
	casosDePrueba();
}

	}

	
	@Override
	public void onWindowFocusChanged(boolean hasFocus){
			// Called on both gaining and losing focus, after layout, so the visible frame can be
			// measured; the static value is also read by informes_varios.
			informes.windowHeight = displayHeight();
			
			// Only for device models containing the checked string, the body is forced to
			// screenWidth by the measured visible height.
			if (pendientes.deviceModel.contains("3nod-AJS"))
			{
				LinearLayout cuerpo = (LinearLayout) findViewById(R.id.LinearLayout02);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(pendientes.screenWidth, informes.windowHeight);
				cuerpo.setLayoutParams(params);
			}
	}

    @Override
    protected void onResume() {
          // Only delegates to the superclass; nothing here is refreshed on return from a report.
          super.onResume();
    }


}

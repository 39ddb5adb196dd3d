/*
 * Builds the management menu screen. onCreate inflates fgestion, wires each button to a listener
 * or lambda that opens another screen, and then hides options by feature flag, warehouse mode, the
 * sizes/colors parameter and substring matches on the user's restriction text. After that it sizes
 * the top menu row from ScreenMetrics and the screen width, recolors the view tree, and gives each
 * button an asset icon and colors through styleButton. Every view lookup depends on setContentView
 * having run first, and later steps overwrite backgrounds and text sizes set by earlier ones.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.trazas.ObjectUtil;
import app.ui2.DisplayUtils;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.bratatix.winex_pda3.R;

import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.lang3.time.FastDateFormat;

import imageoptions.OverlayPosition;
import imageoptions.ScaleMode;

public class gestion extends FragmentActivity {

	/**
	 * These static button fields are reassigned on each onCreate, so they always refer to the most
	 * recently created screen's views.
	 */
	static Button operariosButton;
	static Button puestosButton;
	static Button ivasButton;
	private static Button descuentosButton;
	private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd_HHmmss");
	/**
	 * This field is assigned only in onCreate, where it is built with this activity as its
	 * context.
	 */
	Database styles;
	private Button asignarImpresorasButton;
	private Button salirButton;
	
	@Override
	protected void onDestroy(){
		super.onDestroy();
	}    	

	 //Metodo para ir a la Ventana Asignar Impresoras
	 final void openAsignarImpresoras() {
			//Creamos el Intent
			Intent intent = new Intent(gestion.this, asignar_impresoras.class);
			//Lanzamos la ventana
			startActivity(intent);
		}
	    
	    /**
	     * Walks the tree depth first and paints every nested LinearLayout colorLightGray. The root
	     * passed in is not painted itself, only its descendants, and leaf views are left
	     * untouched.
	     */
	    private void setLinearBackgrounds(ViewGroup layout) {
	    	for (int i = 0; i < layout.getChildCount(); i++) {
	    		View child = layout.getChildAt(i);
	    		if (child instanceof ViewGroup) {
	    			setLinearBackgrounds((ViewGroup) child);
	    			if (child instanceof LinearLayout) {
	    				LinearLayout linearLayout = (LinearLayout) child;
	    				linearLayout.setBackgroundColor(Database.colorLightGray);
	    			}
	    		}
	    	}
	    }

	    // Aplica el color de texto a todos los TextView que no sean campos de edicion
	    public static void applyTextColors(ViewGroup layout) {
	    	// Recursion only passes ViewGroup children, so a null here can only come from the
	    	// caller.
	    	if (layout == null) {
	    		return;
	    	}
	    	for (int i = 0; i < layout.getChildCount(); i++) {
	    		View child = layout.getChildAt(i);
	    		if (child instanceof ViewGroup) {
	    			applyTextColors((ViewGroup) child);
	    		} else if (child instanceof TextView && !(child instanceof EditText)) {
	    			((TextView) child).setTextColor(Database.colorTextGray);
	    		}
	    	}
	    }

	    // Cargar la imagen desde la carpeta assets y aplicar padding
	    private void styleButton(Button button, String label, String text, final String imageFileName) {
	    	// The icon stays null if the asset cannot be opened, because the IOException is
	    	// swallowed; the drawable is then built with no image.
	    	Bitmap icon = null;
	    	try {
	    		// The folder is BLANCO when darkMode is editable and GRIS_OSCURO otherwise. For
	    		// example, "articulos.png" in dark mode resolves to
	    		// "imagenesbotones/BLANCO/articulos.png".
	    		String edit="GRIS_OSCURO";
	    		if (AppParamDefinitions.darkMode.isEditable()) {
	    			edit="BLANCO";
	    		}
	    		InputStream inputStream = getApplicationContext().getAssets().open("imagenesbotones/"+edit+"/" + imageFileName);
	    		icon = BitmapFactory.decodeStream(inputStream);
	    	} catch (IOException e) {
	      }

	    // Configurar el drawable final
	    Drawable drawable = ButtonDrawables.createDrawable(ObjectUtil.firstNonNull(Database.colorMidGray, 0), Database.colorTextGray, icon, ScaleMode.FIT_BOTH, OverlayPosition.IMAGE_AT_TOP, false);
	    // The drawable places the icon above the text on a colorMidGray background (0 when that
	    // color is null), with colorTextGray as the second color. It replaces any background the
	    // button had before.
	    button.setBackgroundDrawable(drawable);

	    button.setText(button.getText());
	    // The rounded fontSizeG value is applied after pendientes.styleButton, so this size is the
	    // one that remains on the button.
	    int tamano=(int) Math.round(ScreenMetrics.fontSizeG);

	    // label is "" for the icon buttons and a short code such as "GC" or "EMP" for the others,
	    // and its length is passed along with it.
	    pendientes.styleButton(button, label, text, label.length(), false);
	    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, tamano);
	    // 7 dp padding on all sides plus bottom gravity keep the text under the top-placed icon.
	    button.setPadding(DisplayUtils.dp(7), DisplayUtils.dp(7), DisplayUtils.dp(7), DisplayUtils.dp(7));
	    button.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
	    }

	@Override
	public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        
        // The activity is initialised before its layout is set.
        AppUtils.initActivity(this);
        
        // Every findViewById below assumes these ids exist in fgestion. A missing id returns null
        // and the following cast or call throws.
        setContentView(R.layout.fgestion);
                
        AppUtils.setMainScreenActive(false);
        
        // Only in the large layout is LinearLayout02 stretched to match its parent in both
        // directions.
        if (pendientes.largeLayout) {
        	FrameLayout.LayoutParams fullParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
  	      	LinearLayout linearLayout2 = (LinearLayout) findViewById(R.id.LinearLayout02);
  	      	linearLayout2.setLayoutParams(fullParams);
  	      
        }
        
        styles= new Database(this);
        
    	salirButton=(Button)findViewById(R.id.BT_SALIR);
    	// Each button gets its own listener object, constructed with this activity.
    	salirButton.setOnClickListener(new CloseClickListener3(this));

    	asignarImpresorasButton=(Button)findViewById(R.id.BT_ASIGNAR_IMP);
    	asignarImpresorasButton.setOnClickListener(v -> openAsignarImpresoras());

    	// Variable names and ids are crossed: importArticulos is BT_IMPORTAR_TERCEROS and
    	// importTerceros is BT_IMPORTAR_ARTICULOS. The restriction checks further down act on the
    	// variables, and so on these ids.
    	Button importArticulos=(Button)findViewById(R.id.BT_IMPORTAR_TERCEROS);
    	importArticulos.setOnClickListener(new NotAvailableClickListener(this));
    	
    	Button importFamilias=(Button)findViewById(R.id.BT_IMPORTAR_FAMILIAS);
    	importFamilias.setOnClickListener(new ImportFamiliasClickListener(this));

    	Button importTerceros=(Button)findViewById(R.id.BT_IMPORTAR_ARTICULOS);
    	importTerceros.setOnClickListener(new ImportArticulosClickListener(this));
    	
    	Button detallesComandaButton=(Button)findViewById(R.id.BT_DETALLES_COMANDA);
    	detallesComandaButton.setOnClickListener(new OpenDetailsClickListener(this));

		Button fcobro=(Button)findViewById(R.id.BT_FCOBRO);
		fcobro.setOnClickListener(new FcobrosNavClickListener(this));

 		Button unidadesMedidaButton=(Button)findViewById(R.id.BT_GESTIONUNIDADESMEDIDA);
    	unidadesMedidaButton.setOnClickListener(new GestionUnidadMedidaClickListener(this));

    	Button almacenesButton=(Button)findViewById(R.id.BT_GESTIONALMACENES);
    	almacenesButton.setOnClickListener(new AlmacenClickListener(this));

    	Button contabilidadButton=(Button)findViewById(R.id.BT_DATOS_EMPRESA);
    	contabilidadButton.setOnClickListener(new AdminEmpresaClickListener(this));

		// The unit and warehouse rows show only in warehouse mode. INVISIBLE keeps their space in
		// the layout, unlike GONE.
		findViewById(R.id.LY_GESTIONUNIDADESMEDIDA).setVisibility(pendientes.warehouseMode?View.VISIBLE:View.INVISIBLE);

		findViewById(R.id.LY_GESTIONALMACENES).setVisibility(pendientes.warehouseMode?View.VISIBLE:View.INVISIBLE);
    	
         ivasButton=(Button)findViewById(R.id.BT_IVAS);
        ivasButton.setOnClickListener(new IvasClickListener(this));
		
		descuentosButton=(Button)findViewById(R.id.BT_DESCUENTOS);
		descuentosButton.setOnClickListener(new GestionDescuentosClickListener(this));
    
		Button listadoListasButton=(Button)findViewById(R.id.BT_LISTADOLISTAS);
    	listadoListasButton.setOnClickListener(new ArticulosNavClickListener(this));

    	Button listadoArticulosButton=(Button)findViewById(R.id.BT_LISTADOARTICULOS);
    	listadoArticulosButton.setOnClickListener(new GestionArticulosClickListener(this));
    	
    	operariosButton=(Button)findViewById(R.id.BT_LOPERARIOS);
    	operariosButton.setOnClickListener(new OperariosClickListener7(this));

    	Button listadoFamiliasButton=(Button)findViewById(R.id.BT_LISTADOFAMILIAS);
    	listadoFamiliasButton.setOnClickListener(new GestionFamiliasClickListener(this));

    	Button nomGrupoCocinaButton=(Button)findViewById(R.id.BT_NOMGRUPOCOCINA);
    	nomGrupoCocinaButton.setOnClickListener(new GestionGrupoCocinaClickListener(this));
    	
    	Button invitadorButton=(Button)findViewById(R.id.BT_INVITADOR);
    	invitadorButton.setOnClickListener(new AdminClickListener2(this));
    	
    	Button conceptosPagos=(Button)findViewById(R.id.BT_CONCEPTOS_PAGOS);
    	conceptosPagos.setOnClickListener(new PaymentConceptsListener(this));
    	
    	Button tarifasButton=(Button)findViewById(R.id.BT_TARIFAS);
    	tarifasButton.setOnClickListener(new TariffManagementClick(this));
    	
    	Button salasButton=(Button)findViewById(R.id.BT_SALAS);
    	salasButton.setOnClickListener(new ZonasClickListener(this));
    	
    	Button mesasButton=(Button)findViewById(R.id.BT_MESAS);
    	mesasButton.setOnClickListener(new MesasOpenListener(this));
    	
    	Button listadoObjetos=(Button)findViewById(R.id.BT_LISTADO_OBJETOS);
    	listadoObjetos.setOnClickListener(new MesasClickListener3(this));
    	
    	Button fraccionesButton=(Button)findViewById(R.id.BT_FRACCIONES);
    	fraccionesButton.setOnClickListener(new ArticulosClickListener3(this));
    	
    	Button parametrosVariosButton=(Button)findViewById(R.id.BT_PARAMETROS_VARIOS);
    	parametrosVariosButton.setOnClickListener(new GestionAdminClickListener(this));
    	
    	Button escapes=(Button)findViewById(R.id.BT_ESCAPES);
    	escapes.setOnClickListener(new AdminGateListener(this));
    	
    	Button impauxButton=(Button)findViewById(R.id.BT_IMPAUX);
        impauxButton.setOnClickListener(new GestionImpresorasListener(this));
    	
        puestosButton=(Button)findViewById(R.id.BT_PUESTOS);
    	puestosButton.setOnClickListener(new PuestosClickListener2(this));
    	
    	Button clientesButton=(Button)findViewById(R.id.BT_CLIENTES);
    	clientesButton.setOnClickListener(new GestionClientesClickListener(this));
    	
    	Button proveedoresButton=(Button)findViewById(R.id.BT_PROVEEDORES);
    	proveedoresButton.setOnClickListener(new OpenSuppliersListener(this));
    	
    	Button tallasButton=(Button)findViewById(R.id.BT_TALLAS);
    	tallasButton.setOnClickListener(new TallasButtonListener(this));
    	
    	Button coloresButton=(Button)findViewById(R.id.BT_COLORES);
    	coloresButton.setOnClickListener(new OpenColorsListener(this));
    	
    	// With sizes/colors off, the parents of both buttons are hidden. Those parents must be
    	// LinearLayouts or the casts throw.
    	if (!AppParamDefinitions.sizesColorsActive.isEditable()){
    		((LinearLayout)coloresButton.getParent()).setVisibility(View.INVISIBLE);
    		((LinearLayout)tallasButton.getParent()).setVisibility(View.INVISIBLE);
    	}
    	
    	// The background set here is later replaced, because styleButton(salasButton, ...) near
    	// the end sets a new drawable.
    	if (pendientes.useDefaultStyle){
    		AppUtils.styleButton(salasButton);
    	}else{
    		salasButton.setBackgroundDrawable(ButtonDrawables.createDrawable(AppParamDefinitions.secondaryColor.getInt(),0xFFFFFFFF,null, null,null, false));
    		salasButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
    	}
    	
    	LinearLayout importArticulosLY=(LinearLayout)findViewById(R.id.LY_IMPORTAR_TERCEROS);
    	LinearLayout importFamiliasLY=(LinearLayout)findViewById(R.id.LY_IMPORTAR_FAMILIAS);
    	LinearLayout importTercerosLY=(LinearLayout)findViewById(R.id.LY_IMPORTAR_ARTICULOS);
    		
    	//Monta las opciones visibles
    	if (Database.hasFeature) {
        	tallasButton.setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_TARIFAS)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_FRACCIONES)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_DESCUENTOS)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_IMPAUX)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_GRUPOS_FAMILIAS)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_NOMGRUPOCOCINA)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_TALLAS)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_COLORES)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_INVITADOR)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.linearLayout56F)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_PROVEEDORES)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_GRUPOS_FAMILIAS)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_DETALLES_COMANDA)).setVisibility(View.INVISIBLE);
        	asignarImpresorasButton.setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_CONCEPTOS_PAGOS)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_GRUPOS_COMBINACION)).setVisibility(View.INVISIBLE);
        	((LinearLayout)findViewById(R.id.LY_OBJETOS)).setVisibility(View.INVISIBLE);
        	
    	}
    	
    	// The discounts row is shown only when the feature flag is off and discounts are enabled;
    	// otherwise it keeps its earlier visibility.
    	if ((!Database.hasFeature) && (pendientes.discountsEnabled)) {
    		((LinearLayout)findViewById(R.id.LY_DESCUENTOS)).setVisibility(View.VISIBLE);
    	}

    	ViewGroup contenedor = (ViewGroup)findViewById(android.R.id.content);
    	// contenedor2 is the first child of the content frame, the root of the fgestion layout. It
    	// is reused by the coloring and text-color passes below.
    	ViewGroup contenedor2 = (ViewGroup)contenedor.getChildAt(0);

        AppUtils.colorGroup(contenedor2, false,Database.colorMidGray, false);
        
        ViewGroup layoutFilaMenu = (ViewGroup) findViewById(R.id.Linearuno);
        layoutFilaMenu.setBackgroundColor(Database.colorLightGray);
        
        if (pendientes.largeLayout){
        	// Example: buttonWidth 150 and screenWidth 1280 give min(150, 182) = 150, then 150 +
        	// 25 = 175 capped at 1280/12 = 106. Height: headerHeight 60 gives 60 + 10 = 70, capped
        	// at 1280/8 = 160, so it stays 70. All divisions are integer divisions.
        	int anchura=Math.min((int)Math.round(ScreenMetrics.buttonWidth),pendientes.screenWidth/7);
        	if (pendientes.screenWidth>=1024){anchura=anchura+(anchura/6);anchura=Math.min(anchura,pendientes.screenWidth/12);}
        	int altura=(int)Math.round(ScreenMetrics.headerHeight);
        	altura=altura+(altura/6);altura=Math.min(altura,pendientes.screenWidth/8);

            AppUtils.sizeButtons(layoutFilaMenu, anchura, altura, (int)Math.round(ScreenMetrics.baseFontSize), false, 0,0,0,0);
        	
        }
        else {
        	
        	// Width is buttonWidth plus one third, computed as (w/6)*2 in integers: 125 gives 125
        	// + 20*2 = 165. If 4.5 of these exceed the screen width, the width shrinks to
        	// screenWidth/4.5: at 600 px, 742 > 600, so wi2 becomes 133.
        	int wi2=(int)Math.round(ScreenMetrics.buttonWidth)+(int)Math.round(ScreenMetrics.buttonWidth)/6*2;
        	int he2=(int)Math.round(ScreenMetrics.headerHeight);
        	if ((wi2*450/100) > pendientes.screenWidth) {
        		wi2=(int)(pendientes.screenWidth/4.5);
        	}
        	AppUtils.sizeButtons(layoutFilaMenu, wi2, he2, (int)Math.round(ScreenMetrics.baseFontSize), false, 0,0,0,0);

            // In the small layout this spacer row is always removed, and the second spacer is
            // removed too when sizes/colors are off. GONE frees their space.
            LinearLayout venacio001=(LinearLayout)findViewById(R.id.ly_posible_vacio02);
            venacio001.setVisibility(View.GONE);
  			if (!AppParamDefinitions.sizesColorsActive.isEditable()){
  				LinearLayout venacio002=(LinearLayout)findViewById(R.id.ly_posible_vacio01);
  				venacio002.setVisibility(View.GONE);
  			}
        }
        
        TextView titulo=(TextView)findViewById(R.id.TextView01);
        
        // This is the same root as contenedor2, so every LinearLayout under the layout ends up
        // colorLightGray.
        setLinearBackgrounds((ViewGroup) ((ViewGroup)findViewById(android.R.id.content)).getChildAt(0));
        
        ViewGroup linear_padre=(ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        
        LinearLayout linearuno=(LinearLayout)findViewById(R.id.Linearuno);
        linearuno.setBackgroundColor(Database.colorLightGray); 
        LinearLayout linearLayout1=(LinearLayout)findViewById(R.id.LY_1);
        linearLayout1.setBackgroundColor(Database.colorLightGray); 
        titulo.setBackgroundColor(Database.colorMidGray);

        // Shop mode renames three buttons before styleButton runs, and styleButton reads getText,
        // so the new labels are the ones styled.
        if (AppParamDefinitions.shopModeActive.isEditable()) {
        	salasButton.setText("GEST. ZONAS");
        	mesasButton.setText("L. SUBZONAS");
        	invitadorButton.setText("REG/OBSEQ");
        	LinearLayout btLay=(LinearLayout)findViewById(R.id.linearLayout17);
        }

        LinearLayout.LayoutParams lp3=new LinearLayout.LayoutParams((int)Math.round(ScreenMetrics.buttonWidth)*150/100 , (int)Math.round(ScreenMetrics.headerHeight)  );
        lp3.setMargins(Math.max(pendientes.buttonMargin,1), Math.max(pendientes.buttonMargin,1), 0, Math.max(pendientes.buttonMargin,1));

        // Restrictions are substring matches on the restriction text after nullToEmpty. Each
        // keyword hides the matching buttons but leaves their rows in place.
        if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOARTICULOS")) {
  			listadoListasButton.setVisibility(View.INVISIBLE);
  			listadoArticulosButton.setVisibility(View.INVISIBLE);
  			fraccionesButton.setVisibility(View.INVISIBLE);
  		}
  		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOFAMILIAS")){
  			listadoFamiliasButton.setVisibility(View.INVISIBLE);
  		}
  		if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCLIENTES")){
  			clientesButton.setVisibility(View.INVISIBLE);
  		}
  		
  	    Button gruposCombinacion=(Button)findViewById(R.id.BT_GRUPOS_COMBINACION);
  	    // Opens the combination-groups screen; the clicked view is passed in but not used.
  	    gruposCombinacion.setOnClickListener((v) -> openGruposCombinacion(v));
        
        // Runs after colorGroup, so TextViews under the root, buttons included, end with
        // colorTextGray text.
        applyTextColors(contenedor2);
        // The color is passed as its decimal text, built by string concatenation.
        AppUtils.colorView(titulo,"" + Database.colorMidGray);
        
        LinearLayout.LayoutParams lp2=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,(int)Math.round(ScreenMetrics.headerHeight));
 
        // With the feature flag set, all three import rows are hidden, whatever the restriction
        // checks below do to their buttons.
        if(Database.hasFeature){
        	importArticulosLY.setVisibility(View.INVISIBLE);
        	importFamiliasLY.setVisibility(View.INVISIBLE);
        	importTercerosLY.setVisibility(View.INVISIBLE);	
        }
        
        // Either family restriction hides both the BT_IMPORTAR_ARTICULOS and the
        // BT_IMPORTAR_FAMILIAS buttons.
        if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOMODIFICARFAMILIAS")||AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCREARFAMILIAS")){
        	importTerceros.setVisibility(View.INVISIBLE);
        	importFamilias.setVisibility(View.INVISIBLE);
        }
        
        // Either client restriction hides the BT_IMPORTAR_TERCEROS button held in importArticulos.
        if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOMODIFICARCLIENTES")||AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOCREARCLIENTES")){
        	importArticulos.setVisibility(View.INVISIBLE);
        }

    	// Each button keeps its current text. Those given "" as the file name get an asset path
    	// ending at the folder, and rely on the swallowed IOException leaving the icon null.
    	styleButton(listadoArticulosButton,"",listadoArticulosButton.getText().toString(),"articulos.png");
    	styleButton(listadoFamiliasButton,"",listadoFamiliasButton.getText().toString(),"familias.png");
    	styleButton(operariosButton,"",operariosButton.getText().toString(),"operarios.png");
    	styleButton(clientesButton,"",clientesButton.getText().toString(),"clientes.png");
    	styleButton(impauxButton,"",impauxButton.getText().toString(),"impresoras.png");
    	styleButton(asignarImpresorasButton,"",asignarImpresorasButton.getText().toString(),"asignarimpresoras.png");
    	styleButton(fraccionesButton,"",fraccionesButton.getText().toString(),"fracciones.png");
    	styleButton(puestosButton,"",puestosButton.getText().toString(),"puestos.png");
    	styleButton(salasButton,"",salasButton.getText().toString(),"zonas.png");
    	styleButton(mesasButton,"",mesasButton.getText().toString(),"mesas.png");
    	styleButton(tarifasButton,"",tarifasButton.getText().toString(),"euro.png");
    	styleButton(importTerceros,"",importTerceros.getText().toString(),"excel.png");
    	styleButton(importFamilias,"",importFamilias.getText().toString(),"excel.png");
    	styleButton(importArticulos,"",importArticulos.getText().toString(),"excel.png");
    	styleButton(salirButton,"",salirButton.getText().toString(),"salir.png");
    	styleButton(descuentosButton,"",descuentosButton.getText().toString(),"descuento.png");
    	styleButton(invitadorButton,"",invitadorButton.getText().toString(),"invitacion.png");
    	styleButton(detallesComandaButton,"",detallesComandaButton.getText().toString(),"detalle_comanda.png");
    	styleButton(detallesComandaButton,"",detallesComandaButton.getText().toString(),"detalle_comanda.png");
    	styleButton(nomGrupoCocinaButton,"",nomGrupoCocinaButton.getText().toString(),"gruposcocina.png");
    	styleButton(gruposCombinacion,"GC",gruposCombinacion.getText().toString(),"");
    	styleButton(listadoListasButton,"MN",listadoListasButton.getText().toString(),"");
    	styleButton(listadoObjetos,"OBJ",listadoObjetos.getText().toString(),"");
    	styleButton(proveedoresButton,"PRV",proveedoresButton.getText().toString(),"");
    	styleButton(escapes,"ESC",escapes.getText().toString(),"");
    	styleButton(conceptosPagos,"CP",conceptosPagos.getText().toString(),"");
    	styleButton(fcobro,"FC",fcobro.getText().toString(),"");
    	styleButton(parametrosVariosButton,"",parametrosVariosButton.getText().toString(),"");
    	styleButton(contabilidadButton,"EMP",contabilidadButton.getText().toString(),"");
    	styleButton(ivasButton,"IV",ivasButton.getText().toString(),"");
        
        // In the small layout the six line containers stack their children vertically instead of
        // side by side.
        if (!pendientes.largeLayout) {
            LinearLayout llinea1=(LinearLayout)findViewById(R.id.LY_LINEA1);
            llinea1.setOrientation(LinearLayout.VERTICAL);
            LinearLayout llinea2=(LinearLayout)findViewById(R.id.LY_LINEA2);
            llinea2.setOrientation(LinearLayout.VERTICAL);
            LinearLayout llinea3=(LinearLayout)findViewById(R.id.LY_LINEA3);
            llinea3.setOrientation(LinearLayout.VERTICAL);
            LinearLayout llinea4=(LinearLayout)findViewById(R.id.LY_LINEA4);
            llinea4.setOrientation(LinearLayout.VERTICAL);
            LinearLayout llinea5=(LinearLayout)findViewById(R.id.LY_LINEA5);
            llinea5.setOrientation(LinearLayout.VERTICAL);
            LinearLayout llinea6=(LinearLayout)findViewById(R.id.LY_LINEA6);
            llinea6.setOrientation(LinearLayout.VERTICAL);
        }
        
        // Linearuno and LinearLayout02 are painted last, so colorLightGray wins over anything the
        // earlier passes and styling set on them.
        ViewGroup layout=(ViewGroup)findViewById(R.id.Linearuno);
        layout.setBackgroundColor(Database.colorLightGray);
        
        ViewGroup layoutBase=(ViewGroup)findViewById(R.id.LinearLayout02);
        layoutBase.setBackgroundColor(Database.colorLightGray);
    }


	private void openGruposCombinacion(View v) {
		// Opens the grupos_combinacion screen on top of this one.
		Intent intent = new Intent(gestion.this, grupos_combinacion.class);
		//Lanzamos la ventana
		startActivity(intent);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus){
	}

	@Override
    public void onResume(){
    	super.onResume();
    }
}

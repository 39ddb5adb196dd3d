package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.math.BigDecimal;
import java.sql.ResultSet;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import app.drawable.ButtonDrawables;

/**
 * Dialog for displaying the account history (logs)
 * 
 */
public class HistorialCuentaDialog extends Dialog 
{
	private Context context;
	private ListView	accountsList;
	private Button		closeButton;
	private String		partNumber;
	
	/**
	 * Array of strings containing the history for the account. Array size is [nlogs + 1][16], the first row is the opening of the account
	 * <br/><br/>
	 * historyRows[i][0] 		-> FECHA			-- Fecha y hora del evento
	 * <br/>
	 * historyRows[i][1] 		-> OPERARIO			-- Operario que ha realizado el evento [la primera fila, el creador de la cuenta]
	 * <br/>
	 * historyRows[i][2]		-> TIPO				-- Tipo de evento [la primera fila, "APERTURA"]
	 * <br/>
	 * historyRows[i][3]		-> NOMBRE			-- Evento [la primera fila, "SE CREA LA CUENTA"]
	 * <br/>
	 * historyRows[i][4]		-> OBSERVACI2		-- Detalles del evento 
	 * <br/>
	 * historyRows[i][5]		-> OBSERVACI3
	 * <br/>
	 * historyRows[i][6]		-> IMPORTE
	 * <br/>
	 */
	public String[][] 	historyRows = new String[10][15];
	private SimpleDateFormat	dateFormat		= new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
	private DecimalFormat		amountFormat	= new DecimalFormat("0.00");		
		
	/**
	 * Initialize fields and variables for later use
	 * @param context
	 * @param partNumber
	 */
	public HistorialCuentaDialog(Context context, String partNumber)
	{
		super(context);
		this.context = context;
		this.partNumber = partNumber;
	}
	
	/**
	 * Notifies pendientes of every touch down before dispatching the event
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{	
		if (ev.getAction()==MotionEvent.ACTION_DOWN)
		{
			pendientes.registerUserAction();
		}    		
	    return super.dispatchTouchEvent(ev);
	}
	
	/**
	 * Overrides the <i>onCreate()</i> method. Load the dialog layout. Prepares dialog/UI components
	 * @param savedInstanceState
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		// Must run before setContentView; Android rejects window feature requests once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_historiacuenta);
		closeButton = (Button)findViewById(R.id.BT_CERRAR);
        closeButton.setOnClickListener(new DialogDismissListener2(this));
        WindowManager.LayoutParams lp = getWindow().getAttributes();
		// Leaves a 40 px margin on each axis, e.g. a 1280x800 screen gives a 1240x760 dialog;
		// setAttributes applies the change.
		lp.height = pendientes.screenHeight-40;
		lp.width = pendientes.screenWidth-40;
		getWindow().setAttributes(lp);

		
		// Back key and outside touches do not close the dialog; only the close button does.
		setCancelable(false);
		
		accountsList = (ListView)findViewById(R.id.list_cuentas);
		accountsList.setAdapter(new HistoriaCuentaAdapter(this, context));
        accountsList.setOnItemClickListener(new EmptyItemClickListener2(this));
        
        //set background color
		FrameLayout parentFenmerex = (FrameLayout)((LinearLayout) findViewById(R.id.LY_PRINCIPAL)).getParent();
		parentFenmerex.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		//set title background color
		((TextView)findViewById(R.id.TV_TITULO)).setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		LinearLayout dialogLayout = (LinearLayout) findViewById(R.id.LY_PRINCIPAL);
		AppUtils.styleTree(dialogLayout,true);
		// Rows colors
		accountsList.setBackgroundColor(AppParamDefinitions.listColor.getInt());
		// Matches the list background so rows keep that color while scrolling.
		accountsList.setCacheColorHint(AppParamDefinitions.listColor.getInt());
		if (AppParamDefinitions.buttonType.getIntParsed()==5)
	    	closeButton.setBackgroundResource(R.drawable.est_boton01);
	    else
	    	closeButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(),AppParamDefinitions.mainTextColor.getInt(), null, null));
		// Must run after the adapter is set, because it ends by calling notifyDataSetChanged on
		// it.
		loadHistory();
	}
	
	/**
	 * Loads the history for the account and assigns it to the adapter array
	 */
	private void loadHistory()
	{
		// Only a plain number or NULL is put into the queries, e.g. " 0042 " gives "42" and "1E3"
		// gives "1000". With NULL, "n_parte = NULL" matches no rows.
		String partNumberValue = partNumberLiteral();
		String strQuery = "SELECT p1.fecha_fac, p1.id_defecto, cl.nombre nombre_operario FROM p1011997 p1 left join cl011997 cl on cl.id=p1.id_defecto where n_parte = " + partNumberValue;
		Database db = pendientes.db;
		ResultSet rsCuentaHistoria = db.query(strQuery);		
		String creationDate = "";
		String creationOperator = "";
		
		try 
		{
			Date currentdate = new Date();
			// Without the document there is no history to load
			if (!rsCuentaHistoria.next())
				return;
			if (rsCuentaHistoria.getString("FECHA_FAC")!=null)
			{
				currentdate = dateFormat.parse(rsCuentaHistoria.getString("FECHA_FAC"));
				creationDate = pendientes.displayDateFormat.format(currentdate);
				creationOperator = rsCuentaHistoria.getString("nombre_operario");
			}
			rsCuentaHistoria.close();
		} catch (Exception ex) {
			AppUtils.showMessage("Aviso", "ERROR AL RECUPERAR HISTORIAL DE LA CUENTA\n" + ex.toString());
		}

		// The operator of the first line (lowest num) replaces the header operator when a line
		// exists. If no cl row matches, it becomes null.
		String strOperario = "SELECT p2.operario, cl.nombre FROM p2011997 p2 left join cl011997 cl on cl.id=p2.operario\nwhere p2.n_parte = " + partNumberValue + " order by num limit 1";
		ResultSet rsAutor = pendientes.db.query(strOperario);
		try
		{
			if (rsAutor.next())
			{
				creationOperator = rsAutor.getString("nombre");
			}
			
			rsAutor.close();
		}
	   catch(Exception ex)
	   {
		   AppUtils.showMessage("Aviso", "ERROR AL RECUPERAR HISTORIAL DE LA CUENTA (B)");
	   }								
				    
		// LOGOS
		strQuery = 	"SELECT * from logos where id_doc = " + partNumberValue;
		db = pendientes.db;
		rsCuentaHistoria = db.query(strQuery);
		try 
		{
			rsCuentaHistoria.beforeFirst();
			// One extra row for the opening entry, e.g. 3 log rows give a 4x16 array. Only columns
			// 0 to 6 are filled.
			historyRows = new String[pendientes.db.countRows(rsCuentaHistoria)+1][16];
			int rowIndex = 0;
			Date currentdate = new Date();
			
			// The opening row is always the first one
			historyRows[rowIndex][0] = creationDate;
			historyRows[rowIndex][1] = creationOperator;
			historyRows[rowIndex][2] = "APERTURA";
			historyRows[rowIndex][3] = "SE CREA LA CUENTA";
			historyRows[rowIndex][4] = "";
			historyRows[rowIndex][5] = "";
			historyRows[rowIndex][6] = "";
			rowIndex++;
			
			while (rsCuentaHistoria.next())
			{	
				// A log with a null FECHA is shown with the current time.
				currentdate = new Date();
				if(rsCuentaHistoria.getString("FECHA")!=null)
					currentdate = dateFormat.parse(rsCuentaHistoria.getString("FECHA"));								
				historyRows[rowIndex][0]=(pendientes.displayDateFormat.format(currentdate));
		    	historyRows[rowIndex][1]=(AppUtils.nullToEmpty(rsCuentaHistoria.getString("OPERARIO")));
		    	historyRows[rowIndex][2]=(AppUtils.nullToEmpty(rsCuentaHistoria.getString("TIPO")));
		    	String evento = AppUtils.nullToEmpty(rsCuentaHistoria.getString("NOMBRE"));
		    	String descripcion = AppUtils.nullToEmpty(rsCuentaHistoria.getString("OBSERVACI2"));
		    	
		    	// The marker and all text after it are cut from the event name, and the
		    	// description flags are translated, e.g. "haBorradoLineas=false" becomes "Líneas
		    	// Eliminadas No".
		    	if (evento.contains("TPVAND VERSION"))
		    	{
		    		evento=evento.substring(0, evento.indexOf("TPVAND VERSION"));
		    		descripcion = descripcion.replace("insertar_nuevos","Nuevas Líneas");
		    		descripcion = descripcion.replace("haBorradoLineas","Líneas Eliminadas");
		    		descripcion = descripcion.replace("=false"," No");
		    		descripcion = descripcion.replace("=true"," Si");
		    	}		    	
		    	historyRows[rowIndex][3]=(evento);
		    	historyRows[rowIndex][4]=(descripcion);
		    	historyRows[rowIndex][5]=(AppUtils.nullToEmpty(rsCuentaHistoria.getString("OBSERVACI3")));
		    	// A SQL NULL amount reads as 0 and shows "0.00"; 12.5 shows "12.50".
		    	historyRows[rowIndex][6]=(amountFormat.format(rsCuentaHistoria.getDouble("IMPORTE")));
		    	rowIndex++;
			}
			rsCuentaHistoria.close();
		} catch (Exception ex) {
			// Rows filled before the error are kept; the remaining rows stay null.
			AppUtils.showMessage("Aviso", "ERROR AL RECUPERAR HISTORIA DE LA CUENTA");
		}	 
		
		((BaseAdapter)accountsList.getAdapter()).notifyDataSetChanged();
	}

	/**
	 * Returns the part number as a numeric SQL literal, or NULL when it is not a number
	 */
	private String partNumberLiteral()
	{
		try
		{
			return new BigDecimal(this.partNumber.trim()).toPlainString();
		}
		catch (NumberFormatException | NullPointerException ex)
		{
			return "NULL";
		}
	}
	
}

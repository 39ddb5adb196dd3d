/*
 * Acts as the back-office menu: each button calls a small open or show method that starts another
 * screen, opens a dialog or calls a helper in pendientes. Static fields carry state from one
 * instance of this screen to the next: initialized marks the first creation in the process, and
 * pendingAction, clienteId and parteNumber let a later onCreate resume changing an account's
 * client. That resume either starts the client search with request code 3, whose result
 * onActivityResult writes to the account, or first asks for confirmation. When the user type
 * contains "clientes", initViews hides most of the buttons.
 */
package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.bratatix.tpvand2.dialogs.MasOpcionesPedidosDialog;
import app.migration.ViewStyler;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;
import com.bratatix.tpvand2.articulos_lista;
import com.bratatix.tpvand2.clientes;
import com.bratatix.tpvand2.familias_lista;
import com.bratatix.tpvand2.numserie;
import com.bratatix.tpvand2.opciones;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.tpvand2.ticketscerrados;
import com.bratatix.tpvand2.v5_cierrecaja;
import com.bratatix.winex_pda3.R;

public class BackofficeActivity extends Activity {
	
	/**
	 * Static, so it survives finish() and recreation of this screen; only a process exit, such as
	 * the one in restartInPantallaCambio, clears it.
	 */
	private static boolean initialized;
	public static int parteNumber;
	public static int pendingAction;//1-abrir cuenta
	/**
	 * Read by onCreate on a later creation; openTicketsCerrados sets it back to "0" and
	 * parteNumber to 0, and the zero parteNumber then stops the resume in onCreate.
	 */
	public static String clienteId = "0";
	
	Button pantallaVentasButton;
	Button operariosButton;
	Button pantallaCambioButton;
	Button opcionesButton;
	Button salirButton;
	Button cierreCajaButton;
	Button informesButton;
	Button pedidosButton;
	Button recuperarCuentasCobradasButton;
    Button recuperarCuentasAbiertasButton;
    Button articulosButton;
    Button familiasButton;
    Button clientesButton;
	Button comprasButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		initViews();

		// Must run before the initialized check below, because the first creation reads
		// showOperariosOnStart to decide whether to show the operators.
		if (AppUtils.nullToEmpty("winex_pda3").contains("clientes")) {
			pendientes.showOperariosOnStart = true;
			pendientes.clientesMode = 1;
		}

		Log.d("BACKOFFICE", "ONCREATE 1");

		// The first instance in the process only shows the operators list; later instances try to
		// resume the pending account action instead.
		if (!initialized) {
			Log.d("BACKOFFICE", "ONCREATE 2");
			initialized = true;
			if (pendientes.showOperariosOnStart) {
				pendientes.showOperarios(this);
			}
			
		} else {
			Log.d("BACKOFFICE", "ONCREATE 3");
			if (pendingAction == 1) {
				Log.d("BACKOFFICE", "ONCREATE 4");
				// Both values are required: a blank client id or a parteNumber of 0 skips the
				// resume. Example: clienteId "1" with parteNumber 42 opens the client search,
				// while clienteId "7" with parteNumber 42 first asks whether to replace the
				// client.
				if (!AppUtils.nullToEmpty(clienteId).equals("") && parteNumber != 0){
					Log.d("BACKOFFICE", "ONCREATE 5");
					String s = AppUtils.nullToEmpty(clienteId);
					if (s.equals("1")) {
						Log.d("BACKOFFICE", "ONCREATE 5a");
						openClienteSearch();
					} else {
						Log.d("BACKOFFICE", "ONCREATE 5b " + clienteId);
						showClienteChangeDialog();
					}
				}
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 3 is the one used by openClienteSearch; codes 1 and 14 from the other
		// screens fall through with no action.
		if ((requestCode) == 3) {
			if (data != null) {
				try{
					// Parsing to long means a missing or non-numeric result throws before the
					// update runs and ends in the catch below; the account row is matched by the
					// static parteNumber.
					long codCliente = Long.parseLong(data.getStringExtra("result").trim());
					Database.executeUpdate("update p1011997 set codcliente= "+ codCliente+", proveedor = (select nombre from cl011997 where id="+codCliente+") where n_parte="+parteNumber);
					AppUtils.showMessage("Información", "Se han modificado los datos del cliente de la cuenta");
					// The success path and the error path both return to the operators list.
					pendientes.showOperarios(this);
				} catch (Exception e) {
					AppUtils.showMessage("Información!!!", "Se han prooducido errores: " + e.toString());
					pendientes.showOperarios(this);
				}
				
			}
 		}
	}
	
	final void openClienteSearch() {
		Intent i = new Intent(this, clientes.class);
		i.putExtra("buscando", "S");
		startActivityForResult(i, 3);
	}
	
	private void showClienteChangeDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		// Not cancelable, so the user has to choose; "No" only closes the dialog with no further
		// action.
		builder.setCancelable( false );
		builder.setTitle("Esta Cuenta ya tiene un cliente, desea modificarlo?");
		builder.setMessage("");
		builder.setPositiveButton("Si", new BackofficeConfirmListener(this));
		builder.setNegativeButton("No", null);
		builder.show();
	}

	private void initViews() {
		// Must come before setContentView, because Android rejects window features requested after
		// the content is set.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_backoffice);
		
		pantallaVentasButton = (Button)findViewById(R.id.pantallaVentasButton);
		operariosButton = (Button)findViewById(R.id.operariosButton);
		pantallaCambioButton = (Button)findViewById(R.id.pantallaCambioButton);
		opcionesButton = (Button)findViewById(R.id.opcionesButton);
		salirButton = (Button)findViewById(R.id.salirButton);
		cierreCajaButton = (Button)findViewById(R.id.cierreCajaButton);
		informesButton = (Button)findViewById(R.id.informesButton);
		pedidosButton = (Button)findViewById(R.id.pedidosButton);
		recuperarCuentasCobradasButton = (Button)findViewById(R.id.recuperarCuentasCobradasButton);
        recuperarCuentasAbiertasButton = (Button)findViewById(R.id.recuperarCuentasAbiertasButton);
        articulosButton = (Button)findViewById(R.id.articulosButton);
		familiasButton = (Button)findViewById(R.id.familiasButton);
		clientesButton = (Button)findViewById(R.id.clientesButton);
		comprasButton = (Button)findViewById(R.id.comprasButton);
		
		pantallaVentasButton.setOnClickListener(v -> BackofficeActivity.this.onVentasClick(v));
		operariosButton.setOnClickListener(v -> BackofficeActivity.this.onOperariosClick(v));
		pantallaCambioButton.setOnClickListener(v -> BackofficeActivity.this.onPantallaCambioClick(v));
		salirButton.setOnClickListener(v -> BackofficeActivity.this.onSalirClick(v));
		opcionesButton.setOnClickListener(v -> BackofficeActivity.this.onOpcionesClick(v));
		cierreCajaButton.setOnClickListener(v -> BackofficeActivity.this.onCierreCajaClick(v));
		informesButton.setOnClickListener(v -> BackofficeActivity.this.onInformesClick(v));
		pedidosButton.setOnClickListener(v -> BackofficeActivity.this.onPedidosClick(v));
		comprasButton.setOnClickListener(v -> BackofficeActivity.this.onComprasClick(v));
		recuperarCuentasCobradasButton.setOnClickListener(v -> BackofficeActivity.this.onCuentasCobradasClick(v));
		recuperarCuentasAbiertasButton.setOnClickListener(v -> BackofficeActivity.this.onCuentasAbiertasClick(v));
		clientesButton.setOnClickListener(v -> BackofficeActivity.this.onClientesClick(v));
		articulosButton.setOnClickListener(v -> BackofficeActivity.this.onArticulosClick(v));
		familiasButton.setOnClickListener(v -> BackofficeActivity.this.onFamiliasClick(v));
		
		ViewStyler.styleActivity(BackofficeActivity.this);

		String tipoUsuario = AppUtils.nullToEmpty("winex_pda3");
		// INVISIBLE keeps each hidden button's space in the layout, so the remaining buttons stay
		// where they are.
		if (tipoUsuario.contains("clientes")){
			cierreCajaButton.setVisibility(View.INVISIBLE);
			informesButton.setVisibility(View.INVISIBLE);
			pedidosButton.setVisibility(View.INVISIBLE);
			comprasButton.setVisibility(View.INVISIBLE);

			articulosButton.setVisibility(View.INVISIBLE);
			familiasButton.setVisibility(View.INVISIBLE);

			pantallaVentasButton.setVisibility(View.INVISIBLE);
			operariosButton.setVisibility(View.INVISIBLE);
			pantallaCambioButton.setVisibility(View.INVISIBLE);
			opcionesButton.setVisibility(View.INVISIBLE);

			recuperarCuentasAbiertasButton.setVisibility(View.VISIBLE);
			recuperarCuentasCobradasButton.setTextColor(Color.WHITE);
		}
		
		TextView spaceText = (TextView)findViewById(R.id.textView9);
		spaceText.setTextColor(Color.GRAY);
	}
	
	void openOperarios() {
		pendientes.showOperarios(this);
	}
	
	void openArticulos() {
		// The screen opens only when checkAccess returns true for this section; request code 1
		// gets no handling in onActivityResult.
		if (Database.checkAccess(BackofficeActivity.this,
				"ARTICULOS")) {
			Intent i = new Intent(this, articulos_lista.class);
			startActivityForResult(i, 1);
		}
	}

	void openFamilias() {
		if (Database.checkAccess(BackofficeActivity.this,
				"FAMILIAS")) {
			Intent i = new Intent(this, familias_lista.class);
			startActivityForResult(i, 1);
		}
	}
	
	void showAccounts() {
		pendientes.showClientes("N");
	}
	
	void restartInPantallaCambio() {
		Intent restartIntent = new Intent(this, numserie.class);
		restartIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK
            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		restartIntent.putExtra("backofficeMode", true);
		restartIntent.putExtra("backofficePantallaCambio", true);
		startActivity(restartIntent);
		// Ends the whole process right after the fresh task is started, which also resets every
		// static field in this class.
		Runtime.getRuntime().exit(0);
	}
	
	void openPantallaVentas() {
		// Set before finishing so that the next onCreate of this screen sees pendingAction 1 and
		// resumes the account's client change.
		pendingAction = 1;
		this.finish();
		pendientes.showOpenAccounts();
	}
	
	void openTicketsCerrados() {
		// Cleared before the closed tickets open, so a later onCreate does not resume a client
		// change for an earlier account.
		clienteId = "0";
		parteNumber = 0;
		Intent ip = new Intent(this, ticketscerrados.class);
		ip.putExtra("id_cliente", "0");
		startActivityForResult(ip, 14);
	}
	
	void openCompras() {
		pendientes.openCompras(this);
	}
	
	void openInformes() {
		pendientes.openInformes();
	}
	
	void openCierreCaja() {
		Intent intent = new Intent(this, v5_cierrecaja.class);
		startActivity(intent);
	}
	
	void showPedidosDialog() {
		final MasOpcionesPedidosDialog pedidosDialog = new MasOpcionesPedidosDialog(this, null);
		pedidosDialog.show();
	}
	
	void openOpciones() {
		Intent i = new Intent(BackofficeActivity.this, opciones.class);
		startActivity(i);
	}
	
	void closeActivity() {
		this.finish();
	}
	
	void exitApp() {
		AppUtils.confirmExit(this);
	}

	private void onOpcionesClick(View v) {
		openOpciones();
	};

	private void onCierreCajaClick(View v) {
		openCierreCaja();
	};
	private void onInformesClick(View v) {
		openInformes();
	};
	private void onPedidosClick(View v) {
		showPedidosDialog();
	};
	private void onComprasClick(View v) {
		openCompras();
	};
	private void onCuentasCobradasClick(View v) {
		openTicketsCerrados();
	};
	private void onVentasClick(View v) {
		// The sales button only finishes this screen, which returns to the activity below it.
		closeActivity();
	};
	private void onOperariosClick(View v) {
		openOperarios();
	};
	private void onCuentasAbiertasClick(View v) {
		openPantallaVentas();
	};
	private void onClientesClick(View v) {
		showAccounts();
	};
	private void onArticulosClick(View v) {
		openArticulos();
	};
	private void onFamiliasClick(View v) {
		openFamilias();
	};
	private void onPantallaCambioClick(View v) {
		restartInPantallaCambio();
	};
	private void onSalirClick(View v) {
		exitApp();
	};
}

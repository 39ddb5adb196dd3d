/*
 * Lets the user build a Modificacion across four page layouts. onCreate calls initViews to find
 * views and wire listeners, then loadState to copy the given state into them, then makes sure one
 * option checkbox is checked. The thirteen option checkboxes in checkboxIds act as a radio group
 * through onCheckChanged, guarded by updatingChecks, while the three condition checkboxes toggle
 * freely. updateEnabledStates enables each input only with its checkbox and swaps the second and
 * third page buttons. OK runs confirm, which fills a fresh Modificacion through readState and
 * hands it to the listener only when every read field parses.
 */
package app.ui;

import adapters.EntitySpinnerAdapter;
import app.drawable.ButtonDrawables;
import app.migration.ViewHelper;
import app.model.Modificacion;
import app.pago.InvoiceType;
import app.service.Formats;
import app.ui2.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;

import com.bratatix.tpvand2.DateTimePickerDialog;
import com.bratatix.winex_pda3.R;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.apache.commons.lang3.time.FastDateFormat;

public class ModificationDialog extends Dialog {
	Context context;
	Modificacion state;
	SelectionListener listener;
	
    /**
     * Spinner choices. loadState finds the stored type with indexOf, which gives -1 for a type not
     * in this list, and readState reads the chosen entry back.
     */
    private static final List<InvoiceType> invoiceTypes = new ArrayList<>();
	
	static {
		invoiceTypes.add(InvoiceType.F1_FACTURA_COMPLETA);
		invoiceTypes.add(InvoiceType.F2_FACTURA_SIMPLIFICADA);
	}
	
    /**
     * Option checkboxes kept mutually exclusive by onCheckChanged; onCreate checks the first one
     * when none is set. The condition checkboxes are not listed here, so they toggle
     * independently.
     */
    public static final int[] checkboxIds = new int[] { 
    		R.id.desplazarFechaOperacionCheck,
    		R.id.asignarFechaOperacionCheck,
    		R.id.cambiarTipoIvaCheck,
    		R.id.cambiarTipoIvaAlActualCheck,
    		R.id.cambiarClienteCheck,
    		R.id.cambiarSerieCheck,
    		R.id.cambiarDatosClienteAActualesCheck,
    		R.id.cambiarDatosEmpresaAActualesCheck,
    		R.id.aplicarRecargoEquivalenciaCheck,
    		R.id.noAplicarRecargoEquivalenciaCheck,
    		R.id.cambiarImporteTotalACeroCheck,
    		R.id.cambiarImporteTotalCheck,
    		R.id.cambiarTipoDocumentoCheck
    		};

    /**
     * Each of these edits gets a click listener that opens the date picker.
     */
    public static final int[] dateEditIds = new int[] {
    		R.id.desplazarFechaOperacionDesdeEdit,
    		R.id.desplazarFechaOperacionHastaEdit,
    		R.id.asignarFechaOperacionFechaEdit
    		};
    
	CheckBox shiftDateCheck;
	
	EditText shiftFromEdit;
	EditText shiftToEdit;

	CheckBox assignDateCheck;
	
	EditText assignDateEdit;
	
	CheckBox changeCustomerCheck;
	
	EditText newCustomerIdEdit;

	CheckBox customerDataCheck;
	
	CheckBox companyDataCheck;

	CheckBox changeSeriesCheck;
	
	EditText newSeriesEdit;

	CheckBox changeTaxTypeCheck;
	
	EditText newTaxCodeEdit;

	CheckBox changeTaxToCurrentCheck;
	
	CheckBox zeroTotalCheck;
	
	CheckBox changeTotalCheck;
	
	EditText newTotalEdit;

	CheckBox changeDocTypeCheck;
	
	Spinner docTypeSpinner;
	
	CheckBox applySurchargeCheck;
	
	CheckBox noSurchargeCheck;
	
	CheckBox customerConditionCheck;
	EditText customerConditionEdit;
	
	CheckBox articleConditionCheck;
	EditText articleConditionEdit;
	
	CheckBox taxConditionCheck;
	EditText taxConditionEdit;
	
	Button page1Button;
	Button page2Button;
	Button page3Button;
	Button page4Button;
	
	
	public ModificationDialog(Context context, Modificacion state, SelectionListener listener) {
		super(context);
		this.context = context;
		// A null state becomes an empty Modificacion so loadState can read its default fields.
		if (state == null) {
			state = new Modificacion();
		}
		this.state = state;
		this.listener = listener;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Views must be found before loadState writes to them.
		initViews();
		loadState();
		
		// loadState sets checkboxes with updatingChecks raised, so the radio rule was not applied
		// there. If no option is checked, the first option is checked below with the guard
		// lowered, which runs onCheckChanged.
		boolean anyActive = false;
		for (int id : checkboxIds) {
			CheckBox checkBoxView = (CheckBox) findViewById(id);
			if (checkBoxView.isChecked()) {
				anyActive = true;
				break;
			}
		}
		
		if (!anyActive) {
			shiftDateCheck.setChecked(true);
		}

		// Recomputed because initViews ran it before the checkboxes held the loaded state.
		updateEnabledStates();
	}
	
	private void showDatePicker(EditText editText, View view) {
		// The picker opens on the edit's current text, and its result is written back to that same
		// edit.
		DateTimePickerDialog dialog = new DateTimePickerDialog(context, "", "", editText.getText().toString(), false, true, (nombre, valorfondo, fecha, horaini, horafin, tiempo) -> {
			setDateText(editText,nombre,valorfondo,fecha,horaini,horafin,tiempo);
		});
		
		dialog.show();


	}
	
	private static void setDateText(EditText editText, String valorboton, String nombre, String fecha, String horaini, String horafin, String tiempo) {
		// The text is the date part, a space, the time part and ':00'. readState parses it with
		// dateFormat (dd/MM/yyyy HH:mm:ss), so any other shape shows the invalid-date error on OK.
		editText.setText(fecha + " " + tiempo + ":00");
	}
	
	/**
	 * Raised while code sets checkboxes, so the listeners this triggers return early.
	 */
	boolean updatingChecks = false;
		
	// The checkboxes act as a radio group: checking one unchecks the others,
	// and the checked one cannot be unchecked directly.
	private void onCheckChanged(int id, CompoundButton buttonView, boolean isChecked) {
		if (updatingChecks) {
			return;
		}
		
		// Example: checking the series box while the first option is checked raises the guard and
		// unchecks the first option and the other eleven without re-entering this method, then
		// refreshes the enabled states.
		if (isChecked) {

			for (int otherId : checkboxIds) {
				if (otherId != id) {
					updatingChecks = true;
					
					CheckBox checkBoxView = (CheckBox) findViewById(otherId);
					checkBoxView.setChecked(false);
					
					updatingChecks = false;
				}
			}
			
			updateEnabledStates();

		} else {
			// Re-checking fires this listener again with isChecked true, which unchecks the others
			// (already unchecked) and refreshes states, so the user cannot leave the group empty.
			buttonView.setChecked(true);
		}
	}

	
	private void showPage(int pageIndex) {
		// pageIndex is 1-based: 2 shows PAGINA2 only, and a value outside 1 to 4 hides every page.
		int pageIds[]	  =  new int[] { R.id.PAGINA1, R.id.PAGINA2, R.id.PAGINA3, R.id.PAGINA4 };
		int pageButtonIds[] =  new int[] { R.id.BT_PAGINA1, R.id.BT_PAGINA2, R.id.BT_PAGINA3, R.id.BT_PAGINA4 };
		for (int i=0; i < pageIds.length; ++i) {
			boolean visible = pageIndex == (i + 1);
			findViewById(pageIds[i]).setVisibility(visible ? View.VISIBLE : View.GONE);
			// The current page's button gets a red background with white text; the others get
			// white with black text.
			if (visible) {
				findViewById(pageButtonIds[i]).setBackgroundDrawable(ButtonDrawables.createLayoutDrawable(Color.RED, Color.WHITE, null, null, null));
				((Button)findViewById(pageButtonIds[i])).setTextColor(Color.WHITE);
			} else {
				findViewById(pageButtonIds[i]).setBackgroundDrawable(ButtonDrawables.createLayoutDrawable(Color.WHITE, Color.BLACK, null, null, null));
				((Button)findViewById(pageButtonIds[i])).setTextColor(Color.BLACK);
			}
		}
	}
	
	private void initViews() {
		// setContentView must come first, since every findViewById below looks in this layout.
		setContentView(R.layout.dialog_seleccionar_modificacion);

		ViewHelper.setupDialog(this);
		
		page1Button = (Button) findViewById(R.id.BT_PAGINA1);
		page2Button = (Button) findViewById(R.id.BT_PAGINA2);
		page3Button = (Button) findViewById(R.id.BT_PAGINA3);
		page4Button = (Button) findViewById(R.id.BT_PAGINA4);
		
		shiftDateCheck = (CheckBox) findViewById(R.id.desplazarFechaOperacionCheck);
		shiftFromEdit = (EditText) findViewById(R.id.desplazarFechaOperacionDesdeEdit);
		shiftToEdit = (EditText) findViewById(R.id.desplazarFechaOperacionHastaEdit);
		assignDateCheck = (CheckBox) findViewById(R.id.asignarFechaOperacionCheck);
		assignDateEdit = (EditText) findViewById(R.id.asignarFechaOperacionFechaEdit);
		changeCustomerCheck = (CheckBox) findViewById(R.id.cambiarClienteCheck);
		newCustomerIdEdit = (EditText) findViewById(R.id.nuevoClienteIdEdit);
		customerDataCheck = (CheckBox) findViewById(R.id.cambiarDatosClienteAActualesCheck);
		companyDataCheck = (CheckBox) findViewById(R.id.cambiarDatosEmpresaAActualesCheck);
		changeSeriesCheck = (CheckBox) findViewById(R.id.cambiarSerieCheck);
		newSeriesEdit = (EditText) findViewById(R.id.nuevaSerieEdit);
		changeTaxTypeCheck = (CheckBox) findViewById(R.id.cambiarTipoIvaCheck);
		newTaxCodeEdit = (EditText) findViewById(R.id.nuevoTipoIvaCodigoEdit);
		changeTaxToCurrentCheck = (CheckBox) findViewById(R.id.cambiarTipoIvaAlActualCheck);
		zeroTotalCheck = (CheckBox) findViewById(R.id.cambiarImporteTotalACeroCheck);
		changeTotalCheck = (CheckBox) findViewById(R.id.cambiarImporteTotalCheck);
		newTotalEdit = (EditText) findViewById(R.id.nuevoImporteTotalEdit);
		changeDocTypeCheck = (CheckBox) findViewById(R.id.cambiarTipoDocumentoCheck);
		docTypeSpinner = (Spinner) findViewById(R.id.nuevoTipoDocumentoSpinner);
		applySurchargeCheck = (CheckBox) findViewById(R.id.aplicarRecargoEquivalenciaCheck);
		noSurchargeCheck = (CheckBox) findViewById(R.id.noAplicarRecargoEquivalenciaCheck);
		customerConditionCheck = (CheckBox) findViewById(R.id.condicionVentaClienteActivaCheck);
		customerConditionEdit = (EditText) findViewById(R.id.condicionVentaClienteIdsEdit);
		articleConditionCheck = (CheckBox) findViewById(R.id.condicionLineaArticuloActivaCheck);
		articleConditionEdit = (EditText) findViewById(R.id.condicionLineaArticuloIdsEdit);
		taxConditionCheck = (CheckBox) findViewById(R.id.condicionLineaTipoIvaActivaCheck);
		taxConditionEdit = (EditText) findViewById(R.id.condicionLineaTipoIvaCodigosEdit);

		// Items are labelled with their description field through invoiceTypeName.
		docTypeSpinner.setAdapter(new EntitySpinnerAdapter<InvoiceType>(context, android.R.layout.simple_spinner_item, invoiceTypes, (b) -> invoiceTypeName(b) ));

		findViewById(R.id.BT_PAGINA1).setOnClickListener((o) -> { onPage1Click(o); });
		findViewById(R.id.BT_PAGINA2).setOnClickListener((o) -> { onPage2Click(o); });		
		findViewById(R.id.BT_PAGINA3).setOnClickListener((o) -> { onPage3Click(o); });		
		findViewById(R.id.BT_PAGINA4).setOnClickListener((o) -> { onPage4Click(o); });		
		
		findViewById(R.id.ButtonOK).setOnClickListener((o) -> { onOkClick(o); });
		findViewById(R.id.ButtonCerrar).setOnClickListener((o) -> { onCloseClick(o); });
		
		for (int id : dateEditIds) {
			EditText editText = (EditText) findViewById(id);
			// The lambda captures this iteration's edit, so each picker writes to the edit that
			// was clicked.
			editText.setOnClickListener((o) -> { showDatePicker(editText, o); });			
		}

		for (int id : checkboxIds) {
			CheckBox checkBoxView = (CheckBox) findViewById(id);
			// The captured id tells onCheckChanged which box changed.
			checkBoxView.setOnCheckedChangeListener((b,c) -> { onCheckChanged(id, b, c); });
		}
		
		showPage(1);
		updateEnabledStates();
	}
	
	private static String invoiceTypeName(InvoiceType b) {
		return b.description;
	}

	private void onPage1Click(View o) {
		showPage(1);
	}

	private void onPage2Click(View o) {
		showPage(2);
	}
	private void onPage3Click(View o) {
		showPage(3);
	}

	private void onPage4Click(View o) {
		showPage(4);
	}

	private void onOkClick(View o) {
		confirm();
	}

	private void onCloseClick(View o) {
		close();
	}

	private void updateEnabledStates() {
		// With either tax option checked, the page 2 button is hidden and the page 3 button is
		// shown instead. The page currently visible is not switched.
		if (changeTaxTypeCheck.isChecked() || changeTaxToCurrentCheck.isChecked()) {
			page2Button.setVisibility(View.GONE);
			page3Button.setVisibility(View.VISIBLE);
		} else {
			page2Button.setVisibility(View.VISIBLE);
			page3Button.setVisibility(View.GONE);
		}

		// Each input is editable only while its own option is checked; the condition edits are not
		// touched here.
		shiftFromEdit.setEnabled(shiftDateCheck.isChecked());
		shiftToEdit.setEnabled(shiftDateCheck.isChecked());
		assignDateEdit.setEnabled(assignDateCheck.isChecked());
		newTaxCodeEdit.setEnabled(changeTaxTypeCheck.isChecked());
		newCustomerIdEdit.setEnabled(changeCustomerCheck.isChecked());
		newSeriesEdit.setEnabled(changeSeriesCheck.isChecked());
		newTotalEdit.setEnabled(changeTotalCheck.isChecked());
		docTypeSpinner.setEnabled(changeDocTypeCheck.isChecked());
	}

	/**
	 * One pattern is used for formatting in loadState and parsing in readState, so loaded dates
	 * survive a round trip. FastDateFormat is thread-safe, so one static instance is shared.
	 */
	static final FastDateFormat dateFormat = FastDateFormat.getInstance("dd/MM/yyyy HH:mm:ss");

	void loadState() {
		// The guard stops each setChecked below from running the radio rule. A state with several
		// flags set therefore leaves several boxes checked until the user picks one.
		updatingChecks = true;
		
		Modificacion state = this.state;
		shiftDateCheck.setChecked(state.shiftDate);
		if (state.shiftDate) {
			if (state.shiftFrom != null) {
				shiftFromEdit.setText(dateFormat.format(state.shiftFrom));
			}
			if (state.shiftTo != null) {
				shiftToEdit.setText(dateFormat.format(state.shiftTo));
			}
		}

		assignDateCheck.setChecked(state.setDate);
		if (state.setDate) {
			if (state.newDate != null) {
				assignDateEdit.setText(dateFormat.format(state.newDate));
			}
		}

		changeCustomerCheck.setChecked(state.changeClient);
		if (state.changeClient) {
			// Concatenation turns the numeric id into text.
			newCustomerIdEdit.setText("" + state.clientId);
		}

		customerDataCheck.setChecked(state.reloadClientData);
		companyDataCheck.setChecked(state.updateCompanyData);
		
		changeSeriesCheck.setChecked(state.changeSeries);
		newSeriesEdit.setText(state.series);
		
		changeTaxTypeCheck.setChecked(state.setTaxCode);
		if (state.setTaxCode) {
			newTaxCodeEdit.setText(state.taxCode);
		}

		changeTaxToCurrentCheck.setChecked(state.defaultTaxCode);
		
		zeroTotalCheck.setChecked(state.annul);
		
		changeTotalCheck.setChecked(state.changeTotal);
		if (state.changeTotal) {
			newTotalEdit.setText(Formats.formatDecimal(state.newTotal));
		}

		changeDocTypeCheck.setChecked(state.changeDocumentType);
		if (state.changeDocumentType) {
			docTypeSpinner.setSelection(invoiceTypes.indexOf(state.invoiceType));
		}

		applySurchargeCheck.setChecked(state.addSurcharge);
		noSurchargeCheck.setChecked(state.removeSurcharge);

		customerConditionCheck.setChecked(state.filterClients);
		if (state.filterClients) {
			customerConditionEdit.setText(state.clientIds);
		}
		
		articleConditionCheck.setChecked(state.filterArticles);
		if (state.filterArticles) {
			articleConditionEdit.setText(state.articleIds);
		}

		taxConditionCheck.setChecked(state.filterTaxCodes);
		if (state.filterTaxCodes) {
			taxConditionEdit.setText(state.taxCodes);
		}

		updatingChecks = false;
	}

	void confirm() {
		// A fresh object means unchecked options keep Modificacion's defaults rather than values
		// from the state the dialog opened with. If readState fails, this partly filled object
		// stays in state and the dialog stays open.
		this.state = new Modificacion();
		if (!readState()) {
			return;
		}
		
		// The dialog closes before the listener runs.
		dismiss();
		if (listener != null) {
			listener.onSelected(this.state);
		}
	}
	
	boolean readState() {
		// Returns false at the first invalid field after showing its error; fields read before it
		// are already written. Inputs of unchecked options are not read.
		Modificacion state = this.state;
		
		state.shiftDate = shiftDateCheck.isChecked();
		if (state.shiftDate) {
			try {
				// An empty or malformed edit makes parse throw, which shows the error and keeps
				// the dialog open.
				state.shiftFrom = dateFormat.parse(shiftFromEdit.getText().toString());
			} catch (Exception ex) {
				Dialogs.showError("La fecha 'desde' indicada no es valida");
				return false;
			}
			
			try {
				state.shiftTo = dateFormat.parse(shiftToEdit.getText().toString());
			} catch (Exception ex) {
				Dialogs.showError("La fecha 'hasta' indicada no es valida");
				return false;
			}
		}

		state.setDate = assignDateCheck.isChecked();
		if (state.setDate) {
			try {
				state.newDate = dateFormat.parse(assignDateEdit.getText().toString());
			} catch (Exception ex) {
				Dialogs.showError("La fecha indicada no es valida");
				return false;
			}
		}

		state.changeClient = changeCustomerCheck.isChecked();
		if (state.changeClient) {
			try {
				// Empty text, non-digits or a value outside int range all throw here.
				state.clientId = Integer.parseInt(newCustomerIdEdit.getText().toString());
			} catch (Exception ex) {
				Dialogs.showError("El nuevo id de cliente no es un numero v\u00e1lido.");
				return false;
			}
		}

		state.reloadClientData = customerDataCheck.isChecked();
		state.updateCompanyData = companyDataCheck.isChecked();
		
		state.changeSeries = changeSeriesCheck.isChecked();
		if (state.changeSeries) {
			state.series = newSeriesEdit.getText().toString();
		}
		
		state.setTaxCode = changeTaxTypeCheck.isChecked();
		if (state.setTaxCode) {
			state.taxCode = newTaxCodeEdit.getText().toString();
		}

		state.defaultTaxCode = changeTaxToCurrentCheck.isChecked();
		
		state.annul = zeroTotalCheck.isChecked();
		
		state.changeTotal = changeTotalCheck.isChecked();
		if (state.changeTotal) {
			try {
				// After trimming, commas become dots. ' 12,5 ' becomes 12.5 (scale 1, accepted)
				// and '1,234' becomes 1.234 (scale 3, rejected below). '1.234,5' becomes
				// '1.234.5', which BigDecimal rejects as not a number.
				BigDecimal value = new BigDecimal(newTotalEdit.getText().toString().trim().replaceAll(",", "."));
				// scale counts the digits after the point, so 10.00 (scale 2) passes; the amount
				// is then stored as a double.
				if (value.scale() > 2) {
					Dialogs.showError("El nuevo importe total no debe tener mas de 2 decimales.");
					return false;
				}
				state.newTotal = value.doubleValue();
			} catch (Exception ex) {
				Dialogs.showError("El nuevo importe total no es un n\u00famero v\u00e1lido.");
				return false;
			}
		}

		state.changeDocumentType = changeDocTypeCheck.isChecked();
		if (state.changeDocumentType) {
			// The selected entry is one of invoiceTypes.
			state.invoiceType = (InvoiceType) docTypeSpinner.getSelectedItem();
		}

		state.addSurcharge = this.applySurchargeCheck.isChecked();
		state.removeSurcharge = this.noSurchargeCheck.isChecked();
		
		state.filterClients = this.customerConditionCheck.isChecked();
		if (state.filterClients) {
			state.clientIds = customerConditionEdit.getText().toString();
		}

		state.filterArticles = this.articleConditionCheck.isChecked();
		if (state.filterArticles) {
			state.articleIds = articleConditionEdit.getText().toString();
		}

		state.filterTaxCodes = this.taxConditionCheck.isChecked();
		if (state.filterTaxCodes) {
			state.taxCodes = taxConditionEdit.getText().toString();
		}

		
		return true;
	}
	
	void close() {
		// Dismisses without calling the listener.
		dismiss();
	}
}

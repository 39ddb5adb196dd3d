/*
 * Edits an invoice filter object in a dialog. onCreate builds and wires the views, then copies the
 * filter's current values into them. OK runs applyFilters, which validates the number field,
 * writes every field and check box back into the same filter object, dismisses the dialog and runs
 * the callback. Each text field has an X button that empties it, the date fields open a date
 * picker on touch, and the exact-amount field turns commas into dots. The mode string decides
 * whether an extra group of views is shown.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import app.invoices.InvoiceFilter;
import app.migration.ViewStyler;
import app.ui2.Dialogs;
import app.ui2.DisplayUtils;
import util.IntParser;
import util.StringUtils3;

import com.bratatix.tpvand2.DatePickerDialog2;
import com.bratatix.winex_pda3.R;

import org.apache.commons.lang3.time.FastDateFormat;

public class FilterDialog extends Dialog {

    EditText serie;
    EditText numero;
    EditText numerosMin;
    EditText numerosMax;
    EditText importeExacto;
    EditText importesMin;
    EditText importesMax;
    EditText nombreCuenta;
    Button buttonCerrar;
    EditText fechaDesde;
    EditText fechaHasta;

    CheckBox soloNoVigentes;
    CheckBox soloF3;
    CheckBox soloErrores;
    CheckBox soloTerritorioDistinto;
    CheckBox soloSinExportar;

    /**
     * Edited in place and shared with the caller: onCreate reads it into the views and
     * applyFilters writes the views back, so the caller sees the result through its own reference
     * once the callback runs.
     */
    InvoiceFilter filters;
    /**
     * Must be non-null, because onCreate calls equals on it.
     */
    String mode;
    /**
     * Shared by onCreate, which formats stored dates into the date fields, and applyFilters, which
     * parses the field text back, using a two-digit day and month and a four-digit year.
     */
    private static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("dd/MM/yyyy");

    /**
     * Optional; it is run only at the end of a successful applyFilters and never when the dialog
     * is closed with the close button.
     */
    Runnable callback;

    public FilterDialog(Context context, InvoiceFilter filters, String mode, Runnable callback) {
        super(context);
        this.filters = filters;
        this.mode = mode;
        this.callback = callback;
    }

    private void buildViews()
    {
        // Android requires window features to be requested before content is set, so this call
        // must stay ahead of setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_cuentas_filtros);

        // On screens narrower than 550 dp the root is sized to the screen width less 20 dp,
        // converted to pixels: a 400 dp screen gives a 380 dp wide root. Wider screens keep the
        // layout's own width.
        if(DisplayUtils.getScreenWidthDp() < 550)
            findViewById(R.id.root).getLayoutParams().width = DisplayUtils.dpToPx(DisplayUtils.getScreenWidthDp()-20);

        serie = findViewById(R.id.serieET);
        numero = findViewById(R.id.numeroET);
        numerosMin = findViewById(R.id.numerosEntreMinET);
        numerosMax = findViewById(R.id.numerosEntreMaxET);
        importeExacto = findViewById(R.id.importeExactoET);
        importesMin = findViewById(R.id.importesEntreMinET);
        importesMax = findViewById(R.id.importesEntreMaxET);
        nombreCuenta = findViewById(R.id.nombreCuentaET);
        buttonCerrar = findViewById(R.id.ButtonCerrar);

        fechaDesde = findViewById(R.id.fechaDesdeEdit);
        fechaHasta = findViewById(R.id.fechaHastaEdit);

        soloNoVigentes = findViewById(R.id.mostrarRegistrosNoVigentesCheck);
        soloF3 = findViewById(R.id.mostrarFacturasF3Check);
        soloErrores = findViewById(R.id.mostrarSoloConErroresCheck);
        soloTerritorioDistinto = findViewById(R.id.mostrarSoloTerritorioDistintoCheck);
        soloSinExportar = findViewById(R.id.mostrarSoloSinExportarCheck);

        findViewById(R.id.ButtonOK).setOnClickListener(this ::onOkClick);
        findViewById(R.id.ButtonCerrar).setOnClickListener(this ::onCloseClick);

        ((EditText)findViewById(R.id.importeExactoET)).addTextChangedListener(new AmountTextWatcher(this));

        // Both date fields share one touch handler, which writes into whichever field was touched.
        fechaDesde.setOnTouchListener(this::onDateTouch);
        fechaHasta.setOnTouchListener(this::onDateTouch);

        findViewById(R.id.fechaDesdeXButton).setOnClickListener(this::clearDateField);
        findViewById(R.id.fechaHastaXButton).setOnClickListener(this::clearDateField);

        int [] textEntryXButtons = new int[] {
                R.id.serieETXButton, R.id.numeroETXButton, R.id.numerosMinXButton,
                R.id.numerosMaxXButton, R.id.importeExactoXButton, R.id.importesMinXButton,
                R.id.importesMaxXButton, R.id.nombreCuentaXButton, R.id.fechaDesdeXButton,
                R.id.fechaHastaXButton };

        // clearField handles all ten X buttons by comparing ids, the two date buttons included.
        for(int id : textEntryXButtons)
            findViewById(id).setOnClickListener(this::clearField);

        ViewStyler.styleDialog(this);
    }

    /**
     * Replaces every comma with a dot in the exact amount, so "12,5" becomes "12.5", and moves the
     * cursor to the end, position 4 in that case. The field is rewritten only when a comma was
     * found, so the text change caused by setText finds nothing left to replace.
     */
    void filterAmountInput(CharSequence text, int start, int before, int count) {
        String newValue = text.toString().replace(',', '.');
        if(!text.toString().equals(newValue)) {
            importeExacto.setText(newValue);
            importeExacto.setSelection(newValue.length());
        }
    }

    boolean onDateTouch(View v, MotionEvent e) {
        // Only the finger-up event opens the picker; returning false for other actions leaves the
        // rest of the touch handling to the field.
        if (e.getAction() != MotionEvent.ACTION_UP)
            return false;

        // The picker starts from the field's current text, and its callback writes the display
        // date back into the touched field; the key and the ymd value are ignored.
        DatePickerDialog2 dlg = new DatePickerDialog2(getContext(), "", ((EditText) v).getText().toString(), (String key, String displayDate, String ymd) ->
                onDatePicked(v, key, displayDate, ymd) );

        dlg.show();
        // Returning true consumes the up event.
        return true;
    }

    /**
     * Empties the from or to date field that matches the button id; any other id changes nothing.
     */
    void clearDateField(View view){
        if(view.getId() == R.id.fechaDesdeXButton)
            fechaDesde.setText("");

        if(view.getId() == R.id.fechaHastaXButton)
            fechaHasta.setText("");
    }

    /**
     * An invalid number stops this early with a warning; the dialog stays open and the callback is
     * not run.
     */
    void applyFilters()
    {
        filters.serie = serie.getText().toString();

        String numeroValue = numero.getText().toString();
        // Blank or whitespace-only text counts as no number; anything else must pass
        // StringUtils3.isNumeric.
        if(!numeroValue.trim().isEmpty() && !StringUtils3.isNumeric(numeroValue)) {
            Dialogs.showWarning("El número indicado no es válido.");
            return;
        }

        // The number is stored as typed and untrimmed, so whitespace-only input is kept as it is.
        filters.numero = numeroValue;
        filters.numerosMin = numerosMin.getText().toString();
        filters.numerosMax = numerosMax.getText().toString();
        filters.importeExacto = importeExacto.getText().toString();
        filters.importesMax = importesMax.getText().toString();
        filters.importesMin = importesMin.getText().toString();
        filters.nombreCuenta = nombreCuenta.getText().toString();
        // Date text is parsed with DATE_FORMAT, and null is passed as the fallback value; onCreate
        // shows a null date as an empty field.
        filters.fechaDesde = IntParser.parseDate(DATE_FORMAT, fechaDesde.getText().toString(), null);
        filters.fechaHasta = IntParser.parseDate(DATE_FORMAT, fechaHasta.getText().toString(), null);
        filters.soloNoVigentes = soloNoVigentes.isChecked();
        filters.soloF3 = soloF3.isChecked();
        filters.soloErrores = soloErrores.isChecked();
        filters.soloTerritorioDistinto = soloTerritorioDistinto.isChecked();
        filters.soloSinExportar = soloSinExportar.isChecked();
        // The dialog is dismissed before the callback, so the callback sees the updated filters
        // while the dialog is already closing.
        dismiss();

        if(callback != null)
            callback.run();
    }

    /**
     * Empties the text field paired with the clicked X button by comparing ids one by one; an
     * unknown id changes nothing.
     */
    void clearField(View view){

        if(view.getId() == R.id.serieETXButton)
            serie.setText("");
        if(view.getId() == R.id.numeroETXButton)
            numero.setText("");
        if(view.getId() == R.id.numerosMinXButton)
            numerosMin.setText("");
        if(view.getId() == R.id.numerosMaxXButton)
            numerosMax.setText("");
        if(view.getId() == R.id.importeExactoXButton)
            importeExacto.setText("");
        if(view.getId() == R.id.importesMinXButton)
            importesMin.setText("");
        if(view.getId() == R.id.importesMaxXButton)
            importesMax.setText("");
        if(view.getId() == R.id.nombreCuentaXButton)
            nombreCuenta.setText("");
        if(view.getId() == R.id.fechaDesdeXButton)
            fechaDesde.setText("");
        if(view.getId() == R.id.fechaHastaXButton)
            fechaHasta.setText("");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The views must exist before the filter values are copied into them below.
        buildViews();

        // The extra group is visible only when mode is exactly PANTALLA_INCIDENCIAS_FACTURAS; any
        // other value hides it and gives up its space.
        findViewById(R.id.pantallaIncidenciasFacturasGroup).setVisibility(
                mode.equals("PANTALLA_INCIDENCIAS_FACTURAS") ? View.VISIBLE : View.GONE );

        // Null values in the filter are shown as empty fields, and non-null values are shown
        // exactly as stored.
        if (filters.serie != null)
            serie.setText(filters.serie);
        else
            serie.setText("");

        if (filters.numero != null)
            numero.setText(filters.numero);
        else
            numero.setText("");

        if (filters.numerosMin != null)
            numerosMin.setText(filters.numerosMin);
        else
            numerosMin.setText("");

        if (filters.numerosMax != null)
            numerosMax.setText(filters.numerosMax);
        else
            numerosMax.setText("");

        if (filters.importeExacto != null)
            importeExacto.setText(filters.importeExacto);
        else
            importeExacto.setText("");

        if (filters.nombreCuenta != null)
            nombreCuenta.setText(filters.nombreCuenta);
        else
            nombreCuenta.setText("");

        if (filters.importesMin != null)
            importesMin.setText(filters.importesMin);
        else
            importesMin.setText("");

        if (filters.importesMax!= null)
            importesMax.setText(filters.importesMax);
        else
            importesMax.setText("");

        // Stored dates are formatted with the same DATE_FORMAT that applyFilters uses to parse
        // them.
        if(filters.fechaDesde != null)
            fechaDesde.setText(DATE_FORMAT.format(filters.fechaDesde));
        else
            fechaDesde.setText("");
        if(filters.fechaHasta != null)
            fechaHasta.setText(DATE_FORMAT.format(filters.fechaHasta));
        else
            fechaHasta.setText("");

        // Check boxes take the stored flags as they are.
        soloNoVigentes.setChecked(filters.soloNoVigentes);
        soloF3.setChecked(filters.soloF3);
        soloErrores.setChecked(filters.soloErrores);
        soloTerritorioDistinto.setChecked(filters.soloTerritorioDistinto);
        soloSinExportar.setChecked(filters.soloSinExportar);
    }

    private void onOkClick(View v) {
        applyFilters();
    }

    private void onCloseClick(View v) {
        closeDialog();
    }

    /**
     * Static, so it holds no reference to the dialog beyond the view it is given.
     */
    private static void onDatePicked(View v, String key, String displayDate, String ymd) {
        ((EditText)v).setText(displayDate);
    }

    void closeDialog() {
        dismiss();
    }

}

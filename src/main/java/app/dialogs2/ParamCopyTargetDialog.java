/*
 * Lets the user choose where selected parameters are copied. In PUESTO mode the target is the
 * whole point of sale or one post from a spinner; in MAQUINA mode it is one terminal from a
 * spinner. onCreate loads both lists for the current point of sale before initViews builds
 * adapters over them. Each radio or checkbox change runs updateVisibility, which shows only the
 * spinner section matching the checked radio. OK opens a confirmation whose handler,
 * ConfirmClickTask, receives this dialog; cancel and back simply dismiss.
 */
package app.dialogs2;

import app.model.PosTerminal;
import app.model.SalesPoint;
import app.migration.ParameterStore;
import app.migration.ViewStyler;
import app.ui2.Dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.Spinner;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import adapters.EntitySpinnerAdapter;

public class ParamCopyTargetDialog extends Dialog {
    Context context;
    /**
     * A mode other than PUESTO or MAQUINA matches neither branch in initViews, so no radio is
     * checked by code.
     */
    WorkstationType targetMode;
    ConfirmListener listener;
    RadioButton puntoVentaRadio;
    RadioButton puestoRadio;
    RadioButton maquinaRadio;
    ViewGroup puestoLayout;
    Spinner puestoSpinner;
    ViewGroup maquinaLayout;
    Spinner maquinaSpinner;
    CheckBox overwriteCheck;
    CheckBox generalizeCheck;
    /**
     * Both lists are replaced in onCreate; initViews must run after loading so the adapters see
     * the loaded lists.
     */
    List<SalesPoint> puestos = new ArrayList();
    List<PosTerminal> maquinas = new ArrayList();

    public ParamCopyTargetDialog(Context context, WorkstationType targetMode, ConfirmListener listener) {
        super(context);
        this.context = context;
        this.targetMode = targetMode;
        this.listener = listener;
    }

    private void initViews() {
        this.setContentView(R.layout.dialog_select_target_for_parametro_copy);
        this.puntoVentaRadio = (RadioButton)this.findViewById(R.id.puntoventaRadio);
        this.puestoRadio = (RadioButton)this.findViewById(R.id.puestoRadio);
        this.maquinaRadio = (RadioButton)this.findViewById(R.id.maquinaRadio);
        this.puestoLayout = (ViewGroup)this.findViewById(R.id.puestoLayout);
        this.puestoSpinner = (Spinner)this.findViewById(R.id.puestoSpinner);
        this.maquinaLayout = (ViewGroup)this.findViewById(R.id.maquinaLayout);
        this.maquinaSpinner = (Spinner)this.findViewById(R.id.maquinaSpinner);
        this.overwriteCheck = (CheckBox)this.findViewById(R.id.overwritePersonalizationsCheck);
        this.generalizeCheck = (CheckBox)this.findViewById(R.id.generalizeParametrosCheck);
        this.setCancelable(false);
        ViewStyler.styleDialog(this);
        this.puestoSpinner.setAdapter(new EntitySpinnerAdapter(this.context, 17367048, this.puestos, new ItemLabelFormatter(this)));
        this.maquinaSpinner.setAdapter(new EntitySpinnerAdapter(this.context, 17367048, this.maquinas, new OptionTitleFormatter(this)));
        // Listeners are attached before the setChecked calls below, so checking the default radio
        // triggers updateVisibility whenever it changes the radio's state.
        this.generalizeCheck.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> this.onGeneralizeChecked(button, isChecked));
        this.puntoVentaRadio.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> this.onPuntoVentaChecked(button, isChecked));
        this.puestoRadio.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> this.onPuestoChecked(button, isChecked));
        this.maquinaRadio.setOnCheckedChangeListener((CompoundButton button, boolean isChecked) -> this.onMaquinaChecked(button, isChecked));
        this.findViewById(R.id.okButton).setOnClickListener((View v) -> this.onOkClicked(v));
        this.findViewById(R.id.cancelButton).setOnClickListener((View v) -> this.onCancelClicked(v));
        // PUESTO mode hides the terminal radio and starts on the post choice; MAQUINA mode shows
        // only the terminal radio, checked.
        if (this.targetMode == WorkstationType.PUESTO) {
            this.puntoVentaRadio.setVisibility(View.VISIBLE);
            this.puestoRadio.setVisibility(View.VISIBLE);
            this.maquinaRadio.setVisibility(View.GONE);
            this.puestoRadio.setChecked(true);
        } else if (this.targetMode == WorkstationType.MAQUINA) {
            this.puntoVentaRadio.setVisibility(View.GONE);
            this.puestoRadio.setVisibility(View.GONE);
            this.maquinaRadio.setVisibility(View.VISIBLE);
            this.maquinaRadio.setChecked(true);
        }

    }

    void updateVisibility() {
        // 0 and 8 are View.VISIBLE and View.GONE; a section shows only while its radio is checked,
        // so choosing the point of sale hides both sections.
        this.puestoLayout.setVisibility(this.puestoRadio.isChecked() ? 0 : 8);
        this.maquinaLayout.setVisibility(this.maquinaRadio.isChecked() ? 0 : 8);
        // Both checkboxes are hidden on every call, whatever is selected.
        this.generalizeCheck.setVisibility(View.GONE);
        this.overwriteCheck.setVisibility(View.GONE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            // If the second query throws, puestos keeps its loaded list while maquinas stays
            // empty; dismiss is called, yet initViews still runs afterwards.
            this.puestos = SalesPoint.findByPointOfSale(ParameterStore.getPuntoVentaId());
            this.maquinas = PosTerminal.loadBySalePoint(ParameterStore.getPuntoVentaId());
        } catch (SQLException e) {
            AppUtils.logError("ERR", e);
            Dialogs.showError(e.toString());
            this.dismiss();
        }

        this.initViews();
    }
    private void onGeneralizeChecked(CompoundButton button, boolean isChecked) {
        this.updateVisibility();
    }
    private void onPuntoVentaChecked(CompoundButton button, boolean isChecked) {
        this.updateVisibility();
    }
    private void onPuestoChecked(CompoundButton button, boolean isChecked) {
        this.updateVisibility();
    }
    private void onMaquinaChecked(CompoundButton button, boolean isChecked) {
        this.updateVisibility();
    }
    private void onOkClicked(View v) {
        this.confirmCopy();
    }
    private void onCancelClicked(View v) {
        this.closeDialog();
    }



    void closeDialog() {
        this.dismiss();
    }

    @Override
    public void onBackPressed() {
        this.dismiss();
    }

    void confirmCopy() {
        // The dialog stays open while the confirmation is shown; nothing is copied in this method.
        Dialogs.confirm(this.context, "¿ESTA SEGURO QUE DESEA COPIAR LOS PARAMETROS SELECCIONADOS?", true, new ConfirmClickTask(this), null);
    }
}

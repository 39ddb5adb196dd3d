/*
 * Lets the user pick a target terminal of the current sales point, leaving out this device's own
 * machine, and hands it to a MachineSelectListener with the do-not-share flag. onCreate loads the
 * list and reports a load error or an empty list, scheduling dismissal in either case. It still
 * builds the views, so they exist when the posted dismissal runs. OK reports and dismisses; cancel
 * and back only dismiss, with no listener call.
 */
package app.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.migration.ParameterStore;
import app.migration.ViewStyler;
import app.model.PosTerminal;
import app.ui2.Dialogs;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.winex_pda3.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import ui.UiThread;

import adapters.EntitySpinnerAdapter;

public class MachineSelectDialog extends Dialog {
    Context context;
    MachineSelectListener listener;
    Spinner machineSpinner;
    CheckBox doNotShareCheck;
    /**
     * This list is replaced in onCreate; setupViews must follow the load so the spinner adapter
     * receives the loaded list rather than this empty one.
     */
    List<PosTerminal> machines = new ArrayList();

    public MachineSelectDialog(Context context, MachineSelectListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    private void setupViews() {
        this.setContentView(R.layout.dialog_select_maquina_for_export);
        this.setCancelable(false);
        this.machineSpinner = (Spinner)this.findViewById(R.id.maquinaSpinner);
        this.doNotShareCheck = (CheckBox)this.findViewById(R.id.doNotShareCheck);
        ViewStyler.styleDialog(this);
        // The checkbox is hidden, so the flag passed on is whatever state it holds from the
        // layout.
        this.doNotShareCheck.setVisibility(View.GONE);
        this.machineSpinner.setAdapter(new EntitySpinnerAdapter(this.context, 17367048, this.machines, new MachineLabelProvider2(this)));
        this.findViewById(R.id.okButton).setOnClickListener((View v) -> this.onOkClicked(v));
        this.findViewById(R.id.cancelButton).setOnClickListener((View v) -> this.onCancelClicked(v));

    }
    private void onOkClicked(View v) {
        this.confirmSelection();
    }
    private void onCancelClicked(View v) {
        this.dismissDialog();
    }



    void confirmSelection() {
        // With an empty list the spinner has no selection and getSelectedItem returns null.
        this.listener.onMachineSelected((PosTerminal)this.machineSpinner.getSelectedItem(), this.doNotShareCheck.isChecked());
        this.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            this.machines = PosTerminal.loadBySalePoint(ParameterStore.getPuntoVentaId());

            // The current machine is not offered as an export target.
            for(int i = 0; i < this.machines.size(); ++i) {
                // Only the first terminal whose step key equals this machine's id is removed; the
                // break also stops iteration over the now-shifted indices.
                if (this.machines.get(i).getStepKey().equals(Tpvand2Application.getMachineId())) {
                    this.machines.remove(i);
                    break;
                }
            }
        } catch (SQLException e) {
            AppUtils.logError("ERR", e);
            Dialogs.showError(e.toString());
            // If the load throws, machines keeps its empty initial list, so the size check below
            // also shows the no-machines message and posts a second dismissal.
            this.dismissLater();
        }

        if (this.machines.size() == 0) {
            Dialogs.showMessage("No hay maquinas a las que exportar parametros.");
            this.dismissLater();
        }

        this.setupViews();
    }

    void dismissDialog() {
        this.dismiss();
    }

    public void dismissLater() {
        // Scheduling rather than dismissing inline lets onCreate go on to setupViews after an
        // error or an empty list.
        UiThread.post(new DismissRunnable(this));
    }

    @Override
    public void onBackPressed() {
        this.dismiss();
    }
}

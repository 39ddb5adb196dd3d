/*
 * Lets the user pick another POS terminal of the current sale point to import parameters from,
 * plus two checkbox options, and passes the choice to a MachineImportListener. onCreate loads the
 * terminals and drops the one whose step key matches this machine's id. It then builds the views
 * around the resulting list. A load error or an empty list shows a message and hands off a
 * dismissal. Only OK reaches the listener; cancel and back just dismiss.
 */
package app.dialogs2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Spinner;

import app.ui2.Dialogs;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.winex_pda3.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import app.migration.ParameterStore;
import app.migration.ViewStyler;

import app.model.PosTerminal;

import ui.UiThread;

import adapters.EntitySpinnerAdapter;

public class MachineImportDialog extends Dialog
{
    /**
     * Starts empty and is replaced by the loaded list in onCreate. setupViews builds the spinner
     * adapter from it, so filtering must finish first.
     */
    List<PosTerminal> machines;
    Spinner machineSpinner;
    Context context;
    MachineImportListener listener;
    CheckBox doNotShareCheck;
    CheckBox deleteSourceCheck;

    public MachineImportDialog(Context context, MachineImportListener listener)
    {
        super(context);
        this.machines =  new ArrayList<PosTerminal>();
        this.context = context;
        this.listener = listener;
    }

    private void setupViews()
    {
        this.setContentView(R.layout.dialog_select_maquina_for_import);
        this.setCancelable(false);

        machineSpinner = (Spinner) findViewById(R.id.maquinaSpinner);
        doNotShareCheck = (CheckBox) findViewById(R.id.doNotShareCheck);
        deleteSourceCheck = (CheckBox) findViewById(R.id.deleteSourceMaquinaCheck);

        ViewStyler.styleDialog(this);

        machineSpinner.setAdapter(new EntitySpinnerAdapter<PosTerminal>(context, android.R.layout.simple_spinner_item,
                    machines, new MachineLabelProvider(this)));

        View.OnClickListener clickListener = new View.OnClickListener() {
            public void onClick(View view) {
                int id = view.getId();
                if (id == R.id.okButton)
                {
                    onOkClicked(view);
                }
                else if (id == R.id.cancelButton)
                {
                    onCancelClicked(view);
                }
            }
        };
        findViewById(R.id.okButton).setOnClickListener(clickListener);
        findViewById(R.id.cancelButton).setOnClickListener(clickListener);
    }

    void confirm()
    {
        // getSelectedItem yields the spinner's current PosTerminal; both checkbox states are
        // passed along as they are.
        listener.onMachineSelected((PosTerminal) machineSpinner.getSelectedItem(),
                doNotShareCheck.isChecked(), deleteSourceCheck.isChecked());
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Must come before setContentView in setupViews, because Android requires window features
        // to be requested before content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        try
        {
            machines = PosTerminal.loadBySalePoint(ParameterStore.getPuntoVentaId());
            // quitar la maquina actual
            for (int i = 0; i < machines.size(); i++)
            {
                if (machines.get(i).getStepKey().equals(Tpvand2Application.getMachineId()))
                {
                    machines.remove(i);
                    // Stops after the first match, so the index shift caused by remove never skips
                    // an element, and at most one terminal is dropped.
                    break;
                }
            }
        }
        catch (SQLException e)
        {
            AppUtils.logError("ERR", e);
            Dialogs.showError(e.toString());
            // Dismissal goes through UiThread.post rather than dismissing inside onCreate, and
            // setupViews below still runs.
            dismissLater();
        }
        if (machines.size() == 0)
        {
            Dialogs.showInfo("No hay maquinas de las que importar parametros.");
            dismissLater();
        }
        setupViews();
    }

    private void onOkClicked(View view)
    {
        confirm();
    }

    private void onCancelClicked(View view)
    {
        cancelDialog();
    }

    void cancelDialog()
    {
        dismiss();
    }

    public void dismissLater()
    {
        UiThread.post(new DismissTask(this));
    }

    @Override
    public void onBackPressed()
    {
        // Back closes the dialog despite setCancelable(false), and the listener is not told.
        dismiss();
    }
}

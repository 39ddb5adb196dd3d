/*
 * Lets the user pick another machine to export parameters to, and choose whether to share them.
 * onCreate loads every Maquina from the database and drops the one whose id matches the running
 * machine. On a database error or an empty list it shows a message and schedules a dismissal;
 * setupLayout then fills the spinner from the list. OK reports the selected machine and the
 * checkbox state to MaquinaExportListener before dismissing, while cancel and back just dismiss
 * without calling the listener.
 */
package com.bratatix.tpvand2.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.Spinner;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.DatabaseHelper;
import com.bratatix.winex_pda3.R;
import helpers.DialogHelper;
import core.DbProvider;
import core.ViewInjector;
import listeners.MaquinaExportListener;
import threading.UiHandler;
import model.Maquina;
import adapters.OperarioSpinnerAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class SelectMaquinaForExportDialog extends Dialog {

    public SelectMaquinaForExportDialog(Context context, MaquinaExportListener listener) {
        super(context);
        this.context = context;
        this.listener = listener;
    }

    Context context;
    MaquinaExportListener listener;

    private void setupLayout() {
        setContentView(R.layout.dialog_select_maquina_for_export);
        setCancelable(false);
        ButterKnife.bind(this);
        ViewInjector.scaleDialog(this);

        // hide option to share if central
        if(DatabaseHelper.esCentral)
            doNotShareCheck.setVisibility(View.GONE);

        maquinaSpinner.setAdapter(new OperarioSpinnerAdapter(context, android.R.layout.simple_spinner_item, maquinas, new MaquinaSelectionCallback(this)));
    }

    @BindView(R.id.maquinaSpinner)
    Spinner maquinaSpinner;

    @BindView(R.id.doNotShareCheck)
    CheckBox doNotShareCheck;

    /**
     * Starts empty and is replaced in onCreate; the spinner adapter gets whatever list is current
     * when setupLayout runs.
     */
    List<Maquina> maquinas = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            maquinas = Maquina.findAll(DbProvider.getConnection());

            // eliminar la maquina actual
            for(int i = 0; i < maquinas.size(); i++) {
                // Removal stops at the first match, and breaking out of the loop avoids walking on
                // with indices shifted by the removal.
                if(maquinas.get(i).getId().equals(Tpvand2Application.getMachineId())) {
                    maquinas.remove(i);
                    break;
                }
            }

        } catch (SQLException ex) {
            AppUtils.logError("ERR", ex);
            DialogHelper.showError(ex.toString());
            // The dismissal is posted rather than done here, because onCreate still goes on to
            // build the layout.
            dismissLater();
        }
        if(maquinas.size() == 0) {
            DialogHelper.showMessage("No hay maquinas a las que exportar parametros.");
            dismissLater();
        }

        setupLayout();
    }

    @Override
    public void onBackPressed() {
        dismiss();
    }

    /**
     * Posting DismissLaterTask to the UI handler lets the current onCreate finish before the
     * dialog closes.
     */
    public void dismissLater() {
        UiHandler.post(new DismissLaterTask(this));
    }

    @OnClick(R.id.okButton)
    void onOkButtonClick() {
        listener.onMaquinaSelected((Maquina)maquinaSpinner.getSelectedItem(), doNotShareCheck.isChecked());
        dismiss();
    }

    @OnClick(R.id.cancelButton)
    void onCancelButtonClick() {
        dismiss();
    }
}

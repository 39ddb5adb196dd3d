/*
 * Shows every machine so one can be chosen for restore, reporting back through a
 * SingleSelectListener. Callers launch it with start, which stores the listener in the static
 * IntentExtras under the key listener. onCreate reads the listener back, builds the list and loads
 * all machines unsorted. Closing or pressing back calls onDismiss when a listener is present and
 * then finishes.
 */
package com.bratatix.tpvand2.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ListView;

import app.dialogs.SingleSelectListener;
import app.migration.ViewStyler;
import app.model.AppParamDefinitions;
import app.model.PosTerminal;
import app.ui2.Dialogs;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

import util.IntentExtras;
import adapters.ListRowAdapter;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

// List of machines to choose the one to restore
public class SelectMaquinaForRestoreActivity extends Activity {
    /**
     * Shared by every instance and by the static start method, which is what lets onCreate find
     * the listener that start stored.
     */
    private static IntentExtras intentExtras = new IntentExtras();
    private List<PosTerminal> maquinas = new ArrayList<>();
    ListView maquinaList;

    SingleSelectListener listener;

    private void initViews() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.activity_select_maquina_for_restore);
        this.maquinaList = (ListView) this.findViewById(R.id.maquinaList);
        this.findViewById(R.id.closeButton).setOnClickListener((v) -> {
            onCancel();
        });
        ViewStyler.styleActivity(this);

        this.maquinaList.setAdapter(new ListRowAdapter<PosTerminal>(this, R.layout.layout_select_maquina_for_restore_list_maquina_line, maquinas, new MaquinaRestoreViewHolder(this)));
        ViewGroup contenedor = (ViewGroup) findViewById(R.id.ly_inferior);
        maquinaList.setCacheColorHint(AppParamDefinitions.listColor.getInt());
        maquinaList.setBackgroundColor(AppParamDefinitions.listColor.getInt());
    }

    private void loadMaquinas() {
        maquinas.clear();
        try {
            // Unlike the delete list, this loads every machine with no sale point filter and keeps
            // the returned order. On SQLException the list stays empty, and the refresh below
            // still runs before the activity closes.
            maquinas.addAll(PosTerminal.loadAll());
        } catch (SQLException e) {
            AppUtils.logError("ERR", e);
            Dialogs.showError(e.toString());
            this.finish();
        }
        ((BaseAdapter) this.maquinaList.getAdapter()).notifyDataSetChanged();
    }

    void onCancel() {
        if (listener != null) {
            listener.onDismiss();
        }
        this.finish();
    }

    /**
     * The listener must go through start; launching this activity with a plain intent leaves it
     * null, and then dismissals are not reported.
     */
    public static void start(Context context, SingleSelectListener listener2) {
        Intent intent = new Intent(context, SelectMaquinaForRestoreActivity.class);
        intentExtras.put(intent, "listener", listener2);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        listener = (SingleSelectListener) intentExtras.get(getIntent(), "listener");

        this.initViews();
        this.loadMaquinas();
    }

    @Override
    public void onBackPressed() {
        if (listener != null) {
            listener.onDismiss();
        }
        this.finish();
    }
}

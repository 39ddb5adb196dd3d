/*
 * Lets the user pick one company loaded from the empresas table, or none. loadEmpresas fills the
 * list shown through the adapter set in inflateInto. selectEmpresa records a choice and checks the
 * "one" radio, and checking the "none" radio drops the choice. getSelectedEmpresa returns the
 * result, with null meaning none. inflateInto must run before loading or selecting, since both
 * refresh the list's adapter.
 */
package com.bratatix.dbsync.install.controllers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.winex_pda3.R;

import wizard.EmpresaInfo;
import wizard.InstallStep;
import wizard.InstallStepHelper;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class InstallStepSelectEmpresa implements InstallStep {
    private boolean visible;
    View rootView;
    InstallActivity activity;
    /**
     * Cleared and refilled in place by loadEmpresas rather than replaced, so this reference stays
     * the same across loads.
     */
    List<EmpresaInfo> empresas = new ArrayList<>();
    /**
     * Null means no company is chosen. It is set only by selectEmpresa and cleared by the "none"
     * radio.
     */
    EmpresaInfo selectedEmpresa;

    @BindView(R.id.headerLabel)
    TextView headerLabel;

    @BindView(R.id.empresaList)
    ListView empresaList;

    @BindView(R.id.selectNoneRadio)
    RadioButton selectNoneRadio;
    @BindView(R.id.selectOneRadio)
    RadioButton selectOneRadio;

    public InstallStepSelectEmpresa(InstallActivity activity) {
        this.activity = activity;
    }

    public boolean isValid() {
        return true;
    }

    @Override
    public boolean canProceed() {
        return InstallStepHelper.validate(this);
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    public void inflateInto(ViewGroup container) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.dbsync_layout_installer_select_empresa, container, false);
        container.addView(rootView);

        ButterKnife.bind(this, rootView);

        // The adapter must be a BaseAdapter, because every refresh in this class casts it to one.
        EmpresaAdapter adapter = new EmpresaAdapter(this);
        empresaList.setAdapter(adapter);

        // Checking the "none" radio can fire its change handler, which also clears the selection.
        setVisible(false);
        selectedEmpresa = null;
        selectNoneRadio.setChecked(true);
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * A second call replaces the earlier rows. Example of the cleanup: "1,,2, 3" loses the space
     * to give "1,,2,3", the double comma collapses to "1,2,3", and the spacing step yields "1, 2,
     * 3".
     */
    public void loadEmpresas(Connection connection) throws SQLException {
        empresas.clear();
        Statement st = connection.createStatement();
        ResultSet rs = st.executeQuery("SELECT id, nombre, domicilio, ptosventa FROM empresas");
        while (rs.next()) {
            EmpresaInfo empresaInfo = new EmpresaInfo();
            empresaInfo.id = rs.getInt("id");
            empresaInfo.nombre = rs.getString("nombre");
            empresaInfo.domicilio = rs.getString("domicilio");
            empresaInfo.ptosventa = rs.getString("ptosventa");

            // keep only digits and commas, collapse repeated commas and space them out
            empresaInfo.ptosventa = empresaInfo.ptosventa.replaceAll("[^0-9,]", "");
            empresaInfo.ptosventa = empresaInfo.ptosventa.replaceAll(",,+", ",");
            empresaInfo.ptosventa = empresaInfo.ptosventa.replaceAll(",", ", ");

            empresas.add(empresaInfo);
        }

        ((BaseAdapter) empresaList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Both radios are set explicitly here. Unchecking "none" fires its handler, which does nothing
     * because it acts only when checked. The refresh lets the list redraw with the new selection.
     */
    void selectEmpresa(EmpresaInfo se) {
        selectedEmpresa = se;
        selectNoneRadio.setChecked(false);
        selectOneRadio.setChecked(true);
        ((BaseAdapter) empresaList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * Runs on every change of this radio, checked or unchecked. The isChecked test stops the
     * unchecking in selectEmpresa from wiping the new choice.
     */
    @OnCheckedChanged(R.id.selectNoneRadio)
    void onSelectNoneRadioCheckedChanged() {
        if (selectNoneRadio.isChecked()) {
            selectedEmpresa = null;
            ((BaseAdapter) empresaList.getAdapter()).notifyDataSetChanged();
        }
    }

    public EmpresaInfo getSelectedEmpresa() {
        return selectedEmpresa;
    }
}

/*
 * Collects the id and name for a new sale point and checks them before use. validate checks the
 * typed id and name in order. Unless told to skip, it also queries the puntoventa table through a
 * connection the caller supplies, rejecting an id that is already taken. createPuntoventa turns
 * the same fields into a PuntoventaInfo. Both read the edits at call time.
 */
package com.bratatix.dbsync.install.controllers;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bratatix.winex_pda3.R;

import dialogs.DialogHelper;
import parsing.DateParser;
import wizard.InstallStep;
import wizard.InstallStepHelper;
import wizard.PuntoventaInfo;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.dbutils.DbUtils;

public class InstallStepNewPuntoventa implements InstallStep {
    private boolean visible;
    View rootView;
    private Activity activity;

    @BindView(R.id.idEdit)
    EditText idEdit;

    @BindView(R.id.nombreEdit)
    EditText nombreEdit;

    /**
     * When true, validate accepts an id that already has a row in puntoventa.
     */
    private boolean skipIdCheck;

    public InstallStepNewPuntoventa(Activity activity) {
        this.activity = activity;
    }

    /**
     * Checks stop at the first failure, which shows one message and returns false. The id must
     * parse and be non-zero, so a negative id passes. The name must not be empty, and whitespace
     * counts as non-empty. Example: "12" with name "Norte" runs "select id from puntoventa where
     * id = 12" and fails if any row comes back. The connection stays open.
     */
    public boolean validate(Connection connection) throws SQLException {
        if (getId() == null) {
            DialogHelper.showMessage(activity, "La id no es valida.");
            return false;
        }

        if (getId() == 0) {
            DialogHelper.showMessage(activity, "La id no puede ser 0.");
            return false;
        }

        if (getNombre().isEmpty()) {
            DialogHelper.showMessage(activity, "El nombre no debe estar en blanco.");
            return false;
        }

        if (!skipIdCheck) {
            Statement st = null;
            ResultSet rs = null;
            try {
                st = connection.createStatement();
                rs = st.executeQuery("select id from puntoventa where id = " + getId());
                if (rs.next()) {
                    DialogHelper.showMessage(activity, "Ya existe un punto de venta con esa id.");
                    return false;
                }
            } finally {
                DbUtils.closeQuietly(rs);
                DbUtils.closeQuietly(st);
            }
        }

        return true;
    }

    /**
     * Returns null when the id does not parse. It does not repeat validate's other checks, so an
     * id of 0 or a blank name still produce an object.
     */
    public PuntoventaInfo createPuntoventa() {
        PuntoventaInfo pi = new PuntoventaInfo();
        if (getId() == null) return null;
        if (getNombre() == null) return null;
        pi.id = getId();
        pi.nombre = getNombre();
        return pi;
    }

    public void inflateInto(ViewGroup container) {
        rootView = LayoutInflater.from(activity).inflate(R.layout.dbsync_layout_installer_new_puntoventa, container, false);
        container.addView(rootView);

        ButterKnife.bind(this, rootView);
        setVisible(false);
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    @Override
    public boolean canProceed() {
        return InstallStepHelper.validate(this);
    }

    /**
     * Parses afresh on every call; validate treats a null result as an unreadable id.
     */
    public Integer getId() {
        return DateParser.parseInt(idEdit.getText().toString());
    }

    public String getNombre() {
        return nombreEdit.getText().toString();
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Concatenating with "" writes the int in decimal, so 5 becomes "5".
     */
    public void setId(int id) {
        idEdit.setText("" + id);
    }

    public void setSkipIdCheck(boolean skipIdCheck) {
        this.skipIdCheck = skipIdCheck;
    }

    public void setNombre(String nombre) {
        nombreEdit.setText(nombre);
    }

    public void setNombreEnabled(boolean enabled) {
        nombreEdit.setEnabled(enabled);
    }
}

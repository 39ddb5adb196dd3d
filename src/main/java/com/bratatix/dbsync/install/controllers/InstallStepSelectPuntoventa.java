/*
 * Drives one installer page where the user either chooses no sale point or picks one from a list
 * read with SQL. inflateInto must run before any method that touches views: it adds the layout to
 * the parent, binds the views, attaches the list adapter, hides the page and resets the choice to
 * the none radio. loadPuntoventas refills the shared puntoventas list and asks the adapter to
 * redraw. selectPuntoventa and the none-radio handler change selectedPuntoventa and redraw as
 * well. validate then checks that the "one" mode is backed by an actual selection.
 */
package com.bratatix.dbsync.install.controllers;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import bf.DialogHelper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;

import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.winex_pda3.R;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

import w6.InstallStep;
import w6.Puntoventa;
import w6.StepDefaults;

public class InstallStepSelectPuntoventa implements InstallStep {
    private boolean visible;
    /**
     * Cleared and refilled in place by loadPuntoventas rather than replaced with a new list.
     */
    List<Puntoventa> puntoventas = new ArrayList<>();
    /**
     * Null means no sale point is chosen. It is reset by inflateInto and whenever the none radio
     * becomes checked.
     */
    Puntoventa selectedPuntoventa;
    View rootView;
    /**
     * Remembered so that a value set before inflateInto is applied once the views exist.
     */
    private boolean noneOptionVisible = true;
    @BindView(R.id.headerLabel)
    TextView headerLabel;
    @BindView(R.id.selectNoneRadio)
    RadioButton selectNoneRadio;
    @BindView(R.id.selectOneRadio)
    RadioButton selectOneRadio;
    @BindView(R.id.puntoventaList)
    ListView puntoventaList;
    InstallActivity activity;

    public InstallStepSelectPuntoventa(InstallActivity activity) {
        this.activity = activity;
    }

    public boolean validate() {
        if (selectOneRadio.isChecked()) {
            // With the none radio checked, a null selection is valid, so only the "one" mode needs
            // a chosen item.
            if (getSelectedPuntoventa() == null) {
                DialogHelper.showWarning("Por favor seleccione un punto de venta.");
                return false;
            }
        }
        return true;
    }

    public void inflateInto(ViewGroup parent) {
        parent.addView(rootView = LayoutInflater.from(activity).inflate(R.layout.dbsync_layout_installer_select_puntoventa, parent, false));
        // Binding and the setVisible call below both read rootView, so they must follow its
        // assignment in the line above.
        ButterKnife.bind(this, rootView);
        puntoventaList.setAdapter(new AlbaranesAbiertosAdapter(this));
        setVisible(false);
        selectedPuntoventa = null;
        // If the radio was not already checked, this fires onSelectNoneRadioCheckedChanged. That
        // handler redraws the list, so the adapter has to be set before this line.
        selectNoneRadio.setChecked(true);
        setNoneOptionVisible(noneOptionVisible);
    }

    /**
     * Requires inflateInto first, because it notifies the list's adapter. Each puntoventa row
     * becomes one entry holding its id and nombre, and an empty table leaves the list empty. A
     * SQLException propagates after the list has already been cleared and before the adapter is
     * notified.
     */
    public void loadPuntoventas(Connection connection) throws SQLException {
        puntoventas.clear();
        Statement statement = connection.createStatement();
        ResultSet resultSet = statement.executeQuery("select id, nombre from puntoventa");
        while (resultSet.next()) {
            Puntoventa puntoventa = new Puntoventa();
            puntoventa.id = resultSet.getInt("id");
            puntoventa.name = resultSet.getString("nombre");
            puntoventas.add(puntoventa);
        }
        ((BaseAdapter) puntoventaList.getAdapter()).notifyDataSetChanged();
    }

    /**
     * The selection is stored before the none radio is unchecked. The resulting handler call acts
     * only on a checked radio, so it leaves this value in place.
     */
    void selectPuntoventa(Puntoventa puntoventa) {
        selectedPuntoventa = puntoventa;
        selectNoneRadio.setChecked(false);
        selectOneRadio.setChecked(true);
        ((BaseAdapter) puntoventaList.getAdapter()).notifyDataSetChanged();
    }

    public void setHeaderText(String text) {
        headerLabel.setText(text);
    }

    public void setNoneText(String text) {
        selectNoneRadio.setText(text);
    }

    public void setOneText(String text) {
        selectOneRadio.setText(text);
    }

    public void setNoneOptionVisible(boolean visible) {
        noneOptionVisible = visible;
        // Views may not be bound yet; the value is applied again on inflate.
        if (selectNoneRadio != null) {
            if (visible) {
                selectNoneRadio.setVisibility(View.VISIBLE);
            } else {
                selectNoneRadio.setVisibility(View.GONE);
                // Hiding a checked none option would leave no visible choice, so the check moves
                // to the "one" radio. validate will then require a chosen sale point.
                if (selectNoneRadio.isChecked()) {
                    selectNoneRadio.setChecked(false);
                    selectOneRadio.setChecked(true);
                }
            }
        }
    }

    public void setVisible(boolean visible) {
        rootView.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    @OnCheckedChanged(R.id.selectNoneRadio)
    void onSelectNoneRadioCheckedChanged() {
        // The listener also fires on unchecking, and only the checked case clears the choice.
        if (selectNoneRadio.isChecked()) {
            selectedPuntoventa = null;
            ((BaseAdapter) puntoventaList.getAdapter()).notifyDataSetChanged();
        }
    }

    @Override
    public boolean isSkippable() {
        return StepDefaults.isSkippable(this);
    }

    public Puntoventa getSelectedPuntoventa() {
        return selectedPuntoventa;
    }

    public boolean isVisible() {
        return visible;
    }
}

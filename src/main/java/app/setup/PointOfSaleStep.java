/*
 * Lets the user either create a new point of sale or pick one read from the puntoventa table. Two
 * radio buttons choose the mode. List rows, drawn by PointOfSaleAdapter, call selectPointOfSale,
 * which switches to select mode and stores the pick. attachTo must run before loadPointsOfSale or
 * any selection call, since those use the views it creates. Loading any rows hides the create
 * option.
 */
package app.setup;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ui2.Dialogs;

import com.bratatix.tpvand2.primerarranqueloomis.PrimerArranqueLoomisActivity;
import com.bratatix.winex_pda3.R;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

public class PointOfSaleStep implements SetupStep {
    PrimerArranqueLoomisActivity activity;

    View root;
    TextView headerLabel;
    RadioButton createRadio;
    RadioButton selectRadio;
    ListView pointsOfSaleList;

    public PointOfSaleStep(PrimerArranqueLoomisActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean hasSelection() {
        // Create mode needs no list choice, so only select mode with nothing picked is refused.
        if (selectRadio.isChecked() && getSelected() == null) {
            Dialogs.showWarning("Por favor seleccione un punto de venta.");
            return false;
        }
        return true;
    }

    public void attachTo(ViewGroup container) {
        root = LayoutInflater.from(activity).inflate(R.layout.primerarranqueloomis_select_puntoventa, container, false);
        container.addView(root);

        headerLabel = (TextView)root.findViewById(R.id.headerLabel);
        createRadio = (RadioButton)root.findViewById(R.id.createPuntoventaRadio);
        selectRadio = (RadioButton)root.findViewById(R.id.selectPuntoventaRadio);
        pointsOfSaleList = (ListView)root.findViewById(R.id.puntoventaList);

        var adapter = new PointOfSaleAdapter(this);
        pointsOfSaleList.setAdapter(adapter);

        setVisible(false);
        selected = null;
        // The listener is attached only after these defaults are set, so setting them does not
        // call clearSelection.
        createRadio.setChecked(true);
        // Applies any setShowCreateOption value given before the views existed.
        setShowCreateOption(showCreateOption);

        createRadio.setOnCheckedChangeListener(this::onCreateChecked);
    }

    public List<PointOfSale> pointsOfSale = new ArrayList<PointOfSale>();
    PointOfSale selected;

    public void loadPointsOfSale(Connection con) throws SQLException {
        pointsOfSale.clear();
        final String sql = "select id, nombre from puntoventa";
        ResultSet rs = con.createStatement().executeQuery(sql);
        while (rs.next()) {
            PointOfSale pos = new PointOfSale();
            pos.posId = rs.getInt("id");
            pos.posName = rs.getString("nombre");
            pointsOfSale.add(pos);
        }
        // Any existing point of sale hides the create option and forces select mode; an empty
        // table leaves the option as it was.
        if (pointsOfSale.size() > 0) {
            setShowCreateOption(false);
        }
        ((BaseAdapter)pointsOfSaleList.getAdapter()).notifyDataSetChanged();
    }

    void clearSelection() {
        // Only a switch into create mode drops the selection; unchecking create mode keeps the
        // pick.
        if (createRadio.isChecked()) {
            selected = null;
            ((BaseAdapter)pointsOfSaleList.getAdapter()).notifyDataSetChanged();
        }
    }

    void selectPointOfSale(PointOfSale item) {
        // Stored before createRadio is unchecked. Its listener then calls clearSelection, which
        // keeps the pick because create mode is already off.
        selected = item;
        createRadio.setChecked(false);
        selectRadio.setChecked(true);
        ((BaseAdapter)pointsOfSaleList.getAdapter()).notifyDataSetChanged();
    }


    private boolean showCreateOption = true;

    public void setShowCreateOption(boolean visible) {
        showCreateOption = visible;
        // Before attachTo the value is only remembered; attachTo applies it later.
        if (createRadio == null) return;
        if (visible) {
            createRadio.setVisibility(View.VISIBLE);
        } else {
            createRadio.setVisibility(View.GONE);
            // Hiding the create option while it is chosen moves the choice to select mode, so a
            // hidden radio cannot stay on.
            if (createRadio.isChecked()) {
                createRadio.setChecked(false);
                selectRadio.setChecked(true);
            }
        }
    }

    private boolean visible;

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);
        this.visible = visible;
    }

    private void onCreateChecked(CompoundButton compoundButton, boolean b) {
        clearSelection();
    }

    @Override
    public boolean isValid() {
        return StepDefaults.alwaysValid(this);
    }

    public PointOfSale getSelected() {
        return this.selected;
    }


}

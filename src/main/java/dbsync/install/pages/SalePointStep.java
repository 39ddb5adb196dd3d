/*
 * Drives an installer page where the user picks either one sale point, read from the puntoventa
 * table, or the none option. attachView builds the views and must run before loadSalePoints,
 * select, validate and the header and text setters; it leaves the page hidden with none checked.
 * select and clearSelection keep the selected field and the none and one radios in step, and the
 * adapter reads selected to mark the chosen row. setNoneVisible may be called before attachView;
 * its value is stored and applied then.
 */
package dbsync.install.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import app.ui2.Dialogs;
import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.winex_pda3.R;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class SalePointStep implements InstallStep {

    InstallActivity activity;

    View root;
    ListView list;
    TextView header;
    RadioButton noneRadio, oneRadio;

    SalePoint selected;

    List<SalePoint> salePoints = new ArrayList<SalePoint>();
    private boolean visible;

    /**
     * Remembers a setNoneVisible call made before the views exist, so attachView can apply it.
     */
    private boolean noneVisible = true;

    public SalePointStep(InstallActivity act) {
        this.activity = act;
    }


    public boolean validate() {
        // Fails only when the one option is chosen with no row picked; choosing none passes with
        // selected null.
        if (oneRadio.isChecked() && getSelected() == null) {
            Dialogs.showWarning("Por favor seleccione un punto de venta.");
            return false;
        }
        return true;
    }

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);

        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    @Override
    public boolean canProceed() {
        return ValidationUtils2.isValid(this);
    }

    public void attachView(ViewGroup container) {
        root = LayoutInflater.from(activity).inflate(R.layout.dbsync_layout_installer_select_puntoventa, container, false);
        container.addView(root);

        header = (TextView) root.findViewById(R.id.headerLabel);
        noneRadio = (RadioButton) root.findViewById(R.id.selectNoneRadio);
        oneRadio = (RadioButton) root.findViewById(R.id.selectOneRadio);

        list = (ListView) root.findViewById(R.id.puntoventaList);
        list.setAdapter(new SalePointAdapter(this));



        setVisible(false);
        selected = null;
        noneRadio.setChecked(true);
        setNoneVisible(noneVisible);
        // The listener is added after the setup calls above, so setup does not run clearSelection.
        noneRadio.setOnCheckedChangeListener((button, value) -> { this.onNoneChecked(button, value); });
    }

    public void loadSalePoints(Connection conn) throws SQLException {
        // selected is not reset here; the adapter matches it by id, so the same sale point stays
        // marked after a reload.
        salePoints.clear();

        String sql = "select id, nombre from puntoventa";
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery(sql);
        while (rs.next()) {
            SalePoint item = new SalePoint();
            item.id = rs.getInt("id");
            item.name = rs.getString("nombre");
            salePoints.add(item);
        }

        ((BaseAdapter)list.getAdapter()).notifyDataSetChanged();
    }

    private void onNoneChecked (android.widget.CompoundButton button, boolean value) {
        clearSelection();
    }


    void select(SalePoint item) {
        // Set before noneRadio is unchecked: that uncheck fires onNoneChecked, and clearSelection
        // then sees none unchecked and leaves this item.
        this.selected = item;
        noneRadio.setChecked(false);
        oneRadio.setChecked(true);

        ((BaseAdapter)list.getAdapter()).notifyDataSetChanged();
    }

    void clearSelection() {
        // Runs on uncheck too, so this guard keeps a switch away from none from wiping the
        // selection.
        if (noneRadio.isChecked()) {
            this.selected = null;
            ((BaseAdapter)list.getAdapter()).notifyDataSetChanged();
        }
    }

    public SalePoint getSelected() {
        return selected;
    }


    public void setHeader (String s) {
        this.header.setText(s);
    }

    public void setNoneVisible (boolean v) {
        noneVisible = v;
        if (noneRadio ==  null) {
            // too soon!
        } else if (v) {
            noneRadio.setVisibility(View.VISIBLE);
        } else {
            noneRadio.setVisibility(View.GONE);
            // Hiding a checked none moves the choice to one; selected is left as it was, so
            // validate fails until a row is picked.
            if (noneRadio.isChecked()) {
                noneRadio.setChecked(false);
                oneRadio.setChecked(true);
            }
        }
    }

    public void setNoneText (String s) {
        noneRadio.setText(s);
    }
    public void setOneText (String s) {
        oneRadio.setText(s);
    }
}

/*
 * Drives an installer page where the user picks either one company, read from the empresas table,
 * or the none option. attachView must run first: it builds the views, sets the adapter and leaves
 * the page hidden with none checked. loadEmpresas then fills the shared empresas list and
 * refreshes the list view. select and clearSelection keep the selected field and the two radios in
 * step, and each refreshes the list afterward.
 */
package dbsync.install.pages;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.bratatix.dbsync.install.activities.InstallActivity;
import com.bratatix.winex_pda3.R;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class EmpresaStep implements InstallStep {
    InstallActivity activity;

    View root;
    ListView list;
    TextView header;
    RadioButton noneRadio, oneRadio;

    CompanyItem selected;

    List<CompanyItem> empresas = new ArrayList<CompanyItem>();
    private boolean visible;

    public EmpresaStep(InstallActivity act) {
        this.activity = act;
    }

    public void setVisible(boolean visible) {
        root.setVisibility(visible ? View.VISIBLE : View.GONE);

        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }

    /**
     * Always true, so this check never holds the step back.
     */
    public boolean isComplete() {

        return true;
    }

    @Override
    public boolean canProceed() {
        return ValidationUtils2.isValid(this);
    }

    public void attachView(ViewGroup container) {
        root = LayoutInflater.from(activity).inflate(R.layout.dbsync_layout_installer_select_empresa, container, false);
        container.addView(root);

        header = (TextView) root.findViewById(R.id.headerLabel);
        noneRadio = (RadioButton) root.findViewById(R.id.selectNoneRadio);
        oneRadio = (RadioButton) root.findViewById(R.id.selectOneRadio);

        list = (ListView) root.findViewById(R.id.empresaList);
        list.setAdapter(new EmpresaAdapter(this));



        setVisible(false);
        selected = null;
        noneRadio.setChecked(true);
        // Attached after none is checked above, so that setup call does not fire onNoneChecked.
        noneRadio.setOnCheckedChangeListener((button, value) -> { this.onNoneChecked(button, value); });
    }

    public void loadEmpresas(Connection conn) throws SQLException {
        // Clearing first makes a second load replace the rows instead of appending duplicates;
        // selected is not reset here.
        empresas.clear();

        String sql = "SELECT id, nombre, domicilio, ptosventa FROM empresas";
        Statement stmt = conn.createStatement();
        ResultSet rs = stmt.executeQuery(sql);
        while (rs.next()) {
            CompanyItem item = new CompanyItem();
            item.companyId = rs.getInt("id");
            item.name = rs.getString("nombre");
            item.address = rs.getString("domicilio");
            // Keeps digits and commas, collapses runs of commas and adds a space after each comma:
            // "1 ,, 2,3x" becomes "1,,2,3", then "1,2,3", then "1, 2, 3".
            item.salePoints = rs.getString("ptosventa")
                    .replaceAll("[^0-9,]","")
                    .replaceAll(",,+", ",")
                    .replaceAll(",",", ");
            empresas.add(item);
        }
        ((BaseAdapter)list.getAdapter()).notifyDataSetChanged();
    }

    private void onNoneChecked (android.widget.CompoundButton button, boolean value) {
        clearSelection();
    }


    void select(CompanyItem item) {
        // selected is set before noneRadio is unchecked; that uncheck fires onNoneChecked, and
        // clearSelection then sees none unchecked and keeps this item.
        this.selected = item;
        noneRadio.setChecked(false);
        oneRadio.setChecked(true);

        ((BaseAdapter)list.getAdapter()).notifyDataSetChanged();
    }

    void clearSelection() {
        // The listener fires on uncheck as well as check, so this guard drops the selection only
        // on a real switch to none.
        if (noneRadio.isChecked()) {
            this.selected = null;
            ((BaseAdapter)list.getAdapter()).notifyDataSetChanged();
        }
    }

    public CompanyItem getSelected() {
        return selected;
    }
}

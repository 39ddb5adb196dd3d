/*
 * Installer page where the user enters a numeric id, a name and whether the new sale point uses
 * central prices. createView binds the widgets, hides the page and resets them to an empty id, an
 * empty name and a checked price box. validate checks the input, querying an open connection, and
 * shows a message for the first problem it finds. buildSalePoint then turns the fields into a
 * SalePoint. The id is parsed from the text on every read, and validate treats a null result as an
 * invalid id.
 */
package dbsync.install.pages;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import app.ui2.Dialogs;

import com.bratatix.winex_pda3.R;

import util.IntParser;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import org.apache.commons.dbutils.DbUtils;

public class NewSalePointPage implements InstallStep {
    public NewSalePointPage(Activity parent) {
        this.activity = parent;
    }

    /**
     * Checks run in order and stop at the first failure: unparseable id, id 0, blank name, then a
     * puntoventa lookup that depends on checkForDuplicates. The connection is used only for that
     * lookup and is left open; an SQLException from it propagates to the caller.
     */
    public boolean validate(Connection conn) throws SQLException {
        if (getId() == null) {
            Dialogs.showMessage(activity, "La id no es valida.");
            return false;
        }
        if (getId() == 0) {
            Dialogs.showMessage(activity, "La id no puede ser 0.");
            return false;
        }
        // Only the empty string is rejected; a name made of spaces passes.
        if (getName().isEmpty()) {
            Dialogs.showMessage(activity, "El nombre no debe estar en blanco.");
            return false;
        }
        if (!checkForDuplicates) {
            Statement stmt = null;
            ResultSet rs = null;
            try {
                stmt = conn.createStatement();
                rs = stmt.executeQuery("select id from puntoventa where id = " + getId());
                // Any row with that id counts as a clash, e.g. id 3 fails when puntoventa already
                // holds id 3.
                if (rs.first()) {
                    Dialogs.showMessage(activity, "Ya existe un punto de venta con esa id.");
                    return false;
                }
            } finally {
                // Closed in finally, so the early return above still releases them.
                DbUtils.closeQuietly(rs);
                DbUtils.closeQuietly(stmt);
            }
        }

        return true;
    }

    /**
     * Returns null instead of a SalePoint when the id text does not parse.
     */
    public SalePoint buildSalePoint() {
        SalePoint sp = new SalePoint();
        if (getId() == null) {
            return null;
        }
        if (getName() == null) {
            return null;
        }

        sp.id = getId();
        sp.name = getName();
        sp.usesCentralPrices = usesCentralPrices();
        return sp;
    }

    public void createView(ViewGroup container) {
        LayoutInflater inflater = LayoutInflater.from(activity);

        rootView = inflater.inflate(R.layout.dbsync_layout_installer_new_puntoventa, container, false);
        container.addView(rootView);
        idEdit = (EditText) rootView.findViewById(R.id.idEdit);
        nameEdit = (EditText) rootView.findViewById(R.id.nombreEdit);
        usePriceFromCentralCheck = (CheckBox) rootView.findViewById(R.id.usarPreciosDeCentralCheck);
        setVisible(false);

        // These resets run after binding because each setter writes straight into its widget.
        setId(null);
        setName("");
        setUsePriceFromCentral(true);
    }

    /**
     * A null id writes an empty field.
     */
    public void setId(Integer id) {
        if (id != null) {
            idEdit.setText(id.toString());
        } else {
            idEdit.setText("");
        }
    }

    public void setVisible(boolean isVisible) {
        rootView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        visible = isVisible;
    }

    @Override
    public boolean canProceed() {
        return ValidationUtils2.isValid(this);
    }

    public Integer getId() {
        return IntParser.tryParse(idEdit.getText().toString());
    }

    public String getName() {
        return nameEdit.getText().toString();
    }

    public boolean usesCentralPrices() {
        return usePriceFromCentralCheck.isChecked();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setCheckForDuplicates(boolean value) {
        checkForDuplicates = value;
    }

    public void setName(String name) {
        nameEdit.setText(name);
    }

    public void setNameEnabled(boolean val) {
        nameEdit.setEnabled(val);
    }

    public void setUsePriceFromCentral(boolean val) {
        usePriceFromCentralCheck.setChecked(val);
    }

    public void setUsePriceFromCentralVisible(boolean val) {
        usePriceFromCentralCheck.setVisibility(val ? View.VISIBLE : View.GONE);
    }

    View rootView;
    EditText idEdit;
    EditText nameEdit;
    CheckBox usePriceFromCentralCheck;

    private boolean visible;
    /**
     * Read by validate to decide whether the puntoventa lookup runs.
     */
    private boolean checkForDuplicates;

    private Activity activity;
}

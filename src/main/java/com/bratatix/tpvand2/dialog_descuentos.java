package com.bratatix.tpvand2;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.widget.GridView;

import com.bratatix.winex_pda3.R;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

/**
 * The discount picker of the sales screen (request 400): one button per discount of table
 * descuentos (TIPO 0; the other types are sale types). A button returns its discount's id as
 * "discountCode"; "Cancelar" returns nothing.
 */
public class dialog_descuentos extends Activity {
	/** The discounts: ID, NOMBRE, DESCUENTO, colour (none is kept). */
	String[][] discounts = new String[0][4];

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_descuentos);
		List<String[]> rows = new ArrayList<>();
		try (PreparedStatement st = Database.getConnection().prepareStatement("SELECT ID, NOMBRE, DESCUENTO FROM descuentos WHERE ID <> 0 AND (TIPO = '0' OR TIPO = '' OR TIPO IS NULL) ORDER BY NOMBRE")) {
			ResultSet rs = st.executeQuery();
			while (rs.next()) rows.add(new String[] {rs.getString(1), AppUtils.nullToEmpty(rs.getString(2)), rs.getString(3), ""});
			rs.close();
		} catch (Exception e) {
			Log.e("dialog_descuentos", "descuentos", e);
		}
		discounts = rows.toArray(new String[0][]);
		((GridView) findViewById(R.id.LinearLay_comb)).setAdapter(new DescuentosAdapter(this, this));
		findViewById(R.id.BT_CANCELAR).setOnClickListener(new CancelClickListener2(this));
	}
}

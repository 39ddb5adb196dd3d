/*
 * Fills the editC3 field from the puestos table while the puesto ID in editJ2 is typed. Once the
 * field holds a valid number, the PUESTOSENCIERRE value of the matching row is copied in. Empty or
 * non-numeric input and a missing row leave editC3 unchanged, and SQL errors are ignored.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

import java.sql.ResultSet;
import java.sql.SQLException;

class PuestoLookupWatcher implements TextWatcher
{
	final config config;

	PuestoLookupWatcher(config config)
	{
		this.config = config;
	}

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after)
        {
                // not used
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count)
        {
                // not used
        }

        @Override
        public void afterTextChanged(Editable s)
        {
		// editJ2 is read directly instead of the Editable argument. The trim applies only when
		// parsing, so input of spaces alone passes this check and then fails the parse.
		if (config.editJ2.getText().toString().isEmpty())
                {
                        return;
                }

                long puestoId;
                try
                {
                        // Parsing to a long means only an optionally signed integer reaches the
                        // SQL text; for example "12a" returns here without a query.
                        puestoId = Long.parseLong(config.editJ2.getText().toString().trim());
                }
                catch (NumberFormatException e)
                {
                        return;
                }

                Database dbSchema = config.dbHelper;
                ResultSet resultSet = Database.query(
                        "SELECT * FROM puestos WHERE ID=" + puestoId);

                try
                {
                        if (resultSet.next())
                        {
				config.editC3.setText(resultSet.getString("PUESTOSENCIERRE"));
                        }
                }
                catch (SQLException e)
                {
                        // ignore
                }
                finally
                {
                        try
                        {
                                resultSet.close();
                        }
                        catch (SQLException e)
                        {
                                // ignore
                        }
                }
        }
}

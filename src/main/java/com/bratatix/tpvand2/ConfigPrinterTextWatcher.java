/*
 * Reacts to each edit of the owner's editDatabaseName field, whose text is treated as a numeric
 * code, by showing or hiding printer controls and relabelling the printer address field. Only
 * onTextChanged does any work. An if-chain first picks the layout for the code. The advanced
 * button and logo layout are then set after that chain, so their settings override whatever the
 * chain chose.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.bratatix.winex_pda3.R;

import util.IntParser;

import java.util.Arrays;

class ConfigPrinterTextWatcher
  implements TextWatcher
{
  final config owner;

  ConfigPrinterTextWatcher(config activity)
  {
    this.owner = activity;
  }

	@Override
	public void afterTextChanged(Editable s) {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count)
  {
	    // A null text hides only firstButton and leaves every other control as it was.
	    if (owner.editDatabaseName.getText() == null)
	    {
	    	owner.firstButton.setVisibility(View.GONE);

	    	return;
	    }

	    // Codes 1 and 106 label the field for a MAC address and show firstButton.
	    if ((owner.editDatabaseName.getText().toString().equals("1")) || (owner.editDatabaseName.getText().toString().equals("106")))
    	{
	    	owner.printerLayout.setVisibility(View.GONE);
	    	owner.firstButton.setVisibility(View.VISIBLE);
	    	owner.clearButton.setVisibility(View.GONE);

	    	owner.printerIpLabel.setText(owner.getResources().getString(R.string.MAC_IMPRESORA));
    	}

    	else if ((owner.editDatabaseName.getText().toString().equals("10")) || (owner.editDatabaseName.getText().toString().equals("11")))
    	{
	    	owner.printerLayout.setVisibility(View.GONE);
	    	owner.clearButton.setVisibility(View.VISIBLE);
	    	owner.firstButton.setVisibility(View.GONE);

	    	owner.printerIpLabel.setText(owner.getResources().getString(R.string.IP_IMPRESORA));
    	}

		else if ((owner.editDatabaseName.getText().toString().equals("2") || (owner.editDatabaseName.getText().toString().equals("98"))))
    	{
			// Codes 2 and 98 show printerLayout and relabel its fields for a serial port and port
			// speed.
			owner.printerLayout.setVisibility(View.VISIBLE);
			owner.conf1PrinterLabel.setText("VELOCIDAD PUERTO");

			owner.firstButton.setVisibility(View.GONE);
 	    	owner.clearButton.setVisibility(View.GONE);

			owner.printerIpLabel.setText("PUERTO SERIE");
    	}

    	else if ((owner.editDatabaseName.getText().toString().equals("95")) || (owner.editDatabaseName.getText().toString().equals("104")) || (owner.editDatabaseName.getText().toString().equals("105")))
    	{
    		// Codes 95, 104 and 105 hide every printer control, including the address label and
    		// the license key field.
    		owner.printerLayout.setVisibility(View.GONE);
    		owner.firstButton.setVisibility(View.GONE);
    		owner.clearButton.setVisibility(View.GONE);
    		owner.printerIpLabel.setVisibility(View.GONE);
    		owner.advancedButton.setVisibility(View.GONE);
			owner.editLicenseKeyW.setVisibility(View.GONE);
    	}

    	else
    	{
	    	// Any other code falls back to the IP label with the optional controls hidden.
	    	owner.printerLayout.setVisibility(View.GONE);
	    	owner.firstButton.setVisibility(View.GONE);
	    	owner.clearButton.setVisibility(View.GONE);

	    	owner.printerIpLabel.setText(owner.getResources().getString(R.string.IP_IMPRESORA));

	    	owner.advancedButton.setVisibility(View.GONE);
	    }

	    // Non-numeric text parses to the default -1 and misses the list. For example, "10" shows
	    // the advanced button and "1" hides it.
	    if (Arrays.asList(new Integer[]{0, 2, 10, 11, 98}).contains(IntParser.parse(owner.editDatabaseName.getText().toString(), -1)))
	    	owner.advancedButton.setVisibility(View.VISIBLE);
	    else
	    	owner.advancedButton.setVisibility(View.GONE);

	    // Only code 99 shows the logo layout.
	    if (owner.editDatabaseName.getText().toString().equals("99"))
	    {
	    	owner.logoLayout.setVisibility(View.VISIBLE);
	    }
	    else
	    	owner.logoLayout.setVisibility(View.GONE);
  }
}

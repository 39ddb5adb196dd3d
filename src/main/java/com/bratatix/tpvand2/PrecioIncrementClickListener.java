package com.bratatix.tpvand2;

import android.view.View;

class PrecioIncrementClickListener implements View.OnClickListener {
    final ButtonConfigDialog owner;

    PrecioIncrementClickListener(ButtonConfigDialog owner) {
        this.owner = owner;
    }

    /**
     * Raises the value by 0.05 and rounds it to 2 decimals, accepting a comma as the separator.
     * An empty field counts as 1, as for the other steppers of this dialog.
     */
    @Override
    public void onClick(View view) {
        String texto = owner.heightField.getText().toString();
        if (texto.equals("")) {
            texto = "1";
        }
        Double nuevoPrecio = ButtonConfigDialog.roundDecimal(Double.parseDouble(texto.replace(",", ".")) + 0.05, 2);
        owner.heightField.setText(nuevoPrecio.toString());
    }
}

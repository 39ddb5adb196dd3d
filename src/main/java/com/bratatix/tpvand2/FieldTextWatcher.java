/*
 * Keeps editNombre in step with the billing first name and both surnames. Before each edit it
 * checks whether editNombre still equals the composed name or is blank. After the edit it
 * recomposes the name and writes it only if that check passed, so a name typed by hand is left
 * alone.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

class FieldTextWatcher implements TextWatcher {
    // true when the name field still matches the composed name (or is empty) and may be overwritten
    private boolean actualizar;
    final cliente screen;

    @Override
    public void afterTextChanged(Editable s) {
        String campoNew = screen.editNomFac.getText().toString();
        String campoApe1 = screen.editApellido1Fac.getText().toString();
        String campoApe2 = screen.editApellido2Fac.getText().toString();
        // Each surname is added with one space only when it is non-empty; "Ana", "" and "Ruiz"
        // compose "Ana Ruiz".
        if (campoApe1.length() > 0) campoNew += " " + campoApe1;
        if (campoApe2.length() > 0) campoNew += " " + campoApe2;
        if (actualizar)
            screen.editNombre.setText(campoNew.trim());
        // Cleared after every change, so the next edit must pass the check in beforeTextChanged
        // again.
        actualizar = false;
    }

    FieldTextWatcher(cliente owner) {
        screen = owner;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        String campoNew;
        String campoApe1;
        String campoApe2;
        campoNew = screen.editNomFac.getText().toString();
        campoApe1 = screen.editApellido1Fac.getText().toString();
        campoApe2 = screen.editApellido2Fac.getText().toString();
        if (campoApe1.length() > 0) campoNew += " " + campoApe1;
        if (campoApe2.length() > 0) campoNew += " " + campoApe2;
        if (screen.editNombre.getText().toString().trim().equals(campoNew.trim()))
            actualizar = true;
        else if (screen.editNombre.getText().toString().trim().equals(""))
            actualizar = true;
        else actualizar = false;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }
}

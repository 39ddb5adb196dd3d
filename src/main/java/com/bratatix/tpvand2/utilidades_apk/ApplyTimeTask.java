/*
 * Reads the slow-query threshold from the text field and passes it, together with the table
 * checkbox state, to activarLogConsultasLentas on the activity. A comma is accepted as the decimal
 * separator. Input that cannot be parsed falls back to 1, and the field is rewritten as "1.0" so
 * it shows the value that was applied.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.widget.CheckBox;
import android.widget.EditText;

import com.bratatix.winex_pda3.R;

class ApplyTimeTask implements Runnable {

    final TimeSettingsForm anidado;

    @Override
    public void run() {
        String valor1 = ((EditText) this.anidado.activity.findViewById (R.id.ET_TIEMPO_CONSULTAS_LENTAS)).
                                            getText().toString();
        double valor;
        try {
            // Replacing commas lets "2,5" parse as 2.5; parseDouble alone would throw on it and
            // drop into the fallback.
            valor = Double.parseDouble (valor1.replaceAll (",", "."));
        }
        catch (Exception e) {
            valor = 1;
            ((EditText) this.anidado.activity.findViewById (R.id.ET_TIEMPO_CONSULTAS_LENTAS)).
                    setText("1.0");
        }
        this.anidado.activity.activarLogConsultasLentas (valor, ((CheckBox) this.anidado.activity.findViewById (R.id.CHK_CONSULTAS_LENTAS_TABLA)).isChecked());
    }

    ApplyTimeTask(TimeSettingsForm parent) {
        this.anidado = parent;
    }
}

package com.bratatix.tpvand2;

import android.content.DialogInterface;

class EscapePickerListener implements DialogInterface.OnClickListener {
    final plantilla plantilla2;
    final String[] chars;

    EscapePickerListener(plantilla plantilla2, String[] chars) {
        this.plantilla2 = plantilla2;
        this.chars = chars;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == 0) {
            plantilla2.textoAnterior = plantilla2.et.getText().toString();
        }
        else
        if (which == 1) {
            plantilla2.textoAnterior = plantilla2.et.getText().toString();
            plantilla2.et.setText("");
        }
        else
        if (which == 2) {
            plantilla2.et.setText(plantilla2.et.getText() + plantilla2.textoAnterior);
        }
        else
        {
            plantilla2.textoMuestra = chars[which];
            plantilla2.et.setText(plantilla2.et.getText()+plantilla2.textoMuestra);
        }
    }
}

package com.bratatix.tpvand2.utilidades_apk;

import pickers.TextListener;

// TextListener for the until label
class LabelListener implements TextListener {
    final borrar_ventas_por_fecha owner;

    @Override
    public void onTextChanged(String type, String text) {
        owner.untilMinuteView.setText(text);
    }

    LabelListener(borrar_ventas_por_fecha owner) {
        this.owner = owner;
    }
}

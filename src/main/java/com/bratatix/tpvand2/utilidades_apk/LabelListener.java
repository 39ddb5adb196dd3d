/*
 * Puts the received text into the borrar_ventas_por_fecha screen's untilMinuteView, ignoring the
 * type argument.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.StringPairCallback;

// TextListener for the until label
class LabelListener implements StringPairCallback {
    final borrar_ventas_por_fecha owner;

    @Override
    public void onResult(String type, String text) {
        owner.untilMinuteView.setText(text);
    }

    LabelListener(borrar_ventas_por_fecha owner) {
        this.owner = owner;
    }
}

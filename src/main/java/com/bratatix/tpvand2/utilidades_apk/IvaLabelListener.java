/*
 * Writes the text into the corregir_ivas screen's from label when type is "desde", and into the to
 * label for any other type.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.StringPairCallback;

// TextListener for desde/hasta labels
class IvaLabelListener implements StringPairCallback {
    final corregir_ivas owner;

    @Override
    public void onResult(String type, String text) {
        if (type.equals("desde")) {
            owner.desdeLabelView.setText(text);
        } else {
            owner.hastaLabelView.setText(text);
        }
    }

    IvaLabelListener(corregir_ivas owner) {
        this.owner = owner;
    }
}

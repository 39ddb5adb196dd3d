package com.bratatix.tpvand2.utilidades_apk;

import pickers.TextListener;

// TextListener for desde/hasta labels
class IvaLabelListener implements TextListener {
    final corregir_ivas owner;

    @Override
    public void onTextChanged(String type, String text) {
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

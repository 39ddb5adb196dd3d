package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.pago.PaymentType;

class AmountVisibilityWatcher implements TextWatcher {
    final fcobro owner;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Applies only while Database.hasFeature is false. The peripheral checkbox shows only for
        // the CAJON_AUTOMATICO or DORREVEX codes. For any other text, including empty, it is
        // hidden but keeps its space.
        if (!Database.hasFeature) {
            if (this.owner.editTipo.getText().toString().equals("" + PaymentType.CAJON_AUTOMATICO.code) || this.owner.editTipo.getText().toString().equals("" + PaymentType.DORREVEX.code)) {
                this.owner.checkUsaPeriferico.setVisibility(View.VISIBLE);
            } else {
                this.owner.checkUsaPeriferico.setVisibility(View.INVISIBLE);
            }
        }
    }

    AmountVisibilityWatcher(fcobro fcobroVar) {
        this.owner = fcobroVar;
    }
}

package com.bratatix.tpvand2;

import android.view.View;

class FieldFocusListener implements View.OnFocusChangeListener {

final    AssignedFractionAdapter articulos;
        /**
         * Both gaining and losing focus are ignored; articulos is never read.
         */
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
        }

    FieldFocusListener(AssignedFractionAdapter articulos) {
        this.articulos = articulos;
    }
    }

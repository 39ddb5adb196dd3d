package com.bratatix.tpvand2;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {

        final gestion screen;


        CloseClickListener3(gestion screen) {
            this.screen = screen;
        }

        /**
         * Closes the gestion screen without setting a result.
         */
        public void onClick(View v) {
            screen.finish();
        }
    } ;

/*
 * Passes the import button click to the screen, which shows its dialog to confirm importing
 * everything.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ImportClickListener2 implements View.OnClickListener {

        final importar_excel screen;

        ImportClickListener2(importar_excel screen) {
            this.screen = screen;
        }

        @Override
        public void onClick(View v) {
            screen.showConfirmAllDialog();
        }
    };

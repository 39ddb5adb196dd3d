/*
 * Reports the KitchenDialog's selectedCourse to resultCallback with the fixed value "2000" and an
 * empty string, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ImporteClickListener2 implements View.OnClickListener {
        final KitchenDialog dialogo;

        ImporteClickListener2(KitchenDialog dialogo) {
            this.dialogo = dialogo;
        }

        public void onClick(View v) {
            dialogo.resultCallback.onResult(dialogo.selectedCourse, "2000", "");
            dialogo.dismiss();
        }
    }

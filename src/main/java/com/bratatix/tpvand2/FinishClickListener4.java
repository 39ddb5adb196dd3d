/*
 * Closes the sales-report activity it was built with whenever the attached view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishClickListener4 implements View.OnClickListener {

        final informe_ventas activity;

        FinishClickListener4(informe_ventas activity) {
                this.activity = activity;
        }

        public void onClick(View v) {

                activity.finish();
        }
}

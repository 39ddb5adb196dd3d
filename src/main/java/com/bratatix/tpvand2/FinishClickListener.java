/*
 * Closes the detallescomanda activity by calling finish on it when the bound view is clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FinishClickListener implements android.view.View.OnClickListener
{
        final detallescomanda details;

        FinishClickListener(detallescomanda details)
        {
                this.details = details;
        }

        @Override
        public void onClick(android.view.View v)
        {
                details.finish();
        }
}

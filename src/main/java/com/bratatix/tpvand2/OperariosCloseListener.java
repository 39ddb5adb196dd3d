/*
 * Closes the informe_operarios1 activity by calling finish when the attached view is clicked, with
 * nothing else done.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OperariosCloseListener implements View.OnClickListener {
    final informe_operarios1 operarios;

    OperariosCloseListener(informe_operarios1 operarios) {
        this.operarios = operarios;
    }

    @Override
    public void onClick(View v) {
        operarios.finish();
    }
}

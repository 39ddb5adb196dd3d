/*
 * Click handler that calls openFilterDialog on informe_operarios1 with five empty string
 * arguments.
 */
package com.bratatix.tpvand2;

import android.view.View;

class InformeOperariosListener implements View.OnClickListener {

    final informe_operarios1 informeOperarios;

    InformeOperariosListener(final informe_operarios1 informeOperarios) {
        this.informeOperarios = informeOperarios;
    }

    @Override
    public void onClick(final View view) {
        informeOperarios.openFilterDialog("", "", "", "", "");
    }

}

/*
 * Click handler that asks the familias_lista screen it holds to run nuevaFamilia.
 */
package com.bratatix.tpvand2;

import android.view.View;

class FamiliasRefreshClickListener2 implements android.view.View.OnClickListener {
    final familias_lista familias;

    @Override
    public void onClick(View v) {
        familias.nuevaFamilia();
    }

    FamiliasRefreshClickListener2(familias_lista familiasLista) {
        familias = familiasLista;
    }
}

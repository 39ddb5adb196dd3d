/*
 * Click handler that shows the options menu of the operarios screen it holds, whichever view was
 * clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class OperariosClickListener3 implements View.OnClickListener {
    final operarios operariosScreen;

    OperariosClickListener3(operarios operariosVar) {
        this.operariosScreen = operariosVar;
    }

    @Override
    public void onClick(View view) {
        this.operariosScreen.showOptionsMenu();
    }
}

package com.bratatix.tpvand2;

import android.view.View;

class CodescapesClickListener2 implements android.view.View.OnClickListener {
    final codescapes codescapes;

    /**
     * Delegates creation of a new codescape to the owning screen.
     */
    public void onClick(View view) {
        codescapes.createNewCodescape();
    }

    CodescapesClickListener2(codescapes c) {
        codescapes = c;
    }
}

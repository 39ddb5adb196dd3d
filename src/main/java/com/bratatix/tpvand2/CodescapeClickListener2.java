/*
 * Calls saveSettings on the owning codescape screen on every click, whatever view was clicked.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CodescapeClickListener2 implements View.OnClickListener {
    final codescape owner;

    CodescapeClickListener2(codescape codescape1) {
        owner = codescape1;
    }

    @Override public void onClick(View view) {
        owner.saveSettings();
    }
}

/*
 * In config mode, hands the clicked view and its tag, cast to String, to configureButton;
 * otherwise shows the owner's tag-unavailable message.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TagClickListener3 implements android.view.View.OnClickListener {
    final pendientes owner;

    public void onClick(View view) {
        if (owner.isConfigMode())
            owner.configureButton((String) view.getTag(), view);
        else
            owner.showTagUnavailable();
    }

    TagClickListener3(pendientes activity) {
        super();
        owner = activity;
    }
}

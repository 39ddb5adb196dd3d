/*
 * While pendientes is unlocked, the click is forwarded as an option named by its resource name.
 * Otherwise it calls payDirect with true, false and 0.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ResourceClickListener6 implements View.OnClickListener {


    final pendientes owner;

    ResourceClickListener6(pendientes owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (owner.isUnlocked())
            owner.onOptionClicked(v.getResources().getResourceName(v.getId()), v);
        else {
            owner.payDirect(true, false, 0);
        }
    }
}

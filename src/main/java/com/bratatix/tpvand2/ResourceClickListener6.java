package com.bratatix.tpvand2;

import android.view.View;

class ResourceClickListener6 implements View.OnClickListener {


    final pendientes p;

    ResourceClickListener6(pendientes p) {
        this.p = p;
    }

    @Override
    public void onClick(View v) {
        if (p.isUnlocked())
            p.onOptionClicked(v.getResources().getResourceName(v.getId()), v);
        else {
            p.payDirect(true, false, 0);
        }
    }
}

package com.bratatix.tpvand2;

import android.view.View;

class ButtonClickListener2 implements View.OnClickListener {


    final pendientes p;

    ButtonClickListener2(pendientes p) {
        this.p = p;
    }

    @Override
    public void onClick(View v) {
        if (p.isUnlocked())
            p.onOptionClicked(v.getResources().getResourceName(v.getId()), v);
        else
            p.openMenu();


    }
}

package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class SubirLogoClickListener implements View.OnClickListener {
    final config este;

    SubirLogoClickListener(config este) {
        this.este = este;
    }

    public void onClick(View v) {
        Intent i = new Intent(este, subirlogo.class);
        este.startActivity(i);
    }
}

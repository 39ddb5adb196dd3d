package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

import app.drawable.ButtonDrawables;

class GroupCombinacionToggleListener implements View.OnClickListener {


 final   grupo_combinacion combinacion;

    final LinearLayout nl;

    final LinearLayout h1;


        @Override
        public void onClick(View v) {
            // b1 gets the flat tab colour and b2 the built gradient background. nl is then shown
            // and h1 removed from the layout. The clicked view itself is not used.
            combinacion.pageTwoButton.setBackgroundColor(grupo_combinacion.colorTab);

            combinacion.pageOneButton.setBackgroundDrawable(
                    ButtonDrawables.createLayoutDrawable(grupo_combinacion.colorButton, grupo_combinacion.colorGradient, null, null, null)
            );



            nl.setVisibility(View.VISIBLE);
            h1.setVisibility(View.GONE);

        }

    GroupCombinacionToggleListener(grupo_combinacion combinacion, LinearLayout nl, LinearLayout h1) {
        this.combinacion = combinacion;
        this.nl = nl;
        this.h1 = h1;
    }
}

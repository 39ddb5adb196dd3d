package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

import app.drawable.ButtonDrawables;

class GroupCombinacionToggleListener implements View.OnClickListener {


 final   grupo_combinacion combinacion;

    final LinearLayout pageTwoLayout;

    final LinearLayout pageOneLayout;


        @Override
        public void onClick(View v) {
            // pageTwoButton gets the flat tab colour and pageOneButton the built gradient background.
            // pageTwoLayout is then shown and pageOneLayout removed from the layout. The clicked view
            // itself is not used.
            combinacion.pageTwoButton.setBackgroundColor(grupo_combinacion.colorTab);

            combinacion.pageOneButton.setBackgroundDrawable(
                    ButtonDrawables.createLayoutDrawable(grupo_combinacion.colorButton, grupo_combinacion.colorGradient, null, null, null)
            );



            pageTwoLayout.setVisibility(View.VISIBLE);
            pageOneLayout.setVisibility(View.GONE);

        }

    GroupCombinacionToggleListener(grupo_combinacion combinacion, LinearLayout pageTwoLayout, LinearLayout pageOneLayout) {
        this.combinacion = combinacion;
        this.pageTwoLayout = pageTwoLayout;
        this.pageOneLayout = pageOneLayout;
    }
}

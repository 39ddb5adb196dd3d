/*
 * Switches the puesto screen to its first tab: restyles the buttons, highlights page1Button and
 * shows the first of three panels while hiding the other two.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

class TabSwitchClickListener implements View.OnClickListener {
  final LinearLayout thirdPanel;
  final LinearLayout secondPanel;
  final LinearLayout firstPanel;
  final puesto screen;

    TabSwitchClickListener(puesto puestoVar, LinearLayout linearLayout, LinearLayout linearLayout2, LinearLayout linearLayout3) {
	this.screen=puestoVar;
        this.firstPanel=linearLayout;
        this.secondPanel=linearLayout2;
        this.thirdPanel=linearLayout3;
	}

    public void onClick(View view) {
        // colorButtons runs first so the highlight set below is the last colour applied to
        // page1Button.
        screen.colorButtons();
        screen.page1Button.setBackgroundColor(puesto.primaryColor);
        if (AppFlags.coloredText) {
            screen.page1Button.setTextColor(puesto.accentColor);
        }
        firstPanel.setVisibility(View.VISIBLE);
        secondPanel.setVisibility(View.GONE);
        thirdPanel.setVisibility(View.GONE);
    }
}

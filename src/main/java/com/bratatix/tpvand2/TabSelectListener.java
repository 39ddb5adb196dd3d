/*
 * Switches the articulos screen to page 3: records the page in pendientes, resets tab colors and
 * highlights page3Button, scrolls to the top, shows only the first of seven panels, hides the
 * prices toggle, then resizes the list.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

class TabSelectListener implements View.OnClickListener {
final articulos owner;
final LinearLayout seventhPanel,
    sixthPanel,
    fifthPanel,
    fourthPanel,
    thirdPanel,
    secondPanel,
    firstPanel;

@Override
public void onClick(View view) {
    pendientes.currentArticlePage = 3;
    owner.applyTabColors();

    // Applied after applyTabColors so that call cannot undo the highlight.
    owner.page3Button.setBackgroundColor(articulos.primaryColor);
    if (AppFlags.coloredText) owner.page3Button.setTextColor(articulos.accentColor);

    owner.mainScroll.scrollTo(0, 0);
    // GONE panels take up no layout space.
    firstPanel.setVisibility(View.VISIBLE);
    secondPanel.setVisibility(View.GONE);
    thirdPanel.setVisibility(View.GONE);
    fourthPanel.setVisibility(View.GONE);
    fifthPanel.setVisibility(View.GONE);
    sixthPanel.setVisibility(View.GONE);
    seventhPanel.setVisibility(View.GONE);

    owner.togglePricesButton.setVisibility(View.GONE);
    // Runs last so the list height is computed after all visibility changes.
    owner.adjustListHeight();
}


TabSelectListener(final articulos t_owner,LinearLayout t_firstPanel,LinearLayout t_secondPanel,LinearLayout t_thirdPanel,LinearLayout t_fourthPanel,LinearLayout t_fifthPanel,LinearLayout t_sixthPanel,LinearLayout t_seventhPanel) {
    owner = t_owner;
    firstPanel=t_firstPanel;
    secondPanel=t_secondPanel;
    thirdPanel=t_thirdPanel;
    fourthPanel=t_fourthPanel;
    fifthPanel=t_fifthPanel;
    sixthPanel=t_sixthPanel;
    seventhPanel=t_seventhPanel;

}
}

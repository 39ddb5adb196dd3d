/*
 * Selects page 1 of the sala screen. It applies the owner's page button style, highlights
 * page1Button with the accent color, shows the first layout and hides the other two.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.LinearLayout;

class Page1ClickListener
  implements View.OnClickListener
{
  final sala owner;
  final LinearLayout layoutA;
  final LinearLayout layoutB;
  final LinearLayout layoutC;

  Page1ClickListener(sala owner, LinearLayout page1Layout, LinearLayout page2Layout, LinearLayout page3Layout)
  {
    this.owner = owner;
    this.layoutA = page1Layout;
    this.layoutB = page2Layout;
    this.layoutC = page3Layout;
  }

  @Override
  public void onClick(View v)
  {
    owner.applyPageButtonStyle();

    owner.page1Button.setBackgroundColor(sala.accentColor);

    // The text color changes only when AppFlags.loomis is set.
    if (AppFlags.loomis)
      owner.page1Button.setTextColor(sala.buttonTextColor);

    layoutA.setVisibility(View.VISIBLE);

    layoutB.setVisibility(View.GONE);

    layoutC.setVisibility(View.GONE);
  }
}

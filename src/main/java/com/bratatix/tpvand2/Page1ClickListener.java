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

  Page1ClickListener(sala paramSala, LinearLayout paramLinearLayout1, LinearLayout paramLinearLayout2, LinearLayout paramLinearLayout3)
  {
    this.owner = paramSala;
    this.layoutA = paramLinearLayout1;
    this.layoutB = paramLinearLayout2;
    this.layoutC = paramLinearLayout3;
  }

  @Override
  public void onClick(View paramView)
  {
    // The shared page-button style is applied first, so the accent colour set next on page1Button
    // is not overwritten.
    owner.applyPageButtonStyle();

    owner.page1Button.setBackgroundColor(sala.accentColor);

    if (AppFlags.loomis)
      owner.page1Button.setTextColor(sala.buttonTextColor);

    // layoutA is shown and the other two are hidden, so exactly one page is visible.
    layoutA.setVisibility(View.VISIBLE);

    layoutB.setVisibility(View.GONE);

    layoutC.setVisibility(View.GONE);
  }
}

package com.bratatix.tpvand2;

import android.view.View;

class CloseButtonListener
  implements View.OnClickListener
{
  final informes owner;

  CloseButtonListener(informes paramInformes)
  {
    this.owner = paramInformes;
  }

  @Override
  public void onClick(View paramView)
  {
    // Closes the informes activity.
    owner.finish();
  }
}

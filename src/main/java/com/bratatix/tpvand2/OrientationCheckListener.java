/*
 * Reacts to a checkbox on beta2025_salas by adjusting owner.sidePanel according to
 * owner.orientation, then reloading the objects and tables of owner.id_sala unless
 * owner.ignoreCheckChange is set.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

class OrientationCheckListener implements CompoundButton.OnCheckedChangeListener
{
  final beta2025_salas owner;

  @Override
  public void onCheckedChanged(CompoundButton compoundButton,boolean isChecked)
  {
    // In orientation 1 the checkbox hides or shows the side panel and its height is set to
    // screenWidth; any other orientation always shows both panels and sets the width to
    // screenHeight.
    if (owner.orientation==1)
    {
      if (isChecked) owner.sidePanel.setVisibility(View.GONE);
      else owner.sidePanel.setVisibility(View.VISIBLE);

      LinearLayout.LayoutParams params;
      params=(android.widget.LinearLayout.LayoutParams) owner.sidePanel.getLayoutParams();
      params.height=owner.screenWidth;
    }
    else
    {
      owner.sidePanel.setVisibility(View.VISIBLE);

      owner.mainLayout.setVisibility(View.VISIBLE);

      LinearLayout.LayoutParams params;
      params=(android.widget.LinearLayout.LayoutParams) owner.sidePanel.getLayoutParams();
      params.width=owner.screenHeight;
    }
    // When ignoreCheckChange is set, the objects and tables of id_sala are not reloaded.
    if (!owner.ignoreCheckChange)
    {
      owner.cargarObjetos(owner.id_sala);
      owner.cargarMesas(owner.id_sala);
    }
  }

  OrientationCheckListener(beta2025_salas caller)
  {owner=caller;}
}

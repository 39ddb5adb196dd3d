/*
 * Binds SelectMaquinaForRestoreActivity's maquinaList and installs a click listener on its close
 * button, built from this binding and the activity. unbind may run only once; it nulls the field
 * and removes the listener. Unlike the delete screen, there is no delete button here.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class SelectMaquinaForRestoreActivity_ViewBinding implements Unbinder {
  private SelectMaquinaForRestoreActivity target;

  /**
   * The only view reference kept, so unbind can detach the close listener.
   */
  private View closeButtonView;

  public SelectMaquinaForRestoreActivity_ViewBinding(SelectMaquinaForRestoreActivity target,
      View source) {
    this.target = target;

    View view;
    target.maquinaList = Utils.findRequiredViewAsType(source, R.id.maquinaList, "field 'maquinaList'", ListView.class);
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new SelectMaquinaRestoreCloseListener(this, target));
  }

  @Override
  public void unbind() {
    SelectMaquinaForRestoreActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maquinaList = null;

    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}

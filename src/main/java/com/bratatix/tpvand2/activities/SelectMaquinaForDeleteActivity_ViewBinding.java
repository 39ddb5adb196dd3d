/*
 * Binds SelectMaquinaForDeleteActivity's list view into its maquinaList field and installs click
 * listeners on the delete and close buttons, each built from this binding and the activity. unbind
 * may run only once; it nulls the field and detaches both listeners.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class SelectMaquinaForDeleteActivity_ViewBinding implements Unbinder {
  private SelectMaquinaForDeleteActivity target;

  private View deleteButtonView;

  private View closeButtonView;

  public SelectMaquinaForDeleteActivity_ViewBinding(SelectMaquinaForDeleteActivity target,
      View source) {
    this.target = target;

    View view;
    target.maquinaList = Utils.findRequiredViewAsType(source, R.id.maquinaList, "field 'maquinaList'", ListView.class);
    // The delete button has no activity field; the quoted text names its handler for the
    // missing-view error.
    view = Utils.findRequiredView(source, R.id.deleteButton, "method 'onConfirmButtonClick'");
    deleteButtonView = view;
    view.setOnClickListener(new SelectMaquinaDeleteClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.closeButton, "method 'onCloseButtonClick'");
    closeButtonView = view;
    view.setOnClickListener(new SelectMaquinaDeleteCloseListener(this, target));
  }

  @Override
  public void unbind() {
    SelectMaquinaForDeleteActivity target = this.target;
    // Clearing target first makes a repeated unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.maquinaList = null;

    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
  }
}

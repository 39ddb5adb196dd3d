/*
 * Connects a DibujarNotaLineaDialog to its inflated layout. The constructor looks up the drawing
 * view and the save, cancel and delete buttons in the source view. It stores the drawing view on
 * the dialog and attaches a click listener to each button, keeping the button views so unbind can
 * detach them. unbind may run once; it clears the dialog's field and every listener so the views
 * stop holding the dialog.
 */
package com.bratatix.tpvand2.dialogs;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.tpvand2.views.DrawingView;
import com.bratatix.winex_pda3.R;

public class DibujarNotaLineaDialog_ViewBinding implements Unbinder {
  private DibujarNotaLineaDialog target;

  private View saveButtonView;

  private View cancelButtonView;

  private View deleteButtonView;

  public DibujarNotaLineaDialog_ViewBinding(DibujarNotaLineaDialog target, View source) {
    this.target = target;

    View view;
    target.drawingView = Utils.findRequiredViewAsType(source, R.id.drawingView, "field 'drawingView'", DrawingView.class);
    view = Utils.findRequiredView(source, R.id.saveButton, "method 'onSaveButtonClick'");
    saveButtonView = view;
    view.setOnClickListener(new DibujarNotaSaveClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onCancelButtonClick'");
    cancelButtonView = view;
    view.setOnClickListener(new DibujarNotaCancelClickListener(this, target));
    view = Utils.findRequiredView(source, R.id.deleteButton, "method 'onDeleteButtonClick'");
    deleteButtonView = view;
    view.setOnClickListener(new DibujarNotaDeleteClickListener(this, target));
  }

  @Override
  public void unbind() {
    DibujarNotaLineaDialog target = this.target;
    // A null target means unbind already ran, so a second call fails loudly instead of touching
    // views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.drawingView = null;

    saveButtonView.setOnClickListener(null);
    saveButtonView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    deleteButtonView.setOnClickListener(null);
    deleteButtonView = null;
  }
}

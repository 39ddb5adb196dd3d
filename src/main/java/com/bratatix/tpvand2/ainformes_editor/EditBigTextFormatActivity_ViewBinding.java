/*
 * Binds the width and height edits and the inverted checkbox of an EditBigTextFormatActivity from
 * its layout, and attaches a click listener to the OK button. unbind clears those three fields,
 * detaches the listener, and throws if it is called a second time.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

import fenmerex.android.views.CustomAppCompatCheckBox;

@SuppressWarnings("ALL")
public class EditBigTextFormatActivity_ViewBinding implements Unbinder {
  private EditBigTextFormatActivity target;

  /**
   * Only the OK button needs a cached view: it has no activity field, and unbind must still reach
   * it to remove the listener.
   */
  private View okButtonView;

  @SuppressWarnings("deprecation")
  public EditBigTextFormatActivity_ViewBinding(EditBigTextFormatActivity target, View source) {
    this.target = target;

    View view;
    target.widthEdit = Utils.findRequiredViewAsType(source, R.id.widthEdit, "field 'widthEdit'", EditText.class);
    target.heightEdit = Utils.findRequiredViewAsType(source, R.id.heightEdit, "field 'heightEdit'", EditText.class);
    target.invertedCheck = Utils.findRequiredViewAsType(source, R.id.invertedCheck, "field 'invertedCheck'", CustomAppCompatCheckBox.class);
    view = Utils.findRequiredView(source, R.id.okButton, "method 'onOkClick'");
    okButtonView = view;
    view.setOnClickListener(new OkClickListener(this,target));
  }

  @Override
  public void unbind() {
    EditBigTextFormatActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.widthEdit = null;
    target.heightEdit = null;
    target.invertedCheck = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
  }
}

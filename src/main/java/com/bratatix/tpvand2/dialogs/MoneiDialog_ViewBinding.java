/*
 * Attaches MoneiDialog to its layout. The constructor stores the QR image view on the dialog and
 * hooks the cancel button to a listener. unbind, allowed once, clears that field and detaches the
 * listener.
 */
package com.bratatix.tpvand2.dialogs;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class MoneiDialog_ViewBinding implements Unbinder {
  private MoneiDialog target;

  private View cancelButtonView;

  public MoneiDialog_ViewBinding(MoneiDialog target, View source) {
    this.target = target;

    View view;
    target.qrCodeView = Utils.findRequiredViewAsType(source, R.id.qrCodeView, "field 'qrCodeView'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.cancelButton, "method 'onCancelButtonClick'");
    cancelButtonView = view;
    view.setOnClickListener(new MoneiCancelClickListener(this, target));
  }

  @Override
  public void unbind() {
    MoneiDialog target = this.target;
    // A second unbind fails here rather than reaching views that were already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.qrCodeView = null;

    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
  }
}

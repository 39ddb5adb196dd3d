/*
 * Binds CopyPriceDialog to its layout: it assigns both spinners and routes the OK and exit buttons
 * to onOkClick and onSalirClick through debouncing listeners. ButterKnife.bind on the dialog
 * creates this class, and unbind undoes it once.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.Spinner;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class CopyPriceDialog_ViewBinding implements Unbinder {
  private CopyPriceDialog target;

  private View okButtonView;

  private View salirButtonView;

  public CopyPriceDialog_ViewBinding(final CopyPriceDialog target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException if the id is missing or is not a Spinner.
    target.copyFrom = Utils.findRequiredViewAsType(source, R.id.tarifa_desde, "field 'copyFrom'", Spinner.class);
    target.copyTo = Utils.findRequiredViewAsType(source, R.id.tarifa_para, "field 'copyTo'", Spinner.class);
    View view;
    // The buttons have no dialog fields, so only these private references allow their listeners to
    // be removed.
    view = Utils.findRequiredView(source, R.id.ButtonOK, "method 'onOkClick'");
    okButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onOkClick();
      }
    });
    view = Utils.findRequiredView(source, R.id.ButtonSALIR, "method 'onSalirClick'");
    salirButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onSalirClick();
      }
    });
  }

  @Override
  public void unbind() {
    CopyPriceDialog target = this.target;
    // A second unbind throws instead of detaching listeners again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.copyFrom = null;
    target.copyTo = null;

    okButtonView.setOnClickListener(null);
    okButtonView = null;
    salirButtonView.setOnClickListener(null);
    salirButtonView = null;
  }
}

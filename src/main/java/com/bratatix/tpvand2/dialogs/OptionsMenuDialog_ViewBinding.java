/*
 * Attaches OptionsMenuDialog's root and itemList containers from the inflated layout, failing at
 * construction if either id is missing or is not a ViewGroup. unbind, allowed once, clears both
 * fields.
 */
package com.bratatix.tpvand2.dialogs;

import android.view.View;
import android.view.ViewGroup;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class OptionsMenuDialog_ViewBinding implements Unbinder {
  private OptionsMenuDialog target;

  public OptionsMenuDialog_ViewBinding(OptionsMenuDialog target, View source) {
    this.target = target;

    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.itemList = Utils.findRequiredViewAsType(source, R.id.itemList, "field 'itemList'", ViewGroup.class);
  }

  @Override
  public void unbind() {
    OptionsMenuDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.itemList = null;
  }
}

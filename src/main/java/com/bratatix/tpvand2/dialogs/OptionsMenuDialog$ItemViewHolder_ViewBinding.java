/*
 * Binds one options-menu row. The constructor stores the row's root, divider, label and icon views
 * on the holder. Because the click handler has no id, the listener goes on the source view itself,
 * which makes the whole row clickable. unbind, allowed once, clears those four fields and removes
 * the row's listener.
 */
package com.bratatix.tpvand2.dialogs;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class OptionsMenuDialog$ItemViewHolder_ViewBinding implements Unbinder {
  private OptionsMenuDialog$ItemViewHolder target;

  private View itemView;

  public OptionsMenuDialog$ItemViewHolder_ViewBinding(OptionsMenuDialog$ItemViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", ViewGroup.class);
    target.divider = Utils.findRequiredView(source, R.id.divider, "field 'divider'");
    target.textLabel = Utils.findRequiredViewAsType(source, R.id.textLabel, "field 'textLabel'", TextView.class);
    target.iconView = Utils.findRequiredViewAsType(source, R.id.iconView, "field 'iconView'", TextView.class);
    view = source;
    itemView = view;
    view.setOnClickListener(new OptionItemClickListener(this, target));
  }

  @Override
  public void unbind() {
    OptionsMenuDialog$ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.root = null;
    target.divider = null;
    target.textLabel = null;
    target.iconView = null;

    itemView.setOnClickListener(null);
    itemView = null;
  }
}

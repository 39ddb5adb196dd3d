/*
 * Holds the views of one options-menu row and fills them from a DeletePedidoClickListener item.
 * OptionsMenuDialog creates one holder per item, calls bindViews on the inflated row and then
 * bind. A tap on the row hands the stored item back to the dialog's onItemSelected and closes the
 * dialog.
 */
package com.bratatix.tpvand2.dialogs;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bratatix.winex_pda3.R;
import core.ViewInjector;

public class OptionsMenuDialog$ItemViewHolder {
    DeletePedidoClickListener item;

    @BindView(R.id.root)
    ViewGroup root;

    @BindView(R.id.divider)
    View divider;

    @BindView(R.id.textLabel)
    TextView textLabel;

    @BindView(R.id.iconView)
    TextView iconView;

    final OptionsMenuDialog dialog;

    public void bindViews(Context context, View listItemView) {
        ButterKnife.bind(this, listItemView);
    }

    @OnClick
    void onClick() {
        dialog.onItemSelected(item);
        dialog.dismiss();
    }

    public void bind(DeletePedidoClickListener item, boolean isFirst) {
        this.item = item;
        textLabel.setText(item.label);

        // An icon resource of 0 means none was given, so a right-arrow drawable tinted with the
        // theme icon colour is used instead. mutate keeps the tint from affecting other users of
        // that drawable.
        if (item.iconResource != 0) {
            iconView.setBackgroundResource(item.iconResource);
        } else {
            Drawable iconDrawable = dialog.context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp).mutate();
            iconDrawable.setColorFilter(ViewInjector.getIconColor(), PorterDuff.Mode.SRC_IN);

            iconView.setBackgroundDrawable(iconDrawable);
        }

        // The first row hides its divider, so only the rows after it show a separator line.
        if (isFirst)
            divider.setVisibility(View.GONE);
        else
            divider.setVisibility(View.VISIBLE);

    }

    public OptionsMenuDialog$ItemViewHolder(OptionsMenuDialog dialog) {
        this.dialog = dialog;
    }
}

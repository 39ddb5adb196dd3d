/*
 * Binds one MenuEntry to a row view of an OptionsMenuDialog and reports taps back to it. initViews
 * must run before bind, since it looks up the label, icon, divider and root views and attaches the
 * click handler. bind then fills those views for an entry. A tap on the root passes the bound
 * entry to the owner's notifySelected and then dismisses the owner.
 */
package app.dialogs2;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import app.migration.ViewStyler;

public class MenuEntryViewHolder {
	final OptionsMenuDialog owner;
	TextView labelView;
	TextView iconView;
	ViewGroup rootView;
	View divider;
	MenuEntry entry;

	public void bind(MenuEntry entry, boolean isLastItem) {
		this.entry = entry;
		this.labelView.setText(entry.title);
		if (entry.iconRes != 0) {
			iconView.setBackgroundResource(entry.iconRes);
		} else {
			// mutate() gives this row its own drawable state, so the color filter does not tint
			// other users of the same resource.
			Drawable d = owner.context.getResources().getDrawable(R.drawable.ic_keyboard_arrow_right_black_24dp).mutate();
			d.setColorFilter(ViewStyler.secondaryBgColor(), PorterDuff.Mode.SRC_IN);
			iconView.setBackgroundDrawable(d);
		}
		if (isLastItem) {
			divider.setVisibility(View.GONE);
		} else {
			divider.setVisibility(View.VISIBLE);
		}
	}

	public void initViews(Context context, View view) {
		this.rootView = (ViewGroup) view.findViewById(R.id.root);
		this.divider = view.findViewById(R.id.divider);
		this.labelView = (TextView) view.findViewById(R.id.textLabel);
		this.iconView = (TextView) view.findViewById(R.id.iconView);
		rootView.setOnClickListener(new View.OnClickListener() {
			public void onClick(View view) {
				MenuEntryViewHolder.this.onClick(view);
			}
		});
	}

	void onSelected() {
		owner.notifySelected(entry);
		owner.dismiss();
	}

	public MenuEntryViewHolder(OptionsMenuDialog owner) {
		this.owner = owner;
	}

	private void onClick(View view) {
		onSelected();
	}
}

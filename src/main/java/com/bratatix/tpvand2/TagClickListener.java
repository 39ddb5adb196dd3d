/*
 * Click handler for the pendientes screen. In config mode it passes the clicked view and its tag
 * text to configureButton, so the view's tag must not be null there. Otherwise it flips the
 * expanded flag and shows or hides expandablePanel to match.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TagClickListener implements android.view.View.OnClickListener {

	final pendientes pendingActivity;

	@Override
	public void onClick(View view) {

	    if (pendingActivity.isConfigMode()) {

	        pendingActivity.configureButton(view.getTag().toString(), view);

        } else {
            pendingActivity.expanded =! pendingActivity.expanded;
            if (pendingActivity.expanded) {

                AppUtils.show(pendingActivity.expandablePanel);

            } else {

                AppUtils.hide(pendingActivity.expandablePanel);

            }
        }

	}

	TagClickListener(pendientes pendingActivity) {
		this.pendingActivity = pendingActivity;
	}

}

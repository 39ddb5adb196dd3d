/*
 * Forwards a click to the dialog's moreButton, so this second button behaves exactly like it.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * performClick runs whatever listener moreButton holds when clicked.
 */
class MoreButton2ClickListener implements View.OnClickListener { final MoreOptionsDialog moreOptionsDialog; MoreButton2ClickListener(MoreOptionsDialog moreOptionsDialog) { this.moreOptionsDialog = moreOptionsDialog; } @Override public void onClick(View view) { this.moreOptionsDialog.moreButton.performClick(); } }

package com.bratatix.tpvand2;

import android.view.View;

/**
 * Re-dispatches the click to moreButton, so that button's own listener handles it.
 */
class MoreButtonClickListener implements View.OnClickListener { final MoreOptionsDialog moreOptionsDialog; MoreButtonClickListener(MoreOptionsDialog moreOptionsDialog) { this.moreOptionsDialog = moreOptionsDialog; } @Override public void onClick(View view) { this.moreOptionsDialog.moreButton.performClick(); } }

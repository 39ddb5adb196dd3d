/*
 * Selects section 2 in the marchar dialog, passes it to the dialog's callback and closes the
 * dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * sectionId is stored on the dialog before the callback runs, and dismiss happens only after the
 * callback returns.
 */
class SectionTwoClickListener implements View.OnClickListener { final MarcharDialog marcharDialog; @Override public void onClick(View view) { this.marcharDialog.sectionId = 2; this.marcharDialog.callback.onSectionSelected(this.marcharDialog.sectionId); this.marcharDialog.dismiss(); } SectionTwoClickListener(MarcharDialog marcharDialog) { this.marcharDialog = marcharDialog; } }

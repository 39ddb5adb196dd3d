package com.bratatix.tpvand2;

import android.view.View;

class HidePanelsListener implements View.OnClickListener {
final pendientes owner;

/**
 * Hides both the options panel and the shared overlay.
 */
@Override
public void onClick(View p1)
{owner.optionsPanel.setVisibility(View.GONE);
    pendientes.overlayView.setVisibility(View.GONE);
}


HidePanelsListener(final pendientes j) {
    owner = j;
}
}

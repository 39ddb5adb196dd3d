package com.bratatix.tpvand2;

import android.view.View;

class HidePanelsListener implements View.OnClickListener {
final pendientes owner;

/**
 * Hides both the options panel and the shared overlay; 8 is View.GONE.
 */
@Override
public void onClick(View p1)
{owner.optionsPanel.setVisibility(8);
    pendientes.overlayView.setVisibility(8);
}


HidePanelsListener(final pendientes j) {
    owner = j;
}
}

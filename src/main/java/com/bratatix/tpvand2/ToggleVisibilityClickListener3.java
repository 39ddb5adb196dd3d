package com.bratatix.tpvand2;

import android.view.View;
import android.widget.Button;

import com.bratatix.winex_pda3.R;

/**
 * "Back" of the open-register panel of the operator login: hides the panel and itself, and shows
 * the operator grid and keypad again for another operator.
 */
class ToggleVisibilityClickListener3 implements View.OnClickListener {
    final OperatorSelectionDialog dialog;
    final View panel;
    final Button backButton;

    ToggleVisibilityClickListener3(OperatorSelectionDialog dialog, View panel, Button backButton) {
        this.dialog = dialog;
        this.panel = panel;
        this.backButton = backButton;
    }

    @Override
    public void onClick(View view) {
        panel.setVisibility(View.GONE);
        backButton.setVisibility(View.GONE);
        dialog.findViewById(R.id.LinearLayout01).setVisibility(View.VISIBLE);
        dialog.findViewById(R.id.LY_ABAJO).setVisibility(View.VISIBLE);
        dialog.calculator.setVisibility(View.VISIBLE);
        dialog.calculator.clear();
    }
}

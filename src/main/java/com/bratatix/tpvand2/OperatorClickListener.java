/*
 * Handles a tap on one operator entry of an OperatorSelectionDialog, using the position fixed when
 * the listener was created.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.FrameLayout;

import com.bratatix.winex_pda3.R;

class OperatorClickListener implements View.OnClickListener {

    private final int position;
    final OperatorSelectionDialog owner;


    public OperatorClickListener(OperatorSelectionDialog dialog, int pos) {
        this.owner = dialog;
        position = pos;
    }

    @Override
    public void onClick(final View view) {
        try {
            final int finalPos = position;
            // In the mode the dialog reports through isLoomisMode, the selection is cleared first,
            // this entry's icon is dimmed to 30% opacity and the position is stored in
            // seleccionado, and the dialog stays open. Otherwise the position goes to the callback
            // with false and the dialog's authResult, and then the dialog closes.
            if (owner.isLoomisMode()) {
                owner.clearSelection();
                FrameLayout circleContainer = view.findViewById(R.id.icon);
                if (circleContainer != null) circleContainer.setAlpha(0.3f);
                owner.seleccionado = finalPos;
            } else {
                owner.callback.onResult(finalPos, false, owner.authResult);
                owner.dismiss();
            }
        } catch (Exception e) {
            e.toString();
        }
    }
}

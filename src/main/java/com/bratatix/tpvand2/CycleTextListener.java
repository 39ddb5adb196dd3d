/*
 * Click handler that steps the LineDetailDialog's detail label through the six entries of
 * pendientes.courseNames and back to empty. Each click reads the current text in upper case, finds
 * it in that sequence and writes the next entry.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CycleTextListener implements View.OnClickListener {
    final LineDetailDialog owner;

    CycleTextListener(LineDetailDialog dialog) {
        this.owner = dialog;
    }

    public void onClick(View v) {
        String currentText = owner.detailLabel.getText().toString().toUpperCase();
        // The order is empty, then entries 0 to 5, then empty again; for example, text equal to
        // courseNames[2] becomes courseNames[3]. Text that matches no entry after upper-casing is
        // left unchanged.
        if (currentText.equals("")) {
            owner.detailLabel.setText(pendientes.courseNames[0]);
        } else {
            if (currentText.equals(pendientes.courseNames[0])) {
                owner.detailLabel.setText(pendientes.courseNames[1]);
            } else {
                if (currentText.equals(pendientes.courseNames[1])) {
                    owner.detailLabel.setText(pendientes.courseNames[2]);
                } else {
                    if (currentText.equals(pendientes.courseNames[2])) {
                        owner.detailLabel.setText(pendientes.courseNames[3]);
                    } else {
                        if (currentText.equals(pendientes.courseNames[3])) {
                            owner.detailLabel.setText(pendientes.courseNames[4]);
                        } else {
                            if (currentText.equals(pendientes.courseNames[4])) {
                                owner.detailLabel.setText(pendientes.courseNames[5]);
                            } else {
                                if (currentText.equals(pendientes.courseNames[5])) {
                                    owner.detailLabel.setText("");
                                }
                            }
                        }
                    }
                }
            }
        }
        // As a final pass after the cycle, the label text is rewritten through nullToEmpty.
        owner.detailLabel.setText(AppUtils.nullToEmpty(owner.detailLabel.getText().toString()));
    }
}

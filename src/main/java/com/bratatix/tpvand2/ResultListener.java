/*
 * Handles a selection on the pending-orders screen by its id. "1" sends to the kitchen, "0" and
 * "2000" reset the screen, and "2001" refreshes pending items. Any other id either stores the
 * index as lastSelected or, in config mode, sets it as the kitchen group of every selected order
 * line. The lines list is redrawn at the end of every path.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

class ResultListener implements SelectionCallback2 {
    final pendientes screen;

    ResultListener(pendientes owner) {
        screen = owner;
    }

    @Override
    public void onSelected(int idx, String id, String value) {
        if (id.equals("1")) {
            pendientes.sendToKitchen();

        } else if (id.equals("0")) {
            screen.resetScreen();
        } else if (id.equals("2000")) {

            pendientes.resetScreen();

        } else if (id.equals("2001")) {

            screen.refreshPending();

        } else {
            if (!pendientes.isConfigMode()) {
                pendientes.lastSelected = idx;
            } else {
                // assign the chosen entry to every row waiting for a selection
                for (int i = 0; i < pendientes.orderLines.size(); i++) {
                    if (pendientes.orderLines.get(i).selected) {
                        // Clearing the flag here means each selected line is assigned once per
                        // selection.
                        pendientes.orderLines.get(i).selected = false;
                        pendientes.orderLines.get(i).kitchenGroup = idx;
                        try {
                            // An index of -2 empties the group name. Any other index is looked up
                            // in courseNames, and if that lookup throws, the previous name stays.
                            if (idx == -2) pendientes.orderLines.get(i).kitchenGroupName = "";
                            else
                                pendientes.orderLines.get(i).kitchenGroupName =
                                        pendientes.courseNames[pendientes.orderLines.get(i).kitchenGroup];
                        } catch (Exception e) {
                        }
                        ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();
                        // Only lines with a non-zero lineId are refreshed one by one; the others
                        // keep the new group in memory only.
                        if (pendientes.orderLines.get(i).lineId != 0) {

                            pendientes.refreshRow(i);
                        }
                    }
                }

            }
        }

        ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();

    }
}

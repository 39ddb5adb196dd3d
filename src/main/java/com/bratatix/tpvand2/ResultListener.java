package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

class ResultListener implements SelectionCallback2 {
    final pendientes screen;

    ResultListener(pendientes owner) {
        screen = owner;
    }

    @Override
    public void onSelected(int idx, String str1, String str2) {
        if (str1.equals("1")) {
            pendientes.sendToKitchen();

        } else if (str1.equals("0")) {
            screen.resetScreen();
        } else if (str1.equals("2000")) {

            pendientes.resetScreen();

        } else if (str1.equals("2001")) {

            screen.refreshPending();

        } else {
            if (!pendientes.isConfigMode()) {
                pendientes.lastSelected = idx;
            } else {
                // assign the chosen entry to every row waiting for a selection
                for (int s1 = 0; s1 < pendientes.orderLines.size(); s1++) {
                    if (pendientes.orderLines.get(s1).selected) {
                        pendientes.orderLines.get(s1).selected = false;
                        pendientes.orderLines.get(s1).kitchenGroup = idx;
                        try {
                            if (idx == -2) pendientes.orderLines.get(s1).kitchenGroupName = "";
                            else
                                pendientes.orderLines.get(s1).kitchenGroupName =
                                        pendientes.courseNames[pendientes.orderLines.get(s1).kitchenGroup];
                        } catch (Exception e) {
                        }
                        ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();
                        if (pendientes.orderLines.get(s1).lineId != 0) {

                            pendientes.refreshRow(s1);
                        }
                    }
                }

            }
        }

        ((BaseAdapter) pendientes.linesList.getAdapter()).notifyDataSetChanged();

    }
}

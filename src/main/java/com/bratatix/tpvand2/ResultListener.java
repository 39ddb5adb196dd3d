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
            screen.applyCode("0");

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
                for (int s1 = 0; s1 < pendientes.pendingRows.size(); s1++) {
                    if (pendientes.pendingRows.get(s1).waiting) {
                        pendientes.pendingRows.get(s1).waiting = false;
                        pendientes.pendingRows.get(s1).selectedIndex = idx;
                        try {
                            if (idx == -2) pendientes.pendingRows.get(s1).selectedText = "";
                            else
                                pendientes.pendingRows.get(s1).selectedText =
                                        pendientes.choices[pendientes.pendingRows.get(s1).selectedIndex];
                        } catch (Exception e) {
                        }
                        ((BaseAdapter) pendientes.listView.getAdapter()).notifyDataSetChanged();
                        if (pendientes.pendingRows.get(s1).mode != 0) {

                            pendientes.refreshRow(s1);
                        }
                    }
                }

            }
        }

        ((BaseAdapter) pendientes.listView.getAdapter()).notifyDataSetChanged();

    }
}

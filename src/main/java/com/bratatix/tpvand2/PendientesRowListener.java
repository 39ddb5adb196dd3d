/*
 * Callback for a row choice in the pendientes list; it reads and writes that screen's static
 * selection state. A valid position makes the row's column 0 the selected id, shows column 1 in
 * selectedNameText when selectedNameFlag is positive, and redraws the list. With
 * tableSelectionEnabled on, a plain tap on a row for which Database.hasClave is true does
 * something else: it records the row in tableSelectionItemId and selecmesa.openCount, then opens
 * the selecmesa dialog.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

class PendientesRowListener implements ResultCallback3 {

    @Override
    public void onResult(int selectedPosition, boolean longClick, String longClickWhat){

        // The pending flag is cleared first, even for a negative position that does nothing else.
        pendientes.selectionPending = false;
        if (selectedPosition>=0){
            // Choosing a different row drops the sub-item selection; choosing the same row again
            // keeps it.
            if (!pendientes.selectedItemId.equals(pendientes.items[selectedPosition][0])) pendientes.selectedSubItemId = "";
            // Rows whose column 1 is null are ignored apart from the sub-item reset above.
            if (pendientes.items[selectedPosition][1] != null) {

                if (pendientes.tableSelectionEnabled) {

                    if (!longClick) {

                        // A long click always selects the row directly, whatever hasClave returns.
                        if (!Database.hasClave(pendientes.items[selectedPosition][0])) {
                            pendientes.selectedItemId = pendientes.items[selectedPosition][0];
                            if (pendientes.selectedNameFlag > 0) pendientes.selectedNameText.setText(pendientes.items[selectedPosition][1]);
                            ((BaseAdapter) pendientes.itemsList.getAdapter()).notifyDataSetChanged();
                        } else {
                            pendientes.tableSelectionItemId = pendientes.items[selectedPosition][0];
                            selecmesa.openCount = selectedPosition;
                            selecmesa.showDialog("");
                        }

                    }else{

                        pendientes.selectedItemId = pendientes.items[selectedPosition][0];
                        if (pendientes.selectedNameFlag > 0) pendientes.selectedNameText.setText(pendientes.items[selectedPosition][1]);
                        ((BaseAdapter) pendientes.itemsList.getAdapter()).notifyDataSetChanged();

                    }

                }else{
                    pendientes.selectedItemId = pendientes.items[selectedPosition][0];
                    if (pendientes.selectedNameFlag > 0) pendientes.selectedNameText.setText(pendientes.items[selectedPosition][1]);

                    ((BaseAdapter) pendientes.itemsList.getAdapter()).notifyDataSetChanged();
                }

            }
        }

    }

}

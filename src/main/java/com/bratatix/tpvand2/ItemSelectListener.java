package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ItemSelectListener implements AdapterView.OnItemClickListener {
    final SelectionListDialog dialog;

    ItemSelectListener(SelectionListDialog dialog) {
        this.dialog = dialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapter, View view, int index, long id) {
        // Column 1 of pendientes.selectionOptions holds the chosen value, so the index must follow
        // the order shown in the dialog's list.
        this.dialog.callback.onItemChosen(pendientes.selectionOptions[index][1], this.dialog.requestKey, this.dialog.currentValue, this.dialog.extraValue);
        this.dialog.dismiss();
    }
}

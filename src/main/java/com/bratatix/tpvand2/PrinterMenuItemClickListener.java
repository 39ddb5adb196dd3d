package com.bratatix.tpvand2;

import android.view.MenuItem;

import java.util.List;

/** Listener for menu item click events */
class PrinterMenuItemClickListener implements androidx.appcompat.widget.PopupMenu.OnMenuItemClickListener {
    final impresoraaux printer;
    final List items;
    
    PrinterMenuItemClickListener(impresoraaux printer, List items) {
        this.printer = printer;
        this.items = items;
    }
    
    /**
     * The menu item id is used as an index into items, so ids must run from 0 to items.size() - 1.
     */
    @Override
    public boolean onMenuItemClick(MenuItem clickedItem) {
        // shows the selected entry in the printer type field
        printer.typeField.setText((CharSequence) items.get(clickedItem.getItemId()));
        // Returning true marks the click as handled.
        return true;
    }
}

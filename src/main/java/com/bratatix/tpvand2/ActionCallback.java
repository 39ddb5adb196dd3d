/*
 * Callback that receives a selected menu item together with its class.
 */
package com.bratatix.tpvand2;

public interface ActionCallback {
    void onMenuAction(String selectedItem, String selectedClass);
}

/*
 * Implements ResultCallback3 for a MenuDialogClickListener; its onResult does nothing with the
 * code, success flag or message.
 */
package com.bratatix.tpvand2;

class CallbackAdapter implements ResultCallback3 {
    final MenuDialogClickListener owner;

    CallbackAdapter(MenuDialogClickListener menuDialogClickListener) {

        owner = menuDialogClickListener;
    }

    @Override
    public void onResult(int code, boolean success, String message) {
    }
}

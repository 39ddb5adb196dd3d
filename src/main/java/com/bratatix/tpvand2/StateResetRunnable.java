/*
 * Resets pendientes after an action. Direct mode only reselects via refreshSelected and clears
 * selectedTicketId. Otherwise it may click backButton, clears the ticket, empties the search in
 * view modes above 0, and in mode 1 refreshes and reopens selecmesa's setup dialog.
 */
package com.bratatix.tpvand2;

class StateResetRunnable implements Runnable {
    final StateHolder owner;

    StateResetRunnable(StateHolder stateHolder) {
        this.owner = stateHolder;
    }

    public void run() {
        // In direct mode, the waiter is selected again and the ticket is cleared. Nothing else
        // runs.
        if (pendientes.directMode) {
            owner.refreshSelected();
            pendientes.selectedTicketId = "-1";
            return;
        }
        // The two auto-return flags are checked separately, so with both set and pendientes not
        // busy, backButton is clicked twice unless the first click makes isBusy true.
        if (pendientes.autoReturnOnClose && !pendientes.isBusy()) {
            pendientes.backButton.performClick();
        }
        if (pendientes.autoReturn && !pendientes.isBusy()) {
            pendientes.backButton.performClick();
        }
        pendientes.selectedTicketId = "-1";
        if (pendientes.viewMode > 0) {
            pendientes.searchField.setText("");
        }
        if (pendientes.viewMode == 1) {
            if (pendientes.refreshOnReturn) {
                pendientes.refreshPending();
            }
            if (selecmesa.isResumed) {
                selecmesa.showSetupDialog();
            }
        }
    }
}

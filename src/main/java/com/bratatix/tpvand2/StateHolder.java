/*
 * Polls a code reader on a background thread and applies each scanned code to the pendientes
 * screen. run reads one of two devices every 100 ms and keeps the last code in the static codigo.
 * It posts work to backgroundHandler when a code appears or disappears, with autoClose remembering
 * which edge was seen last. applyScanned and keycodea match codigo, minus its first character,
 * against column 3 of the employee table to set the waiter and client.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

import java.io.UnsupportedEncodingException;

import jp.co.casio.caios.framework.device.IButton;

import app.printing.Impresion;

public class StateHolder implements Runnable {

    private static final byte[] digits = {};
    /**
     * Last code read, shared with the posted tasks; it is cleared to empty when the reading stops.
     */
    static String codigo = "";

    /**
     * With dataChange false, an open cash session only gets the matching row selected; with true,
     * the waiter changes too.
     */
    final void applyScanned(boolean dataChange) {
        // When a reservation id is present, the whole match is handed to keycodea and the list is
        // not refreshed here.
        if (pendientes.hasReservationId) {
            keycodea();
        } else {
            // Confirm is auto-clicked only when that option is on and at least one item has a
            // description.
            if (pendientes.autoClickAlCerrar && !pendientes.allItemsLackDescription() &&
                    !pendientes.hasReservationId) {
                pendientes.confirmButton.performClick();
            }
            for (int i = 0; i < pendientes.employees.length; i++) {
                // codigo must hold at least one character for substring(1). The break makes the
                // first employee whose column 3 matches win.
                if (AppUtils.nullToEmpty(pendientes.employees[i][3]).equals(codigo.substring(1))) {
                    if (selecmesa.isResumed) {
                        pendientes.cashSession.setSelected(i, true);
                    }

                    // With the cash closed, the match sets the waiter id from column 0, the client
                    // id from column 2 and the header from column 1.
                    if (!pendientes.cashOpen) {
                        pendientes.waiterId = pendientes.employees[i][0];
                        pendientes.clientId = pendientes.employees[i][2];
                        pendientes.headerLabel.setText(pendientes.employees[i][1]);

                        if (pendientes.messageCount > 0) {
                            pendientes.headerLabel.setText(pendientes.employees[i][1]);
                        }
                    } else {

                        if (!dataChange) {
                            pendientes.cashSession.setSelected(i, true);
                        } else {

                            pendientes.waiterId = pendientes.employees[i][0];
                            if (pendientes.messageCount > 0) {
                                pendientes.headerLabel.setText(pendientes.employees[i][1]);
                                pendientes.cashSession.setSelected(i, true);
                            }
                        }
                        // While the cash is open, the client id is taken from the match whatever
                        // dataChange says.
                        pendientes.clientId = pendientes.employees[i][2];
                    }
                    break;
                }


            }

            ((BaseAdapter) pendientes.itemList.getAdapter()).notifyDataSetChanged();
        }
    }

    /**
     * Checks for operators against the scanned code and performs an action on all matching entries.
     */
    private void keycodea() {

        String operarioEncontrado;
        String consumoOperario;
        // Unlike applyScanned, this loop selects every matching employee in turn, so with
        // duplicates the last match ends up as waiterId.
        for (int j = 0; j < pendientes.employees.length; j++) {

            operarioEncontrado = AppUtils.nullToEmpty(pendientes.employees[j][3]);
            consumoOperario = codigo.substring(1);

            if (operarioEncontrado.equals(consumoOperario)) {
                pendientes.waiterId = pendientes.employees[j][0];
                pendientes.instance.selectWaiter(pendientes.waiterId);
            }
        }

    }

    /**
     * Each byte becomes two entries looked up in digits by its high and low nibble, so 0x3C uses
     * indexes 3 and 12. The output is twice the input length.
     */
    public String toHexAscii(byte[] bytes) throws UnsupportedEncodingException {
        byte[] hexChars = new byte[bytes.length * 2];
        int v;
        int j = 0;
        for (byte b : bytes) {
            v = b & 0xFF;
            hexChars[j++] = digits[v >>> 4];
            hexChars[j++] = digits[v & 0x0F];
        }
        return new String(hexChars, "ASCII");
    }

    @Override
    public void run() {

        // A 16-byte buffer is reused for every read, and its contents become codigo after each
        // successful read.
        byte[] buffer = new byte[16];
        boolean retorno = false;
        IButton sBTBtn = new IButton();
        Impresion printer = new Impresion();
        boolean[] nfcTag = new boolean[1];
        boolean info = false;

        // One device model uses the button reader; any other uses the printer's reader, whose tag
        // flag comes back through the one-element array.
        if (pendientes.deviceModel.equals("CASIO V-R100")) {
            info = true;

            sBTBtn.open(1, "localhost");
        } else {

            printer.open(1, "localhost");
        }

        while (!Thread.interrupted()) {

            if (info) {
                retorno = sBTBtn.readData(buffer);
            } else {
                printer.readData(buffer, nfcTag);
                retorno = nfcTag[0];
            }

            // While an amount is pending, reads are discarded and autoClose is left as it is, so
            // no task is posted.
            if (!pendientes.amountPending) {

                if (retorno) {
                    try {
                        codigo = toHexAscii(buffer);
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    // autoClose makes posting edge-triggered: one refresh task when a code first
                    // appears and one reset task when it goes, not one per poll.
                    if (!pendientes.autoClose) {
                        pendientes.autoClose = true;
                        pendientes.backgroundHandler.post(new RefreshRunnable4(this));
                    }
                } else if (pendientes.autoClose) {
                    pendientes.autoClose = false;
                    codigo = "";
                    pendientes.backgroundHandler.post(new StateResetRunnable(this));
                }
            }
            // The loop sleeps 100 ms between polls. An interrupt during the sleep is set again on
            // the thread so the loop condition ends it.
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {

                e.printStackTrace();
                Thread.currentThread().interrupt();

            }
        }
    }

    /**
     * Reselects the current waiterId on the pendientes instance.
     */
    final void refreshSelected() {
        pendientes.instance.selectWaiter(pendientes.waiterId);
    }
}

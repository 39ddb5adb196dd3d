/*
 * Receives a selection result. The pending list is refreshed first; then a non-null, non-empty
 * result is passed to openTicket with the tag selecmesa.
 */
package com.bratatix.tpvand2;

class MesaSelectListener
implements ResultCallback2 {
    MesaSelectListener(pendientes activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String result, boolean flag, int code, int extra) {
        pendientes.refreshPending("", "");
        AppUtils.nullToEmpty(result).equals("NUEVA");
        if (!AppUtils.nullToEmpty(result).equals("")) {
            this.activity.openTicket(result + "", false, 0, false, "selecmesa");
        }
    }

    final pendientes activity;
}

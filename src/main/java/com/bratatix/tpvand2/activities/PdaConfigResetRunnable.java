/*
 * Clears the PENDIENTE_INSTALAR_PDA flag in the config table and then restarts the install
 * activity; the update runs before the restart.
 */
package com.bratatix.tpvand2.activities;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Database;

class PdaConfigResetRunnable implements Runnable {
    final PdaInstallActivity activity;

    PdaConfigResetRunnable(PdaInstallActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Database.execSqliteChecked("UPDATE config SET PENDIENTE_INSTALAR_PDA = '0'");
        AppUtils.restartActivity(activity);
    }
}

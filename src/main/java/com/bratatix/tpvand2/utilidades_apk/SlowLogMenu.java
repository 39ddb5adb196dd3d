package com.bratatix.tpvand2.utilidades_apk;

import android.content.DialogInterface;

/**
 * Yes button of the utilities question about emptying mysql.slow_log: runs TruncateSlowLogTask on a
 * worker thread.
 */
class SlowLogMenu implements DialogInterface.OnClickListener {
    final inicial owner;

    SlowLogMenu(inicial owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new Thread(new TruncateSlowLogTask(this)).start();
    }
}

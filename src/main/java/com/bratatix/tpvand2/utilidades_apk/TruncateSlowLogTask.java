/*
 * Empties the mysql.slow_log table, which MySQL uses when it logs slow queries to a table.
 */
package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.Database;

class TruncateSlowLogTask implements Runnable {
    final SlowLogMenu owner;

    TruncateSlowLogTask(SlowLogMenu owner){
    	super();
    	this.owner = owner;
    }
    @Override
    public void run() {
        Database.executeUpdate("TRUNCATE mysql.slow_log");
    }
}

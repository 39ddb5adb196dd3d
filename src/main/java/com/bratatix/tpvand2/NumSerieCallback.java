/*
 * Query listener that writes each reported profiler message to QueryProfiler.log at info level
 * with a fixed prefix, using an empty string when the message is null.
 */
package com.bratatix.tpvand2;

import app.jdbc.profiler.DbConnection;
import app.jdbc.profiler.ProfiledStatement;
import app.jdbc.profiler.QueryListener;
import app.jdbc.profiler.QueryProfiler;

class NumSerieCallback implements QueryListener {
    final numserie numserie;

    NumSerieCallback(numserie numserie) {
        this.numserie = numserie;
    }

    @Override
    public void onQuery(DbConnection connection, ProfiledStatement statement, String message) {
        String text = message == null ? "" : message;
        QueryProfiler.log.info("100000: " + text);
    }
}

/*
 * A unit of database work; RunInBackgroundTask runs it and reports any exception.
 */
package com.bratatix.dbsync;

interface DbTask {
    void run() throws Exception;
}

/*
 * Walks a table's numeric key column in ranges to delete, update, or copy rows from a source to a
 * target connection, and resizes each range so one chunk takes about a target time. Each method
 * first reads MIN and MAX of the column and returns at once on an empty table. It then loops: run
 * one range-bounded statement, time it, scale the chunk size, report progress in key units to an
 * optional listener, and sleep. Chunk size starts at 100 and never drops below 100. The copy
 * clears each range on the target before dumping it, and reports finished ranges so a later call
 * can resume through minStart.
 */
package app.bd;

import com.mysql.jdbc.ConnectionImpl;
import com.mysql.jdbc.ConnectionImplHack;

import app.ui2.Logger2;

import util.ThreadUtils;

import dump.DumpRunner;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class ChunkedTableOps {
    /**
     *
     * @param connection database connection
     * @param table table name
     * @param alias alias of the table to delete from, for MySQL multi-table delete, or null
     * @param column column name
     * @param where "where" filter excluding the WHERE keyword, or null for none
     * @param targetTime target time for a chunk to delete, in milliseconds
     * @param sleepTime time to sleep after each chunk, in milliseconds
     * @param progressListener progress listener, or null
     */
    public static void deleteInChunks(Connection connection, String table, String alias, String column, String where, int targetTime, int sleepTime, RangeProgressListener progressListener) throws SQLException {
        // A blank filter becomes the always-true 1=1, so the later "WHERE filter AND range" text
        // still forms valid SQL.
        if(where == null || where.trim().isEmpty())
            where = "1=1";

        Statement stmt = connection.createStatement();

        //get index range
        String minMaxQ = "SELECT MIN(" + column + "), MAX(" + column + ") \n";
        minMaxQ += "FROM " + table + " \n";
        ResultSet minMaxRS = stmt.executeQuery(minMaxQ);

        if(!minMaxRS.first())
            throw new IllegalStateException();

        long minValue = minMaxRS.getLong(1);
        long maxValue = minMaxRS.getLong(2);

        //table empty -- no rows
        if(minMaxRS.wasNull()) {
            SqlUtil.closeResultSetQuietly(minMaxRS);
            SqlUtil.closeStatementQuietly(stmt);
            return;
        }

        //first time, explicitly get first value of chunk
        long thisChunk = Long.MIN_VALUE;
        boolean needChunkQuery = true;
        int chunkSize = 100;
        while (true) {
            // The lookup jumps to the smallest matching key at or above the current position, so
            // sparse keys do not cost one empty delete per gap; it runs at the start and after any
            // range that deleted nothing.
            if(needChunkQuery) {
                String chunkQ = "SELECT " + column + " \n";
                chunkQ += "FROM " + table + " \n";
                chunkQ += "WHERE " + where + " \n";
                if(thisChunk != Long.MIN_VALUE)
                    chunkQ += "AND " + column + " >= " + thisChunk + " \n";
                chunkQ += "ORDER BY " + column + " ASC LIMIT 1";

                ResultSet chunkRS = stmt.executeQuery(chunkQ);

                //no rows left to delete
                if (!chunkRS.first()) {
                    SqlUtil.closeResultSetQuietly(chunkRS);
                    SqlUtil.closeStatementQuietly(stmt);
                    return;
                } else
                    thisChunk = chunkRS.getLong(1);

                SqlUtil.closeResultSetQuietly(chunkRS);

                needChunkQuery = false;
            }

            String deleteQ = "";
            // With an alias this is MySQL's multi-table form, DELETE `alias` FROM
            // table-expression, so table may be a join; only the alias is quoted, and table,
            // column and filter go in as given.
            deleteQ += "DELETE " + (alias != null ? SqlUtil.quoteIdentifier(alias) + " " : "") + "FROM " + table + " \n";
            deleteQ += "WHERE " + where + " \n";
            deleteQ += "AND " + column + " >= " + thisChunk + " \n";
            // Advancing before the upper bound is appended makes the range half-open: start 500
            // with chunk size 100 covers keys 500 to 599, and the next chunk starts at 600 unless
            // a lookup moves it further.
            thisChunk += chunkSize;
            deleteQ += "AND " + column + " < " + thisChunk + " \n";

            Logger2.info("Deleting chunk: " + (thisChunk - chunkSize) + "-" + (thisChunk-1) + " (potentially " + chunkSize + " rows)");

            long timeBegin = System.currentTimeMillis();
            int rowsAffected = stmt.executeUpdate(deleteQ);
            long timeEnd = System.currentTimeMillis();

            Logger2.info("Rows affected: " + rowsAffected);
            //nothing in this range, look up the next existing value
            if(rowsAffected == 0)
                needChunkQuery = true;

            // change is the relative miss against the target. With a 1000 ms target, a 400 ms
            // chunk gives 0.6 and the size grows 1.6 times, 100 to 160; a 3000 ms chunk gives 2.0,
            // so the size is divided by 3 and then raised back to the floor. Misses under 10% keep
            // the size, and the int assignment truncates the scaled value.
            long timeDiff = timeEnd - timeBegin;
            double change = Math.abs(((double) (targetTime - timeDiff)) / ((double) targetTime));
            if(change < 0.1) {
                //currently, do not adjust
            } else {
                if (timeDiff > targetTime)
                    chunkSize *= 1.0 / (1 + (change));
                else {
                    if (change + 1 > 2) {
                        change = 1; //capped to double chunk size
                    }

                    chunkSize *= 1.0 + (change);
                }
            }
            if(chunkSize < 100)
                chunkSize = 100;
            if(chunkSize > 50000)
                chunkSize = 50000;

            // Progress is in key units, not rows: total spans MIN to MAX inclusive and done runs
            // to this chunk's last key. With MIN 1, MAX 1000 and a chunk ending at 1100, done is
            // capped from 1100 to 1000.
            if(progressListener != null) {
                long total = maxValue - minValue+ 1;
                long done = (thisChunk - 1) - minValue + 1;
                if(done >  total) //doesn't matter for progress bar
                    done = total;

                progressListener.onRange(total, done);
            }

            if(sleepTime > 0)
                ThreadUtils.sleep(sleepTime);
        }
    }

    /**
     * Same chunk loop as deleteInChunks, but each range gets an UPDATE whose SET list comes from
     * updateCols, each pair a column and a raw SQL expression; an empty list returns before any
     * query runs.
     */
    public static void updateInChunks(Connection connection, String table, String column, String where, List<Pair<String, String>> updateCols, int targetTime, int sleepTime, RangeProgressListener progressListener) throws SQLException {
        if(where == null || where.trim().isEmpty())
            where = "1=1";

        if(updateCols.size() == 0)
            return;

        //only rows whose values would actually change
        String updateEmptySafeWhere = "";
        // The filter is (where) AND NOT (every column already equals its new value), using MySQL's
        // null-safe <=> so NULLs count as equal. For pairs (a,'x') and (b,NULL), a row is picked
        // unless both a <=> 'x' and b <=> NULL hold. Updated rows fall out of this filter, which
        // lets the next-key lookup move past them and the loop end.
        updateEmptySafeWhere += "(\n";
        updateEmptySafeWhere += "(" +where + ") \n";
        updateEmptySafeWhere += "AND (NOT (\n";
        for(int i = 0; i < updateCols.size(); i++) {
            if(i > 0)
                updateEmptySafeWhere += "AND ";

            updateEmptySafeWhere += "(" + updateCols.get(i).getLeft() + " <=> " + updateCols.get(i).getRight() + ") \n";
        }
        updateEmptySafeWhere += ")) \n";
        updateEmptySafeWhere += ") \n";


        Statement stmt = connection.createStatement();

        //get index range
        String minMaxQ = "SELECT MIN(" + column + "), MAX(" + column + ") \n";
        minMaxQ += "FROM " + table + " \n";
        ResultSet minMaxRS = stmt.executeQuery(minMaxQ);

        if(!minMaxRS.first())
            throw new IllegalStateException();

        long minValue = minMaxRS.getLong(1);
        long maxValue = minMaxRS.getLong(2);

        //table empty -- no rows
        if(minMaxRS.wasNull()) {
            SqlUtil.closeResultSetQuietly(minMaxRS);
            SqlUtil.closeStatementQuietly(stmt);
            return;
        }

        //first time, explicitly get first value of chunk
        long thisChunk = Long.MIN_VALUE;
        boolean needChunkQuery = true;
        int chunkSize = 100;
        while (true) {
            if(needChunkQuery) {
                String chunkQ = "SELECT " + column + " \n";
                chunkQ += "FROM " + table + " \n";
                // Using the full filter here means keys whose rows already hold the new values are
                // never chosen as a chunk start.
                chunkQ += "WHERE \n" + updateEmptySafeWhere;
                if(thisChunk != Long.MIN_VALUE)
                    chunkQ += "AND " + column + " >= " + thisChunk + " \n";
                chunkQ += "ORDER BY " + column + " ASC LIMIT 1";

                ResultSet chunkRS = stmt.executeQuery(chunkQ);

                //no rows left to update
                if (!chunkRS.first()) {
                    SqlUtil.closeResultSetQuietly(chunkRS);
                    SqlUtil.closeStatementQuietly(stmt);
                    return;
                } else
                    thisChunk = chunkRS.getLong(1);

                SqlUtil.closeResultSetQuietly(chunkRS);

                needChunkQuery = false;
            }

            String updateQ = "UPDATE " + table + " \n";
            updateQ += "SET \n";
            for (int i = 0; i < updateCols.size(); i++) {
                if (i > 0)
                    updateQ += ",";
                updateQ += updateCols.get(i).getLeft() + " = " + updateCols.get(i).getRight() + " ";
            }
            updateQ += "WHERE \n" + updateEmptySafeWhere;
            updateQ += "AND " + column + " >= " + thisChunk + " \n";
            thisChunk += chunkSize;
            updateQ += "AND " + column + " < " + thisChunk + " \n";
            // LIMIT also caps the rows touched per statement at the chunk size, however many rows
            // share keys in the range.
            updateQ += "LIMIT " + chunkSize;

            long timeBegin = System.currentTimeMillis();
            int rowsAffected = stmt.executeUpdate(updateQ);
            long timeEnd = System.currentTimeMillis();

            //nothing in this range, look up the next existing value
            if(rowsAffected == 0) {
                needChunkQuery = true;
            }

            long timeDiff = timeEnd - timeBegin;
            double change = Math.abs(((double) (targetTime - timeDiff)) / ((double) targetTime));
            if(change < 0.1) {
                //currently, do not adjust
            } else {
                if (timeDiff > targetTime)
                    chunkSize *= 1.0 / (1 + (change));
                else {
                    if (change + 1 > 2) {
                        change = 1; //capped to double chunk size
                    }

                    chunkSize *= 1.0 + (change);
                }
            }
            if(chunkSize < 100)
                chunkSize = 100;
            if(chunkSize > 50000)
                chunkSize = 50000;

            if(progressListener != null) {
                long total = maxValue - minValue+ 1;
                long done = (thisChunk-1) - minValue + 1;
                if(done >  total) //doesn't matter for progress bar
                    done = total;

                progressListener.onRange(total, done);
            }

            if(sleepTime > 0)
                ThreadUtils.sleep(sleepTime);
        }
    }

    /**
     * extraWhere narrows only the source rows that are dumped, while the target delete clears the
     * whole key range; minStart lets a caller skip ranges already reported through chunkListener.
     */
    public static void copyChunks(DumpRunner dumper, Connection cTarget, Connection cSrc, String table, String column, long minStart, int targetTime, int sleepTime, String extraWhere, CopyProgressListener listener, ChunkListener chunkListener) throws SQLException {
        Statement stmtS = cSrc.createStatement();
        Statement stmtT = cTarget.createStatement();

        // Both connections must autocommit, so each chunk's target delete takes effect on its own
        // instead of waiting in an open transaction; otherwise the call throws before running any
        // query.
        if (!cSrc.getAutoCommit()) {
            throw new IllegalStateException("autocommit != true");
        }

        if (!cTarget.getAutoCommit()) {
            throw new IllegalStateException("autocommit != true");
        }

        //get index range
        String minMaxQ = "SELECT MIN("+SqlUtil.quoteIdentifier(column)+"), MAX("+SqlUtil.quoteIdentifier(column)+") \n";
        minMaxQ += "FROM " + table + " \n";
        ResultSet minMaxRS = stmtS.executeQuery(minMaxQ);

        if(!minMaxRS.first())
            throw new IllegalStateException();

        long minValue = minMaxRS.getLong(1);
        long maxValue = minMaxRS.getLong(2);

        //table empty, nothing to copy
        if(minMaxRS.wasNull()) {
            SqlUtil.closeResultSetQuietly(minMaxRS);
            SqlUtil.closeStatementQuietly(stmtS);
            SqlUtil.closeStatementQuietly(stmtT);
            return;
        }

        SqlUtil.closeResultSetQuietly(minMaxRS);

        // total is fixed from the MIN and MAX read here, so keys added above MAX during the copy
        // lie outside the loop.
        long total = maxValue - minValue + 1;

        //actual min
        long chunkMinValue = Math.max(minValue, minStart);
        int chunkSize = 100;

        while(chunkMinValue <= maxValue) {
            long done = chunkMinValue - minValue;

            if(listener != null) {
                listener.onCopyProgress(total, done);
            }

            //get next chunk value, so we know the bounds of the chunk
            String chunkMinQ = "";
            // OFFSET chunkSize-1 fetches the chunkSize-th key at or after the start, which becomes
            // the inclusive upper bound; with chunkSize 100 and keys 1, 3, 5 and so on, the range
            // is 1 to 199.
            chunkMinQ += "SELECT "+SqlUtil.quoteIdentifier(column)+" FROM "+table+" WHERE "+SqlUtil.quoteIdentifier(column)+" >= "+chunkMinValue+" ORDER BY "+SqlUtil.quoteIdentifier(column)+" ASC LIMIT 1 OFFSET "+(chunkSize-1);
            ResultSet chunkRS = stmtS.executeQuery(chunkMinQ);

            long chunkMaxValue;
            if(chunkRS.first()) {
                chunkMaxValue = chunkRS.getLong(1);
            } else {
                chunkMaxValue = maxValue; //fewer rows left than the chunk size
            }

            // Both ends are inclusive here, unlike the half-open ranges of delete and update;
            // extraWhere is joined to the range only for the dump.
            String rangeWhere = "((" + SqlUtil.quoteIdentifier(column) + " >= " + chunkMinValue + ") AND (" + SqlUtil.quoteIdentifier(column) + " <= " + chunkMaxValue + "))";
            String fullWhere = "((" + extraWhere + ") AND (" + rangeWhere + "))";

            long timeBegin = System.currentTimeMillis();

            //delete equivalent chunk on target
            Logger2.info("Starting delete of chunk target "+chunkMinValue+"-"+chunkMaxValue+" for table " + table);
            // Clearing the range first means rows gone from the source also vanish on the target,
            // and re-copying a range does not collide with existing keys.
            stmtT.execute("DELETE FROM " + table + " WHERE (" + rangeWhere + ")");
            Logger2.info("Finished delete of chunk target "+chunkMinValue+"-"+chunkMaxValue+" for table " + table);


            //copy chunk
            Logger2.info("Starting copy of chunk "+chunkMinValue+"-"+chunkMaxValue+" for table " + table);
            // Host, port, catalog, user and password of both sides come from the MySQL driver
            // objects behind the connections; the options limit the dump to data rows of this
            // table matching fullWhere, as complete INSERTs with hex blobs and no table locks, and
            // the forwarder reports done plus rows against total.
            dumper.dumpTables(cSrc.unwrap(ConnectionImpl.class).getHost(),
                    ConnectionImplHack.getPort(cSrc.unwrap(ConnectionImpl.class)),
                    cSrc.getCatalog(),
                    cSrc.unwrap(ConnectionImpl.class).getUser(),
                    (String)cSrc.unwrap(ConnectionImpl.class).getProperties().get("password"),
                    Arrays.asList(table),
                    Arrays.asList("--complete-insert", "--no-create-db", "--no-create-info", "--skip-triggers", "--skip-routines", "--skip-comments", "--hex-blob", "--skip-lock-tables", "--where=" + fullWhere
                    ),
                    new ChunkProgressForwarder(listener, total, done),
                    cTarget.unwrap(ConnectionImpl.class).getHost(),
                    ConnectionImplHack.getPort(cTarget.unwrap(ConnectionImpl.class)),
                    cTarget.getCatalog(),
                    cTarget.unwrap(ConnectionImpl.class).getUser(),
                    (String)cTarget.unwrap(ConnectionImpl.class).getProperties().get("password"),
                    null,
                    "SET wait_timeout = 300;"
            );

            Logger2.info("Finished copy of chunk "+chunkMinValue+"-"+chunkMaxValue+" for table " + table);


            long timeEnd = System.currentTimeMillis();


            //update listener
            if(listener != null)
                listener.onCopyProgress(total, done + chunkSize);

            //update chunk listener
            if(chunkListener != null)
                chunkListener.onChunkDone(chunkMinValue, chunkMaxValue);

            // The next chunk starts just past the inclusive upper bound; the loop ends once this
            // passes MAX, as after the fallback range that ends at MAX.
            chunkMinValue = chunkMaxValue + 1;

            //adjust chunk size to our target
            long timeDiff = timeEnd - timeBegin;
            // Same resize as the other methods, with the floor of 100 but no upper cap here.
            double change = Math.abs(((double) (targetTime - timeDiff)) / ((double) targetTime));
            if(change < 0.1) {
                //currently, do not adjust
            } else {
                if (timeDiff > targetTime)
                    chunkSize *= 1.0 / (1 + (change));
                else {
                    if (change + 1 > 2) {
                        change = 1; //capped to double chunk size
                    }

                    chunkSize *= 1.0 + (change);
                }
            }
            if(chunkSize < 100)
                chunkSize = 100;



            //sleep if specified
            if(sleepTime > 0)
                ThreadUtils.sleep(sleepTime);
        }

        SqlUtil.closeStatementQuietly(stmtS);
        SqlUtil.closeStatementQuietly(stmtT);
    }
}

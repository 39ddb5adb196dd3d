/*
 * Maps one dbsync_slaves row to an object and back: load finds the row by install key or by id,
 * query copies its columns, and save writes every column back under the same id. The master and
 * the slave coordinate by writing and rereading the request and state flags. readFrom refreshes
 * only those five flags from a result set, leaving the counters and dates as they are. Values
 * changed through the setters reach the database only when save runs.
 */
package dbsync;

import app.server.ServerException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Timestamp;
import java.util.Date;

import org.apache.commons.dbutils.DbUtils;

/**
 * One row of dbsync_slaves on the master: this slave's registration and the state the master and
 * the slave exchange through it (pause and shutdown requests, desync, iteration counters).
 */
public class SlaveInfo {
    /**
     * Set only when a row is read; save uses it to choose the row it updates.
     */
    private int id;
    private String machine;
    private boolean active;
    private boolean failed;
    private boolean desynced;
    /**
     * Set by the master; isLocked reports it.
     */
    private boolean pauseRequested;
    /**
     * Set by the slave through setWaiting once it has actually paused.
     */
    private boolean paused;
    /**
     * Requested by the master; isStopRequested reports it and setStopRequested can clear it.
     */
    private boolean shutdownRequested;
    /**
     * Set by the slave through setStopped once it has shut down.
     */
    private boolean shutdown;
    private int rowLimit;
    private Date syncStart;
    private Date lastIterationTime;
    private int iterationCount;
    private int pollCount;
    private boolean uploadPending;
    private boolean downloadPending;
    private Date lastSyncDate;
    private Date installDate;

    /**
     * Loads the slave registered with installKey; ServerException when the master has none.
     */
    public static SlaveInfo load(Connection conn, String installKey) throws SQLException, ServerException {
        // An unknown install key ends as a ServerException with no message.
        SlaveInfo ret = query(conn, "SELECT * FROM dbsync_slaves WHERE install_key = ?", installKey);
        if (ret == null) {
            throw new ServerException();
        }
        return ret;
    }

    /**
     * Unlike the install-key form, a missing row here is an SQLException that names the id.
     */
    public static SlaveInfo load(Connection conn, int id) throws SQLException {
        SlaveInfo ret = query(conn, "SELECT * FROM dbsync_slaves WHERE id = ?", id);
        if (ret == null) {
            throw new SQLException("dbsync_slaves: no existe el esclavo " + id);
        }
        return ret;
    }

    /**
     * Only the first matching row is read; the result is null when there is none. setObject lets
     * the one helper take both the String key and the int id.
     */
    private static SlaveInfo query(Connection conn, String sql, Object key) throws SQLException {
        PreparedStatement st = null;
        ResultSet rs = null;
        try {
            st = conn.prepareStatement(sql);
            st.setObject(1, key);
            rs = st.executeQuery();
            if (!rs.next()) {
                // The finally block still runs on this return, so the statement and result set are
                // closed.
                return null;
            }
            SlaveInfo ret = new SlaveInfo();
            ret.id = rs.getInt("id");
            ret.machine = rs.getString("machine");
            ret.active = rs.getBoolean("active");
            ret.failed = rs.getBoolean("failed");
            ret.rowLimit = rs.getInt("row_limit");
            ret.syncStart = rs.getTimestamp("sync_start");
            ret.lastIterationTime = rs.getTimestamp("last_iteration");
            ret.iterationCount = rs.getInt("iteration_count");
            ret.pollCount = rs.getInt("poll_count");
            ret.uploadPending = rs.getBoolean("upload_pending");
            ret.downloadPending = rs.getBoolean("download_pending");
            ret.lastSyncDate = rs.getTimestamp("last_sync");
            ret.installDate = rs.getTimestamp("install_date");
            // The five request and state flags are read through readFrom, so a full load and a
            // later refresh use the same column reads.
            ret.readFrom(rs);
            return ret;
        } finally {
            // closeQuietly skips nulls and swallows close errors, so an exception from prepare or
            // execute is not hidden by one from close.
            DbUtils.closeQuietly(rs);
            DbUtils.closeQuietly(st);
        }
    }

    /**
     * Takes the request and state flags from the current row of r.
     */
    public void readFrom(ResultSet r) throws SQLException {
        this.pauseRequested = r.getBoolean("pause_requested");
        this.paused = r.getBoolean("paused");
        this.shutdownRequested = r.getBoolean("shutdown_requested");
        this.shutdown = r.getBoolean("shutdown");
        this.desynced = r.getBoolean("desynced");
    }

    public void save(Connection conn) throws SQLException {
        PreparedStatement st = null;
        try {
            // Stores this object's copy of all seventeen columns, so any change the other side
            // made to the row after the load is replaced unless readFrom ran first to pick it up.
            st = conn.prepareStatement("UPDATE dbsync_slaves SET machine = ?, active = ?, failed = ?, desynced = ?, "
                    + "pause_requested = ?, paused = ?, shutdown_requested = ?, shutdown = ?, row_limit = ?, sync_start = ?, "
                    + "last_iteration = ?, iteration_count = ?, poll_count = ?, upload_pending = ?, download_pending = ?, "
                    + "last_sync = ?, install_date = ? WHERE id = ?");
            st.setString(1, machine);
            st.setBoolean(2, active);
            st.setBoolean(3, failed);
            st.setBoolean(4, desynced);
            st.setBoolean(5, pauseRequested);
            st.setBoolean(6, paused);
            st.setBoolean(7, shutdownRequested);
            st.setBoolean(8, shutdown);
            st.setInt(9, rowLimit);
            // java.util.Date is turned into a JDBC Timestamp with the same milliseconds; a null
            // date is stored as SQL NULL.
            st.setTimestamp(10, syncStart == null ? null : new Timestamp(syncStart.getTime()));
            st.setTimestamp(11, lastIterationTime == null ? null : new Timestamp(lastIterationTime.getTime()));
            st.setInt(12, iterationCount);
            st.setInt(13, pollCount);
            st.setBoolean(14, uploadPending);
            st.setBoolean(15, downloadPending);
            st.setTimestamp(16, lastSyncDate == null ? null : new Timestamp(lastSyncDate.getTime()));
            st.setTimestamp(17, installDate == null ? null : new Timestamp(installDate.getTime()));
            st.setInt(18, id);
            st.executeUpdate();
        } finally {
            DbUtils.closeQuietly(st);
        }
    }

    public int getId() {
        return id;
    }

    /**
     * A slave the master has deactivated is refused.
     */
    public boolean isRejected() {
        return !active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    public boolean isDesynced() {
        return desynced;
    }

    /**
     * True while the master asks this slave to pause.
     */
    public boolean isLocked() {
        return pauseRequested;
    }

    /**
     * Writes the paused flag, the slave's answer to the request that isLocked reports.
     */
    public void setWaiting(boolean paused) {
        this.paused = paused;
    }

    public boolean isStopRequested() {
        return shutdownRequested;
    }

    public void setStopRequested(boolean shutdownRequested) {
        this.shutdownRequested = shutdownRequested;
    }

    public void setStopped(boolean shutdown) {
        this.shutdown = shutdown;
    }

    public void setMachine(String machine) {
        this.machine = machine;
    }

    public void setLimit(int rowLimit) {
        this.rowLimit = rowLimit;
    }

    public void setSyncStart(Date syncStart) {
        this.syncStart = syncStart;
    }

    public Date getLastIterationTime() {
        return lastIterationTime;
    }

    public void setLastIterationTime(Date lastIterationTime) {
        this.lastIterationTime = lastIterationTime;
    }

    public int getIterationCount() {
        return iterationCount;
    }

    public void setIterationCount(int iterationCount) {
        this.iterationCount = iterationCount;
    }

    public int getPollCount() {
        return pollCount;
    }

    public void setPollCount(int pollCount) {
        this.pollCount = pollCount;
    }

    public void setUploadPending(boolean uploadPending) {
        this.uploadPending = uploadPending;
    }

    public void setDownloadPending(boolean downloadPending) {
        this.downloadPending = downloadPending;
    }

    public void setDesynced(boolean desynced) {
        this.desynced = desynced;
    }

    public void setLastSyncDate(Date lastSyncDate) {
        this.lastSyncDate = lastSyncDate;
    }

    /** When the slave was last loaded in full from the master; null until then. */
    public Date getInstallDate() {
        return installDate;
    }

    public void setInstallDate(Date installDate) {
        this.installDate = installDate;
    }
}

package dbsync;

import java.util.HashSet;
import java.util.Set;

import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.JsonValue;

/**
 * How a sync profile treats one table: which directions it travels, whether it waits for the
 * low-priority pass, and which columns tie its rows to a sale point or a station.
 */
public class TableFlags {
    private String name;
    private boolean exists;
    private boolean download;
    private boolean upload;
    private boolean downloadDeletions;
    private boolean uploadDeletions;
    private boolean optional;
    private boolean slaveFiltered;
    private boolean localUuids;
    private boolean remoteUuids;
    private boolean syncable;
    private boolean ignored;
    private String slaveKey;
    private String filter;
    private String order;
    private String alias;
    private String label;
    private Set<String> columns = new HashSet<>();

    /**
     * A table the profile does not list: it exists for nobody and travels nowhere.
     */
    public TableFlags(String name) {
        this.name = name;
    }

    public static TableFlags parse(String name, JsonObject obj) {
        TableFlags ret = new TableFlags(name);
        ret.exists = true;
        ret.download = obj.getBoolean("download", false);
        ret.upload = obj.getBoolean("upload", false);
        ret.downloadDeletions = obj.getBoolean("download_deletions", ret.download);
        ret.uploadDeletions = obj.getBoolean("upload_deletions", ret.upload);
        ret.optional = obj.getBoolean("low_priority", false);
        ret.slaveFiltered = obj.getBoolean("filtered_at_source", false);
        ret.localUuids = obj.getBoolean("local_uuids", ret.upload);
        ret.remoteUuids = obj.getBoolean("remote_uuids", ret.download);
        ret.syncable = obj.getBoolean("syncable", true);
        ret.ignored = obj.getBoolean("ignore_pk", false);
        ret.slaveKey = obj.getString("slave_key", null);
        ret.filter = obj.getString("filter", null);
        ret.order = obj.getString("sale_points", null);
        ret.alias = obj.getString("station", null);
        ret.label = obj.getString("label", null);
        if (obj.get("local_columns") != null) {
            for (JsonValue column : obj.get("local_columns").asArray()) {
                ret.columns.add(column.asString().toLowerCase());
            }
        }
        return ret;
    }

    public String getName() {
        return name;
    }

    public boolean exists() {
        return exists;
    }

    public boolean isDownload() {
        return download;
    }

    public boolean isUpload() {
        return upload;
    }

    public boolean isDownloadDeletions() {
        return downloadDeletions;
    }

    public boolean isUploadDeletions() {
        return uploadDeletions;
    }

    /**
     * Low-priority tables travel only in the low-priority pass.
     */
    public boolean isOptional() {
        return optional;
    }

    /**
     * The master filters the rows by sale point before sending them, instead of the slave
     * dropping foreign rows after the download.
     */
    public boolean isSlaveFiltered() {
        return slaveFiltered;
    }

    public boolean hasLocalUuids() {
        return localUuids;
    }

    public boolean hasRemoteUuids() {
        return remoteUuids;
    }

    public boolean isSyncable() {
        return syncable;
    }

    /**
     * The master gives these rows their keys; the local key is not sent.
     */
    public boolean isIgnored() {
        return ignored;
    }

    /** Column holding the sale point a row belongs to. */
    public String getSlaveKey() {
        return slaveKey;
    }

    /** Second column holding a sale point a row is also shared with. */
    public String getFilter() {
        return filter;
    }

    /** Column holding a comma-separated list of the sale points that use a row. */
    public String getOrder() {
        return order;
    }

    /** Column holding the station a row belongs to. */
    public String getAlias() {
        return alias;
    }

    /** Column that is sent with this slave's sale point on upload. */
    public String getLabel() {
        return label;
    }

    /**
     * Lower-case names of the columns a download never overwrites.
     */
    public Set<String> getColumns() {
        return columns;
    }

    /** isOptional under the name the table ordering calls it: low-priority tables go last. */
    public boolean isDeferred() {
        return isOptional();
    }
}

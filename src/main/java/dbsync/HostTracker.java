/*
 * Keeps one table name and a comma-separated list of row ids, and stores them in a small JSON
 * recovery file in the app's internal files directory. Callers fill it with setTable and addId,
 * and then call save. That writes the file, or deletes it when nothing is held. load brings the
 * state back only when the file has version 1 and the same remote host and database name as given.
 * Otherwise it leaves the tracker empty. clear changes only memory; the file follows at the next
 * save.
 */
package dbsync;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.io.IOUtils;

import com.eclipsesource.json.Json;
import com.eclipsesource.json.JsonObject;
import com.eclipsesource.json.ParseException;
import ui.UiThread;

public class HostTracker {
    private String table;
    private String ids;

    public HostTracker() {
        this.table = "";
        this.ids = "";
    }

    /**
     * Builds the list by appending text, with no comma before the first id: addId(5) and then
     * addId(7) gives "5,7". Duplicates are not checked and are appended again.
     */
    public void addId(int id) {
        if (this.ids.isEmpty()) {
            this.ids = "" + id;
        } else {
            this.ids = this.ids + "," + id;
        }
    }

    /**
     * After clear, isEmpty is true, so the next save deletes the recovery file instead of writing
     * it.
     */
    public void clear() {
        this.table = "";
        this.ids = "";
    }
    
    public void load(String dbsyncIniRemoteDbHost, String dbsyncIniRemoteDbName) {
        // Resets first, so every early return and every caught error below leaves the tracker
        // empty instead of holding older values.
        this.table = "";
        this.ids = "";

        File file = recoveryFile();
        FileInputStream fis = null;

        try {
            fis = new FileInputStream(file);

            JsonObject q = Json.parse(IOUtils.toString(fis, "UTF-8")).asObject();
            // A file with no "version" key reads as 0 and is rejected like any other unknown
            // version.
            if (q.getInt("version", 0) != 1) // No cargar datos de una versión desconocida
                return;
            // Empezar desde cero si los datos son de otro host diferente
            if (!q.getString("remoteDbHost", "").equals(dbsyncIniRemoteDbHost))
                return;
            // Empezar desde cero si es otra BD de este host
            if (!q.getString("remoteDbName", "").equals(dbsyncIniRemoteDbName))
                return;

            // Missing keys fall back to "", so a partial file can restore only the table or only
            // the ids.
            this.table = q.getString("table", "");
            this.ids = q.getString("ids", "");
        } catch (FileNotFoundException e) {
            // la recovery file no existe, no capturamos ningún dato
        } catch (ParseException e) {
            // la recovery file quedó cortada o dañada (un guardado interrumpido), no capturamos ningún dato
        } catch (IOException e) {
            // Read errors other than a missing or unparsable file escape unchecked to the caller.
            throw new RuntimeException(e);
        } finally {
            // fis is still null when opening failed, and closeQuietly accepts that.
            IOUtils.closeQuietly(fis);
        }
    }

    public void save(String dbsyncIniRemoteDbHost, String dbsyncIniRemoteDbName) {
        // With nothing held there is nothing to recover, so the file is removed. A delete that
        // leaves the file in place throws, so stale ids can't be loaded later.
        if (this.isEmpty()) {
            if (recoveryFile().exists()) {
                recoveryFile().delete();
                if (recoveryFile().exists()) {
                    throw new RuntimeException("No se pudo eliminar " + recoveryFile().getPath());
                }
            }
        } else {
            // Writes the same keys that load checks: version 1, then host and database name, then
            // the data.
            JsonObject q = new JsonObject();
            q.add("version", 1);
            q.add("remoteDbHost", dbsyncIniRemoteDbHost);
            q.add("remoteDbName", dbsyncIniRemoteDbName);
            q.add("table", this.table);
            q.add("ids", this.ids);

            File file = recoveryFile();
            OutputStream output = null;

            try {
                // Creates the "dbsync" subdirectory on first use; the stream then replaces any
                // earlier file contents in full.
                file.getParentFile().mkdirs();
                output = new FileOutputStream(file);
                output.write(q.toString().getBytes("UTF-8"));
            } catch (IOException e) {
                throw new RuntimeException(e);
            } finally {
                IOUtils.closeQuietly(output);
            }
        }
    }    

    /**
     * Shared by load and save; the path sits under the files directory of the context returned by
     * UiThread.getContext().
     */
    private static File recoveryFile() {
        return new File(UiThread.getContext().getFilesDir(), "dbsync/recovery_data.json");
    }

    public String getIds() {
        return ids;
    }

    public String getTable() {
        return table;
    }

    /**
     * A table with no ids, or ids with no table, still counts as state to save.
     */
    public boolean isEmpty() {
        return this.table.isEmpty() && this.ids.isEmpty();
    }

    public void setTable(String table) {
        this.table = table;
    }
}

/*
 * Writes a crash-report section listing each live database connection's recent queries. Under the
 * lock on DbConnection.class it gathers the connections still reachable through weak references
 * and orders them by their latest entry, newest first. For each connection it then prints a header
 * and the filled ring-buffer slots from oldest to newest, with the stack trace of any stored
 * error.
 */
package querylog;

import android.util.Log;

import crash.api.CrashReportPart;

import app.jdbc.profiler.DbConnection;

import java.io.PrintWriter;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.lang3.time.FastDateFormat;

public class QueryLogReport implements CrashReportPart {

    private static final FastDateFormat TIMESTAMP_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss.SSS");

    @Override
    public void addToArchive(Thread crashedThread, Throwable error, ZipArchiveOutputStream zipOutput, PrintWriter mainLog) throws Exception {
        mainLog.println("******************** ULTIMAS CONSULTAS ********************");
        synchronized (DbConnection.class) {
            // Strong references keep the gathered connections in memory until the report finishes,
            // and references already cleared are skipped.
            List<DbConnection> connectionList = new ArrayList<>();
            for (WeakReference<DbConnection> ref: DbConnection.instances) {
                DbConnection conn = ref.get();
                if (conn != null) {
                    connectionList.add(conn);
                }
            }
            // Show connections with most recent queries first
            Collections.sort(connectionList, (o1, o2) -> {
                long t1 = o1.timestamps[o1.position];
                long t2 = o2.timestamps[o2.position];
                // Negating the ascending result puts larger timestamps first: t1=500 and t2=300
                // give -1, so o1 sorts ahead.
                return -(t1 < t2 ? -1 : (t1 == t2 ? 0 : 1));
            });
            for (DbConnection connection: connectionList) {
                mainLog.println(connection.getCatalog() + "@" + connection.url.getHost() + " (" + (connection.isClosed() ? "CLOSED" : "OPEN") + ", created by " + connection.createdBy.toString() + "):");
                // Walk the 40 entry ring buffer once, starting after the latest entry
                for (int start = (connection.position + 1) % 40, pos = start, first = 1; first != 0 || pos != start; pos = (pos + 1) % 40, first = 0) {
                    // Zero marks an unused slot, so a buffer holding fewer than 40 queries prints
                    // only its real entries.
                    if (connection.timestamps[pos] == 0) continue;
                    // The % 4d pattern pads the duration to four characters with a leading space,
                    // so 12 prints as "  12".
                    mainLog.println(String.format(Locale.US, "%s | % 4dms | %s", TIMESTAMP_FORMAT.format(connection.timestamps[pos]), connection.durations[pos], connection.queries[pos] != null ? connection.queries[pos] : "NULL QUERY"));
                    if (connection.errors[pos] != null) {
                        mainLog.println("Error:");
                        mainLog.println(Log.getStackTraceString(connection.errors[pos]));
                    }
                }
                mainLog.println();
            }
            if (connectionList.isEmpty()) {
                mainLog.println();
            }
        }
    }

}

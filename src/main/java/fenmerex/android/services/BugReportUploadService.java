/*
 * Queues bug-report zip files in a local SQLite table and uploads them in chunks of at most 1 MiB
 * from a background thread. enqueueBugReport inserts a row and starts the service, and onCreate
 * starts a worker that repeatedly reads every queued row and calls uploadChunk for each one. The
 * code uploadChunk returns decides each row's fate: a positive offset is stored in
 * nextChunkOffset, -2 triggers a backoff wait, and any other value deletes the row. The worker
 * loop and onDestroy share workerThread; clearing it and interrupting the thread ends the loop,
 * and destruction then exits the process.
 */
package fenmerex.android.services;

import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.os.IBinder;

import app.core.AppInfo;

import okhttp3.Response;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;

import app.net.HttpClient;

import java.io.File;
import java.text.ParseException;
import java.util.Date;
import java.util.Objects;
import java.util.UUID;

import org.apache.commons.lang3.time.DateFormatUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import ui.UiThread;

import app.bugreport.BugReportDbHelper;

import app.ui2.Logger2;

public class BugReportUploadService extends Service {
    /** Where the chunks go; a run points it at its own server. */
    public static String uploadUrl = "https://uploads.example/api/v1/bug-report/upload";

    /**
     * Set in onCreate and cleared in onDestroy; the worker loop keeps running only while this is
     * non-null.
     */
    private Thread workerThread;

    /**
     * Stores nothing when UiThread reports that uploads are disallowed. Otherwise the row gets an
     * id built from a fresh random UUID and the current time in ISO 8601 form with zone, which
     * processUploads later parses back with the same formatter.
     */
    public static void enqueueBugReport(String uuid, File zipFile) {
        if (!UiThread.areBugReportUploadsAllowed()) {
            Logger2.info("Bug report uploads not allowed, not enqueueing for upload.");
            return;
        }

        // A lowercased UUID string with its hyphens removed has 32 hex characters, and the loop
        // left-pads with zeros to keep at least that length.
        uuid = UUID.randomUUID().toString().toLowerCase().replaceAll("[^a-z0-9]", "");
        while (uuid.length() < 32) {
            uuid = "0" + uuid;
        }
        var date = DateFormatUtils.ISO_8601_EXTENDED_DATETIME_TIME_ZONE_FORMAT.format(new Date());

        var dbHelper = new BugReportDbHelper(UiThread.getContext());
        var db = dbHelper.getWritableDatabase();
        try {
            db.beginTransaction();

            db.execSQL(
                    "INSERT INTO queuedBugReports (uuid, date, filename) VALUES (?, ?, ?)",
                    new Object[] {
                            uuid,
                            date,
                            zipFile.getAbsolutePath()
                    }
            );

            db.setTransactionSuccessful();
            db.endTransaction();
        } finally {
            db.close();
        }

        Logger2.info("Enqueued bug report: " + uuid + " (" + zipFile.getAbsolutePath() + ")");
        // Starting a service that is already running does not call onCreate again, so no second
        // worker thread is created.
        UiThread.getContext().startService(new Intent(UiThread.getContext(), BugReportUploadService.class));
    }

    /**
     * Runs on the worker thread. Each pass re-queries the whole table, so rows added meanwhile and
     * rows skipped after a network failure are picked up on the next pass.
     */
    private void processUploads() {
        Logger2.debug("Started bug report upload service");

        // Backoff in milliseconds, reset to one second after any outcome other than a transport
        // failure.
        int retryDelay = 1_000;
        var dbHelper = new BugReportDbHelper(UiThread.getContext());
        var db = dbHelper.getWritableDatabase();

        try {
            while (!Thread.interrupted() && workerThread != null) {
                Cursor cursor = null;

                try {
                    try {
                        db.beginTransaction();

                        cursor = db.rawQuery("SELECT * FROM queuedBugReports", null);

                        // With an empty table a fresh cursor reports after-last, so the service
                        // stops itself and the worker ends.
                        if (cursor.isAfterLast()) {
                            Logger2.debug("No more bug reports to upload, stopping service");
                            BugReportUploadService.this.stopSelf();
                            break;
                        }

                    } finally {
                        db.endTransaction();
                    }

                    // Rows are handled one chunk at a time, so a large report advances one chunk
                    // per pass of the outer loop.
                    while (cursor.moveToNext()) {
                        var id = cursor.getInt(cursor.getColumnIndexOrThrow("id"));
                        var uuid = cursor.getString(cursor.getColumnIndexOrThrow("uuid"));
                        var date = cursor.getString(cursor.getColumnIndexOrThrow("date"));
                        var filePath = cursor.getString(cursor.getColumnIndexOrThrow("filename"));
                        var nextByteOffset = cursor.getLong(cursor.getColumnIndexOrThrow("nextChunkOffset"));

                        try {

                            var nextOffset = uploadChunk(
                                    uuid,
                                    DateFormatUtils.ISO_8601_EXTENDED_DATETIME_TIME_ZONE_FORMAT.parse(date),
                                    new File(filePath),
                                    nextByteOffset
                            );

                            // Storing the offset lets the next pass resume there; for example,
                            // after the first full chunk of a 3 MiB file the row holds 1048576.
                            if (nextOffset > 0) {
                                db.beginTransaction();

                                db.execSQL(
                                        "UPDATE queuedBugReports SET nextChunkOffset = ? WHERE id = ?",
                                        new Object[]{
                                                nextOffset,
                                                id
                                        }
                                );

                                db.setTransactionSuccessful();
                                db.endTransaction();
                            } else if (nextOffset == -2) {
                                Logger2.info("Waiting " + retryDelay + "ms before retrying bug report upload...");
                                Thread.sleep(retryDelay);
                                // A delay above one hour is cut back to 30 minutes, then
                                // multiplied by a random factor between 1 and 2, so 1000 becomes
                                // 1000 to 1999 ms and the delay roughly grows each failure.
                                retryDelay = retryDelay > (1000 * 60 * 60) ? (1000 * 60 * 30) : retryDelay;
                                retryDelay = (int) ((double) retryDelay * (1.0 + Math.random()));
                                // Skips the reset of retryDelay and moves to the next row; the
                                // failed row is tried again on the next pass.
                                continue;
                            } else {
                                // Reached for -1 (done, already uploaded, missing file or unusable
                                // response) and for any other non-positive value, so such rows are
                                // never retried.
                                db.beginTransaction();

                                db.execSQL(
                                        "DELETE FROM queuedBugReports WHERE id = ?",
                                        new Object[]{
                                                id
                                        }
                                );

                                db.setTransactionSuccessful();
                                db.endTransaction();
                            }

                            retryDelay = 1_000;
                        } catch (ParseException e) {
                            // An unparseable date ends the worker thread with an unchecked
                            // exception; the finally blocks still close the cursor and database.
                            throw new RuntimeException(e);
                        }
                    }
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                }
            }

        } catch (InterruptedException ignored) {
            // the service is being destroyed; stop quietly
        } finally {
            // The database stays open for the whole loop and is closed only when the worker exits.
            db.close();
        }
    }

    /**
     * Sends the range starting at byteOffset and returns the offset to send next, -2 when the
     * request itself could not be made, or -1 when the row should be dropped. For a 2621440-byte
     * file at offset 2097152 it sends 524288 bytes with Content-Range bytes
     * 2097152-2621439/2621440.
     */
    private long uploadChunk(String uuid, Date date, File zipFile, long byteOffset) throws InterruptedException {
        if (!zipFile.exists()) {
            Logger2.error("Error sending bug report: Bug report file " + zipFile.getAbsolutePath() + " doesn't exist");
            return -1;
        }

        var fileSize = zipFile.length();

        // An offset at or past the end cannot name a chunk, so the row is dropped instead of
        // sending an empty range.
        if (byteOffset >= fileSize) {
            Logger2.error("Error sending bug report: bad nextChunkOffset");
            return -1;
        }

        var chunkSize = Math.min(1024 * 1024, fileSize - byteOffset);
        var filePath = zipFile.getAbsolutePath();

        Logger2.info("Sending bug report: " + uuid + " (" + filePath + "), chunk range: " + byteOffset + "-" + (byteOffset + chunkSize - 1));

        var body = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("uuid", uuid)
                .addFormDataPart("bugReportFile", zipFile.getName(), new ChunkRequestBody(
                        zipFile,
                        byteOffset,
                        chunkSize,
                        MediaType.parse("application/zip")))
                .addFormDataPart("reportType", "android")
                .addFormDataPart("reportTypeVersion", "1")
                .addFormDataPart("platformName", "Android")
                .addFormDataPart("platformVersion", "" + Build.VERSION.SDK_INT)
                .addFormDataPart("platformVersionForDisplay", Build.VERSION.RELEASE)
                .addFormDataPart("appName", AppInfo.appName)
                .addFormDataPart("appVersion", AppInfo.appVersion)
                .addFormDataPart("machineId", UiThread.getMachineId())
                .addFormDataPart("partialUpload", "1")
                .addFormDataPart("bugReportSizeBytes", Long.toString(fileSize))
                .build();

        // The range end is inclusive, hence the minus one.
        var request = new Request.Builder().url(uploadUrl)
                .header("Content-Range", "bytes " + byteOffset + "-" + (byteOffset + chunkSize - 1) + "/" + fileSize)
                .post(body)
                .build();

        final Response res;

        try {
            // Any exception here, including network errors, yields -2 so the row is retried after
            // a backoff.
            res = HttpClient.newBuilder().build().newCall(request).execute();
        } catch (Exception e) {
            Logger2.error("Error sending bug report", e);
            return -2;
        }

        if (res.isSuccessful()) {
            String s = null;
            try {
                // A 2xx body must be JSON with a string status; a missing field or bad JSON lands
                // in the catch and drops the row.
                s = res.body().string();
                var user = new Gson().fromJson(s, JsonObject.class);
                var status = user.get("status").getAsString();

                if (Objects.equals(status, "CHUNK_RECEIVED")) {
                    Logger2.info("Chunk sent: " + uuid + " " + byteOffset + "-" + (byteOffset + chunkSize - 1) + "/" + fileSize + " (" + chunkSize + " bytes)");
                    // The new offset is always positive because chunkSize is at least one byte.
                    return byteOffset + chunkSize;
                } else if (Objects.equals(status, "UPLOAD_DONE")) {
                    Logger2.info("Bug report sent: " + uuid);
                    return -1;
                } else if (Objects.equals(status, "BUG_REPORT_ALREADY_UPLOADED")) {
                    Logger2.info("Bug report already uploaded: " + uuid);
                    return -1;
                } else {
                    Logger2.error("Error sending bug report (1), invalid response from server: " + res.code() + "\n\n" + s);
                    return -1;
                }

            } catch (Exception e) {
                Logger2.error("Error sending bug report (2), invalid response from server: " + res.code() + "\n\n" + s, e);
                return -1;
            }

        } else if (res.code() == 308) {
            // the server rejected the chunk and reports the offset it expects next
            String s = null;
            try {
                s = res.body().string();
                var user = new Gson().fromJson(s, JsonObject.class);
                // Expects a JSON object under result with a numeric nextChunkOffset; anything else
                // drops the row.
                var result = user.get("result").getAsJsonObject();
                var nextOffsetJson = result.get("nextChunkOffset");
                var nextOffset = nextOffsetJson.getAsLong();
                Logger2.info("Bad chunk sent: " + uuid + ", next offset is " + nextOffset);
                return nextOffset;

            } catch (Exception e) {
                Logger2.error("Error sending bug report (3), invalid response from server: " + res.code() + "\n\n" + s, e);
                return -1;
            }
        } else {
            // Every other status code drops the row; failing to read the body only changes the log
            // message.
            try {
                Logger2.error("Error sending bug report (4), invalid response from server: " + res.code() + "\n\n" + res.body().string());

            } catch (Exception e) {
                Logger2.error("Error sending bug report (5), invalid response from server: " + res.code(), e);
            }
            return -1;
        }
    }


    @Override
    public void onCreate() {
        super.onCreate();
        // One worker per service instance; it runs processUploads until the table is empty, the
        // thread is interrupted or workerThread is cleared.
        workerThread = new Thread(BugReportUploadService.this::processUploads);
        this.workerThread.setName("BugReportUploadService Thread");
        this.workerThread.start();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service after killing it, which starts a new worker on
        // the queued rows.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Logger2.debug("Waiting for bug report upload service thread");
        Thread thread = this.workerThread;
        // The interrupt wakes a Thread.sleep in the backoff, and the null makes the loop condition
        // fail on its next check.
        thread.interrupt();
        workerThread = null;

        try {
            // Waits for the worker so the database is closed before the process exits.
            thread.join();
        } catch (InterruptedException e) {
            Logger2.error("Error waiting for BugReportUploadService thread", e);
        }

        Logger2.debug("Bug report upload service thread is stopped");


        super.onDestroy();
        Logger2.debug("Destroyed bug report upload service, exiting process");
        // Ends the whole process after the service is torn down.
        System.exit(0);
    }
}

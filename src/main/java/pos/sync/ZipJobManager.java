/*
 * Builds zip archives of resource directories on a background thread and serves them through
 * repeated requests to the same URL. With no zip waiting and no job running, a request starts a
 * job and gets 202 with a start marker. While the job runs, requests get an in-progress marker.
 * The next request after it ends streams the finished zip and clears the stored path, and the file
 * is deleted when the stream closes. The synchronized handleRequest and a one-permit semaphore
 * guard busy and lastZipPath; the worker clears busy from its own thread.
 */
package pos.sync;

import fi.iki.elonen.NanoHTTPD;

import app.ui2.Logger2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Semaphore;

import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

public class ZipJobManager {

    /**
     * An empty path means no finished zip is waiting to be served.
     */
    private String lastZipPath = "";
    private boolean busy = false;
    private final Semaphore lock = new Semaphore(1);
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    private void createZip(String resourcesDir, String logLabel, File resourcesFolder) {
        // The archive sits beside the folder rather than inside it: a folder /x/res gives
        // /x/res_<milliseconds>.zip.
        File zipFile = new File(resourcesDir + "_" + new Date().getTime() + ".zip");
        try {
            ZipArchiveOutputStream out = new ZipArchiveOutputStream(new FileOutputStream(zipFile));
            try {
                FileUtils2.zipDirectory(out, resourcesFolder, "");
                // The path is published before the stream is closed, but busy is still set, so
                // requests keep getting the in-progress marker until the file is complete.
                this.lastZipPath = zipFile.getAbsolutePath();
            } catch (Throwable ex) {
                try {
                    out.close();
                } catch (Throwable suppressed) {
                }
                throw ex;
            }
            out.close();
        } catch (FileNotFoundException ex) {
            Logger2.error(String.format("Error enviando %s a TPV", logLabel), ex);
        } catch (IOException ex) {
            Logger2.error(String.format("Error enviando %s a TPV", logLabel), ex);
        } finally {
            // Cleared after success and failure alike; after a failure lastZipPath stays empty, so
            // the next request starts a new job.
            this.busy = false;
        }
    }

    private NanoHTTPD.Response serveZip(String logLabel) {
        try {
            File zipFile = new File(this.lastZipPath);
            NanoHTTPD.Response response = streamZip(zipFile);
            response.addHeader("Content-Disposition", String.format("attachment; filename=\"%s\"", zipFile.getName()));
            // Clearing the path means the next request starts a fresh zip instead of reusing this
            // one.
            this.lastZipPath = "";
            return response;
        } catch (FileNotFoundException ex) {
            // When the file is gone, the path is cleared so the next request rebuilds the archive.
            this.lastZipPath = "";
            Logger2.error(String.format("Error enviando %s a TPV", logLabel), ex);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Archivo no encontrado");
        }
    }

    private NanoHTTPD.Response streamZip(File zipFile) throws FileNotFoundException {
        // Passing the zip as both source and target makes closing the response stream delete it.
        DeletingFileInputStream stream = new DeletingFileInputStream(this, zipFile, zipFile);
        // The length is read before streaming starts, giving a fixed-length response with a
        // Content-Length.
        return NanoHTTPD.newFixedLengthResponse(
                NanoHTTPD.Response.Status.OK,
                "application/zip",
                stream,
                zipFile.length()
        );
    }

    private NanoHTTPD.Response startZipCreation(String resourcesDir, String logLabel) {
        this.busy = true;
        File resourcesFolder = new File(resourcesDir);
        if (!resourcesFolder.exists()) {
            Logger2.debug(String.format("Error enviando %s no existe la carpeta: %s", logLabel, resourcesFolder));
            this.busy = false;
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", String.format("No existe la carpeta de %s", logLabel));
        }
        // Returns at once while the job runs on the single-thread executor; busy keeps a second
        // job from being queued meanwhile.
        this.executor.execute(() -> runZipJob(resourcesDir, logLabel, resourcesFolder));
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.ACCEPTED, "text/plain", "#ZIP_CREATE_START#");
    }

    public synchronized NanoHTTPD.Response handleRequest(String resourcesDir, String logLabel) {
        NanoHTTPD.Response response;
        try {
            this.lock.acquire();
            // Checks run in this order: start a job, report progress, and only then serve the
            // finished zip.
            if (this.lastZipPath.isEmpty() && !this.busy) {
                response = startZipCreation(resourcesDir, logLabel);
                return response;
            }
            if (this.busy) {
                return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", "#ZIP_IN_PROGRESS#");
            }
            return serveZip(logLabel);
        } catch (Exception ex) {
            // Any exception, including an interrupted acquire, makes the method return null.
            response = null;
        } finally {
            this.lock.release();
        }
        return response;
    }

    private void runZipJob(String resourcesDir, String logLabel, File resourcesFolder) {
        createZip(resourcesDir, logLabel, resourcesFolder);
    }
}

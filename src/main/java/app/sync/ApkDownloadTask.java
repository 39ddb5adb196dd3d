/*
 * Fetches a file from the given URL with GET, writes it to tpv_update.zip at the root of external
 * storage and reports the outcome on the UI thread. doInBackground only sets success or
 * errorMessage, and onPostExecute passes them to the DownloadCallback. success is true only when
 * the body was fully copied, and errorMessage stays null in that case.
 */
package app.sync;

import android.os.AsyncTask;
import android.os.Environment;

import okhttp3.Response;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import org.apache.commons.io.IOUtils;

import app.ui2.Logger2;
import app.net.HttpClient;

/**
 * Descarga la actualización desde la Web.
 *
 */
public class ApkDownloadTask extends AsyncTask<Void, Void, Void> {

    private String url;
    private boolean success;
    private String errorMessage;
    private DownloadCallback callback;

    public ApkDownloadTask(String url, DownloadCallback callback) {
        this.url = url;
        this.callback = callback;
        success = false;
    }

    @Override
    protected Void doInBackground(Void... params) {
        try {
            OkHttpClient client = HttpClient.builder().build();
            Response response = client.newCall(new Request.Builder().url(url).get().build()).execute();            

            // Non-2xx statuses become an exception carrying the code, e.g. HTTP ERROR 404, so they
            // take the same error path as network failures.
            if (!response.isSuccessful()) {
                throw new RuntimeException("HTTP ERROR " + response.code());
            }

            InputStream is = response.body().byteStream();

            File storageFolder = Environment.getExternalStorageDirectory();                                    
            File outputFile = new File(storageFolder + "/tpv_update.zip");
            if (outputFile.exists()) {
                outputFile.delete();
            }
            FileOutputStream fileOut = new FileOutputStream(outputFile);
            
            IOUtils.copy(is, fileOut);
            fileOut.close();
            is.close();

            success = true;
        } catch (Exception e) {
            String error = e.getClass().getName() + ": " + e.getMessage();
            Logger2.error("Error al actualizar apk desde web", e);
            errorMessage = error;

            // Unresolvable hosts and timeouts get a no-connection text with the technical detail
            // appended; other exceptions keep just the class name and message.
            if ((e instanceof UnknownHostException) || (e instanceof SocketTimeoutException)){
                errorMessage = "No hay conexión a internet.\n\nDetalles del error:\n" + error;
            }
        }

        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        // The callback is optional; with a null callback the result goes unreported.
        if (null != callback) {
            callback.onDownloaded(success, errorMessage);
        }
    }
}

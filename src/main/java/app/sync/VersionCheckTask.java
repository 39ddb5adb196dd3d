/*
 * Asks the database host on port 4665 for the server version and compares it with the installed
 * version resource. A framed ENVIAR_VERSION command is sent, and reply text is accumulated until
 * it contains FINNN or more than five seconds have passed. The version is then cut out of that
 * text. success means a version other than ERROR was obtained, and updateAvailable is set only
 * when the installed version compares lower. onPostExecute passes all three results to the
 * callback on the UI thread.
 */
package app.sync;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;

import app.model.TpvConfig;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.winex_pda3.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * Comprueba si la versión del servidor TPV es más reciente que la instalada en la PDA.
 * La comprobación se realizará consultando la versión en el host de la BBDD.
 *
 */
public class VersionCheckTask extends AsyncTask<Void, Void, Void> {

    private String errorMessage;
    private boolean success;
    private boolean updateAvailable;

    private Activity activity;
    private VersionCheckCallback callback;

    public VersionCheckTask(Activity activity, VersionCheckCallback callback) {
        this.activity = activity;
        this.callback = callback;
        this.success = false;
        this.updateAvailable = false;
    }

    private void writeCommand(OutputStream os, String cmd) throws IOException {
        final String key = "0";
        // e.g. ENVIAR_VERSION (14 characters) is sent as 014tcgENVIAR_VERSION followed by a
        // newline.
        String fullCmd = key + cmd.length() + "tcg" + cmd + "\n";
        try {
            os.write(fullCmd.getBytes("US-ASCII"));
            os.flush();
        } catch (UnsupportedEncodingException exc) {
            throw new RuntimeException(exc);
        }
    }

    @Override
    protected Void doInBackground(Void... voids) {
        String appVersion = activity.getString(R.string.version);
        String serverVersion = "";
        int leidos;
        char buffer1[] = new char[250];
        Socket socket = null;

        try {
            InetSocketAddress endp = new InetSocketAddress(TpvConfig.getPreferredHost(), 4665);
            socket = new Socket();
            socket.connect(endp, 15000);

            // The 15-second read timeout bounds each blocking read. The five-second limit below is
            // checked only after a read returns, so a silent server ends in a
            // SocketTimeoutException rather than that break.
            socket.setSoTimeout(15000);

            OutputStream outputStream = socket.getOutputStream();
            writeCommand(outputStream, "ENVIAR_VERSION");

            InputStreamReader inStrReader = new InputStreamReader(socket.getInputStream());
            BufferedReader inStream = new BufferedReader(inStrReader);

            Long startTime = System.currentTimeMillis();
            String inStr = "";
            String cmd = "";
            do {
                // Checked before each read, so a reply whose FINNN arrived in the previous chunk
                // stops the loop without waiting for more data.
                if (inStr.contains("FINNN")) {
                    break;
                }

                leidos = inStream.read(buffer1);
                // Only the first leidos characters of the buffer are new; the rest holds leftovers
                // from earlier reads or unset characters.
                cmd += new String(buffer1).substring(0, leidos);
                inStr = cmd;

                Log.e("inStr", inStr);

                long timeout = System.currentTimeMillis() - startTime;
                if (timeout > 5000) {
                    //Ha transcurrido mas de 5 segundos y no se obtiene respuesta del servidor
                    break;
                }
            } while (true);
            // Everything up to the first tcg is dropped, then ,FINNN and newlines are removed;
            // e.g. 05tcg2.1,FINNN plus a newline yields 2.1.
            if (inStr.indexOf("tcg") >= 0) {
                cmd = inStr.substring(inStr.indexOf("tcg") + 3, inStr.length());
            } else {
                cmd = inStr.substring(0, inStr.length());
            }
            cmd = cmd.replace(",FINNN", "");
            cmd = cmd.replace("\n", "");
            serverVersion = cmd;

            if (serverVersion != null && !serverVersion.equals("ERROR")) {
                // Both versions go through AppUtils.normalizeVersion before comparing; a negative
                // result means the installed one is older.
                if (AppUtils.normalizeVersion(appVersion).compareTo(AppUtils.normalizeVersion(serverVersion)) < 0) {
                    updateAvailable = true;
                }
                success = true;
            } else {
                errorMessage = activity.getString(R.string.ERROR_OBTENIENDO_VERSIION);
            }
        } catch (Exception e) {
            String error = e.getClass().getName() + ": " + e.getMessage();
            Log.e("PDAACT87", error);
            Log.e("PDAACT87", Log.getStackTraceString(e));
            errorMessage = error;
        } finally {
            try {
                if (socket != null) {
                    socket.close();
                }
            } catch (Exception e) {
            }
        }
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        callback.onVersionChecked(success, errorMessage, updateAvailable);
    }
}

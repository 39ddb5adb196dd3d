/*
 * Asks the database host on port 4665 for a new APK, stores it as tpv/update.apk in external
 * storage and, back on the UI thread, starts its installation. The exchange is one framed command
 * followed by newline-terminated reply lines: an optional #Welcome line, then either ERROR or the
 * size in bytes, then exactly that many raw bytes. This is the format ApkSendTask writes. The
 * outcome is kept in success and errorMessage, and onPostExecute always hands both to the
 * callback.
 */
package app.sync;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import app.model.TpvConfig;
import app.trazas.UpdateManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.Socket;

/**
 * Descarga la APK de la siguiente versión para poder actualizar la app en la PDA.
 *
 */
public class ApkReceiveTask extends AsyncTask<Void, Void, Void> {

    private String errorMessage;
    private boolean success;

    private Activity activity;
    private String label;
    private ApkReceiveCallback callback;

    public ApkReceiveTask(Activity activity, String label, ApkReceiveCallback callback) {
        this.activity = activity;
        this.label = label;
        this.callback = callback;
        this.success = false;
    }

    /**
     * Reads one byte per call so that nothing past the newline is consumed, because the APK bytes
     * follow on the same stream. The newline is dropped but a carriage return is kept, and end of
     * stream before a newline throws.
     */
    private String readLine(InputStream inputStream) throws IOException {
        String line = "";
        byte[] buffer = new byte[1];

        while (inputStream.read(buffer) > 0) {
            if (buffer[0] == '\n') {
                return line;
            }

            line += new String(buffer, "UTF-8");
        }

        throw new RuntimeException("Connection closed while reading line");
    }

    private void writeCommand(OutputStream os, String cmd) throws IOException {
        final String key = "0";

        // The frame is the key, the command length, tcg, the command and a newline; e.g.
        // ENVIARAPK_PDA (13 characters) becomes 013tcgENVIARAPK_PDA followed by a newline.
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
    
        Socket socket = null;
        
        try {
            socket = new Socket(TpvConfig.getPreferredHost(), 4665);
            
            OutputStream outputStream = socket.getOutputStream();
            writeCommand(outputStream, "ENVIARAPK_PDA");

            InputStream inputStream = socket.getInputStream();
            String line = readLine(inputStream);

            // The welcome line arrives with its trailing carriage return, since readLine strips
            // only the newline.
            if (line.equals("#Welcome\r")) {
                line = readLine(inputStream);
            }

            if (line.equals("ERROR")) {
                errorMessage = "Se ha producido un error en la descarga. (1)";
            } else {
                // A line that is not a number throws NumberFormatException and ends in the catch
                // below, whose text becomes errorMessage.
                long fileSize = Long.parseLong(line);
                File file = new File(Environment.getExternalStorageDirectory() + "/tpv/update.apk");                
                
                file.mkdirs();
                if (file.exists()) {
                    file.delete();
                }
                
                FileOutputStream fileOutputStream = new FileOutputStream(file);
                byte[] buffer = new byte[1024 * 4];
                long totalCount = 0;
                int count;
                
                // Each read asks for no more than the bytes still owed, so data after the declared
                // size is never pulled in; e.g. 10000 bytes arrive in reads of at most 4096, 4096
                // and 1808.
                while ((fileSize - totalCount) != 0 &&
                        (count = inputStream.read(buffer, 0, (int)Math.min(fileSize - totalCount, buffer.length))) > 0) {
                    fileOutputStream.write(buffer, 0, count);
                    totalCount += count;
                }
                
                // A shorter total means the peer closed the connection before sending the declared
                // size.
                if (totalCount == fileSize) {
                    success = true;
                } else {
                    errorMessage = "Se ha producido un error en la descarga (2)";
                }
            }
        } catch (Exception e) {
            String error = e.getClass().getName() + ": " + e.getMessage();
            Log.e("PDAACT86", error);
            Log.e("PDAACT86", Log.getStackTraceString(e));
            errorMessage = error;
        } finally {
            try {
                if (null != socket) {
                    socket.close();
                }
            } catch (Exception innerExc) {
            }
        }
        
        return null;
    }

    @Override
    protected void onPostExecute(Void result) {
        if (success) {
             final File f = new File(Environment.getExternalStorageDirectory() + "/tpv/update.apk");
             UpdateManager.installApk(activity, f, null);
        }
        callback.onApkReceived(success, errorMessage);
    }

}

/*
 * Sends an APK bundled in the app's assets over an already connected socket. It measures the
 * asset, writes the size as a decimal line, streams the bytes, then waits for one byte from the
 * peer before closing. On any failure it logs the error and tries to write an ERROR line and close
 * the socket, ignoring further errors.
 */
package app.sync;

import android.os.AsyncTask;
import android.util.Log;

import app.ui2.Logger2;

import com.bratatix.tpvand2.Tpvand2Application;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

/**
 * Envía una nueva versión de la APK a través de la conexión establecida con la PDA.
 *
 */
public class ApkSendTask extends AsyncTask<Void, Void, Void> {

    private Socket socket;
    private String assetName;
    
    public ApkSendTask(Socket socket, String assetName) {        
        this.socket = socket;
        this.assetName = assetName;
    }
    
    @Override
    protected Void doInBackground(Void[] params) {
        try {
            // Se calcula el tamaño del fichero
            long apkSize = 0;
            long read = 0;
            InputStream apkIs = Tpvand2Application.getAppContext().getAssets().open(assetName);
            
            // Asset streams give no length up front, so the size is summed from skip calls until
            // one skips nothing. The stream is then spent and is opened again for sending.
            do {
                read = apkIs.skip(288230376151711743L);
                apkSize += read;
            } while (read != 0);
            
            apkIs.close();
            apkIs = Tpvand2Application.getAppContext().getAssets().open(assetName);

            // Se envía el tamaño del fichero y su contenido
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write((apkSize + "\n").getBytes("US-ASCII"));
            byte[] buffer = new byte[1024 * 4];
            int count;
            
            while ((count = apkIs.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            
            apkIs.close();
            outputStream.flush();
            
            InputStream inputStream = socket.getInputStream();

            // Blocks until the peer sends a byte or closes its side, so the close below waits for
            // a reply from the receiver.
            inputStream.read();
            
            socket.close();
        } catch (Exception e) {
            String error = e.getClass().getName() + ": " + e.getMessage();
            Log.e("PDAACT3467", error);
            Log.e("PDAACT3467", Log.getStackTraceString(e));
            Logger2.error("Error al actualizar APK de la PDA", e);

            try {
                socket.getOutputStream().write("ERROR\n".getBytes("US-ASCII"));
                socket.close();
            } catch (Exception innerExc) {
            }
        }
        
        return null;
    }
}

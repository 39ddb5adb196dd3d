/*
 * Packs the tpv/imagenestpv folder in external storage into a temporary zip and sends it over an
 * already connected socket. The archive goes as a decimal size line followed by its bytes, and the
 * task then waits for one byte from the peer before closing. On failure it logs the error and
 * tries to write an ERROR line. In every case the temporary zip is deleted afterwards.
 */
package app.sync;

import android.os.AsyncTask;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Date;

import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

import app.ui2.Logger2;
import pos.sync.FileUtils2;

/**
 * Envía el archivo que contiene las imágenes almacenadas en la tarjeta SD a través de la conexión
 * establecida con la PDA.
 *
 */
public class ImageArchiveSendTask extends AsyncTask<Void, Void, Void> {

    private Socket socket;
    
    public ImageArchiveSendTask(Socket socket) {        
        this.socket = socket;
    }
    
    @Override
    protected Void doInBackground(Void[] params) {
        File file = new File(Environment.getExternalStorageDirectory(), "tpv/imagenestpv");
        // The millisecond timestamp gives each run its own temporary file name.
        File tmpFile = new File(Environment.getExternalStorageDirectory(), "tpv/tmp_imagenestpv_" + (new Date()).getTime() + ".zip");

        try {
            ZipArchiveOutputStream zos;
            zos = new ZipArchiveOutputStream(new FileOutputStream(tmpFile));
            FileUtils2.zipDirectory(zos, file, "");
            zos.close();
            
            // The size is taken only after zos.close(), once the archive has been completely
            // written to disk, so it matches the bytes sent next.
            long zipSize = tmpFile.length();
            InputStream archiveIs = new FileInputStream(tmpFile);

            // Se envía el tamaño del fichero y su contenido
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write((zipSize + "\n").getBytes("US-ASCII"));
            byte[] buffer = new byte[1024 * 4];
            int count;
            
            while ((count = archiveIs.read(buffer)) > 0) {
                outputStream.write(buffer, 0, count);
            }
            
            archiveIs.close();
            outputStream.flush();
            
            InputStream inputStream = socket.getInputStream();

            // Waits for a single byte or end of stream from the peer before closing.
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
        } finally {
            try {
                // Runs on success and failure alike, so no temporary archive is left in storage.
                tmpFile.delete();
            } catch (Exception e) {
            }            
        }
        
        return null;
    }
}

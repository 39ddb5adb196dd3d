package app.sync;

/**
 * Callback de una operación de descarga.
 *
 */
public interface DownloadCallback {

    /**
     * Se llama cuando la función de descarga ha terminado.
     *
     * @param success       <code>true</code> si se ha logrado descargar el fichero.
     * @param errorMessage  si <code>success</code> es <code>false</code>, texto con información
     *                      sobre el error. En caso contrario, <code>null</code>.
     */
    void onDownloaded(boolean success, String errorMessage);

}

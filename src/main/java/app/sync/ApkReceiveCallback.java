package app.sync;

/**
 * Callback de una operación de recepción de la APK.
 *
 */
public interface ApkReceiveCallback {

    /**
     * Se llama cuando la recepción de la APK ha terminado.
     *
     * @param success       <code>true</code> si se ha logrado recibir la APK.
     * @param errorMessage  si <code>success</code> es <code>false</code>, texto con información
     *                      sobre el error. En caso contrario, <code>null</code>.
     */
    void onApkReceived(boolean success, String errorMessage);

}

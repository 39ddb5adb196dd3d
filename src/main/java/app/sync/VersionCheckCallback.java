package app.sync;

/**
 * Callback de una comprobación de versiones.
 *
 */
public interface VersionCheckCallback {

    /**
     * Se llama cuando la comprobación de versiones ha terminado.
     *
     * @param success       <code>true</code> si se ha logrado consultar la versión en el host de la BBDD.
     * @param errorMessage  si <code>success</code> es <code>false</code>, texto con información
     *                      sobre el error. En caso contrario, <code>null</code>.
     * @param updateAvailable <code>true</code> si la versión es mayor que la instalada.
     */
    void onVersionChecked(boolean success, String errorMessage, boolean updateAvailable);

}

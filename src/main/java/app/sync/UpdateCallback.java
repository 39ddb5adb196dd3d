package app.sync;

/**
 * Callback de una operación de actualización.
 *
 */
public interface UpdateCallback {

    /**
     * Se llama cuando la operación ha terminado.
     *
     * @param success       <code>true</code> si la operación ha terminado correctamente.
     * @param errorMessage  texto con información sobre el error.
     */
    void onResult(boolean success, String errorMessage);

}

package com.bratatix.tpvand2;

/**
 * ResultCallback5: Interfaz para devolver resultados de una acción.
 * 
 * El método `onResult` se invoca cuando el resultado de una acción está disponible.
 * 
 */
public interface ResultCallback5 {

    /**
     * onResult: Método llamado cuando el resultado está disponible.
     * 
     * @param result El resultado de la acción.
     * @param shouldClose Indicador asociado al resultado.
     * @param extraData Datos adicionales asociados con la acción.
     */
    void onResult(String result, boolean shouldClose, String extraData);
}

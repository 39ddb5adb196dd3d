package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * ObjetosConfirmClickListener: Listener para la confirmación de un elemento en la vista de objetos.
 * 
 * Esta clase implementa el `View.OnClickListener` para manejar el evento de clic en el botón de confirmación.
 * Cuando el usuario hace clic en el botón, se crea un nuevo `Intent` sin datos adicionales y se finaliza
 * la actividad con un código de resultado de `RESULT_OK`.
 * 
 */
class ObjetosConfirmClickListener implements View.OnClickListener {

    /** Referencia a la actividad de objetos que contiene el botón de confirmación */
    final objetos activity;

    /**
     * Método onClick: Maneja el evento de clic sobre el botón de confirmación.
     * 
     * Cuando el usuario hace clic en el botón, se crea un nuevo `Intent` sin datos adicionales
     * y se establece el resultado de la actividad como `RESULT_OK`. Luego se finaliza la actividad.
     * 
     * @param v La vista del botón de confirmación que fue clickeado.
     */
    @Override
    public void onClick(View v) {
        // An empty Intent only carries RESULT_OK, so the caller learns that the user confirmed and
        // receives no extras.
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        // setResult must come before finish, because the result is delivered when the activity
        // finishes.
        activity.finish();
    }

    /**
     * Constructor de la clase ObjetosConfirmClickListener.
     * 
     * Inicializa el listener con la actividad que contiene el botón de confirmación.
     * 
     * @param activity La actividad de objetos en la que está el botón de confirmación.
     */
    ObjetosConfirmClickListener(objetos activity) {
        this.activity = activity;
    }
}

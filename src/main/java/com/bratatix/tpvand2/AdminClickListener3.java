package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

/**
 * AdminClickListener3: Listener para el botón que navega a la vista de conceptos de pago.
 * 
 * Esta clase implementa el `View.OnClickListener` y se encarga de manejar el clic en el botón.
 * Al hacer clic, el listener verifica si el usuario tiene acceso de administración mediante 
 * `Database.checkAccess()`. Si el acceso es correcto, se inicia la actividad correspondiente (en este caso, 
 * `conceptospagos`). Si el acceso no es autorizado, no se realiza ninguna acción.
 * 
 */
class AdminClickListener3 implements View.OnClickListener {

    /** Actividad de opciones que contiene el botón */
    final opciones activity;

    /**
     * Método onClick: Maneja el evento de clic del botón.
     * 
     * Verifica si el usuario tiene permisos de administración. 
     * Si el acceso es permitido, se lanza la actividad `conceptospagos` para que el usuario pueda gestionar conceptos de pago.
     * 
     * @param v La vista (el botón) que fue clicada.
     */
    @Override
    public void onClick(View v) {
        // The button is gated on the "ADMIN" permission, while the reports button checks
        // "INFORMES". A denied check leaves the screen unchanged.
        if (Database.checkAccess(activity, "ADMIN")) {
            Intent intent = new Intent(activity, conceptospagos.class);
            // Request code 1 is shared with InformesClickListener3, so opciones receives results
            // from conceptospagos and plantillas under the same code.
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Constructor de la clase AdminClickListener3.
     * 
     * Inicializa el listener con la actividad que contiene las opciones.
     * 
     * @param activity La actividad de opciones que contiene el botón.
     */
    AdminClickListener3(opciones activity) {
        this.activity = activity;
    }
}

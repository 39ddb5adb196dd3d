package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

/**
 * InformesClickListener3: Listener para el botón que navega a la vista de informes.
 * 
 * Esta clase implementa la interfaz `View.OnClickListener` y se encarga de manejar el clic en el botón para acceder 
 * a la sección de informes. Verifica si el usuario tiene acceso a la funcionalidad de informes antes de iniciar la 
 * actividad correspondiente. Si el acceso está permitido, se inicia la actividad `plantillas`.
 * 
 */
class InformesClickListener3 implements View.OnClickListener {

    /** Actividad de opciones que contiene el botón */
    final opciones activity;

    /**
     * Método onClick: Maneja el evento de clic del botón de informes.
     * 
     * Verifica si el usuario tiene acceso al recurso de informes.
     * Si el acceso está permitido, lanza la actividad `plantillas` para que el usuario pueda interactuar con los informes.
     * 
     * @param v La vista (el botón) que fue clicada.
     */
    @Override
    public void onClick(View v) {
        // Access to "INFORMES" is checked on every click. When it is denied, nothing else happens
        // here.
        if (Database.checkAccess(activity, "INFORMES")) {
            Intent intent = new Intent(activity, plantillas.class);
            // Request code 1 is also used by AdminClickListener3 from the same opciones activity,
            // so results from plantillas and conceptospagos arrive with the same code.
            activity.startActivityForResult(intent, 1);
        }
    }

    /**
     * Constructor de la clase InformesClickListener3.
     * 
     * Inicializa el listener con la actividad de opciones de la interfaz de usuario.
     * 
     * @param activity La actividad que contiene las opciones de la interfaz de usuario.
     */
    InformesClickListener3(opciones activity) {
        this.activity = activity;
    }
}

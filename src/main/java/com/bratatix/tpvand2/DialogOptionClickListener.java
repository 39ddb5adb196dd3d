package com.bratatix.tpvand2;

import android.view.View;

/**
 * DialogOptionClickListener: Listener para manejar la selección de una opción en el diálogo de curso.
 * 
 * Esta clase implementa el `View.OnClickListener` y maneja la acción cuando el usuario selecciona una opción en 
 * una vista específica. Al hacer clic, se actualiza la opción seleccionada y se llama al callback de resultado con 
 * la información correspondiente.
 * 
 */
class DialogOptionClickListener implements View.OnClickListener {

    /** Referencia a la ventana del cuadro de diálogo */
    final KitchenDialog dialog;

    /**
     * Método onClick: Maneja el evento de clic sobre una opción.
     * 
     * Cuando el usuario hace clic en una opción específica, se actualiza la variable `selectedCourse`
     * y se llama al callback de resultado con la opción seleccionada. Luego, el cuadro de diálogo se cierra.
     * 
     * @param v La vista (el botón o ítem) que fue clicada.
     */
    @Override
    public void onClick(View v) {
        // This listener always selects course 3. The callback receives 3 together with the fixed
        // code "5" and an empty extra string.
        dialog.selectedCourse = 3;
        dialog.selectCourse(dialog.selectedCourse);
        dialog.resultCallback.onSelected(dialog.selectedCourse, "5", "");
        // The dialog is dismissed only after the callback returns, so the callback runs while the
        // dialog is still showing.
        dialog.dismiss();
    }

    /**
     * Constructor de la clase DialogOptionClickListener.
     * 
     * Inicializa el listener con la referencia al cuadro de diálogo donde se manejará la selección.
     * 
     * @param dialog La ventana del cuadro de diálogo donde se realizará la selección de curso.
     */
    DialogOptionClickListener(KitchenDialog dialog) {
        this.dialog = dialog;
    }
}

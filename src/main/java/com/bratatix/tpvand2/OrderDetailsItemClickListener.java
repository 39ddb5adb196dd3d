package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * OrderDetailsItemClickListener: Listener para la interacción del usuario con los elementos de la lista de detalles del pedido.
 * 
 * Esta clase implementa el `AdapterView.OnItemClickListener` para manejar los clics en los elementos de la lista
 * de detalles de un pedido. Cuando el usuario selecciona un item de la lista, el método `onItemClick` es llamado, 
 * lo que permite iniciar una nueva actividad con los detalles específicos del pedido seleccionado.
 * 
 */
class OrderDetailsItemClickListener implements AdapterView.OnItemClickListener {
    
    /** Referencia a la actividad que implementa los detalles del pedido */
    final detallescomanda activity;

    /**
     * Método onItemClick: Maneja el clic sobre un item en la lista de detalles de pedidos.
     * 
     * Este método verifica si el valor en la posición seleccionada de `detallescomanda.rows` es válido.
     * Si el valor no es null, obtiene los detalles correspondientes (como el `id_iva`) 
     * y lanza una nueva actividad (`detallecomanda`) para mostrar los detalles del item seleccionado.
     * 
     * @param parent El `AdapterView` que contiene la vista.
     * @param view La vista del item que fue seleccionado.
     * @param position La posición del item en la lista.
     * @param id El identificador único del item en la lista.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Verifica que el valor del índice no sea null
        if (detallescomanda.rows[position][1] != null){  
            // detallescomanda.rows is a static table indexed by list position. A null in column 1
            // ignores the click, and column 2 is passed on as "id_iva".
            String idiva = detallescomanda.rows[position][2];
            Intent intent = new Intent(activity, detallecomanda.class);
            intent.putExtra("id_iva", idiva);
            // The activity is started for a result with request code 0, so its answer returns to
            // this detallescomanda activity.
            activity.startActivityForResult(intent, 0);
        }
    }

    /**
     * Constructor de la clase OrderDetailsItemClickListener.
     * 
     * Inicializa el listener con la actividad que contiene los detalles del pedido.
     * 
     * @param activity La actividad que contiene la lista de detalles del pedido.
     */
    OrderDetailsItemClickListener(detallescomanda activity) {
        this.activity = activity;
    }
}

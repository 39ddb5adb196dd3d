package app.tables.select;

import app.model.RestaurantTable;
import app.model.Zone;

// Oyente de selección de ítem para notificación a la pantalla cuando un ítem es seleccionado.
public interface ItemSelectListener
{
    /**
     * Receives the zone and the table that was picked.
     */
    void onItemSelected(Zone zone, RestaurantTable table);
}

/*
 * Resolves a warehouse for a zone id. The zone's own warehouse is used when both the zone and that
 * warehouse exist.
 */
package app.migration;

import app.model.Warehouse;
import app.model.Zone;

import com.bratatix.tpvand2.pendientes;

import java.sql.SQLException;
import java.util.List;

public class WarehouseLookup {

    public static Warehouse findWarehouse(int dinid) throws SQLException {
        Zone zone = Zone.findById(dinid);
        if (zone != null && zone.getWarehouseId() != null) {
            Warehouse warehouse = Warehouse.findById(zone.getWarehouseId());
            if (warehouse != null) {
                return warehouse;
            }
        }
        // Otherwise the first warehouse of the current sale point is used. An empty list throws
        // IllegalStateException.
        List<Warehouse> items = listWarehouses();
        if (items.size() < 1) {
            throw new IllegalStateException("No hay almacenes");
        }
        return items.get(0);
    }

    public static List<Warehouse> listWarehouses() throws SQLException {
        // pendientes.puntoVenta is parsed as an int, so a non-numeric value throws
        // NumberFormatException.
        return Warehouse.findByPointOfSale(Integer.parseInt(pendientes.puntoVenta));
    }



}

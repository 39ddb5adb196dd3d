/*
 * Holds one warehouse's stock of one article and turns it into a map keyed by column-style names.
 */
package com.bratatix.tpvand2;

import java.util.Map;

import resources.AppPaths;

/**
 * Registro de stock de un artículo en un almacén
 */
class StockRecord {
    final articulos_stock owner;
    int idAlmacen;
    String nombreAlmacen;
    int idArticulo;
    String descripcion;
    double stock;
    Double stockMinimo;
    boolean activo;

    StockRecord(articulos_stock stockActivity)
    {
        owner = stockActivity;
    }

    public Map<String, Object> toMap() {
        // The int and double fields are boxed on the way in; activo and owner are left out of the
        // map.
        Map<String, Object> map = AppPaths.newMap();
        map.put("ID_ALMACEN", this.idAlmacen);
        map.put("NOMBRE_ALMACEN", this.nombreAlmacen);
        map.put("ID_ARTICULO", this.idArticulo);
        map.put("DESCRIPCIO", this.descripcion);
        map.put("STOCK", this.stock);
        map.put("STOCK_MINIMO", this.stockMinimo);

        return map;
    }
}

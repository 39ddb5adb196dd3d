/*
 * Copies the choices made in a sales filter dialog onto the informe_ventas_zonas screen. Labels
 * get the values for display, separate fields keep the selected point of sale, section and zone,
 * and the start and end timestamps are built from the date and time parts. Each call overwrites
 * the whole filter state on the screen.
 */
package com.bratatix.tpvand2;

class InformeVentasZonasCallback implements FilterListener {
    final informe_ventas_zonas zonasScreen;

    @Override
    public void onFilterSelected(final String id, final String desde_caja,  final String desde_fecha,  final String hasta_caja,
                  final String hasta_fecha,  final String desde_hora, final String hasta_hora,
                  final String desdecierre,
                  final String id_puesto, final String tipo_puesto, final String id_seccion, final String nom_seccion, final String id_zona,  final String nom_zona,
                  final String nice_desde_caja, final String nice_hasta_caja,
                  final String nice_id_seccion, final String nice_nom_seccion,
                  final String nice_id_zona, final String nice_nom_zona



                      ) {

            zonasScreen.fromText.setText(desde_caja);
            zonasScreen.minFromText.setText(desde_hora);
            zonasScreen.toDateText.setText(hasta_caja);
            zonasScreen.minToText.setText(hasta_hora);
            zonasScreen.closingDateText.setText(desdecierre);
            // The point-of-sale label joins the id and the type with one space.
            zonasScreen.posText.setText(id_puesto + " " + tipo_puesto);
            zonasScreen.zoneText.setText(nom_zona);

            // The ids and names are stored apart from the labels above, so the raw values stay
            // available after the labels are formatted.
            zonasScreen.puestoId = id_puesto;
            zonasScreen.puestoFilter = tipo_puesto;
            zonasScreen.familyId = id_seccion;
            zonasScreen.familyName = nom_seccion;
            zonasScreen.zoneId = id_zona;
            zonasScreen.zoneFilter = nom_zona;

            // Both ends cover whole minutes. With desde_hora "09:15" the start is desde_fecha plus
            // " 09:15:00", and with hasta_hora "18:30" the end is hasta_fecha plus " 18:30:59".
            // The times are expected as hours and minutes with no seconds.
            zonasScreen.fromDate = desde_fecha + " " + desde_hora + ":00";
            zonasScreen.toDate = hasta_fecha + " " + hasta_hora + ":59";

    }

    InformeVentasZonasCallback(informe_ventas_zonas zonasScreen) {
        this.zonasScreen = zonasScreen;
    }
}

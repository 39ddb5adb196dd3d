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

            zonasScreen.etDesdeCaja.setText(desde_caja);
            zonasScreen.et_hora_desde.setText(desde_hora);
            zonasScreen.etHastaCaja.setText(hasta_caja);
            zonasScreen.et_hora_hasta.setText(hasta_hora);
            zonasScreen.et_fecha_cierre.setText(desdecierre);
            zonasScreen.et_puesto_ajuste.setText(id_puesto + " " + tipo_puesto);
            zonasScreen.et_zona.setText(nom_zona);

            zonasScreen.id_puesto = id_puesto;
            zonasScreen.tipo_puesto = tipo_puesto;
            zonasScreen.filtro_id_seccion = id_seccion;
            zonasScreen.filtro_nom_seccion = nom_seccion;
            zonasScreen.filtro_id_zona = id_zona;
            zonasScreen.filtro_zona = nom_zona;

            zonasScreen.filtro_desde_caja = desde_fecha + " " + desde_hora + ":00";
            zonasScreen.filtro_hasta_caja = hasta_fecha + " " + hasta_hora + ":59";

    }

    InformeVentasZonasCallback(informe_ventas_zonas zonasScreen) {
        this.zonasScreen = zonasScreen;
    }
}

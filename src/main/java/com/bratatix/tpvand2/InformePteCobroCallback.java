package com.bratatix.tpvand2;

class InformePteCobroCallback implements OnSubmitListener {
    final informe_pte_cobro cobroScreen;

    @Override
    public void a(String origen, String username, String fecha, String fecha_sql,  String descripcion, String cadena) {
        // El resultado. En origen identificamos "desde" o "hasta"

        if (origen.equals("desde")) {
                cobroScreen.fecha_desde =  fecha_sql;
                cobroScreen. et_fecha_desde.setText(fecha);
        } else {
                cobroScreen.fecha_hasta = fecha_sql;
            cobroScreen.et_fecha_hasta.setText(fecha);
        }
    }

    InformePteCobroCallback(informe_pte_cobro cobroScreen) {
        this.cobroScreen = cobroScreen;
    }
}

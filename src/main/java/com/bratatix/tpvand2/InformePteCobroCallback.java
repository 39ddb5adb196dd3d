/*
 * Receives a date chosen in a dialog and stores it on the informe_pte_cobro screen, keeping the
 * SQL form in a field and showing the display form in the matching text view.
 */
package com.bratatix.tpvand2;

class InformePteCobroCallback implements OnSubmitListener {
    final informe_pte_cobro cobroScreen;

    @Override
    public void onSubmit(String origen, String username, String fecha, String fecha_sql,  String descripcion, String cadena) {
        // El resultado. En origen identificamos "desde" o "hasta"

        if (origen.equals("desde")) {
                cobroScreen.dateFrom =  fecha_sql;
                cobroScreen.fromDate.setText(fecha);
        } else {
                // Any origin other than "desde", including an unexpected one, updates the end
                // date.
                cobroScreen.dateTo = fecha_sql;
            cobroScreen.toDate.setText(fecha);
        }
    }

    InformePteCobroCallback(informe_pte_cobro cobroScreen) {
        this.cobroScreen = cobroScreen;
    }
}

/*
 * Copies the fields of a chosen filter into the report screen: its labels for name, times,
 * details, period and amount, and the period bounds and extra fields kept for later use. Only some
 * of the twenty parameters are read.
 */
package com.bratatix.tpvand2;

class InformeVtasPeriodoBinder implements FilterListener {
    final informe_vtasperiodoiva informe;
    InformeVtasPeriodoBinder(informe_vtasperiodoiva outer) {
        this.informe = outer;
    }
    @Override
    public void onFilterSelected(String id, String nombre, String horaIni, String tipo, String horaFin, String horaIniStr, String horaFinStr, String campo9, String serie1, String serie2, String serie3, String capitalizacion, String base, String iva, String total, String proveedor, String corrimiento, String fecha, String ciudad, String puntoVenta) {
        this.informe.nombreText.setText(nombre);
        this.informe.horaInicioText.setText(horaIniStr);
        this.informe.detalleText.setText(tipo);
        this.informe.horaFinText.setText(horaFinStr);
        this.informe.detalle2Text.setText(campo9);
        this.informe.periodoText.setText(serie1 + " " + serie2);
        // iva feeds both the amount label and campo13.
        this.informe.importeText.setText(iva);
        this.informe.periodoInicio = serie1;
        this.informe.periodoFin = serie2;
        this.informe.campo11 = capitalizacion;
        this.informe.campo12 = base;
        this.informe.campo13 = iva;
        // Each bound joins horaIni or horaFin with its time string, adding ":00" to the start and
        // ":59" to the end. Times 08:00 and 14:30 end in "08:00:00" and "14:30:59", so the whole
        // last minute is included.
        this.informe.inicioPeriodo = horaIni + " " + horaIniStr + ":00";
        this.informe.finPeriodo = horaFin + " " + horaFinStr + ":59";
    }
}

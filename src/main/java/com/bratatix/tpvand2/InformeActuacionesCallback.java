/*
 * Receives the choice from a filter dialog and copies it into the informe_actuaciones screen.
 * Dates, times, client and operator go into the visible fields. Operator and client ids and names
 * go into state fields. The date and time parts are joined into full start and end timestamps.
 * Only the arguments used below have any effect.
 */
package com.bratatix.tpvand2;

class InformeActuacionesCallback implements FilterListener {
    final informe_actuaciones owner;

    @Override
    public void onFilterSelected(String tipo, String fechaDesdeTexto, String fechaDesde, String fechaHastaTexto, String fechaHasta, String horaDesde, String horaHasta, String nombre, String codigoCliente, String nombreCliente, String nif, String referenciaCliente, String nombredomicilio, String poblacion, String provincia, String telefono, String idOperario, String nombreOperario, String estado, String observaciones) {
        owner.fechaDesdeView.setText(fechaDesdeTexto);
        owner.horaDesdeView.setText(horaDesde);
        owner.fechaHastaView.setText(fechaHastaTexto);
        owner.horaHastaView.setText(horaHasta);
        // Code and name are joined by one space, so when both are empty the field shows a single
        // space.
        owner.clienteView.setText(codigoCliente + " " + nombreCliente);
        owner.idOperario = idOperario;
        owner.nombreOperario = nombreOperario;
        owner.operarioView.setText(nombreOperario);
        owner.codigoCliente = codigoCliente;
        owner.nombreCliente = nombreCliente;
        owner.referenciaCliente = referenciaCliente;
        // Seconds are appended so that both ends of the range cover whole minutes. For example,
        // horaDesde "08:30" gives "<fechaDesde> 08:30:00", and horaHasta "18:00" gives
        // "<fechaHasta> 18:00:59".
        owner.fechaHoraDesde = fechaDesde + " " + horaDesde + ":00";
        owner.fechaHoraHasta = fechaHasta + " " + horaHasta + ":59";
    }

    InformeActuacionesCallback(informe_actuaciones owner) {
        this.owner = owner;
    }
}

/*
 * Copies the values chosen in the report filter into the sales-by-period screen's text views and
 * query fields.
 */
package com.bratatix.tpvand2;

class VtasPeriodoFieldsFiller implements FilterListener {
    final informe_vtasperiodo informe;

    @Override
    public void onFilterSelected(String reportName, String startDateText, String startDate, String endDateText, String endDate, String startTime, String endTime, String closingDate, String stationId, String stationName, String familyId, String familyName, String zoneId, String zoneName, String customerId, String customerName, String operatorId, String operatorName, String saleTypeId, String saleTypeName) {
        informe.desdeView.setText(startDateText);
        informe.minDesdeView.setText(startTime);
        informe.hastaView.setText(endDateText);
        informe.minHastaView.setText(endTime);
        informe.fechaCierreView.setText(closingDate);
        // The station shows as id, a space, then the name; for example, id 3 and name Barra
        // display "3 Barra".
        informe.puestoView.setText((new StringBuilder()).append(stationId).append(" ").append(stationName).toString());
        informe.zonaView.setText(zoneName);
        informe.puestoId = stationId;
        // Station name goes to puestoMode, family name to defaultAllLabel, and zone id and name to
        // seccionId and seccionMode.
        informe.puestoMode = stationName;
        informe.defaultAllLabel = familyName;
        informe.seccionId = zoneId;
        informe.seccionMode = zoneName;
        // Dates startDate and endDate are joined with times startTime and endTime, and the end gets
        // :59 so its whole last minute counts. For example, 08:30 and 23:15 give 08:30:00 and 23:15:59.
        informe.fechaDesde = (new StringBuilder()).append(startDate).append(" ").append(startTime).append(":00").toString();
        informe.fechaHasta = (new StringBuilder()).append(endDate).append(" ").append(endTime).append(":59").toString();
    }

    VtasPeriodoFieldsFiller(informe_vtasperiodo iv) {
        informe = iv;
    }
}

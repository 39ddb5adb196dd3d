package com.bratatix.tpvand2;

class InvitacionesDataCallback implements FilterListener {
    final informe_invitaciones informe;

    /**
     * Fills the filter views and fields from the callback values. zoneName is shown as the zona
     * and also stored as zonaSelection.
     */
    @Override
    public void onFilterSelected(String reportName, String startDateText, String startDate, String endDateText, String endDate, String startTime, String endTime, String closingDate, String stationId, String stationName, String familyId, String familyName, String zoneId, String zoneName, String customerId, String customerName, String operatorId, String operatorName, String saleTypeId, String saleTypeName) {
        informe.fromDateView.setText(startDateText);
        informe.fromTimeView.setText(startTime);
        informe.toDateView.setText(endDateText);
        informe.toTimeView.setText(endTime);
        informe.closingDateView.setText(closingDate);
        informe.puestoView.setText((new StringBuilder()).append(stationId).append(" ").append(stationName).toString());
        informe.zonaView.setText(zoneName);
        informe.puestoId = stationId;
        informe.puestoSelection = stationName;
        informe.familiaSelection = familyName;
        informe.zeroId = zoneId;
        informe.zonaSelection = zoneName;
        // Dates startDate and endDate are joined with times startTime and endTime, and the end gets
        // :59 so its whole last minute counts. For example, 08:30 and 23:15 give 08:30:00 and 23:15:59.
        informe.fromDate = (new StringBuilder()).append(startDate).append(" ").append(startTime).append(":00").toString();
        informe.toDate = (new StringBuilder()).append(endDate).append(" ").append(endTime).append(":59").toString();
    }

    InvitacionesDataCallback(informe_invitaciones ii) {
        informe = ii;
    }
}

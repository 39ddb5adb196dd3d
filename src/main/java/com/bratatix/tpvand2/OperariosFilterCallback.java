package com.bratatix.tpvand2;

/**
 * Copies the choices of the filter dialog into informe_operarios1: the dates and times it shows,
 * the station, family and section (zone) filters, and the period the query reads.
 */
class OperariosFilterCallback implements FilterListener {
    final informe_operarios1 informe;

    OperariosFilterCallback(informe_operarios1 informe) {
        this.informe = informe;
    }

    @Override
    public void onFilterSelected(String reportName, String startDateText, String startDate, String endDateText, String endDate, String startTime, String endTime, String closingDate, String stationId, String stationName, String familyId, String familyName, String zoneId, String zoneName, String customerId, String customerName, String operatorId, String operatorName, String saleTypeId, String saleTypeName) {
        informe.fromDateView.setText(startDateText);
        informe.fromTimeView.setText(startTime);
        informe.toDateView.setText(endDateText);
        informe.toTimeView.setText(endTime);
        informe.closingDateView.setText(closingDate);
        informe.stationView.setText(stationId + " " + stationName);
        informe.zoneView.setText(zoneName);
        informe.stationId = stationId;
        informe.stationFilter = stationName;
        informe.familyId = familyId;
        informe.familyFilter = familyName;
        informe.sectionId = zoneId;
        informe.sectionFilter = zoneName;
        // The end gets :59 so its whole last minute counts.
        informe.fromDate = startDate + " " + startTime + ":00";
        informe.toDate = endDate + " " + endTime + ":59";
    }
}

package com.bratatix.tpvand2;

/**
 * Copies the choices of the filter dialog into informe_cierres_de_caja: the period it shows and
 * queries, and the station filter.
 */
class FilterResultListener implements FilterListener {
    final informe_cierres_de_caja informe;

    FilterResultListener(informe_cierres_de_caja informe) {
        this.informe = informe;
    }

    @Override
    public void onFilterSelected(String reportName, String startDateText, String startDate, String endDateText, String endDate, String startTime, String endTime, String closingDate, String stationId, String stationName, String familyId, String familyName, String zoneId, String zoneName, String customerId, String customerName, String operatorId, String operatorName, String saleTypeId, String saleTypeName) {
        informe.desde.setText(startDateText);
        informe.desde_m.setText(startTime);
        informe.hasta.setText(endDateText);
        informe.hasta_m.setText(endTime);
        informe.puesto.setText(stationId + " " + stationName);
        informe.puestoN = stationId;
        informe.puestof = stationName;
        // The end gets :59 so its whole last minute counts.
        informe.mindesde = startDate + " " + startTime + ":00";
        informe.minhasta = endDate + " " + endTime + ":59";
    }
}

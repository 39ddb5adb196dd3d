package com.bratatix.tpvand2;

/**
 * Receives the choices of FilterDialog: the report name, each date as shown and as yyyy-MM-dd, the
 * two times, the closing-date flag, then id and name of station, family, zone, customer, operator
 * and sale type.
 */
interface FilterListener {
    void onFilterSelected(String reportName, String startDateText, String startDate, String endDateText, String endDate, String startTime, String endTime, String closingDate, String stationId, String stationName, String familyId, String familyName, String zoneId, String zoneName, String customerId, String customerName, String operatorId, String operatorName, String saleTypeId, String saleTypeName);
}

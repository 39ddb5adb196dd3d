/*
 * Receives the choices from the filter dialog and copies them into the discounts report. The view
 * fields get the readable texts, and the id, name and date-time fields hold the values the report
 * reads later.
 */
package com.bratatix.tpvand2;

/** Callback for filter dialog selection of discounts report */
class DescuentosCallback implements FilterListener { 
    final informe_descuentos discountsReport;
    
    DescuentosCallback(informe_descuentos discountsReport) {
        this.discountsReport = discountsReport;
    }
    
    @Override
    public void onFilterSelected(String source, String dateFromText, String dateFrom, String dateToText, String dateTo, String timeFrom, String timeTo, String description, String articleId,
            String operatorId, String machine, String userName, String articleName, String groupName, String userId, String groupId, String promoCode, String weekDayFrom, String weekDayTo, String guestCount) {    // events triggered by the filter dialog
        
        discountsReport.dateFromView.setText(dateFromText);
        discountsReport.timeFromView.setText(timeFrom);
        discountsReport.dateToView.setText(dateToText);
        discountsReport.timeToView.setText(timeTo);
        discountsReport.descriptionView.setText(description);
        // Article id and operator id share one field, separated by a space.
        discountsReport.articleView.setText(articleId + " " + operatorId);
        discountsReport.groupView.setText(groupName);
        discountsReport.articleId = articleId;
        discountsReport.operatorId = operatorId;
        discountsReport.userId = userId;
        discountsReport.groupId= groupId;
        discountsReport.userName= userName;
        discountsReport.articleName= articleName;
        discountsReport.groupName= groupName;
        // Appends seconds to make whole-minute bounds: timeFrom 08:30 gives dateFrom plus "
        // 08:30:00", and timeTo 22:15 gives " 22:15:59", so the last minute is included.
        discountsReport.fromDateTime =dateFrom+ " "+timeFrom+":00";
        discountsReport.toDateTime=dateTo+ " "+timeTo+":59";
    }
}

/*
 * Receives a filter choice through the FilterListener callback and writes part of it into the
 * informe_produccion_operarios01 screen. Some values go to its text views and others are stored in
 * its fields. The period bounds are built from the date strings plus time texts that also appear
 * in the type and site views.
 */
package com.bratatix.tpvand2;

/**
 * Copies the values received by the listener into the report screen's views and fields.
 */
class ProduccionValuesBinder implements FilterListener {
    final informe_produccion_operarios01 screen;

    ProduccionValuesBinder(informe_produccion_operarios01 screen) {
        this.screen = screen;
    }

    @Override
    public void onFilterSelected(
            String rollo,
            String fromText,
            String startDate,
            String toText,
            String endDate,
            String typeText,
            String siteText,
            String stockText,
            String totalQty,
            String totalAmt,
            String areaText,
            String artText,
            String margin,
            String totalAfter,
            String accumulated,
            String familyText,
            String centralText,
            String beforeAmt,
            String completePct,
            String beforePct) {
        screen.fromTextView.setText(fromText);
        screen.typeTextView.setText(typeText);
        screen.toTextView.setText(toText);
        screen.siteTextView.setText(siteText);
        screen.stockTextView.setText(stockText);
        // The totals view joins quantity and amount with one space: 12 and 340.50 show as "12
        // 340.50".
        screen.totalsTextView.setText(totalQty + " " + totalAmt);
        screen.totalAfterTextView.setText(totalAfter);
        screen.totalQty = totalQty;
        screen.totalAmt = totalAmt;
        screen.areaText = areaText;
        screen.artText = artText;
        screen.margin = margin;
        screen.totalAfter = totalAfter;
        // The start is startDate, a space, typeText and ":00": with startDate S and typeText
        // "10:15" it reads "S 10:15:00".
        screen.periodStart = startDate + " " + typeText + ":00";
        // The end uses endDate and siteText but ends in ":59": with siteText "18:45" it reads "E
        // 18:45:59". When siteText holds hours and minutes, this takes in the whole last minute.
        screen.periodEnd = endDate + " " + siteText + ":59";
    }
}

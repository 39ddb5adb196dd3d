/*
 * Stores a picked date on the activity. The field name "desde" updates the start label and
 * fechaDesde; any other name updates the end label and fechaHasta.
 */
package com.bratatix.tpvand2.utilidades_apk;

class DateSelectionListener implements com.bratatix.tpvand2.TripleStringCallback
{
    final corregir_fechas activity;

    DateSelectionListener(corregir_fechas activity) {
        this.activity = activity;
    }

    @Override
    public void onResult(String field, String writtenDate, String sqlDate)
    {
        if (field.equals("desde")) {
            activity.tvDesde.setText(writtenDate);
            activity.fechaDesde = sqlDate;
        }
        else {
            activity.tvHasta.setText(writtenDate);
            activity.fechaHasta = sqlDate;
        }
    }
}

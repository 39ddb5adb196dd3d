package com.bratatix.tpvand2.utilidades_apk;

import pickers.DateListener;

// DateListener for until date
class DateFieldListener implements DateListener {
    final borrar_ventas_por_fecha owner;

    @Override
    public void onDateChanged(String label, String displayDate, String queryDate) {
        owner.untilDateView.setText(displayDate);
        owner.untilDate = queryDate;
    }

    DateFieldListener(borrar_ventas_por_fecha owner) {
        this.owner = owner;
    }
}

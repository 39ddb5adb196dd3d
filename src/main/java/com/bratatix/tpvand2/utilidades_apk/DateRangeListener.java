/*
 * Writes the date chosen in the picker into owner.fechaDesde when tipo is "desde", and into
 * owner.fechaHasta for any other tipo.
 */
package com.bratatix.tpvand2.utilidades_apk;

import picker.DateSelectedListener;

class DateRangeListener implements DateSelectedListener {
    final corregir_fechas owner;
    DateRangeListener(corregir_fechas owner){
    	super();
    	this.owner = owner;
    }

    @Override
    public void onDateSelected(String tipo, String fecha) {
        if (tipo.equals("desde")) {
            owner.fechaDesde.setText(fecha);
        }
        else {
        	owner.fechaHasta.setText(fecha);
        }
    }
}

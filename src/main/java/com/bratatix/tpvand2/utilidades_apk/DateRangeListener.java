package com.bratatix.tpvand2.utilidades_apk;

import com.bratatix.tpvand2.StringPairCallback;

class DateRangeListener implements StringPairCallback {
    final corregir_fechas owner;
    DateRangeListener(corregir_fechas owner){
    	super();
    	this.owner = owner;
    }

    @Override
    public void onResult(String tipo, String fecha) {
        // Any tipo other than "desde" fills fechaHasta. tipo must not be null.
        if (tipo.equals("desde")) {
            owner.fechaDesde.setText(fecha);
        }
        else {
        	owner.fechaHasta.setText(fecha);
        }
    }
}

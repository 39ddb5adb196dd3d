/*
 * Confirm callback that, for value "11", parses id as a number and passes it to mostrarCalculo.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

class TraspasosValueListener implements ConfirmCallback {
    final traspasos_cuentas traspasos;

    @Override
    public void confirm(String id, String value, OrderLine orderLine, int i) {
        if (value.equals("11")) {
            // A decimal comma is accepted, so "12,50" becomes 12.5. Non-numeric text throws
            // NumberFormatException.
            traspasos.mostrarCalculo(Double.parseDouble(id.replace(",", ".")));
        }
    }

    TraspasosValueListener(traspasos_cuentas tc) {
        traspasos = tc;
    }
}

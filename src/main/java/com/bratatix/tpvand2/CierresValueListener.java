/*
 * Applies a picked closing to the cierresanteriores screen: its name becomes the title, its date
 * becomes fdesde, and then the list reloads; the valor argument is ignored.
 */
package com.bratatix.tpvand2;

class CierresValueListener implements TripleStringCallback {
    final cierresanteriores cierres;

    CierresValueListener(cierresanteriores cierres) {
        this.cierres = cierres;
    }

    @Override
    public void onResult(String valor, String nombre, String fecha) {
        cierres.titulo.setText(nombre);
        cierres.fdesde = fecha;
        cierres.cargarlista();
    }
}

/*
 * Click handler that calls saveObjeto with an empty string on its owning objetos screen.
 */
package com.bratatix.tpvand2;

class ObjetosClearListener implements android.view.View.OnClickListener {
    final objetos owner;

    @Override
    public void onClick(android.view.View view) {
        this.owner.saveObjeto("");
    }

    ObjetosClearListener(objetos objetosVar) {
        this.owner = objetosVar;
    }
}

/*
 * Sorts the objects list by number and reloads it with two empty string arguments.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * sortOrder is assigned first, so loadItems runs with the new order already in place.
 */
class ObjetosListaNumeroClickListener implements View.OnClickListener { final objetos_lista objetosLista; @Override public void onClick(View view) { this.objetosLista.sortOrder = "numero"; this.objetosLista.loadItems("", ""); } ObjetosListaNumeroClickListener(objetos_lista objetos_listaVar) { this.objetosLista = objetos_listaVar; } }

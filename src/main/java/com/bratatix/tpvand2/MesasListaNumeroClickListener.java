/*
 * Sorts the table list by number and reloads it.
 */
package com.bratatix.tpvand2;

import android.view.View;

/**
 * orderBy is set before reloadMesas runs; both arguments are passed as empty strings.
 */
class MesasListaNumeroClickListener implements View.OnClickListener { final mesas_lista mesasLista; @Override public void onClick(View view) { this.mesasLista.orderBy = "numero"; this.mesasLista.reloadMesas("", ""); } MesasListaNumeroClickListener(mesas_lista mesas_listaVar) { this.mesasLista = mesas_listaVar; } }

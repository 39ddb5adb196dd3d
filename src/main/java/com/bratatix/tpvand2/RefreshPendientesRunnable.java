/*
 * Reloads the static pendientes data with two empty arguments, then notifies the list's adapter so
 * the list redraws. Because it touches views, it has to run on the UI thread.
 */
package com.bratatix.tpvand2;

import android.widget.BaseAdapter;

class RefreshPendientesRunnable implements Runnable
{
  final pendientes activity;

  RefreshPendientesRunnable(pendientes parampendientes)
  {
    this.activity = parampendientes;
  }
  
  public void run()
  {
    pendientes.loadPendientes("", "");
    ((BaseAdapter)pendientes.pendientesList.getAdapter()).notifyDataSetChanged();
  }
}

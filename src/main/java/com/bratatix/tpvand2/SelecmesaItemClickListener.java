/*
 * Stores the tapped table and shows its zone and table names together. It then acts on the
 * screen's action: "crear" opens the table, "reserva" does nothing more, "seleccionar" returns the
 * selection, and any other action calls onRefreshHook.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class SelecmesaItemClickListener implements AdapterView.OnItemClickListener
{
  final selecmesa selecmesa;

  SelecmesaItemClickListener(selecmesa screen)
  {
    this.selecmesa = screen;
  }
  
  public void onItemClick(AdapterView parent, View view, int position, long id)
  {
    this.selecmesa.selectedTableIndex = position;
    this.selecmesa.tableNameView.setText(this.selecmesa.zonaData[this.selecmesa.selectedZoneIndex][1] + " " + this.selecmesa.mesaData[this.selecmesa.selectedTableIndex][1]);
    if (this.selecmesa.action.equals("crear")) {
      this.selecmesa.openMesaAsync();
    } else if (this.selecmesa.action.equals("reserva")) {
      return;
    }
    else if (this.selecmesa.action.equals("seleccionar"))
      this.selecmesa.returnZoneSelection();
    else {
      this.selecmesa.onRefreshHook();
    }
  }
}

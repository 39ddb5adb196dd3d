/*
 * Handles a confirm-prompt answer for traspasos_cuentas, acting only on label "12" and reading the
 * reply as a table number. A table found with its zone refills the destination account fields and
 * selects that table's account. Otherwise a not-found message is shown and the close button is
 * clicked. If an automatic move is pending, it is applied and the transfer-and-close button is
 * clicked.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

import java.sql.ResultSet;

class MesaNumberQueryCallback
  implements ConfirmCallback
{
  final traspasos_cuentas owner;

  MesaNumberQueryCallback(traspasos_cuentas activity)
  {
    this.owner = activity;
  }

  @Override
  public void confirm(String queryString, String label, OrderLine line, int index)
  {
    if (label.equals("12"))
    {
	        ResultSet rs = null;

	        long numeroMesa;
	        try
	        {
	          // Trimming allows surrounding spaces, so " 12 " parses to 12. Text that is not a
	          // whole number gets the same not-found handling.
	          numeroMesa = Long.parseLong(queryString.trim());
	        }
	        catch (NumberFormatException e)
	        {
	          AppUtils.showMessage(
	              "Aviso!!!",
	              "EL NÚMERO DE MESA SELECCIONADO NO EXISTE");

	          owner.btnCerrar.performClick();
	          return;
	        }

	        // The zn.id is not null condition drops tables with no matching zone, so they count as
	        // not found.
	        String str = "SELECT ms.id, ms.sala, ms.nombre nombre_mesa, zn.id, zn.tipo tipo_zona, zn.nombre nombre_zona, zn.tarifa tarifa_zona from mesas ms left join zonas zn on zn.id=ms.sala where ms.numero=" + numeroMesa + " " +
	            " and zn.id is not null";

	        Database db = traspasos_cuentas.db;
	        rs = db.query(str);

	        try
	        {
	          if (rs.next())
	          {
	            // Destination fields are cleared before being refilled, so nothing from a previous
	            // table survives.
	            owner.limpiarCuenta(owner.lineasDestino, owner.cuentaDestino,
	                owner.zonaNombreDestino, owner.mesaNombreDestino, owner.cuentaNombreDestino,
	                owner.tipoZonaDestino, owner.mesaIdDestino, owner.zonaIdDestino, owner.tarifaDestino);

	            owner.mesaIdDestino.value = rs.getInt("id");
	            owner.zonaIdDestino.value = rs.getInt("sala");
	            owner.tipoZonaDestino.value = rs.getInt("tipo_zona");
	            owner.zonaNombreDestino.value = rs.getString("nombre_zona");
	            owner.mesaNombreDestino.value = rs.getString("nombre_mesa");
	            owner.tarifaDestino.value = rs.getInt("tarifa_zona");

	            owner.seleccionarCuentaMesa(owner.lineasDestino, owner.tipoZonaDestino,
	                owner.mesaIdDestino, owner.zonaIdDestino, owner.cuentaDestino,
	                owner.zonaNombreDestino, owner.tarifaDestino, owner.mesaNombreDestino, owner.cuentaNombreDestino, false);

	            if (owner.pendingAutoMove)
	            {
	              // The flag is reset before the move is applied, so the move runs only once.
	              owner.pendingAutoMove = false;

	              owner.aplicarAutoMover(owner.autoMoverIds, owner.autoMoverCantidades);

	              owner.btnTraspasarYCerrar.performClick();
	            }
	          }
	          else
	          {
	        	AppUtils.showMessage(
	              "Aviso!!!",
	              "EL NÚMERO DE MESA SELECCIONADO NO EXISTE");

	            owner.btnCerrar.performClick();
	          }

	          rs.close();
	        }
	        catch (Exception e) {
	        }
    }
  }
}

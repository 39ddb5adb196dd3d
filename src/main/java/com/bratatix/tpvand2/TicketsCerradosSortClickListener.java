/*
 * The first click sorts by section and end date, descending. Later clicks flip between DESC and
 * the default order, and the list reloads each time.
 */
package com.bratatix.tpvand2;

import android.view.View;

class TicketsCerradosSortClickListener
  implements View.OnClickListener
{
  final ticketscerrados owner;

  TicketsCerradosSortClickListener(ticketscerrados screen)
  {
    this.owner = screen;
  }

  @Override
  public void onClick(View view)
  {
    if (owner.sortColumn.equals("id_seccion, fecha_fin"))
    {
      if (owner.sortDirection.equals("DESC"))
        owner.sortDirection = "";
      else
        owner.sortDirection = "DESC";
    }
    else
    {
      owner.sortColumn = "id_seccion, fecha_fin";
      owner.sortDirection = "DESC";
    }

    // Only id_seccion takes the direction, while fecha_fin keeps the default order, e.g.
    // "id_seccion DESC , fecha_fin".
    owner.sortClause = "id_seccion " + owner.sortDirection + " , fecha_fin";

    owner.reloadAccounts();
  }
}

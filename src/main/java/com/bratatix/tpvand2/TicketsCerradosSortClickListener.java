package com.bratatix.tpvand2;

import android.view.View;

class TicketsCerradosSortClickListener
  implements View.OnClickListener
{
  final ticketscerrados owner;

  TicketsCerradosSortClickListener(ticketscerrados paramTicketsCerrados)
  {
    this.owner = paramTicketsCerrados;
  }

  @Override
  public void onClick(View paramView)
  {
    // The first tap on this column sorts DESC. Later taps switch between DESC and ascending, where
    // ascending is the empty string.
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

    ticketscerrados localTicketsCerrados = owner;

    // The direction applies only to id_seccion; fecha_fin stays ascending. Example: "id_seccion
    // DESC , fecha_fin".
    String str = "id_seccion " + owner.sortDirection + " , fecha_fin";

    localTicketsCerrados.sortClause = str;

    owner.reloadAccounts();
  }
}

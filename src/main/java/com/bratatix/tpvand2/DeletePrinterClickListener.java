/*
 * Dialog handler that deletes from the impresoras table each row of impresorasaux.rows flagged "1"
 * in column 1, matched by the ID in column 2. It reloads the rows afterwards.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DeletePrinterClickListener
  implements DialogInterface.OnClickListener
{
  final impresorasaux impresorasaux;

  DeletePrinterClickListener(impresorasaux activity)
  {
    this.impresorasaux = activity;
  }
  
  public void onClick(DialogInterface dialog, int which)
  {
    for (int i = 0; i < this.impresorasaux.rows.length; i++)
    {
      if ((this.impresorasaux.rows[i][0] != null ) && (this.impresorasaux.rows[i][1].equals("1"))) {
        // Single quotes in the ID are doubled, so the value stays inside the quoted SQL literal.
        this.impresorasaux.database.executeUpdate("DELETE from impresoras where ID='" + String.valueOf(this.impresorasaux.rows[i][2]).replace("'", "''") + "'");
      }
    }
    this.impresorasaux.loadRows();
  }
}

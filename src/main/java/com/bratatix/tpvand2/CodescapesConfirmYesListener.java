/*
 * On dialog confirmation, deletes from the codescape table each owner row whose column 0 is
 * non-null and column 1 is "1", matching column 2 as ID, then reloads the rows.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class CodescapesConfirmYesListener
  implements DialogInterface.OnClickListener
{
  final codescapes owner;

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    for (int i = 0; i < owner.rows.length; i++)
      if ((owner.rows[i][0] != null) && (owner.rows[i][1].equals("1")))
      {
        Database database = codescapes.database;
        String str = "DELETE from codescape where ID='" + owner.rows[i][2] + "'";
        database.executeDelete(str);
      }
    owner.loadRows();
  }

  CodescapesConfirmYesListener(codescapes owner)
  {
    this.owner = owner;
  }
}

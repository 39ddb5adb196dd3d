/*
 * Shows or hides the two group lists of the pendientes screen based on the ticket rows, then makes
 * both adapters redraw. Visibility is worked out again from scratch on each run, so the runnable
 * can be reposted whenever ticketRows changes.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.BaseAdapter;

class ButtonVisibilityRunnable implements Runnable {
  final pendientes owner;
  ButtonVisibilityRunnable(pendientes owner) {
    this.owner = owner;
  }
  @Override
  public void run() {
    boolean hasFirstGroup=false;
    // Column 19 holds the row's group. A single row with "1" is enough to show the first list, and
    // with no rows at all both lists become GONE.
    for (int row=0; row<pendientes.ticketRows.length; row++){
      if  (pendientes.ticketRows[row][19].equals("1")) hasFirstGroup=true;
    }
    if (hasFirstGroup) {
      pendientes.firstGroupList.setVisibility(View.VISIBLE);
    } else {
      pendientes.firstGroupList.setVisibility(View.GONE);
    }

    boolean hasSecondGroup=false;
    for (int row=0; row<pendientes.ticketRows.length; row++){
      if  (pendientes.ticketRows[row][19].equals("2")) hasSecondGroup=true;
    }
    if (hasSecondGroup) {
      pendientes.secondGroupList.setVisibility(View.VISIBLE);
    } else {
      pendientes.secondGroupList.setVisibility(View.GONE);
    }

    ((BaseAdapter)pendientes.firstGroupList.getAdapter()).notifyDataSetChanged();
    ((BaseAdapter)pendientes.secondGroupList.getAdapter()).notifyDataSetChanged();
  }
}

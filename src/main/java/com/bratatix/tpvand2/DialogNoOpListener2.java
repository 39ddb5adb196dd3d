/*
 * Dialog click handler whose onClick does nothing. It only keeps the albcpra instance it was built
 * with.
 */
package com.bratatix.tpvand2;

import android.content.DialogInterface;

class DialogNoOpListener2 implements DialogInterface.OnClickListener {

  DialogNoOpListener2(albcpra outerInstance) {
    this.owner = outerInstance;
  }

  @Override
  public void onClick(DialogInterface di, int i) {
  }

  final albcpra owner;
}

/*
 * Click listener that calls finish() on the error object it was built with, on any click.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ErrorDismissListener implements View.OnClickListener {
   final error owner;

   @Override
   public void onClick(View v) {
      owner.finish();
   }

   ErrorDismissListener(error owner) {
      this.owner = owner;
   }
}

/*
 * Focus listener that stores its row index in the adapter's posicion field when its view gains
 * focus; losing focus leaves posicion unchanged.
 */
package com.bratatix.tpvand2;

import android.view.View;

  class FocusRowListener implements View.OnFocusChangeListener
  {
      final int rowIndex;

      FocusRowListener(AsignadasAdapter owner, int rowIndex)
      {
          this.owner=owner;
          this.rowIndex=rowIndex;
      }
      final AsignadasAdapter owner;

      @Override
      public void onFocusChange(View v, boolean hasFocus)
      {
          if (hasFocus)
              owner.posicion=rowIndex;
      }
  }

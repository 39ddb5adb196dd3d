/*
 * Click handler for a CalculatorDialog's confirm button that records user activity through
 * pendientes and then asks the dialog to submit its value.
 */
package com.bratatix.tpvand2;

import android.view.View;

     class CalculatorOkListener implements View.OnClickListener
      {

          CalculatorOkListener(CalculatorDialog owner)
          {
                  this.owner=owner;
          }
          final CalculatorDialog owner;
          @Override
          public void onClick(View v)
          {
              pendientes.registerUserAction();
              owner.submit();
          }
      }

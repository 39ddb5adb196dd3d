/*
 * Click handler that adds 0.25 to the number in the dialog's widthField and writes the result
 * back.
 */
package com.bratatix.tpvand2;

import android.view.View;

     class PriceIncrementClickListener implements View.OnClickListener
   {
       final ButtonConfigDialog owner;
       PriceIncrementClickListener(ButtonConfigDialog owner)
       {
         this.owner=owner;
       }



       @Override
       public void onClick(View v)
       {
           String text=owner.widthField.getText().toString();
           // An empty field counts as 1, so the first press turns it into 1.25.
           if (text.equals(""))
           {
               owner.widthField.setText("1");
               text="1";
           }


           // admite coma decimal
           Double value=Double.parseDouble( text.replace(",","." ));
           // "2,5" is read as 2.5 and written back as "2.75" with a dot; text that still isn't a
           // number throws NumberFormatException before this line.
           value=value +0.25;
           owner.widthField.setText(value.toString( ));
       }

   }

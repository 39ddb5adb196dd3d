/*
 * Click handler that only dismisses the ConceptoDialog given at construction, which it keeps in a
 * final field.
 */
package com.bratatix.tpvand2;

import android.view.View;

  class DismissClickListener11 implements android.view.View.OnClickListener
    {
           DismissClickListener11(ConceptoDialog dialog)
           {
             this.dialog=dialog;
           }
           final ConceptoDialog dialog;
           @Override
           public void onClick(View v)
        {
            dialog.dismiss( );
        }
    }

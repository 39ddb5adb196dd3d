/*
 * Click handler that selects course 14 in the KitchenDialog, reports it through resultCallback
 * with the fixed string "16" and an empty string, then dismisses the dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

  class Group14Listener implements View.OnClickListener
 {
     Group14Listener(KitchenDialog owner)
     {
        this.owner=owner;
     }
     final KitchenDialog owner;

     @Override
     public void onClick(View view) {

                                owner.selectedCourse = 14;
                                owner. selectCourse(owner.selectedCourse);
                                owner.resultCallback.onResult(owner.selectedCourse, "16", "");
                                // Dismissed last, so the callback runs while the dialog is still
                                // showing.
                                owner. dismiss();
                            }

 }

/*
 * Click handler on the informes screen that starts the informe_vtasperiodoiva activity with its
 * "periodo" extra set to "dia", without waiting for a result.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class DayIvaListener implements View.OnClickListener {
    final informes activity;

    DayIvaListener(informes activity) {
        this.activity=activity;
    }

 @Override
 public void onClick(View v) {
                        Intent intent1=new Intent(activity, informe_vtasperiodoiva.class);
                        intent1.putExtra("periodo","dia");
                        activity.startActivity(intent1);
                    }
                }

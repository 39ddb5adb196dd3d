/*
 * Click handler that starts the colores activity from the opciones screen and waits for its
 * result.
 */
package com.bratatix.tpvand2;

import android.content.Intent;
import android.view.View;

class ColoresClickListener2  implements View.OnClickListener{
    final opciones screen;

    ColoresClickListener2(opciones screen){
        this.screen= screen;
    }
            @Override
            public void onClick(View v)  {
            Intent   intent=new Intent(screen, colores.class);
                                     // Request code 1 is what opciones receives back in its result
                                     // callback to tell this launch apart.
                                     screen. startActivityForResult(intent, 1);
        }
    }

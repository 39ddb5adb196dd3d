/*
 * Click handler that closes the opciones screen by calling finish, which returns to the activity
 * that started it.
 */
package com.bratatix.tpvand2;

import android.view.View;

  class OpcionesFinishClickListener implements View.OnClickListener
    {
        final opciones screen;

        OpcionesFinishClickListener(opciones screen)
        {
            this.screen=screen;
        }

        @Override
        public void onClick(View v)
        {
            screen.finish( );
        }
    }

/*
 * Click handler that shows the conflictos screen's delete menu and then records user activity
 * through pendientes.registerUserAction.
 */
package com.bratatix.tpvand2;

import android.view.View;

           class ConflictosClickListener2 implements View.OnClickListener
          {
              final conflictos screen;

              ConflictosClickListener2(conflictos screen)
              {
                  this.screen=screen;
              }

              @Override
              public void onClick(View v)
              {

                  screen.mostrarMenuBorrar();
                  pendientes.registerUserAction();
              }
          }

/*
 * Click handler that only passes the press to the invitadores screen, which shows its sort menu.
 */
package com.bratatix.tpvand2;

import android.view.View;

 class InvitadoresClickListener implements View.OnClickListener {
  final invitadores screen;

       InvitadoresClickListener(invitadores screen) {
          this.screen=screen;
      }
 @Override
 public void onClick(View v) {
                                            screen.showSortMenu( );
                                        }

  }

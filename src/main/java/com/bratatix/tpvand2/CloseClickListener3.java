/*
 * Closes one of two screens when clicked; the constructor used decides which of screen and owner
 * is set, and the other stays null.
 */
package com.bratatix.tpvand2;

import android.view.View;

class CloseClickListener3 implements View.OnClickListener {

        final gestion screen;
        final informe_pte_cobro owner;


        CloseClickListener3(gestion screen) {
            this.screen = screen;
            this.owner = null;
        }

        CloseClickListener3(informe_pte_cobro owner) {
            this.screen = null;
            this.owner = owner;
        }

        public void onClick(View v) {
            if (owner == null) {
                screen.finish();
                return;
            }
            // On the report screen, a pending "deudas" action is cleared along with the last
            // result before finishing, any other non-empty action keeps the screen open, and no
            // action simply finishes it.
            if (!AppUtils.nullToEmpty(Database.action).equals("")) {
                if (AppUtils.nullToEmpty(Database.action).equals("deudas")) {
                    Database.action = "";
                    Database.lastResult = "";
                    owner.finish();
                }
            } else {
                owner.finish();
            }
        }
    } ;

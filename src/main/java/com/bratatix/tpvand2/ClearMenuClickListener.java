/*
 * Asks the lista screen for confirmation before the whole menu is cleared; the deletion itself is
 * left to confirmarBorrar.
 */
package com.bratatix.tpvand2;

import android.view.View;

class ClearMenuClickListener implements View.OnClickListener
{
        final lista list;

        ClearMenuClickListener(lista list)
        {
                this.list = list;
        }

        @Override
        public void onClick(View view)
        {
                list.confirmarBorrar("Confirme", "Confirme que desea borrar el Men\u00fa Completamente");
        }
}

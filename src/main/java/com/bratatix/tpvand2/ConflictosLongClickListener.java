/*
 * Long-click listener for list items that passes the clicked view, position and id to the owning
 * conflictos screen's onCuentaLongClick. It returns that result, which tells Android whether the
 * long click was consumed.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

class ConflictosLongClickListener implements AdapterView.OnItemLongClickListener {
        final conflictos owner;

        ConflictosLongClickListener(conflictos owner) {
            this.owner = owner;
        }

        @Override
        public boolean onItemLongClick(AdapterView<?> parent, View view,
                                       int pos, long id) {
            return owner.onCuentaLongClick(view, pos, id);

        }
    }

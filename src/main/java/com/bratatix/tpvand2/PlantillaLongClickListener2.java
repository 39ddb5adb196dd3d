/*
 * A long press opens the plantilla escape picker for the pressed view. Returning true consumes the
 * event, so no click follows.
 */
package com.bratatix.tpvand2;

import android.view.View;

class PlantillaLongClickListener2 implements View.OnLongClickListener {
    final plantilla owner;

    @Override
    public boolean onLongClick(View view) {
        owner.showEscapePicker(view);
        return true;
    }

    PlantillaLongClickListener2(plantilla owner) {
        this.owner = owner;
    }
}

package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.CompoundButton;

/**
 * The level boxes of lista act as one choice: checking one (its tag is the level, 1 to 6)
 * unchecks the others and loads that level.
 */
class NivelCheckListener implements CompoundButton.OnCheckedChangeListener {
    final lista owner;
    NivelCheckListener(lista owner) {
        this.owner = owner;
    }
    @Override
    public void onCheckedChanged(CompoundButton button, boolean isChecked) {
        if (!isChecked) {
            return;
        }
        owner.nivelSeleccionado = String.valueOf(button.getTag());
        for (CheckBox box : new CheckBox[]{owner.chkNivel1, owner.chkNivel2, owner.chkNivel3, owner.chkNivel4, owner.chkNivel5, owner.chkNivel6}) {
            if (box != button) {
                box.setChecked(false);
            }
        }
        owner.loadNivel();
    }
}

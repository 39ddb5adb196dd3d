/*
 * Any click on the attached view opens the owning Menu's dialog.
 */
package com.bratatix.tpvand2;

import android.view.View;

class MenuClickListener2 implements View.OnClickListener {
final Menu owner;

@Override
public void onClick(View v) {
    owner.showDialog();
}

MenuClickListener2(final Menu j) {
    owner=j;

}
}

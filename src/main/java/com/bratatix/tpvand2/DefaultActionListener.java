/*
 * Routes clicks to the owning pendientes: in config mode the view's resource name goes to
 * configureButton, otherwise its default action runs.
 */
package com.bratatix.tpvand2;

import android.view.View;

class DefaultActionListener implements View.OnClickListener { 

final pendientes owner;

DefaultActionListener(final pendientes j) {
	owner=j;
}
@Override
public void onClick(View p1)
{
    if (owner.isConfigMode()) {
        owner.configureButton(p1.getResources().getResourceName(p1.getId()), p1);
        return;
    }
    owner.runDefaultAction();
}

}

/*
 * Connects the role selection step to its layout. The constructor finds the required roleList
 * view, assigns it to the step's field and installs an item-click listener, and unbind reverses
 * both.
 */
package com.bratatix.dbsync.install.controllers;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class InstallStepWebAppSelectRole_ViewBinding implements Unbinder {
    private InstallStepWebAppSelectRole target;

    /**
     * Kept so that unbind can remove the listener after the target's field has been cleared.
     */
    private View roleListView;

    public InstallStepWebAppSelectRole_ViewBinding(final InstallStepWebAppSelectRole target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.roleList, "field 'roleList' and method 'onRoleListItemClick'");
        target.roleList = Utils.castView(view, R.id.roleList, "field 'roleList'", ListView.class);
        roleListView = view;
        ((AdapterView<?>)view).setOnItemClickListener(new RoleListItemClickListener(this, target));
    }

    @Override
    public void unbind() {
        InstallStepWebAppSelectRole target = this.target;
        // A second unbind call throws here, because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.roleList = null;

        ((AdapterView<?>)roleListView).setOnItemClickListener(null);
        roleListView = null;
    }
}

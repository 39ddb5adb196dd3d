package com.bratatix.tpvand2;

import android.content.Context;

/**
 * The permissions the operator has (operarios.permissionRows2), shown as the available ones are.
 */
public class AssignedPermissionsAdapter extends AvailablePermissionsAdapter {

    public AssignedPermissionsAdapter(operarios ctx, Context context) {
        super(ctx, context);
    }

    @Override
    String[][] rows() {
        return this.owner.permissionRows2;
    }
}

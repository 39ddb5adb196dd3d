package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds one row's checkbox and two text views for AvailablePermissionsAdapter.
 */
public class PermisoViewHolder {
    final AvailablePermissionsAdapter owner;
    CheckBox checkBox;
    TextView firstText;
    TextView secondText;

    public PermisoViewHolder(AvailablePermissionsAdapter adapter) {
        owner = adapter;
    }
}

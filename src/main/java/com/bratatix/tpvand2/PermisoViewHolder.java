package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds one row's checkbox and two text views for PermisosAdapter.
 */
public class PermisoViewHolder {
    final AvailablePermissionsAdapter owner;
    CheckBox checkBox;
    TextView codeText;
    TextView descriptionText;

    public PermisoViewHolder(AvailablePermissionsAdapter adapter) {
        owner = adapter;
    }
}

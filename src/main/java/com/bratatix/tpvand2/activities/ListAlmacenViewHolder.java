/*
 * Holds one warehouse row's views and mirrors its checkbox into the activity's selectedItems
 * collection. bind sets the current item and then the checkbox state from selectedItems. The
 * checkbox listener adds or removes that same item.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.dialogs.OperationMode;
import app.model.AppParamDefinitions;
import app.model.Warehouse;
import com.bratatix.winex_pda3.R;

class ListAlmacenViewHolder {
    final ListAlmacenActivity activity;
    CheckBox  selectedBox;
    TextView  idText;
    TextView  nameText;
    /**
     * Replaced on every bind, because a holder follows its row view across positions.
     */
    Warehouse item;

    void updateSelection(boolean isChecked) {
        // No item exists before the first bind, so a checkbox change at that point is ignored.
        if (item == null) {
            return;
        }
        if (isChecked) {
            activity.selectedItems.add(item);
        } else {
            activity.selectedItems.remove(item);
        }
    }

    void bind(Warehouse item) {
        // The item must be set before setChecked below: setChecked calls the listener, which
        // updates this.item, so the old row's item would be changed otherwise.
        this.item = item;

        idText.setText("" + item.getId());
        nameText.setText(item.getName());

        // CompoundButton calls the listener only when the state actually changes, so binding a row
        // whose state already matches leaves selectedItems untouched.
        selectedBox.setChecked(activity.selectedItems.contains(item));
        idText.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        nameText.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        selectedBox.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        idText.setTextColor(AppParamDefinitions.listTextColor.getInt());
        nameText.setTextColor(AppParamDefinitions.listTextColor.getInt());
        selectedBox.setTextColor(AppParamDefinitions.listTextColor.getInt());
    }

    private void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        updateSelection(isChecked);
    }

    ListAlmacenViewHolder(ListAlmacenActivity activity,
                          View rowView) {
        this.activity = activity;
        selectedBox = (CheckBox) rowView.findViewById(R.id.select);
        idText = (TextView) rowView.findViewById(R.id.id);
        nameText = (TextView) rowView.findViewById(R.id.nombre);

        // INVISIBLE hides the checkbox but keeps its space in the row layout.
        if (activity.mode == OperationMode.MODO_SELECCIONAR) {
            selectedBox.setVisibility(View.INVISIBLE);
        }

        selectedBox.setOnCheckedChangeListener((buttonView, isChecked) -> onCheckedChanged(buttonView, isChecked));
    }
}

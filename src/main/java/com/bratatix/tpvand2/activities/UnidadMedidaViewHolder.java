/*
 * Row holder for unit-of-measure lists that shows a unit's id, name and abbreviation in the
 * configured list colours. It keeps the activity's shared selectedItems in step with the row
 * checkbox.
 */
package com.bratatix.tpvand2.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.model.AppParamDefinitions;
import app.model.UnitOfMeasure;

import com.bratatix.winex_pda3.R;

class UnidadMedidaViewHolder {
    /**
     * Unit last bound to this row; it is null until the first bind, which setSelected treats as
     * nothing to update.
     */
    UnitOfMeasure unit;
    final ListUnidadMedidaActivity activity;
    CheckBox checkBox;
    TextView idText, nameText, abbrevText;

    UnidadMedidaViewHolder(ListUnidadMedidaActivity activity, View view) {
        this.activity = activity;
        this.checkBox = (CheckBox)view.findViewById(R.id.select);
        this.idText =(TextView) view.findViewById(R.id.id);
        this.nameText =(TextView) view.findViewById(R.id.nombre);
        this.abbrevText =(TextView) view.findViewById(R.id.abreviacion);

        // The listener stays attached while bind restores the checked state. When that state
        // changes, the listener fires with the new unit already set and writes back the value just
        // read from selectedItems.
        checkBox.setOnCheckedChangeListener((b, c) -> onCheckChanged(b, c));

    }

    private void onCheckChanged(CompoundButton buttonView, boolean isChecked) {
        setSelected(isChecked);
    }

    void setSelected(boolean selected) {
        if (unit == null)
            return;

        if (selected)
            activity.selectedItems.add(unit);
        else
            activity.selectedItems.remove(unit);
    }

    void bind(UnitOfMeasure unit) {
        this.unit = unit;

        idText.setText("" + unit.getUnitId());
        this.nameText.setText(unit.getName());
        this.abbrevText.setText(unit.getAbbreviation());
        // Runs after unit is assigned, so any listener call it triggers acts on the new unit.
        this.checkBox.setChecked(activity.selectedItems.contains(unit));

        idText.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        nameText.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        abbrevText.setBackgroundColor(AppParamDefinitions.listColor.getInt());
        checkBox.setBackgroundColor(AppParamDefinitions.listColor.getInt());

        idText.setTextColor(AppParamDefinitions.listTextColor.getInt());
        nameText.setTextColor(AppParamDefinitions.listTextColor.getInt());
        abbrevText.setTextColor(AppParamDefinitions.listTextColor.getInt());
        checkBox.setTextColor(AppParamDefinitions.listTextColor.getInt());

    }

}

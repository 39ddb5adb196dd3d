/*
 * Binds one ResultSet row, with its id and nombre columns, to a list item that has a selection
 * checkbox, and keeps the activity's filas collection in step with that checkbox. initView finds
 * the views and attaches the listener. bind then sets this holder's id before the checkbox state,
 * so a change fired during bind applies to the row being shown.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.sql.SQLException;

import adapters.BaseListAdapter;

public class DorrevexViewHolder extends BaseListAdapter<ResultSet> {


    final DorrevexListActivity activity;

    private CheckBox selectedCheck;
    private TextView idView;
    private TextView nameView;

    private int id;

    private void toggleSelection(CompoundButton checkBox, boolean checked) {

        // Rows with id 0 are never tracked, and a change before the first bind, while id is still
        // 0, is ignored.
        if (this.id == 0)
            return;

        if (checked)
            this.activity.filas.add(this.id);
        else
            this.activity.filas.remove(this.id);
    }

    @Override
    public void initView(Context context, View convertView, int position) {

        this.selectedCheck = convertView.findViewById(R.id.selected);
        this.idView = convertView.findViewById(R.id.id);
        this.nameView = convertView.findViewById(R.id.nombre);

        this.selectedCheck.setOnCheckedChangeListener((buttonView, isChecked) -> toggleSelection(buttonView, isChecked));
    }

    @Override
    public void bind(int position, ResultSet rs) {

        try {

            this.id = rs.getInt("id");

            this.selectedCheck.setChecked(this.activity.filas.contains(this.id));
            this.idView.setText(this.id + "");
            this.nameView.setText(rs.getString("nombre"));

        } catch (SQLException e) {
            // A failed column read aborts binding with an unchecked exception.
            throw new RuntimeException(e);
        }


    }


    public DorrevexViewHolder(DorrevexListActivity activity) {
        this.activity = activity;
    }

}

/*
 * Supplies the rows of the plantillas list: each row shows columns 2 and 3 of the owner's
 * templateRows entry in two text views, plus a check box whose state comes from columns 1 and 4. A
 * row view is inflated once, styled with plantillas' list colours and reused through a
 * CheckBoxHolder kept as the view tag. Each bind attaches a new TemplateRowCheckListener for the
 * current position. Any exception while binding is logged with the stage reached, and the view is
 * returned as far as it was filled.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class AccountListAdapter extends BaseAdapter {
    /**
     * The plantillas screen whose templateRows and templateCount back every row.
     */
    final plantillas owner;
    private Context context;


    public AccountListAdapter(plantillas parent0, Context context) {
        super();
        this.owner = parent0;
        this.context = context;
    }

    public View getView(int rowPosition, View convertView, ViewGroup parent) {
        // stage records how far binding got so the outer log line can show it, e.g. "uno5" if
        // attaching the listener fails.
        String stage = "uno";
        try {
            if (convertView == null) {
                LayoutInflater inflater = LayoutInflater.from(context);
                convertView = inflater.inflate(R.layout.filas_plantillas, null);
                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup) convertView, true, plantillas.listTextColor, plantillas.listColor);
                }
                CheckBoxHolder holder = new CheckBoxHolder(this);
                holder.nameView  = (TextView) convertView.findViewById(R.id.ID);
                holder.valueView  = (TextView) convertView.findViewById(R.id.DESCRIPCIO);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
                convertView.setTag(holder);
                // The check box tag is set to the current position on both the new and the
                // recycled path, since a recycled view still carries the position it showed
                // before.
                holder.checkBox.setTag(Integer.valueOf(rowPosition));
            } else {
                ((CheckBoxHolder) convertView.getTag()).checkBox.setTag(Integer.valueOf(rowPosition));
            }
            CheckBoxHolder holder = (CheckBoxHolder) convertView.getTag();
            stage = "uno5";
            // The listener is replaced before setChecked, so any callback that setChecked triggers
            // is bound to this row rather than the row the recycled view held before.
            holder.checkBox.setOnCheckedChangeListener(new TemplateRowCheckListener(this, rowPosition));
            stage = "uno6";
            try {
                holder.nameView.setText(owner.templateRows[rowPosition][2]);
                holder.valueView.setText(owner.templateRows[rowPosition][3]);
                // A null column 4 always leaves the box unchecked; otherwise it is checked only
                // when column 1 equals "1", e.g. column 1 "1" with a value in column 4 is checked,
                // while "0" is not.
                if (owner.templateRows[rowPosition][4] == null) {
                    holder.checkBox.setChecked(false);
                } else if (owner.templateRows[rowPosition][1].equals("1")) {
                    holder.checkBox.setChecked(true);
                } else {
                    holder.checkBox.setChecked(false);
                }
            } catch (Exception e) {
                // The inner catch logs the fixed stage "uno6" and leaves any views not yet set
                // with their previous content.
                Logger2.log("ERROR FR2: " + "uno6" + " " + rowPosition + " " + e.toString());
            }
        } catch (Exception e) {
            Logger2.log("ERROR 2FR: " + stage + " " + rowPosition + " " + e.toString());
        }
        return convertView;
    }

    public Object getItem(int rowPosition) {
        // No item objects are exposed; rows are read from the owner's array by position.
        return null;
    }

    public long getItemId(int rowPosition) {
        return (long) rowPosition;
    }

    public int getCount() {
        // getView indexes templateRows up to templateCount - 1, so a count above the array length
        // makes those rows fail and be logged.
        return owner.templateCount;
    }
}

/*
 * Lists the owner's quickAssignedRows, one text row each, where column 0 is the numeric id and
 * column 1 the shown name. Tapping a row deletes that combination by id and reloads the owner's
 * lists. The adapter keeps no copy of its own, so the next pass reads the reloaded rows.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import util.IntParser;

class CombinadoAdapter2 extends ArrayAdapter<Object>
{
    final grupo_combinacion owner;

    private void selectItem(int position, View view)
    {
        // The long id from getItemId is narrowed to int, so an unparseable id arrives here as -1.
        owner.deleteCombined((int)getItemId(position));
        owner.reloadLists();
    }

    public View getView(final int position, View convertView, ViewGroup parent)
    {
        View rowView = convertView;
        if (convertView == null) {
            rowView = LayoutInflater.from(getContext())
                    .inflate(R.layout.filas_combinados, parent, false);
        }
        View view = rowView.findViewById(R.id.nombre);
        if ((view instanceof TextView)) {
            TextView textView = (TextView)view;
            textView.setText((String)getItem(position));
            // The size is the offset plus 8 pixels.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 8.0F);
            textView.setTextColor(grupo_combinacion.colorAccent);
        }
        rowView.setOnTouchListener(new CombinadoTouchListener(this));
        // The position is captured when the row is bound, so a recycled view gets a new listener
        // for its new position.
        rowView.setOnClickListener(new View.OnClickListener()
        {
            public void onClick(View clicked)
            {
                selectItem(position, clicked);
            }
        });
        return rowView;
    }

    CombinadoAdapter2(grupo_combinacion combinacionActivity, Context context, int resource)
    {
        super(context, resource);
        owner = combinacionActivity;
    }

    public int getCount()
    {
        return owner.quickAssignedRows.length;
    }

    public Object getItem(int position)
    {
        return owner.quickAssignedRows[position][1];
    }

    public long getItemId(int position)
    {
        // Falls back to -1 when column 0 is not a number.
        return IntParser.parseLong(owner.quickAssignedRows[position][0], -1L);
    }
}

/*
 * Lists the owner's assignedRows table, using column 0 as the item id and column 1 as the shown
 * name. Tapping a row deletes that id through the owner and reloads its lists. Every count, item
 * and id is read from assignedRows on each call, so the adapter holds no copy and follows whatever
 * the reload leaves there.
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

class CombinationRowAdapter extends ArrayAdapter<Object> {
  final grupo_combinacion combinations;

  CombinationRowAdapter(grupo_combinacion owner,
                        Context context, int resource) {
    super(context, resource);
    combinations = owner;
  }

  private void onRowClicked(int position, View rowView) {
    int id = (int) getItemId(position);
    combinations.deleteCombined(id);
    combinations.reloadLists();
  }

  @Override
  public int getCount() {
    return combinations.assignedRows.length;
  }

  @Override
  public Object getItem(int position) {
    return combinations.assignedRows[position][1];
  }

  @Override
  public long getItemId(int position) {
    // A non-numeric id gives -1, and that value is what a click then passes to deleteCombined.
    return IntParser.parseLong(combinations.assignedRows[position][0], -1);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    View view;
    // Reuses the recycled view when one is given; otherwise inflates a new row without attaching
    // it to the parent.
    if (convertView == null)
      view = LayoutInflater.from(getContext()).inflate(
          R.layout.filas_combinados, parent, false);
    else
      view = convertView;

    View nameView = view.findViewById(R.id.nombre);
    if (nameView instanceof TextView) {
      TextView textView = (TextView) nameView;
      String name = (String) getItem(position);
      textView.setText(name);
      // Scales the base font by 16/14; a base of 14 px gives 16 px.
      textView.setTextSize(
          TypedValue.COMPLEX_UNIT_PX,
          (float) (ScreenMetrics.baseFontSize * (16.0 / 14.0)));
      textView.setTextColor(grupo_combinacion.colorAccent);
    }
    view.setOnTouchListener(new TouchParentListener(this));
    view.setOnClickListener(v -> onRowClicked(position, v));
    return view;
  }
}

/*
 * Shows VatItem entries in a spinner. The closed view keeps ArrayAdapter's default rendering from
 * the given resource, while drop-down rows use the platform dropdown layout with each item's
 * label.
 */
package ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class VatItemAdapter extends ArrayAdapter<VatItem> {
    public VatItemAdapter(Context context, int resource, List<VatItem> items) {
        super(context, resource, items);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return buildDropDownView(position, convertView, parent);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // ArrayAdapter fills its text view from each item's toString, not from getLabel.
        return super.getView(position, convertView, parent);
    }

    private View buildDropDownView(int position, View convertView, ViewGroup parent) {
        final VatItem item = getItem(position);

        if(convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(android.R.layout.simple_spinner_dropdown_item, parent, false);
        }

        TextView label = (TextView) convertView.findViewById(android.R.id.text1);
        // A null item gives an empty row rather than an exception.
        label.setText(item != null ? item.getLabel() : "");

        return convertView;
    }
}

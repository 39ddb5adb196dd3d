/*
 * Backs a ListView of transfer document lines, one row per DocumentLine in the given list. Rows
 * are inflated once, paired with a TraspasoLineHolder in the view tag, and rebound on every
 * display. The two sets are read by the holder to decide each row's checkbox and strikethrough.
 * Row clicks and checkbox changes reach the LineListener through the holder's listeners.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.model.DocumentLine;
import app.transfer.LineListener;

import com.bratatix.winex_pda3.R;

import java.util.List;
import java.util.Set;

class TraspasoLineAdapter extends BaseAdapter {
    private final Activity activity;
    private final List<DocumentLine> lines;
    /**
     * Lines whose checkbox is shown ticked; the holder only reads this set, so it must be updated
     * elsewhere for a tick to persist after redraw.
     */
    final Set<DocumentLine> selected;
    /**
     * Lines whose description is drawn with strikethrough.
     */
    final Set<DocumentLine> struckLines;
    final LineListener listener;

    public TraspasoLineAdapter(Activity activity, List<DocumentLine> list,
                               Set<DocumentLine> selected, Set<DocumentLine> struckLines,
                               LineListener listener) {
        this.activity = activity;
        this.lines = list;
        this.selected = selected;
        this.struckLines = struckLines;
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        DocumentLine line = getItem(position);
        TraspasoLineHolder holder;
        View view = convertView;

        // A null convertView means a new row; a recycled view already carries its holder in the
        // tag.
        if (convertView == null) {
            view = LayoutInflater.from(activity).inflate(R.layout.layout_list_lineas_traspaso_line, parent, false);
            holder = new TraspasoLineHolder(this, view);
            view.setTag(holder);
        } else {
            holder = (TraspasoLineHolder) view.getTag();
        }

        holder.bind(line);
        return view;
    }

    @Override
    public DocumentLine getItem(int position) {
        return this.lines.get(position);
    }

    @Override
    public int getCount() {
        return this.lines.size();
    }

    @Override
    public long getItemId(int position) {
        // The row id is the line's own id rather than its position.
        return getItem(position).getId();
    }
}

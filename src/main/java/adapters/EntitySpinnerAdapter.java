package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * Spinner adapter over a list of items, each shown by the text its LabelProvider gives. It holds
 * the caller's list itself, so a refill in place and notifyDataSetChanged show the new items.
 */
public class EntitySpinnerAdapter<T> extends ArrayAdapter<T> {
    private final LabelProvider<T> labels;
    private final int textViewId;
    private final int resource;

    public EntitySpinnerAdapter(Context context, int resource, List<T> items, LabelProvider<T> labels) {
        this(context, resource, 0, items, labels);
    }

    /** textViewId is the TextView inside the item layout; 0 when the layout is the TextView. */
    public EntitySpinnerAdapter(Context context, int resource, int textViewId, List<T> items, LabelProvider<T> labels) {
        super(context, resource, textViewId, items);
        this.labels = labels;
        this.textViewId = textViewId;
        this.resource = resource;
        setDropDownViewResource(resource);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return label(inflate(convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return label(inflate(convertView, parent), position);
    }

    /** The item view, inflated here: ArrayAdapter's own would call toString on a null item (an "all" entry). */
    private View inflate(View convertView, ViewGroup parent) {
        return convertView != null ? convertView : LayoutInflater.from(getContext()).inflate(resource, parent, false);
    }

    private View label(View view, int position) {
        TextView text = (TextView) (textViewId == 0 ? view : view.findViewById(textViewId));
        text.setText(labels.getLabel(getItem(position)));
        return view;
    }
}

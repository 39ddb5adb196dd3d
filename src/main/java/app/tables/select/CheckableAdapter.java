/*
 * Shows the dialog's items as a multiple-choice list and keeps each row's check mark in step with
 * the item's selected flag. Tapping a row flips both the mark and the flag. The constructor
 * snapshots every flag so restoreChecked can put them back when the user cancels.
 */
package app.tables.select;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckedTextView;

import java.util.List;

class CheckableAdapter extends ArrayAdapter<KeyedItem>
{
    private final float textSize;
    private final boolean[] initialChecked;
    final SelectionDialog dialog;
    
    private void toggleItem(CheckedTextView checkBox, int position, View v)
    {
        // Cambia el estado.
        checkBox.setChecked(!checkBox.isChecked());
        // The flag lives in the model, not in the row, so a recycled row gets the right mark back
        // in getView.
        dialog.items.get(position).selected = checkBox.isChecked();
    }

    public void restoreChecked()
    {
        // Indexes line up with the snapshot because show() builds this adapter from dialog.items
        // itself.
        for(int i=0;i<dialog.items.size();++i)
            dialog.items.get(i).selected = initialChecked[i];
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent)
    {
        // Utiliza la vista por defecto.
        View view = super.getView(position, convertView, parent);                            
        CheckedTextView checkBox = view.findViewById(android.R.id.text1);
        
        // Tamaño de texto indicado y texto en negro.
        checkBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        checkBox.setTextColor(Color.BLACK);                            
        
        // Marca el ítem.
        checkBox.setChecked(dialog.items.get(position).selected);
        
        // The listener is set on every call because rows are recycled; the lambda captures this
        // call's position.
        view.setOnClickListener(v -> toggleItem(checkBox, position, v));
        
        return view;                        
    }

    public CheckableAdapter(SelectionDialog dialog, Context context, float textSize, List<KeyedItem> items)
    {
        super(context, android.R.layout.simple_list_item_multiple_choice, items);
        this.dialog = dialog;
        this.textSize = textSize;
        initialChecked = new boolean[items.size()];
        for(int i=0;i<items.size();++i)
            initialChecked[i] = items.get(i).selected;
    }
}

/*
 * Rebuilds the selection from the edit field after every change. All item flags are cleared first,
 * then each comma-separated key found in the owner's key index marks its item. In NAME mode keys
 * are upper-cased the same way the index was built, so name matching ignores case; keys not in the
 * index are ignored.
 */
package app.tables.select;

import android.text.Editable;
import android.text.TextWatcher;

import java.util.Locale;

// Observador del campo de edición para marcar los ítems escritos en él.
class FilterWatcher implements TextWatcher
{
    final SelectionDialog owner;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {}

    @Override
    public void afterTextChanged(Editable s)
    {
        // Actualiza las marcas en los datos.
        try
        {
            // Splits on a comma plus any spaces that follow it, so "3, 7" gives "3" and "7".
            String[] idList = s.toString().split(",\\s*");

            // Restaura el modelo.
            for(KeyedItem item : owner.items)
                item.selected = false;

            // Check/uncheck the dataset
            for(String id : idList)
            {
                if(owner.mode == SearchMode.NAME)
                    id = id.toUpperCase(Locale.getDefault());
                if(owner.indexByKey.containsKey(id))
                {
                    final Integer index = owner.indexByKey.get(id);
                    owner.items.get(index).selected = true;
                }
            }
        }
        catch(Exception e)
        {
        }
    }

    FilterWatcher(SelectionDialog owner)
    {
        this.owner = owner;
    }
}

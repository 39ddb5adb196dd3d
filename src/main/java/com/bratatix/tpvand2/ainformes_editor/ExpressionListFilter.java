/*
 * Case-insensitive substring filter for ExpressionAdapter: performFiltering matches the constraint
 * against adapter.allItems, and publishResults replaces the adapter's contents with the matches
 * and notifies observers.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.widget.Filter;

import java.util.ArrayList;
import java.util.List;

class ExpressionListFilter extends Filter
{
    final ExpressionAdapter adapter;

    @Override
    protected Filter.FilterResults performFiltering(CharSequence constraint)
    {
        FilterResults results = new FilterResults();
        List<String> suggestions = new ArrayList<>();

        // A null constraint yields an empty list with count left at zero, not every item.
        if(constraint == null)
        {
            results.values = suggestions;
            return results;
        }
        // Both sides are lower-cased, so the constraint "Tot" keeps both "total" and "SubTotal".
        String filterStr = constraint.toString().toLowerCase();
        for(String s : adapter.allItems)
        {
            if(s.toLowerCase().contains(filterStr))
                suggestions.add(s);
        }

        results.values = suggestions;
        results.count = suggestions.size();

        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results)
    {
        // Clearing first leaves the adapter holding exactly the latest matches; allItems is not
        // modified here, so later filters still search the full set.
        adapter.clear();
        for(String s : (List<String>)results.values)
            adapter.add(s);
        adapter.notifyDataSetChanged();
    }

    ExpressionListFilter(ExpressionAdapter aa)
    {
        adapter = aa;
    }
}

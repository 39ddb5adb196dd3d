/*
 * Handles the options dialog for an Iterator block: choice 0 stores it in
 * MainActivity.editIterator and opens EditIteratorActivity with its expression, item variable and
 * filter expression under request code 7, and choice 1 removes it from its parent and rebuilds the
 * template view.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.content.DialogInterface;
import android.content.Intent;

import org.x3y.ainformes.template.Iterator;

class IteratorMenuListener implements DialogInterface.OnClickListener
{
    final MainActivity mainActivity, activity;
    final Iterator iterator;

    IteratorMenuListener(MainActivity _mainActivity, Iterator _iterator, MainActivity _activity)
    {
        mainActivity = _mainActivity;
        iterator = _iterator;
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(which == 0)
        {
            mainActivity.editIterator = iterator;
            Intent i = new Intent(activity, EditIteratorActivity.class);
            i.putExtra("EXTRA_EXPR", mainActivity.editIterator.getExpression());
            i.putExtra("EXTRA_ITEM", mainActivity.editIterator.getItemVariable());
            i.putExtra("EXTRA_FILTER", mainActivity.editIterator.getFilterExpression());
            mainActivity.startActivityForResult(i, 7);
        }
        else if(which == 1)
        {
            // The iterator's nested blocks leave the template together with it, because they are
            // its children.
            iterator.getParent().getChildren().remove(iterator);

            mainActivity.templateView.rebuild();
        }
    }
}

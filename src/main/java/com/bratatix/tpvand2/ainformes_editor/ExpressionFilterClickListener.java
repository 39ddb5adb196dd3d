/*
 * Shows the expression drop-down, resets its filter to the empty string and focuses the field, so
 * the full suggestion list appears.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.view.View;

class ExpressionFilterClickListener implements View.OnClickListener
{
    final EditExpressionActivity activity;
    final ExpressionMultiAutoCompleteTextView view;
    final ExpressionAdapter adapter;

    ExpressionFilterClickListener(EditExpressionActivity a, ExpressionMultiAutoCompleteTextView v, ExpressionAdapter _adapter)
    {
        activity = a;
        view = v;
        adapter = _adapter;
    }

    @Override
    public void onClick(View v)
    {
        if(!view.isPopupShowing())
            view.showDropDown();

        // An empty constraint matches every item in ExpressionListFilter, because every string
        // contains the empty string.
        adapter.getFilter().filter("", view);
        view.requestFocus();
    }
}

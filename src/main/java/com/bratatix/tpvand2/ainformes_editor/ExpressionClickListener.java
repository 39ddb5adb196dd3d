/*
 * Opens the auto-complete drop-down of an expression field when the field is clicked, and leaves
 * it alone if it is already showing.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.view.View;

class ExpressionClickListener implements View.OnClickListener
{
    final EditExpressionActivity activity;
    final ExpressionMultiAutoCompleteTextView view;

    ExpressionClickListener(EditExpressionActivity a, ExpressionMultiAutoCompleteTextView v)
    {
        activity = a;
        view = v;
    }

    @Override
    public void onClick(View v)
    {
        if(!view.isPopupShowing())
            view.showDropDown();
    }
}

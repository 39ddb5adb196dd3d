/*
 * Handles the options dialog for an If block: choice 0 stores the block in MainActivity.editIf and
 * opens EditIfActivity with its expression under request code 8, and choice 1 detaches the block
 * from its parent and rebuilds the template view.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.content.DialogInterface;
import android.content.Intent;

import org.x3y.ainformes.template.If;

class IfMenuListener implements DialogInterface.OnClickListener
{
    final MainActivity mainActivity;
    final If ifBlock;
    final MainActivity activity;

    IfMenuListener(MainActivity _mainActivity, If _ifBlock, MainActivity _activity)
    {
        mainActivity = _mainActivity;
        ifBlock = _ifBlock;
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(which == 0)
        {
            // Only the expression text goes into the intent, so editIf is what links the result to
            // this block.
            mainActivity.editIf = ifBlock;
            Intent i = new Intent(activity, EditIfActivity.class);
            i.putExtra("EXTRA_EXPR", mainActivity.editIf.getExpression());
            mainActivity.startActivityForResult(i, 8);
        }
        else if(which == 1)
        {
            // Removing the block also removes everything nested below it from the template tree.
            ifBlock.getParent().getChildren().remove(ifBlock);

            mainActivity.templateView.rebuild();
        }
    }
}

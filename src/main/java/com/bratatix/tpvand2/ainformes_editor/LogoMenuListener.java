/*
 * Options dialog handler for a Logo block; choice 0 removes the logo from its parent's children
 * and rebuilds the template view, and other choices do nothing.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.content.DialogInterface;

import org.x3y.ainformes.template.Logo;

class LogoMenuListener implements DialogInterface.OnClickListener
{
    final MainActivity mainActivity;
    final Logo logo;

    LogoMenuListener(MainActivity _mainActivity, Logo _logo)
    {
        mainActivity = _mainActivity;
        logo = _logo;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(which == 0)
        {
            logo.getParent().getChildren().remove(logo);
            mainActivity.templateView.rebuild();
        }
    }
}

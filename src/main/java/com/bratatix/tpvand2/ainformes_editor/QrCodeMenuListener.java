/*
 * Handles the options dialog for a QrCode block: choice 0 stores it in MainActivity.editQrCode and
 * starts EditQrCodeActivity with its expression, width, optional alignment and the auto-complete
 * list under request code 14, and choice 1 removes it from its parent and rebuilds.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.content.DialogInterface;
import android.content.Intent;

import org.x3y.ainformes.template.Alignment;
import org.x3y.ainformes.template.QrCode;

class QrCodeMenuListener implements DialogInterface.OnClickListener
{
    final MainActivity mainActivity;
    final QrCode qrCode;
    final MainActivity activity;

    QrCodeMenuListener(MainActivity _mainActivity, QrCode _qrCode, MainActivity _activity)
    {
        mainActivity = _mainActivity;
        qrCode = _qrCode;
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(which == 0)
        {
            mainActivity.editQrCode = qrCode;
            Intent i = new Intent(activity, EditQrCodeActivity.class);

            i.putExtra("EXTRA_EXPR", mainActivity.editQrCode.getExpr());
            i.putExtra("EXTRA_WIDTH", mainActivity.editQrCode.getWidth());

            Alignment align = mainActivity.editQrCode.getAlign();
            // The alignment travels as its enum name and is left out when null.
            if(align != null)
                i.putExtra("EXTRA_ALIGN", align.name());

            // Of the block editors launched in these listeners, only this one is also given the
            // activity's autoCompleteList.
            i.putExtra("EXTRA_AUTOCOMPLETE_LIST", mainActivity.autoCompleteList);
            mainActivity.startActivityForResult(i, 14);
        }
        if(which == 1)
        {
            qrCode.getParent().getChildren().remove(qrCode);
            mainActivity.templateView.rebuild();
        }
    }
}

/*
 * Handles the options dialog for an Image block: choice 0 stores the image in
 * MainActivity.editImage and starts EditImageActivity with its expression, width, height and
 * optional alignment under request code 15, and choice 1 removes the image from its parent and
 * rebuilds the template view.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.content.DialogInterface;
import android.content.Intent;

import org.x3y.ainformes.template.Alignment;
import org.x3y.ainformes.template.Image;

class ImageMenuListener implements DialogInterface.OnClickListener
{
    final MainActivity mainActivity, activity;
    final Image image;

    ImageMenuListener(MainActivity _mainActivity, Image _image, MainActivity _activity)
    {
        mainActivity = _mainActivity;
        image = _image;
        activity = _activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if(which == 0)
        {
            mainActivity.editImage = image;
            Intent i = new Intent(activity, EditImageActivity.class);

            i.putExtra("EXTRA_EXPR", mainActivity.editImage.getExpr());
            i.putExtra("EXTRA_WIDTH", mainActivity.editImage.getWidth());
            i.putExtra("EXTRA_HEIGHT", mainActivity.editImage.getHeight());

            Alignment align = mainActivity.editImage.getAlign();
            // The alignment is sent by enum name and left out when null, so an unaligned image
            // reaches the editor with no EXTRA_ALIGN extra.
            if(align != null)
                i.putExtra("EXTRA_ALIGN", align.name());

            mainActivity.startActivityForResult(i, 15);
        }
        if(which == 1)
        {
            image.getParent().getChildren().remove(image);
            mainActivity.templateView.rebuild();
        }
    }
}

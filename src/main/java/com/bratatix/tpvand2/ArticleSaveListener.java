/*
 * Saves the edits of a line-detail dialog. An empty description is refused with a warning and the
 * field is refilled from the stored order line. Otherwise every field value goes to the dialog's
 * listener and the dialog closes. Any exception shows an error dialog instead.
 */
package com.bratatix.tpvand2;

import android.graphics.Bitmap;
import android.view.View;

import app.ui2.Dialogs;

class ArticleSaveListener implements View.OnClickListener
{
        final LineDetailDialog dialog;

        ArticleSaveListener(LineDetailDialog dialog)
        {
                this.dialog = dialog;
        }

        @Override
        public void onClick(View view)
        {
                try
                {
                        if (dialog.codeEdit.getText().toString().equals(""))
                        {
                                Dialogs.showWarning(
                                                "No puedes dejar la descripci\u00f3n del art\u00edculo vac\u00eda.");
                                // The description comes back from pendientes.orderLines at the
                                // dialog's lineIndex, so lineIndex must be a valid index into that
                                // list.
                                dialog.codeEdit.setText(pendientes.orderLines.get(dialog.lineIndex).description);
                        }
                        else
                        {
				Bitmap photo = dialog.photo;
				// The boolean argument is true only when a photo was set, and the bitmap itself
				// follows as the last argument.
				dialog.listener.onResult(
                                        String.valueOf(dialog.detailEdit.getText()),
                                        String.valueOf(dialog.codeEdit.getText()),
                                        String.valueOf(dialog.unitsEdit.getText()),
                                        String.valueOf(dialog.priceEdit.getText()),
					"0",
					dialog.detailLabel.getText().toString(),
					(photo != null),
					photo
				);
				dialog.dismiss();
                        }
                }
                catch (Exception exc)
                {
                        Dialogs.showError("Error guardando la linea", exc);
                }
        }
}

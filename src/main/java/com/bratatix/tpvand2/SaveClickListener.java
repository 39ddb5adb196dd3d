/*
 * Copies ButtonConfigDialog's fields into its buttonData, saves it, signals parentHandler and
 * closes the dialog. An exception on the way is only logged. The dialog then stays open, and
 * setters already applied to buttonData stay applied even though save may not have run.
 */
package com.bratatix.tpvand2;

import android.util.Log;
import android.view.View;

import util.IntParser;

import imageoptions.ScaleMode;

class SaveClickListener implements View.OnClickListener {

    final ButtonConfigDialog dialog;

    SaveClickListener(ButtonConfigDialog buttonConfigDialog) {
        this.dialog = buttonConfigDialog;
    }

    @Override
    public void onClick(View v) {
        try {
            // MAS_OPCIONES (BT_MAS_OPCIONES on the sales screen) may never be hidden; this check
            // runs before any field is read, so nothing is stored.
            if (dialog.hiddenCheckBox.isChecked() && AppUtils.nullToEmpty(dialog.nameLabel.getText().toString()).endsWith("MAS_OPCIONES")) {
                AppUtils.showMessage("Aviso", "Este botón no se puede ocultar");
                return;
            }
            String line2 = String.valueOf(dialog.text2Field.getText());
            String line1 = String.valueOf(dialog.textField.getText());
            String heightValue = String.valueOf(dialog.heightField.getText());
            String widthValue = String.valueOf(dialog.widthField.getText());
            // Sizes that are not positive or not numbers fall back to 1.0
            try {
                // Example: "0" or "-2" becomes "1.0"; "abc" throws, and both sizes become "1.0"
                // even if the other one was valid.
                if (Double.parseDouble(heightValue) <= 0) {
                    heightValue = "1.0";
                }
                if (Double.parseDouble(widthValue) <= 0) {
                    widthValue = "1.0";
                }
            } catch (Exception nfe) {
                widthValue = "1.0";
                heightValue = "1.0";
                nfe.toString();
            }
            String orderValue = String.valueOf(dialog.orderField.getText());
            boolean hidden = dialog.hiddenCheckBox.isChecked();
            String bgColor = dialog.colorField.getText().toString();
            String fgColor = dialog.colorTextField.getText().toString();
            // imageField is static on ButtonConfigDialog, unlike the other fields read here.
            String imagePath = ButtonConfigDialog.imageField.getText().toString();
            dialog.buttonData.setText2(line2);
            dialog.buttonData.setText(line1);
            dialog.buttonData.setButtonHeight(IntParser.parseOrDefault(heightValue, dialog.buttonData.getButtonHeight()));
            dialog.buttonData.setButtonWidth(IntParser.parseOrDefault(widthValue, dialog.buttonData.getButtonWidth()));
            dialog.buttonData.setOrder(IntParser.parseOrDefault(orderValue, dialog.buttonData.getOrder()));
            dialog.buttonData.setBackColor(bgColor);
            dialog.buttonData.setTextColor(fgColor);
            dialog.buttonData.setImagePath(imagePath);
            // The spinner's adapter must hold ScaleMode items; the selected one is cast and
            // stored.
            dialog.buttonData.setImageScaling(
                    (ScaleMode)dialog.imageModeSpinner.getAdapter().getItem(
                            dialog.imageModeSpinner.getSelectedItemPosition()));
            dialog.buttonData.setHidden(hidden);
            // ready is signalled only after save returns without throwing.
            dialog.buttonData.save();
            dialog.parentHandler.ready();
            dialog.dismiss();
            return;
        } catch (Exception e1) {
            // The dialog is not dismissed on failure, so the user can correct the input and save
            // again.
            Log.v("MyActivity", "PEPEPEPEPEPEP=" + e1.toString());
        }
    }
}

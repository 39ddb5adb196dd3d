package com.bratatix.tpvand2;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import app.ui2.DisplayUtils;

/**
 * Opaque black background with no dimming. On large screens, gravity TOP|LEFT places the dialog
 * at y=0, with x set to pendientes.baseOffsetX plus
 * AppUtils.extraOffsetX.
 */
class MenuDialogClickListener implements View.OnClickListener { final Menu menu; @Override public void onClick(View view) { final Dialog dialog = new OperatorSelectionDialog(this.menu, new CallbackAdapter(this)); Window window = dialog.getWindow(); WindowManager.LayoutParams attributes = window.getAttributes(); window.setBackgroundDrawable(new ColorDrawable(Color.BLACK)); if (DisplayUtils.isLargeScreen()) { attributes.gravity = Gravity.TOP | Gravity.LEFT; attributes.x = Math.round(pendientes.baseOffsetX + AppUtils.extraOffsetX); attributes.y = Math.round(0.0f); window.setAttributes(attributes); } window.setDimAmount(0.0f); dialog.show(); } MenuDialogClickListener(Menu menu) { this.menu = menu; } }

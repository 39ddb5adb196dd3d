/*
 * Shows a QR code as one label with its expression, plus its width and alignment when set. Touches
 * on the label go to a QrCodeTouchListener, and QrCodeGestureListener is given this view for the
 * detector. showOptionsDialog offers "Editar" and "Borrar" through a QrCodeMenuListener that
 * receives the main activity.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.app.AlertDialog;
import android.content.Context;
import android.view.GestureDetector;
import android.widget.TextView;

import org.x3y.ainformes.template.QrCode;

/**
 * A QR code: its expression, width and alignment. A long press offers to edit or delete it.
 */
public class QrCodeView extends BaseRenderableView
{
	final GestureDetector gestureDetector;
	
	public QrCodeView(Context context)
	{
		super(context);
		gestureDetector = new GestureDetector(context, new QrCodeGestureListener(this));
	}
	
	public void setQrCode(QrCode qrCode)
	{
		setRenderable(qrCode);
	}
	
	@Override
	void refreshContent()
	{
		QrCode qrCode = (QrCode)renderable;
		TextView label = new TextView(getContext());
		// A negative width counts as unset and is left out, as is a null alignment: expression
		// "total", width 4 and no alignment give "[QR] total  4".
		label.setText("[QR] " + qrCode.getExpr() + (qrCode.getWidth() >= 0 ? "  " + qrCode.getWidth() : "")
				+ (qrCode.getAlign() != null ? "  " + qrCode.getAlign().name() : ""));
		label.setOnTouchListener(new QrCodeTouchListener(this));
		content.addView(label);
	}
	
	void showOptionsDialog()
	{
		MainActivity main = getMainActivity();
		new AlertDialog.Builder(main).setItems(new String[] { "Editar", "Borrar" },
				new QrCodeMenuListener(main, (QrCode)renderable, main)).show();
	}
}

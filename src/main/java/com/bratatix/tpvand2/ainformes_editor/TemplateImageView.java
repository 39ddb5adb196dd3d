/*
 * Renders a template Image in the editor as one text label and offers a two-item options menu for
 * it. setImage hands the image to the base view, refreshContent builds the label and sends its
 * touches to gestureDetector, and showOptionsDialog passes the main activity and the image to
 * ImageMenuListener.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.view.GestureDetector;
import android.widget.TextView;

import org.x3y.ainformes.template.Image;

/**
 * An image of the template: its expression, size and alignment. A long press offers to edit or
 * delete it.
 */
public class TemplateImageView extends BaseRenderableView
{
	final GestureDetector gestureDetector;
	
	public TemplateImageView(Context context)
	{
		super(context);
		gestureDetector = new GestureDetector(context, new TemplateImageGestureListener(this));
	}
	
	public void setImage(Image image)
	{
		setRenderable(image);
	}
	
	@SuppressLint("ClickableViewAccessibility")
	@Override
	void refreshContent()
	{
		Image image = (Image)renderable;
		TextView label = new TextView(getContext());
		// The size shows only when width is zero or more, e.g. "  120x80"; a null alignment adds
		// nothing to the label.
		label.setText("[IMAGEN] " + image.getExpr()
				+ (image.getWidth() >= 0 ? "  " + image.getWidth() + "x" + image.getHeight() : "")
				+ (image.getAlign() != null ? "  " + image.getAlign().name() : ""));
		label.setOnTouchListener((v, event) -> gestureDetector.onTouchEvent(event));
		content.addView(label);
	}
	
	void showOptionsDialog()
	{
		MainActivity main = getMainActivity();
		new AlertDialog.Builder(main).setItems(new String[] { "Editar", "Borrar" },
				new ImageMenuListener(main, (Image)renderable, main)).show();
	}
}

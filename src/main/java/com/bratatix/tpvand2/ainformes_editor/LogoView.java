/*
 * Shows the logo as a fixed "[LOGO]" label whose touches go to a LogoTouchListener. The gesture
 * detector built in the constructor calls showOptionsDialog on a long press. That dialog offers
 * one item, which deletes the logo through LogoMenuListener.
 */
package com.bratatix.tpvand2.ainformes_editor;

import android.app.AlertDialog;
import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.TextView;

import org.x3y.ainformes.template.Logo;

/**
 * The printer's logo. A long press offers to delete it.
 */
public class LogoView extends BaseRenderableView
{
	final GestureDetector gestureDetector;
	
	public LogoView(Context context)
	{
		super(context);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener()
		{
			@Override
			public boolean onDown(MotionEvent e)
			{
				// Claiming the down event makes the detector's onTouchEvent report the first touch
				// as handled.
				return true;
			}
			
			@Override
			public void onLongPress(MotionEvent e)
			{
				// The long press opens the same menu every time, since a logo has nothing to edit.
				showOptionsDialog();
			}
		});
	}
	
	public void setLogo(Logo logo)
	{
		setRenderable(logo);
	}
	
	@Override
	void refreshContent()
	{
		TextView label = new TextView(getContext());
		label.setText("[LOGO]");
		label.setOnTouchListener(new LogoTouchListener(this));
		content.addView(label);
	}
	
	void showOptionsDialog()
	{
		MainActivity main = getMainActivity();
		new AlertDialog.Builder(main).setItems(new String[] { "Borrar" }, new LogoMenuListener(main, (Logo)renderable)).show();
	}
}

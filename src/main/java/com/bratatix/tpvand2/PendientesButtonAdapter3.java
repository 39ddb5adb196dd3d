/*
 * Builds one button per family row for the pendientes screen and wires its touch, click and
 * long-press handlers. While pendientes.editandoFamilias is set, the last row is also shown, and a
 * long press starts a drag carrying that row's contents. Column 3 is used both as the font color
 * and as an "N" flag that hides the label. A row whose id reads "0" is drawn as a star with no
 * text.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.util.Arrays;

public class PendientesButtonAdapter3 extends BaseAdapter 
{
	private boolean onItemLongPress(int idx, Drawable imgBack, View view) 
	{
		if(pendientes.editandoFamilias) 
		{
			// The drag shadow uses the background captured at bind time, and the payload is the
			// whole row as text.
			pendientesOwner.longPressHandler.startDragWithShadow(view, idx, Arrays.toString(pendientesOwner.familyRows[idx]), imgBack);
			return true;
		} 
		// Returning false outside edit mode leaves the long press unconsumed.
		return false;
	}

	private final Context context;
	final pendientes pendientesOwner;

	public PendientesButtonAdapter3(pendientes owner, Context context) 
	{
		this.pendientesOwner = owner;
		this.context = context;
	}

	@Override
	public int getCount()
	{		
		if(pendientes.editandoFamilias)
		{
			return pendientesOwner.familyRows.length;
		}
		else
		{
			// Outside edit mode the final row is left out, so three rows give a count of 2.
			return pendientesOwner.familyRows.length-1;
		}
	}

	@Override
	public Object getItem(int position) { return pendientesOwner.familyRows[position][0]; }

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) 
	{		
		Button btn;
		if (convertView == null) 
		{
			btn = new Button(context);
			btn.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, pendientes.cellHeight));
			btn.setPadding(0, 0, 0, 0);
		} 
		else 
		{
			btn = (Button) convertView;
		}
		// Stays empty if reading column 3 throws.
		String colorFuente_ = "";       
		try 
		{
			btn.setTypeface(null, Typeface.BOLD);
			btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.fontSizeE));
			colorFuente_ = pendientesOwner.familyRows[position][3];
		} catch (Exception ex) 
		{
			Logger2.log("sasassa");
		} 

		try 
		{             
			btn.setText(pendientesOwner.familyRows[position][1]);
			pendientesOwner.paintFamilyButton(btn, colorFuente_, pendientesOwner.familyRows[position][4], pendientesOwner.familyRows[position][2], !AppUtils.zeroIfEmpty(pendientesOwner.familyRows[position][3]).toUpperCase().equals("N"));
		}
		catch(Exception ex)
		{	                    
			try 
			{
				btn.setBackgroundResource(R.drawable.est_boton_plu2);
			} catch (Exception ex2) 
			{ 
				Logger2.log("aaaqaqaq"); 
			}
			Logger2.log("FAM1235 " + ex.toString());
		}
		btn.setId(position);

		btn.setOnTouchListener(new PendientesTouchListener(this));

		btn.setOnClickListener(new FamilyButtonClickListener(this));

		// Captured after painting but before any star background is set, so the long-press drag
		// uses this earlier background.
		final Drawable imgBack = btn.getBackground();
		
		btn.setOnLongClickListener(v -> PendientesButtonAdapter3.this.onItemLongPress(position, imgBack, v));

		// 0xFF000000, opaque black, is the fallback color handed to parseColor.
		btn.setTextColor(AppUtils.parseColor(colorFuente_, 0xFF000000));
		try 
		{
			if(AppUtils.zeroIfEmpty(pendientesOwner.familyRows[position][0]).equals("0")) 
			{
				btn.setBackgroundResource(R.drawable.estrella1);
				btn.setText("");
			}
		} catch (Exception ex) {}
		
		try 
		{
			if(colorFuente_.toUpperCase().equals("N")) btn.setText("");
		} catch (Exception ex) {}

		return btn;
	}

}

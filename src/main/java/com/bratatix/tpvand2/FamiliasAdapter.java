/*
 * Supplies rows of the family list's filas table to a ListView, one row per array entry. Each row
 * view is inflated once and styled, and its child views are cached in an ItemViewHolder4 kept as
 * the view's tag, so recycled views reuse that holder. Columns 2, 4, 3 and 6 fill the four texts,
 * and a value of "1" in column 1 ticks the checkbox. Errors while binding are logged rather than
 * passed on, so a bad row can appear partly filled.
 */
package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class FamiliasAdapter extends BaseAdapter {

final familias_lista lista;
	
	@Override
	public int getCount() 
	{
		// The row count is read directly from filas, so filas must be non-null before the list
		// asks for it.
		return ( lista.filas.length);
	}

	@Override
	public Object getItem(int position) 
	{
		// No item object is exposed; rows are addressed only by position.
		return (null);
	}

	@Override
	public long getItemId(int position) 
	{
		return (position);
	}
	
	private Context context;
	public FamiliasAdapter(familias_lista lista, Context context) 
	{
		this.lista = lista;
		this.context = context;
	}

	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		ItemViewHolder4 holder;
		
		try
		{
			if (convertView == null) 
			{
	            // Inflating with a null parent means the root layout params from the XML are not
	            // applied.
	            convertView = LayoutInflater.from(context).inflate(R.layout.filas_familias_lista, null);
	            if (convertView instanceof ViewGroup) {
	                AppUtils.styleTree((ViewGroup)convertView, true, Database.colorTextGray, Database.colorWhite);
	            }

				holder = new ItemViewHolder4(this);
				holder.firstText = convertView.findViewById(R.id.ID);
				holder.secondText = convertView.findViewById(R.id.DESCRIPCIO);
				holder.thirdText = convertView.findViewById(R.id.SUBFAMILIA);
				holder.fourthText = convertView.findViewById(R.id.COSTE);
				holder.checkBox = convertView.findViewById(R.id.CheckBox01);
				
				convertView.setTag(holder);	
				// The checkbox tag is set to the current position on every bind, because a
				// recycled view may last have shown a different row.
				holder.checkBox.setTag(position);
			}
			else
			{
				holder = (ItemViewHolder4) convertView.getTag();
				holder.checkBox.setTag(position);
			}

			((ItemViewHolder4) convertView.getTag()).checkBox.setOnCheckedChangeListener(new CheckedRowListener(this, position));

			try 
			{    	
				holder.firstText.setText(lista.filas[position][2]);
				holder.secondText.setText(lista.filas[position][4]);
				holder.thirdText.setText(lista.filas[position][3]);
				holder.fourthText.setText(lista.filas[position][6]);
				
				// The tick comes from column 1 only when column 4 holds a value, and otherwise the
				// box is cleared. Setting it explicitly every time keeps a recycled row from
				// showing a previous row's tick. A null column 1 in that case throws, and the
				// catch below logs it.
				if (lista.filas[position][4]!=null)
				{	
			       	if (lista.filas[position][1].equals("1"))
			       	{
			       		holder.checkBox.setChecked(true);
			       	}
			       	else
			       	{
			       		holder.checkBox.setChecked(false);
			       	}    			   		
				}
				else
				{
					holder.checkBox.setChecked(false);	
				}
			} 
			catch (Exception e) 
			{
				try
				{
					Logger2.log("ERROR FR: "+ position+" "+e.toString());
				}
				catch (Exception e2)
				{
					Logger2.log("ERROR 2FR: "+position+" "+e2.toString());
				}
			}	
		}
		catch (Exception e)
		{
			Logger2.log("ERROR 2FR: "+position+" "+e.toString());
		}
		
		// The view is returned even after an error, so the list still gets a row; it is null only
		// if inflation itself failed.
		return (convertView);
	}
	
}

/*
 * Lists the rows of screen.objetosData using the filasobjetos layout, with a SalaViewHolder cached
 * in each view's tag. getView shows column 0 as the id and column 1 as the name, and column 7
 * decides the status line. When skipRebind is set, recycled views are returned without being bound
 * again, so only new views get data. The step variable records progress through the first block,
 * so a logged failure shows how far binding got.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

public class SalasAdapter extends BaseAdapter
{
    private Context context;
	final beta2025_salas screen;

	public SalasAdapter(beta2025_salas outerInstance, Context c)
	{
		screen = outerInstance;

		context = c;
	}

	@Override
	public int getCount()
	{
		return screen.objetosData.length;
	}

	public Object getItem(int position)
	{
		return null;
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// While skipRebind is set, a recycled convertView is returned as passed in, with no data bound.
		if (screen.skipRebind == false || convertView == null)
		{
			SalaViewHolder holder = null;
			// step goes into the log line; e.g. a failure logged with step "3" means inflation
			// worked but the holder's view lookups or sizing failed.
			String step = "2";

			// Reutiliza o crea una nueva vista
			try
			{
				if (convertView == null)
				{
					LayoutInflater inflater = LayoutInflater.from(context);
					convertView = inflater.inflate(R.layout.filasobjetos, null);
					if (convertView instanceof ViewGroup)
					{
						// The inflated tree is passed to AppUtils.styleTree only once, when it is
						// first created.
						AppUtils.styleTree((ViewGroup) convertView, true);
					}

					SalaViewHolder newHolder = new SalaViewHolder(this);

					step = "3";
					newHolder.idView = (TextView) convertView.findViewById(R.id.id);
					newHolder.nameView = (TextView) convertView.findViewById(R.id.nombre);
					newHolder.statusView = (TextView) convertView.findViewById(R.id.estado);
					// Name and status text are 5 px larger than pendientes.baseTextSize; e.g. 20
					// px becomes 25 px.
					newHolder.nameView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 5.0F);
					newHolder.statusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 5.0F);

					step = "4";
					convertView.setTag(newHolder);
					step = "5";
				}
				else
				{
					step = "6";
				}

				holder = (SalaViewHolder) convertView.getTag();
				step = "7";

				// Status column 7 works as follows: "1" shows the status line with whatever text
				// it already has, "2" shows "OCUPADA", and any other value, including null, hides
				// it.
				if ("1".equals(screen.objetosData[position][7]))
				{
					holder.statusView.setVisibility(View.VISIBLE);
					step = "8";
				}
				else
				{
					if ("2".equals(screen.objetosData[position][7]))
					{
						holder.statusView.setVisibility(View.VISIBLE);
						holder.statusView.setText("OCUPADA");
						step = "8";
					}
					else
					{
						holder.statusView.setVisibility(View.GONE);
						step = "9";
					}
				}


				holder.nameView.setTextColor(AppParamDefinitions.listTextColor.getColor());
			}
			catch (Exception e)
			{

				Logger2.log("dcd " +step+" "+position+" "+ e.toString());
			}

// Asigna los datos a la vista
			try
			{

				// If the first block failed before holder was set, holder is null here and the
				// failure is logged under its own message.
				holder.idView.setText(screen.objetosData[position][0]);
				holder.nameView.setText(screen.objetosData[position][1]);

			}
			catch (Exception e)
			{
				Logger2.log("ERROR FRss: " + e.toString());

			}

		}

		return convertView;
	}
}

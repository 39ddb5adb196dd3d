/*
 * Shows one checkbox row per assigned fraction of the articulos_tallas_colores screen, taking the
 * label from column 1 and the checked state from column 13 of arr_tallas_asignadas. Each bind
 * attaches a new PlantillaCheckListener for the row's position, and failures are logged with a
 * step marker rather than thrown.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * Adapter over articulos.fractions with one row per fraction; the row count is
 * articulos.tallas_asignadas_cargados, not the array length.
 */
public class FraccionesAdapter3 extends BaseAdapter{
	 /**
	  * Screen whose arr_tallas_asignadas rows and tallas_asignadas_cargados count drive this list.
	  */
	 final articulos_tallas_colores articulos;
    private Context context;

    public FraccionesAdapter3(articulos_tallas_colores articulos, Context context) {
        this.articulos = articulos;
        this.context=context;
    }

	@Override
	public int getCount() {
		return articulos.tallas_asignadas_cargados;
	}

	@Override
	public Object getItem(int position) {
		// The item is just the position itself, boxed as an Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
	
	public View getView(int position, View convertView, ViewGroup parent) {
        CheckRowHolder2 checkRowHolder=null;

        // Step marker for the log line in the outer catch; "dcff 3 4 ..." means a failure after
        // step 3 on row 4.
        String paso="1";
        try{

        if (convertView == null) {
            paso="2";
            convertView = LayoutInflater.from(context).inflate(R.layout.filas_fracciones_at, null);
            checkRowHolder= new CheckRowHolder2(this);
            paso="3";
            checkRowHolder.textView = (TextView) convertView.findViewById(R.id.nombre);
            checkRowHolder.checkBox= (CheckBox)convertView.findViewById(R.id.CheckBox01);

            // The tag is set only when the row is first inflated, so a recycled checkbox keeps the
            // position it was created for.
            checkRowHolder.checkBox.setTag(Integer.valueOf(position));
            View locView = convertView.findViewById(R.id.nombre);

            if (locView instanceof TextView) {
                TextView txtvRef = (TextView) locView;
                // Size is set in pixels from ScreenMetrics.baseFontSize; a base of 14 px gives 14
                // × 1.142857 = 16 px.
                txtvRef.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize*1.1428571428571428));
            }
            
            paso="4";
            convertView.setTag(checkRowHolder);
            paso="5";
        }
        else
        {
            // Recycled rows reset the marker to 1; the binding steps below run on both paths.
            paso="1";
        }

        // Text and colors are set on every bind, so recycled rows show the current row's data and
        // the current listTextColor.
        checkRowHolder=(CheckRowHolder2)convertView.getTag();
        checkRowHolder.textView.setText(articulos.arr_tallas_asignadas[position][1]);
        checkRowHolder.textView.setTextColor(AppParamDefinitions.listTextColor.getInt());
        checkRowHolder.checkBox.setTextColor(AppParamDefinitions.listTextColor.getInt());

        paso="7";
        // The listener is attached before the check state is set, so the setChecked calls below
        // reach this row's new listener whenever they change the state.
        checkRowHolder.checkBox.setOnCheckedChangeListener(new PlantillaCheckListener(FraccionesAdapter3.this,position));
        
        try {

            // Only the exact string "1" checks the box; null or any other value, such as "0" or "
            // 1", unchecks it.
            if (articulos.arr_tallas_asignadas[position][13] != null)
            { 
            	if (articulos.arr_tallas_asignadas[position][13].equals("1"))
            	{
            		checkRowHolder.checkBox.setChecked(true);
                }
                else
                {
                	checkRowHolder.checkBox.setChecked(false);
                }
            }
            else
           {
            	checkRowHolder.checkBox.setChecked(false);
            }
        }
            catch (Exception e)
        {
            // A failure here is logged and the row is still returned with its text already set.
            Logger2.log("ERROR FR: uno"+position + " "+e.toString());
        }
        
        }
        catch (Exception e)
        {
            Logger2.log("dcff "+paso+" "+position+" "+e.toString());
        }
       // When inflation failed, convertView is still null and is returned as such.
       return convertView;
    }


}

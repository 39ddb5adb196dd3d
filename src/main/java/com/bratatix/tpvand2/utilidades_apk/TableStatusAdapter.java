/*
 * Feeds a list with one row per entry of the owner's tableStatus array, showing six columns of
 * each entry. The first time a row view is built, its text views are looked up once and kept in a
 * RowHolder stored as the view's tag, so recycled views skip the lookups. Errors are shown as long
 * toasts carrying a step marker and the position.
 */
package com.bratatix.tpvand2.utilidades_apk;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Toast;

import com.bratatix.winex_pda3.R;

public class TableStatusAdapter extends BaseAdapter {

    private Context context;
    final /* synthetic */ comprobar_tablas owner;

    public TableStatusAdapter(comprobar_tablas comprobarTablas, Context context) {
        this.owner = comprobarTablas;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The count is read from the owner's array at call time, so the list shows a new array
        // only after it is refreshed.
        return owner.tableStatus.length;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View loadedView = convertView;
        String step = "uno";
        try {
            if (loadedView == null) {
                // Inflated without a parent view; the holder filled here is reused whenever the
                // list passes this view back as convertView.
                loadedView = LayoutInflater.from(context).inflate(R.layout.filasclientes, (ViewGroup) null);
                RowHolder holder = new RowHolder(this);
                holder.nombre = loadedView.findViewById(R.id.NOMBRE);
                holder.motor = loadedView.findViewById(R.id.MOTOR);
                holder.filas = loadedView.findViewById(R.id.FILAS);
                holder.collation = loadedView.findViewById(R.id.COLLATION);
                holder.autoIncrement = loadedView.findViewById(R.id.AUTO_INCREMENT);
                holder.estado = loadedView.findViewById(R.id.ESTADO);
                loadedView.setTag(holder);
            }
            RowHolder holder2 = (RowHolder) loadedView.getTag();
            step = "uno5";
            step = "uno6";
            try {
                // Columns 2, 3, 5, 6, 7 and 9 fill the six fields. A shorter entry throws at the
                // first missing index, leaving the earlier fields set and giving a toast such as
                // "ERROR FR2: uno6 3 ..." for position 3.
                holder2.nombre.setText(owner.tableStatus[position][2]);
                holder2.motor.setText(owner.tableStatus[position][3]);
                holder2.filas.setText(owner.tableStatus[position][5]);
                holder2.collation.setText(owner.tableStatus[position][6]);
                holder2.autoIncrement.setText(owner.tableStatus[position][7]);
                holder2.estado.setText(owner.tableStatus[position][9]);
            } catch (Exception e) {
                Toast.makeText((Context) owner, "ERROR FR2: " + step + " " + position + " " + e.toString(), Toast.LENGTH_LONG).show();
            }
        } catch (Exception e) {
            // step is still "uno" here when inflation or the holder cast fails, which tells this
            // case apart from the inner "uno6" one.
            Toast.makeText((Context) owner, "ERROR 2FR: " + step + " " + position + " " + e.toString(), Toast.LENGTH_LONG).show();
        }
        return loadedView;
    }
}

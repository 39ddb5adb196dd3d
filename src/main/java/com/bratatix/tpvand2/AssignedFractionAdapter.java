package com.bratatix.tpvand2;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

/**
 * Binds articulos.fractionRows to list rows: column 1 is the label, columns 3 to 12 fill field1 to
 * field10, and column 13 sets the checkbox, where only "1" means checked. The row count comes from
 * categoryCount, so it must not exceed the number of rows in fractionRows.
 */
public class AssignedFractionAdapter extends BaseAdapter {

    final articulos articulos;
    private Context context;

    public AssignedFractionAdapter(articulos articulos, Context context) {
        this.articulos=articulos;
        this.context = context;

    }

    @Override
    public int getCount() {
        return articulos.categoryCount;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself rather than a row, so callers read fractionRows by index.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // check if the view already exists
        // if so, no need to inflate and findViewById again!
        EditRowHolder holder;
        // cap holds the last step reached and is written to the log when a step throws, so a
        // failure can be placed between two markers.
        String cap="1";
        try {
            if (convertView == null) {
                cap="2";
                // Inflate the custom row layout from your XML.
                convertView = LayoutInflater.from(context).inflate(R.layout.filas_fraccionesasignadas, null);
                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup)convertView,true,articulos.highlightColor, articulos.listColor);
                }
                // create a new "Holder" with subviews
                holder = new EditRowHolder(this);

                cap="3";
                holder.label = (TextView) convertView.findViewById(R.id.nombre);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
                // The tag is set only when the row is first inflated, so a recycled row keeps its
                // first position here; holder.position below is the value refreshed on every bind.
                holder.checkBox.setTag(position);

                holder.field1 = (EditText) convertView.findViewById(R.id.ET_PVP1);
                holder.field2 = (EditText) convertView.findViewById(R.id.ET_PVP2);
                holder.field3 = (EditText) convertView.findViewById(R.id.ET_PVP3);
                holder.field4 = (EditText) convertView.findViewById(R.id.ET_PVP4);
                holder.field5 = (EditText) convertView.findViewById(R.id.ET_PVP5);
                holder.field6 = (EditText) convertView.findViewById(R.id.ET_PC1);
                holder.field7 = (EditText) convertView.findViewById(R.id.ET_PC2);
                holder.field8 = (EditText) convertView.findViewById(R.id.ET_PC3);
                holder.field9 = (EditText) convertView.findViewById(R.id.ET_PC4);
                holder.field10 = (EditText) convertView.findViewById(R.id.ET_PC5);

                cap="4";
                // Hang onto this holder for future recyclage
                convertView.setTag(holder);
                cap="5";

                // field1 gets its own watcher and focus listener; field2 to field10 share
                // EditableCellTextWatcher below.
                holder.field1.addTextChangedListener(new ArticleTextWatcher(this, holder));

                holder.field1.setOnFocusChangeListener(new FieldFocusListener(this));


                // i runs from 2 to 10 and always matches the N of fieldN, which is the index
                // handed to each watcher.
                for(int i=2; i<=10; i++)
                {
                    EditText editText1 = null;
                    if (i==2) {editText1 = holder.field2;}
                    if (i==3) {editText1 = holder.field3;}
                    if (i==4) {editText1 = holder.field4;}
                    if (i==5) {editText1 = holder.field5;}
                    if (i==6) {editText1 = holder.field6;}
                    if (i==7) {editText1 = holder.field7;}
                    if (i==8) {editText1 = holder.field8;}
                    if (i==9) {editText1 = holder.field9;}
                    if (i==10) {editText1 = holder.field10;}


                    editText1.addTextChangedListener(
                            new EditableCellTextWatcher(this,holder, i, editText1));

                }
            }
            else {
                // Get the existing "Holder" for this view
                holder = (EditRowHolder) convertView.getTag();
            }

            // Must be set on every bind because a recycled holder now shows a different row.
            holder.position =position;

            // colorsLoaded is true only while the ten fields are filled from row data, and the
            // text watchers attached above fire during these setText calls.
            articulos.colorsLoaded = true;
            holder.label.setText(articulos.fractionRows[position][1]);
            holder.field1.setText(articulos.fractionRows[position][3]);
            holder.field2.setText(articulos.fractionRows[position][4]);
            holder.field3.setText(articulos.fractionRows[position][5]);
            holder.field4.setText(articulos.fractionRows[position][6]);
            holder.field5.setText(articulos.fractionRows[position][7]);
            holder.field6.setText(articulos.fractionRows[position][8]);
            holder.field7.setText(articulos.fractionRows[position][9]);
            holder.field8.setText(articulos.fractionRows[position][10]);
            holder.field9.setText(articulos.fractionRows[position][11]);
            holder.field10.setText(articulos.fractionRows[position][12]);
            articulos.colorsLoaded = false;

            convertView.setBackgroundColor(articulos.listColor);


            cap="7";

            // The listener is replaced before setChecked below, so a check change caused by
            // binding reaches the listener for this row's position.
            holder.checkBox.setOnCheckedChangeListener(
                    new TariffCheckedListener(this,position));
        }
        catch(Exception e)
        {
            // On failure the view is returned possibly half bound, and the checkbox step is
            // skipped.
            Logger2.log("dcd "+cap+" "+ position + " "+ e.toString());
            return convertView;
        }


        try
        {
            // A null value or anything other than "1" leaves the box unchecked.
            if(articulos.fractionRows[position][13]!=null)
            {
                if(articulos.fractionRows[position][13].equals("1"))
                {
                    holder.checkBox.setChecked(true);
                }
                else
                {
                    holder.checkBox.setChecked(false);
                }

            }
            else
            {holder.checkBox.setChecked(false);}
        }
        catch(Exception fR)
        {
            Logger2.log("ERROR FR: uno" + position + " "+ fR.toString());
            return convertView;
        }
        return convertView;
    }




}

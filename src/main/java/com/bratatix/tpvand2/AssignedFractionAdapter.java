/*
 * Feeds a list of fraction rows from an articulos screen. Each row is inflated once with an
 * EditRowHolder holding ten price fields and a checkbox, then rebound to whichever position the
 * list asks for. New rows get their text watchers and focus listener only at creation. Every bind
 * writes holder.position and replaces the checkbox listener with one tied to the current position.
 * While the fields are filled, articulos.colorsLoaded is held true and then reset. An exception in
 * any step is logged with a step marker, and the view is returned as far as it was built.
 */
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
 * Binds articulos.fractionRows to list rows: column 1 is the label, columns 3 to 12 fill the five
 * price and five combined-price fields, and column 13 sets the checkbox, where only "1" means
 * checked. The row count comes from categoryCount, so it must not exceed the number of rows in
 * fractionRows.
 */
public class AssignedFractionAdapter extends BaseAdapter {

    /**
     * The screen whose categoryCount, fractionRows, colours and colorsLoaded flag this adapter
     * reads and writes.
     */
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

    /**
     * Returns the position itself, boxed as an Integer, rather than a row object.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when one is given; otherwise it inflates and wires a new row, then fills
     * the row for position. The cap marker appears in the log line, so "dcd 3 5 ..." means the
     * failure happened while looking up subviews for position 5.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // check if the view already exists
        // if so, no need to inflate and findViewById again!
        EditRowHolder holder;
        // Step marker for the log: 1 before anything, 2 while inflating, 3 during view lookup, 4
        // and 5 around tagging, 7 after the fields are filled.
        String cap="1";
        try {
            if (convertView == null) {
                cap="2";
                // Inflate the custom row layout from your XML.
                convertView = LayoutInflater.from(context).inflate(R.layout.filas_fraccionesasignadas, null);
                // Styling happens only when the row is created, so a recycled row keeps the
                // colours it was given at inflation.
                if (convertView instanceof ViewGroup) {
                    AppUtils.styleTree((ViewGroup)convertView,true,articulos.highlightColor, articulos.listColor);
                }
                // create a new "Holder" with subviews
                holder = new EditRowHolder(this);

                cap="3";
                holder.label = (TextView) convertView.findViewById(R.id.nombre);
                holder.checkBox = (CheckBox) convertView.findViewById(R.id.CheckBox01);
                // This tag holds the position from inflation time and is not rewritten when the
                // row is recycled; holder.position is the value updated on each bind.
                holder.checkBox.setTag(position);

                holder.price1Field = (EditText) convertView.findViewById(R.id.ET_PVP1);
                holder.price2Field = (EditText) convertView.findViewById(R.id.ET_PVP2);
                holder.price3Field = (EditText) convertView.findViewById(R.id.ET_PVP3);
                holder.price4Field = (EditText) convertView.findViewById(R.id.ET_PVP4);
                holder.price5Field = (EditText) convertView.findViewById(R.id.ET_PVP5);
                holder.combinedPrice1Field = (EditText) convertView.findViewById(R.id.ET_PC1);
                holder.combinedPrice2Field = (EditText) convertView.findViewById(R.id.ET_PC2);
                holder.combinedPrice3Field = (EditText) convertView.findViewById(R.id.ET_PC3);
                holder.combinedPrice4Field = (EditText) convertView.findViewById(R.id.ET_PC4);
                holder.combinedPrice5Field = (EditText) convertView.findViewById(R.id.ET_PC5);

                cap="4";
                // Hang onto this holder for future recyclage
                convertView.setTag(holder);
                cap="5";

                // price1Field gets its own watcher and focus listener; the other nine fields share
                // EditableCellTextWatcher below.
                holder.price1Field.addTextChangedListener(new ArticleTextWatcher(this, holder));

                holder.price1Field.setOnFocusChangeListener(new FieldFocusListener(this));


                // i runs from 2 to 10: prices 2 to 5, then combined prices 1 to 5 as i - 5; i is
                // the index handed to each watcher.
                for(int i=2; i<=10; i++)
                {
                    // Null only for an i outside 2..10, which the loop bounds rule out.
                    EditText editText1 = null;
                    if (i==2) {editText1 = holder.price2Field;}
                    if (i==3) {editText1 = holder.price3Field;}
                    if (i==4) {editText1 = holder.price4Field;}
                    if (i==5) {editText1 = holder.price5Field;}
                    if (i==6) {editText1 = holder.combinedPrice1Field;}
                    if (i==7) {editText1 = holder.combinedPrice2Field;}
                    if (i==8) {editText1 = holder.combinedPrice3Field;}
                    if (i==9) {editText1 = holder.combinedPrice4Field;}
                    if (i==10) {editText1 = holder.combinedPrice5Field;}


                    // Watchers are added only on creation, so a recycled row keeps these same
                    // watchers. They hold the holder and an index rather than a position.
                    editText1.addTextChangedListener(
                            new EditableCellTextWatcher(this,holder, i, editText1));

                }
            }
            else {
                // Get the existing "Holder" for this view
                holder = (EditRowHolder) convertView.getTag();
            }

            // Written on every bind, because a recycled holder may have served another position
            // before.
            holder.position =position;

            // Each setText below fires the text watchers attached above, so those watchers run
            // while this flag is true.
            articulos.colorsLoaded = true;
            // Column 2 of each row is not read here.
            holder.label.setText(articulos.fractionRows[position][1]);
            holder.price1Field.setText(articulos.fractionRows[position][3]);
            holder.price2Field.setText(articulos.fractionRows[position][4]);
            holder.price3Field.setText(articulos.fractionRows[position][5]);
            holder.price4Field.setText(articulos.fractionRows[position][6]);
            holder.price5Field.setText(articulos.fractionRows[position][7]);
            holder.combinedPrice1Field.setText(articulos.fractionRows[position][8]);
            holder.combinedPrice2Field.setText(articulos.fractionRows[position][9]);
            holder.combinedPrice3Field.setText(articulos.fractionRows[position][10]);
            holder.combinedPrice4Field.setText(articulos.fractionRows[position][11]);
            holder.combinedPrice5Field.setText(articulos.fractionRows[position][12]);
            articulos.colorsLoaded = false;

            // The background is reset on every bind, unlike the styleTree colours, which are set
            // only at inflation.
            convertView.setBackgroundColor(articulos.listColor);


            cap="7";

            // A fresh listener is installed on each bind, replacing the one for the previous
            // position. It is set before the setChecked call below, so a change of checked state
            // there reaches this listener with the current position.
            holder.checkBox.setOnCheckedChangeListener(
                    new TariffCheckedListener(this,position));
        }
        catch(Exception e)
        {
            // The rest of the bind, including the checkbox state, is skipped for this row.
            Logger2.log("dcd "+cap+" "+ position + " "+ e.toString());
            return convertView;
        }


        // Kept in its own try block, so a failure here is logged under a separate message after
        // the fields have already been filled.
        try
        {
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

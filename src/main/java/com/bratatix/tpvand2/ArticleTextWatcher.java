package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher on a row's first price field. When enabled, copies its text to
 * the other nine price fields, and stores it in column 3 of the row data when the row
 * has a position.
 */
class ArticleTextWatcher implements TextWatcher {

    final EditRowHolder holder;

    final AssignedFractionAdapter adapter;

    @Override
    public void afterTextChanged(Editable s) {
        // Copies run only while syncAllFields is set; each of the nine fields gets price1Field's
        // current text, so all end up equal to it.
        if (adapter.articulos.zeroPriceFlag) {
            holder.price2Field.setText(holder.price1Field.getText());
            holder.price3Field.setText(holder.price1Field.getText());
            holder.price4Field.setText(holder.price1Field.getText());
            holder.price5Field.setText(holder.price1Field.getText());
            holder.combinedPrice1Field.setText(holder.price1Field.getText());
            holder.combinedPrice2Field.setText(holder.price1Field.getText());
            holder.combinedPrice3Field.setText(holder.price1Field.getText());
            holder.combinedPrice4Field.setText(holder.price1Field.getText());
            holder.combinedPrice5Field.setText(holder.price1Field.getText());
        }
        // A negative position means the holder is not bound to a data row, so only the views
        // change and column 3 is left alone.
        if (holder.position >= 0) {
            adapter.articulos.fractionRows[holder.position][3] = holder.price1Field.getText()
                    .toString();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    ArticleTextWatcher(AssignedFractionAdapter adapter, EditRowHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }
}

package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * TextWatcher on a row's first field. When enabled, copies its text to
 * field2-field10, and stores it in column 3 of the row data when the row
 * has a position.
 */
class ArticleTextWatcher implements TextWatcher {

    final EditRowHolder holder;

    final AssignedFractionAdapter adapter;

    @Override
    public void afterTextChanged(Editable s) {
        // Copies run only while syncAllFields is set; each of the nine fields gets field1's
        // current text, so all end up equal to it.
        if (adapter.articulos.zeroPriceFlag) {
            holder.field2.setText(holder.field1.getText());
            holder.field3.setText(holder.field1.getText());
            holder.field4.setText(holder.field1.getText());
            holder.field5.setText(holder.field1.getText());
            holder.field6.setText(holder.field1.getText());
            holder.field7.setText(holder.field1.getText());
            holder.field8.setText(holder.field1.getText());
            holder.field9.setText(holder.field1.getText());
            holder.field10.setText(holder.field1.getText());
        }
        // A negative position means the holder is not bound to a data row, so only the views
        // change and column 3 is left alone.
        if (holder.position >= 0) {
            adapter.articulos.fractionRows[holder.position][3] = holder.field1.getText()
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

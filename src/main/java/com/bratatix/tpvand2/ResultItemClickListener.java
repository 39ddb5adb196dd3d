package com.bratatix.tpvand2;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

/**
 * A discount button of dialog_descuentos: returns the discount of its row (column 0, the id in
 * descuentos) as "discountCode" and closes the picker.
 */
class ResultItemClickListener implements View.OnClickListener {
    final DescuentosAdapter adapter;
    private final int position;

    ResultItemClickListener(DescuentosAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        Intent result = new Intent();
        result.putExtra("discountCode", adapter.dialog.discounts[position][0]);
        adapter.dialog.setResult(Activity.RESULT_OK, result);
        adapter.dialog.finish();
    }
}

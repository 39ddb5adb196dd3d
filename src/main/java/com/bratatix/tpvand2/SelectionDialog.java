/*
 * Untitled dialog that lists payment methods. Picking one, or cancelling, dismisses the dialog and
 * reports the chosen item to the callback, or null on cancel. The views are found in onCreate, so
 * they exist only after the dialog is created.
 */
package com.bratatix.tpvand2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.view.Window;

import com.bratatix.winex_pda3.R;

import app.model.PaymentMethod;

import app.migration.ViewStyler;

import adapters.ListRowAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectionDialog extends Dialog {
    private ListView listView;
    private Button cancelButton;
    List<PaymentMethod> items;
    SelectionListener callback;

    public SelectionDialog(Context context, List<PaymentMethod> items, SelectionListener callback) {
        super(context);
        // The caller's list is copied, so later changes to it do not reach the dialog.
        this.items = new ArrayList<>(items);
        this.callback = callback;
    }

    private void cancelSelection() {
        this.dismiss();
        // The callback may be null, in which case cancelling only dismisses the dialog.
        if (this.callback != null) {
            this.callback.onSelected(null);
        }
    }

    private void selectItem(int index) {
        // The index is the clicked list position, so the adapter must keep the same order as
        // items.
        PaymentMethod selectedItem = this.items.get(index);
        this.dismiss();
        if (this.callback != null) {
            this.callback.onSelected(selectedItem);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, because Android rejects window features requested after
        // content is set.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.setContentView(R.layout.dialog_forma_cobro_select);
        ViewStyler.styleDialog(this);
        this.listView = (ListView) this.findViewById(R.id.list);
        ListRowAdapter adapter = new ListRowAdapter(
            this.getContext(),
            android.R.layout.simple_list_item_1,
            this.items,
            new TextViewAdapter(),
                this
        );
        this.listView.setAdapter(adapter);
        this.listView.setOnItemClickListener(this::onItemClick);
        this.cancelButton = (Button) this.findViewById(R.id.cancelButton);
        this.cancelButton.setOnClickListener(this::onCancelClick);
    }

    private void onItemClick(AdapterView parent, View view, int position, long id) {
        this.selectItem(position);
    }

    private void onCancelClick(View view) {
        this.cancelSelection();
    }
}

package com.bratatix.tpvand2;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.pago.Dorrevex;

import adapters.ListRowAdapter;

/**
 * Lets the user pick the card terminal for an operation when several are available. Reports
 * exactly one outcome: the chosen terminal, or null when the dialog is cancelled.
 */
public class DorrevexSelectDialog {
    private final Context context;
    private final List<Dorrevex> terminals;
    private final ResultListener2 listener;

    public DorrevexSelectDialog(Context context, List<Dorrevex> terminals, ResultListener2 listener) {
        this.context = context;
        this.terminals = new ArrayList<>(terminals);
        this.listener = listener;
    }

    public void show() {
        // One row a terminal, its name (TextListItemBinder).
        new AlertDialog.Builder(context)
                .setTitle("Seleccione datáfono")
                .setAdapter(new ListRowAdapter<>(context, android.R.layout.simple_list_item_1, terminals, new TextListItemBinder()),
                        (dialog, which) -> listener.onResult(terminals.get(which)))
                .setOnCancelListener(dialog -> listener.onResult(null))
                .show();
    }
}

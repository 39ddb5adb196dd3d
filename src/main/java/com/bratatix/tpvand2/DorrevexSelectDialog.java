package com.bratatix.tpvand2;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import app.pago.Dorrevex;

/**
 * Lets the user pick the card terminal for an operation when several are available. Reports
 * exactly one outcome: the chosen terminal, or null when the dialog is cancelled.
 */
public class DorrevexSelectDialog {
    public interface Listener {
        void onSelected(Dorrevex dorrevex);
    }

    private final Context context;
    private final List<Dorrevex> terminals;
    private final Listener listener;

    public DorrevexSelectDialog(Context context, List<Dorrevex> terminals, Listener listener) {
        this.context = context;
        this.terminals = new ArrayList<>(terminals);
        this.listener = listener;
    }

    public void show() {
        String[] names = new String[terminals.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = terminals.get(i).name;
        }
        new AlertDialog.Builder(context)
                .setTitle("Seleccione datáfono")
                .setItems(names, (dialog, which) -> listener.onSelected(terminals.get(which)))
                .setOnCancelListener(dialog -> listener.onSelected(null))
                .show();
    }
}

/*
 * Holds the text views of one transfer header row and fills them from an Invoice. The views are
 * looked up once in the constructor; bind is then called on every redisplay, including after the
 * row has been recycled for another header. Warehouse names come from the owning adapter's
 * warehouse list, and the date format is the adapter's shared one.
 */
package com.bratatix.tpvand2.activities.traspasos_almacenes;

import android.view.View;
import android.widget.TextView;

import app.model.Invoice;
import app.model.Warehouse;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

public class TraspasoHeaderHolder {
    final TraspasoHeaderAdapter adapter;
    Invoice header;
    View view;

    TextView nameView;
    TextView dateView;
    TextView originView;
    TextView destinationView;
    TextView notesView;
    TextView amountView;

    public TraspasoHeaderHolder(TraspasoHeaderAdapter adapter, View view) {
        this.adapter = adapter;
        this.view = view;

        this.nameView = (TextView)view.findViewById(R.id.nombreText);
        this.dateView = (TextView)view.findViewById(R.id.fechaText);
        this.originView = (TextView)view.findViewById(R.id.almacenOrigenText);
        this.destinationView = (TextView)view.findViewById(R.id.almacenDestinoText);
        this.notesView = (TextView)view.findViewById(R.id.observacionesText);
        this.amountView = (TextView)view.findViewById(R.id.importeText);
    }

    /**
     * Both the click listener and the stored header are replaced on every call, so a recycled row
     * never reports the header it showed before.
     */
    public void bind(Invoice header) {
        this.header = header;

        Warehouse origin = null, destination = null;
        // Scans every warehouse; if two share an id the later one wins, and an id with no match
        // leaves that name empty.
        for (Warehouse warehouse : adapter.warehouses) {
            if (warehouse.getId() == header.getOriginWarehouse())
                origin = warehouse;
            if (warehouse.getId() == header.getWarehouse())
                destination = warehouse;
        }

        String origen = origin != null ? origin.getName() : "";
        String destino = destination != null ? destination.getName() : "";

        this.dateView.setText(TraspasoHeaderAdapter.DATE_FORMAT.format(header.getInvoiceDate()));
        this.nameView.setText(header.getInvoiceNumber());
        this.notesView.setText(header.getNotes());
        this.originView.setText(origen);
        this.destinationView.setText(destino);
        // The total is shown with two decimals in the device locale, e.g. 1234.5 becomes "1234,50"
        // where the comma is the decimal separator.
        this.amountView.setText(String.format(Locale.getDefault(), "%.2f", header.getTotal()));

        view.setOnClickListener(new HeaderClickListener(this, header));
    }
}

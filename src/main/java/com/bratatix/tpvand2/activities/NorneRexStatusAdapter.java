/*
 * Renders NorneRexStatusItem rows for NorneRexStatusActivity through BaseListAdapter's initView
 * and bind methods. initView looks up a row's views and keeps them in this adapter's own fields.
 * bind then colors and fills those fields from one item. The checkbox listener writes the
 * selection back into the item last bound.
 */
package com.bratatix.tpvand2.activities;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import app.migration.ViewStyler;
import com.bratatix.winex_pda3.R;

import java.util.Locale;

import org.apache.commons.lang3.time.FastDateFormat;

import adapters.BaseListAdapter;

/**
 * Adaptador de la lista de estados de envio NORNEREX
 */
public class NorneRexStatusAdapter extends BaseListAdapter<NorneRexStatusItem> {

    final NorneRexStatusActivity activity;
    /**
     * These view fields hold the row most recently passed to initView; bind writes through them.
     */
    View itemView;
    CheckBox selectedBox;
    TextView  numberText;
    TextView  dateText;
    TextView  totalText;
    TextView  exportedText;
    TextView  uploadedText;
    /**
     * The item most recently bound, which the checkbox listener updates.
     */
    NorneRexStatusItem item;

    @Override
    public void initView(Context context, View view, int pos) {
        itemView = view;

        selectedBox = (CheckBox) view.findViewById(R.id.selected);
        numberText = (TextView) view.findViewById(R.id.numero);
        dateText = (TextView) view.findViewById(R.id.fecha);
        totalText = (TextView) view.findViewById(R.id.total);
        exportedText = (TextView) view.findViewById(R.id.exportado);
        uploadedText = (TextView) view.findViewById(R.id.subido);

        ViewStyler.styleView(view);
        // The export button belongs to the activity, not the row, yet it is recolored on every
        // initView call.
        Button exportButton = (Button) this.activity.findViewById(R.id.exportButton);
        exportButton.setTextColor(Color.WHITE);

        // The checkbox is forced visible in case the styling call above changed it.
        selectedBox.setVisibility(View.VISIBLE);

        numberText.setTypeface(Typeface.DEFAULT);
        dateText.setTypeface(Typeface.DEFAULT);
        totalText.setTypeface(Typeface.DEFAULT);
        exportedText.setTypeface(Typeface.DEFAULT);
        uploadedText.setTypeface(Typeface.DEFAULT);

        // The listener goes through the item field, so a change updates whichever item was bound
        // last.
        selectedBox.setOnCheckedChangeListener((buttonView, isChecked) -> onSelectionChanged(buttonView, isChecked));
    }

    @Override
    public void bind(int pos, NorneRexStatusItem ticketFormat) {
        item = ticketFormat;

        // Background and text colors follow the first case that matches, in this order:
        // alternative route without warnings, alternative route with warnings, any error flag, any
        // warnings, not uploaded but in a different territory, and otherwise the theme colors. For
        // example, an item with both error and alternativeRoute set gets the alternative-route
        // colors, not red.
        if (ticketFormat.alternativeRoute && !ticketFormat.alternativeRouteWarnings) {
            itemView.setBackgroundDrawable(new ColorDrawable(0xFF0080FF));
            numberText.setTextColor(Color.WHITE);
            dateText.setTextColor(Color.WHITE);
            totalText.setTextColor(Color.WHITE);
            exportedText.setTextColor(Color.WHITE);
            uploadedText.setTextColor(Color.WHITE);
        } else if (ticketFormat.alternativeRoute && ticketFormat.alternativeRouteWarnings) {
            itemView.setBackgroundDrawable(new ColorDrawable(0xFFFFD10D));
            numberText.setTextColor(Color.BLACK);
            dateText.setTextColor(Color.BLACK);
            totalText.setTextColor(Color.BLACK);
            exportedText.setTextColor(Color.BLACK);
            uploadedText.setTextColor(Color.BLACK);
        } else if (ticketFormat.error || ticketFormat.alternativeRouteError || ticketFormat.annulledError) {
            itemView.setBackgroundDrawable(new ColorDrawable(Color.RED));
            numberText.setTextColor(Color.WHITE);
            dateText.setTextColor(Color.WHITE);
            totalText.setTextColor(Color.WHITE);
            exportedText.setTextColor(Color.WHITE);
            uploadedText.setTextColor(Color.WHITE);
        } else if (ticketFormat.hasWarnings || ticketFormat.annulledWarnings) {
            itemView.setBackgroundDrawable(new ColorDrawable(0xFFFFD10D));
            numberText.setTextColor(Color.BLACK);
            dateText.setTextColor(Color.BLACK);
            totalText.setTextColor(Color.BLACK);
            exportedText.setTextColor(Color.BLACK);
            uploadedText.setTextColor(Color.BLACK);
        } else if (!ticketFormat.uploaded && ticketFormat.differentTerritory) {
            itemView.setBackgroundDrawable(new ColorDrawable(Color.argb(255, 148, 0, 210)));
            numberText.setTextColor(Color.WHITE);
            dateText.setTextColor(Color.WHITE);
            totalText.setTextColor(Color.WHITE);
            exportedText.setTextColor(Color.WHITE);
            uploadedText.setTextColor(Color.WHITE);
        } else {
            // Every branch sets the background and all five text colors, so no color from an
            // earlier bind on the same views is left over.
            itemView.setBackgroundDrawable(new ColorDrawable(ViewStyler.listBgColor()));
            numberText.setTextColor(ViewStyler.listTextColor());
            dateText.setTextColor(ViewStyler.listTextColor());
            totalText.setTextColor(ViewStyler.listTextColor());
            exportedText.setTextColor(ViewStyler.listTextColor());
            uploadedText.setTextColor(ViewStyler.listTextColor());
        }

        // item was assigned above, so if this change calls the listener it writes the same value
        // back into the same item.
        selectedBox.setChecked(ticketFormat.selected);
        numberText.setText("" + ticketFormat.number);
        if (ticketFormat.date != null) {
            dateText.setText(FastDateFormat.getInstance("dd/MM/yyyy HH:mm").format(ticketFormat.date));
        } else {
            dateText.setText("");
        }
        // Two decimals in the default locale: 12.5 shows as "12.50", or "12,50" under a Spanish
        // locale.
        totalText.setText(String.format(Locale.getDefault(), "%.2f", ticketFormat.total));
        // The exported column shows the export date if known, "SI" if exported without a date, and
        // "NO" otherwise.
        if (ticketFormat.exported) {
            if (ticketFormat.exportedDate != null) {
                exportedText.setText(FastDateFormat.getInstance("dd/MM/yyyy HH:mm").format(ticketFormat.exportedDate));
            } else {
                exportedText.setText("SI");
            }
        } else {
            exportedText.setText("NO");
        }
        // The upload column's base text follows the first case that matches: alternative route,
        // uploaded, different territory with its code, error, and otherwise "NO". For example,
        // error and retrying with an errorDate reads "ERROR, REINTENTANDO (dd/MM/yyyy HH:mm)".
        if (ticketFormat.alternativeRoute) {
            uploadedText.setText("POR VÍA ALTERNATIVA");
            if (ticketFormat.alternativeRouteWarnings) {
                uploadedText.setText(uploadedText.getText().toString() + " (CON AVISOS)");
            }
        } else if (ticketFormat.uploaded) {
            if (ticketFormat.uploadedDate != null) {
                uploadedText.setText(FastDateFormat.getInstance("dd/MM/yyyy HH:mm").format(ticketFormat.uploadedDate));
            } else {
                uploadedText.setText("SI");
            }
            // The warnings suffix is added only in the uploaded case; alternative route uses its
            // own warnings flag above.
            if (ticketFormat.hasWarnings) {
                uploadedText.setText(uploadedText.getText().toString() + " (CON AVISOS)");
            }
        } else if (ticketFormat.differentTerritory) {
            uploadedText.setText("NO, TERRITORIO DISTINTO (" + ticketFormat.territory + ")");
        } else if (ticketFormat.error) {
            String texto = ticketFormat.retrying ? "ERROR, REINTENTANDO" : "ERROR";
            if (ticketFormat.errorDate != null) {
                texto += " (" + FastDateFormat.getInstance("dd/MM/yyyy HH:mm").format(ticketFormat.errorDate) + ")";
            }
            uploadedText.setText(texto);
        } else {
            uploadedText.setText("NO");
        }

        // Annulment text is added after the base text. An uploaded item annulled but not sent,
        // with an error, reads "<date>, ANULADO (SIN SUBIR, ERROR)".
        if (ticketFormat.annulled) {
            if (ticketFormat.annulledSent) {
                uploadedText.setText(uploadedText.getText().toString() + (", ANULADO (" + FastDateFormat.getInstance("dd/MM/yyyy HH:mm").format(ticketFormat.annulledDate) + ")"));
            } else {
                String texto = ", ANULADO (SIN SUBIR";

                if (ticketFormat.annulledError)
                    texto += ", ERROR";
                if (ticketFormat.annulledWarnings)
                    texto += ", CON AVISOS";
                texto += ")";
                uploadedText.setText(uploadedText.getText().toString() + texto);
            }
        }

        // Added last, so it follows any annulment text.
        if (ticketFormat.alternativeRouteError) {
            uploadedText.setText(uploadedText.getText().toString() + ", ERROR AL SUBIR POR VIA ALTERNATIVA");
        }
    }

    private void onSelectionChanged(CompoundButton buttonView, boolean isChecked) {
        // Guards changes that happen before any item has been bound.
        if (item != null) {
            item.selected = isChecked;
        }
    }

    public NorneRexStatusAdapter(NorneRexStatusActivity activity) {
        this.activity = activity;
    }
}

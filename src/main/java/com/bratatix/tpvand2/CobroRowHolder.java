/*
 * Binds rows of a payment (cobro) ResultSet to list item views and lets the user pick at most one
 * payment. initView stores the item's child views in fields and wires the checkbox. bind fills
 * those views from the current ResultSet row and records its id. The selection is kept in the
 * shared CobrosSelector.selectedId rather than in the row. Checking a row and refreshing the
 * list's adapter therefore redraws every row against that single id.
 */
package com.bratatix.tpvand2;

import app.service.Formats;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;
import java.sql.SQLException;

import app.migration.ViewStyler;

import app.bd.ResultSetUtils;

import adapters.BaseListAdapter;

import fenmerex.android.views.CustomCheckBox;

public class CobroRowHolder extends BaseListAdapter<ResultSet> {
    final CobrosSelector selector;
    View itemView;
    int cobroId;
    int idOrig;
    CustomCheckBox checkBox;
    TextView formaCobroView;
    TextView importeView;
    TextView propinaView;
    TextView numeroTarjetaView;
    TextView fechaView;

    @Override // adapters.BaseListAdapter
    public void initView(Context context, View view, int i) {
        this.itemView = view;

        CobroRowHolder holder = this;
        this.checkBox = view.findViewById(R.id.selected);
        this.checkBox.setOnCheckedChangeListener(
                (buttonView, isChecked) -> holder.onSelectionChanged(buttonView, isChecked)
        );

        this.importeView = view.findViewById(R.id.importe);
        this.propinaView = view.findViewById(R.id.propina);
        this.formaCobroView = view.findViewById(R.id.formaCobro);
        this.numeroTarjetaView = view.findViewById(R.id.numeroTarjeta);
        this.fechaView = view.findViewById(R.id.fecha);

        ViewStyler.styleView(view);
    }

    public CobroRowHolder(CobrosSelector selector) {
        this.selector = selector;
    }

    // Called when a row's checkbox changes; keeps a single payment selected.
    private void onSelectionChanged(CompoundButton buttonView, boolean isChecked) {
        updateSelection(isChecked);
    }

    @Override // adapters.BaseListAdapter
    public void bind(int position, ResultSet resultSet) {
        try {
            // cobroId is kept so updateSelection can compare it with the selector's id.
            cobroId = resultSet.getInt("id");

            // The checked state is recomputed from selector.selectedId on every bind, so a reused
            // view does not keep another row's tick.
            checkBox.setCheckedState(
                    selector.selectedId == cobroId,
                    true
            );

            formaCobroView.setText(resultSet.getString("forma_cobro"));
            importeView.setText(Formats.formatDecimal(resultSet.getDouble("importe")));
            propinaView.setText(Formats.formatDecimal(resultSet.getDouble("propina")));
            numeroTarjetaView.setText(resultSet.getString("numero_tarjeta"));
            fechaView.setText(Formats.formatDateTime(ResultSetUtils.getDate(resultSet,"fecha")));

            idOrig = resultSet.getInt("id_orig");
            // All five text columns get the same strike-through state.
            TextView[] views = new TextView[]{
                    formaCobroView, importeView, propinaView, numeroTarjetaView, fechaView
            };

            // Rows that derive from another payment are shown struck through
            for (TextView view : views)
                if (idOrig == 0)
                    view.setPaintFlags(importeView.getPaintFlags() & (~ Paint.STRIKE_THRU_TEXT_FLAG));
                else
                    view.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);

        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Applies a checkbox change to selector.selectedId and refreshes the list's adapter so the
     * rows rebind against it. A cobroId of 0 leaves the selection untouched. Checking stores
     * cobroId only when it differs from the current selection. Unchecking resets selectedId to 0
     * only when something is selected, so repeated events cause no extra refresh. Example: with
     * selectedId 5, checking row 8 sets selectedId to 8, and row 5 redraws unchecked.
     */
    void updateSelection(boolean isChecked) {
        if (cobroId != 0) {
            if (isChecked && selector.selectedId != cobroId) {
                selector.selectedId = cobroId;
                ((BaseAdapter) selector.list.getAdapter()).notifyDataSetChanged();
                return;
            }

            if (!isChecked && selector.selectedId != 0) {
                selector.selectedId = 0;
                ((BaseAdapter) selector.list.getAdapter()).notifyDataSetChanged();
            }
        }
    }
}

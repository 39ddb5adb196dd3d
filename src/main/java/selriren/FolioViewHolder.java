/*
 * Shows one Folio in a list row and lets the user pick it. initView finds the row's views and
 * wires the clicks, bind fills the views for each item, and the choice itself lives in the owner's
 * selectedFolio. A row click and a checkbox click both record the folio, enable the owner's accept
 * button and redraw the whole list. Rebinding then unchecks every other row.
 */
package selriren;

import app.model.AppParamDefinitions;

import android.content.Context;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import app.migration.ViewStyler;

import adapters.BaseListAdapter;

import com.bratatix.tpvand2.selriren.api.Folio;
import com.bratatix.winex_pda3.R;

import java.util.Locale;

public class FolioViewHolder extends BaseListAdapter<Folio> {
    public FolioViewHolder(FolioListFragment owner) {
        super();
        this.owner = owner;
    }

    TextView codeView;
    CheckBox selectedCheck;
    final FolioListFragment owner;
    Folio folio;
    TextView typeView;
    TextView nameView;
    TextView regimenView;
    TextView preferencesView;
    View regimenLayout;
    TextView creditView;

    private void onRowClicked(View view) {
        owner.selectedFolio = folio;
        selectedCheck.setChecked(true);
        owner.acceptButton.setEnabled(true);
        (((BaseAdapter) owner.folioList.getAdapter())).notifyDataSetChanged();
    }

    private void onCheckClicked(View view) {
        owner.selectedFolio = folio;
        selectedCheck.setChecked(true);
        owner.acceptButton.setEnabled(true);
        (((BaseAdapter) owner.folioList.getAdapter())).notifyDataSetChanged();
    }

    @Override
    public void initView(Context context, View v, int position) {
        selectedCheck = (CheckBox)v.findViewById(R.id.selected);
        codeView = (TextView) v.findViewById(R.id.codigo);
        typeView = (TextView) v.findViewById(R.id.tipoFolio);
        nameView = (TextView) v.findViewById(R.id.nombre);
        regimenLayout = v.findViewById(R.id.regimenPreferenciasLayout);
        regimenView = (TextView) v.findViewById(R.id.regimen);
        preferencesView = (TextView) v.findViewById(R.id.preferencias);
        creditView = (TextView) v.findViewById(R.id.credito);
        ViewStyler.styleView(v);
        v.setOnClickListener(v1 -> FolioViewHolder.this.onRowClicked(v1));
        selectedCheck.setOnClickListener(v1 -> FolioViewHolder.this.onCheckClicked(v1));
    }

    @Override
    public void bind(int position, Folio item) {
        this.folio = item;
        // The box is checked only when this item is the very object held as the owner's selection,
        // compared by reference.
        selectedCheck.setChecked(folio == owner.selectedFolio);
        codeView.setText(item.code != null ? item.code : "");
        // A missing name falls back to the id, for example "<Folio ID 42>".
        nameView.setText(item.name != null ? item.name : "<Folio ID " + item.id + ">");
        // folioType must not be null. The serie goes in brackets before the type name, or before
        // the type code when the name is null.
        if (item.folioType.name != null) {
            typeView.setText("(" + item.serie + ") " + item.folioType.name);
        } else {
            typeView.setText("(" + item.serie + ") " + item.folioType.code);
        }
        // Both texts are cleared first, so values from the folio bound before do not stay on
        // screen.
        regimenView.setText("");
        preferencesView.setText("");
        if (item.reservationRoomStaySummary != null) {
            if (item.reservationRoomStaySummary.board != null && item.reservationRoomStaySummary.board.name != null) {
                regimenView.setText(item.reservationRoomStaySummary.board.name);
            }
            if (item.reservationRoomStaySummary.customerPreference != null) {
                preferencesView.setText(item.reservationRoomStaySummary.customerPreference);
            }
        }

        // regimenLayout is hidden when both regimenView and preferencesView end up empty.
        if (regimenView.getText().toString().length() > 0 || preferencesView.getText().toString().length() > 0) {
            regimenLayout.setVisibility(View.VISIBLE);
        } else {
            regimenLayout.setVisibility(View.GONE);
        }

        creditView.setText("");
        // Text and colour are reset on each bind, because only some of the cases below set them.
        creditView.setTextColor(AppParamDefinitions.listTextColor.getColor());
        if (item.reservationRoomStaySummary != null) {
            if (item.reservationRoomStaySummary.creditAvailable != null) {
                final double creditAvailable = item.reservationRoomStaySummary.creditAvailable;
                // The amount is rounded to cents and formatted with Locale.US, so the separator is
                // a dot. For example, 12.345 gives round(1234.5) = 1235, shown as 12.35.
                creditView.setText(String.format(Locale.US, "%.2f", Math.round(creditAvailable * 100)/100.0));
                // Zero or negative credit is shown in red.
                if (creditAvailable <= 0) {
                    creditView.setTextColor(0xffff0000);
                }
            } else if (item.reservationRoomStaySummary.hasCredit != null) {
                final boolean hasCredit = item.reservationRoomStaySummary.hasCredit;
                if (!hasCredit) {
                    creditView.setText("(sin credito)");
                    creditView.setTextColor(0xffff0000);
                }
            }
        }
    }
}

/*
 * Binds one RectifyLineChange to a list row, showing its description beside the original and new
 * values of base, tax code, tax rate and surcharge rate. initView looks up the nine text views and
 * resets their typeface. bind then copies the item's fields into them, so it depends on initView
 * having run on this holder.
 */
package app.ui;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import adapters.BaseListAdapter;
import app.migration.ViewHelper;
import app.rectify.RectifyLineChange;

import com.bratatix.tpvand2.pantallaincidenciasfacturas.PantallaRectificacionMasivaActivity;
import com.bratatix.winex_pda3.R;

public class RectificationRowHolder extends BaseListAdapter<RectifyLineChange> {
    @Override
    public void bind(int position, RectifyLineChange item) {
        // Original and rectified values go to paired views, for example originalBase to amountView
        // and newBase to rectifiedAmountView.
        descriptionView.setText(item.description);
        amountView.setText(item.originalBase);
        rectifiedAmountView.setText(item.newBase);
        taxTypeView.setText(item.originalTaxCode);
        rectifiedTaxView.setText(item.newTaxCode);
        taxPercentView.setText(item.originalTaxRate);
        rectifiedTaxPercentView.setText(item.newTaxRate);
        rePercentView.setText(item.originalSurchargeRate);
        rectifiedRePercentView.setText(item.newSurchargeRate);
    }

    @Override
    public void initView(Context context, View row, int position) {
        // setupView runs before the lookups, and the typeface loop below then replaces any
        // typeface it set on these views.
        ViewHelper.setupView(row);
        descriptionView = (TextView) row.findViewById(R.id.descripcion);
        amountView = (TextView) row.findViewById(R.id.importe);
        rectifiedAmountView = (TextView) row.findViewById(R.id.rectificado_importe);
        taxTypeView = (TextView) row.findViewById(R.id.tipo_iva);
        rectifiedTaxView = (TextView) row.findViewById(R.id.rectificado_iva);
        taxPercentView = (TextView) row.findViewById(R.id.porcentaje_iva);
        rectifiedTaxPercentView = (TextView) row.findViewById(R.id.rectificado_porcentaje_iva);
        rePercentView = (TextView) row.findViewById(R.id.porcentaje_re);
        rectifiedRePercentView = (TextView) row.findViewById(R.id.rectificado_porcentaje_re);

        TextView views[] = new TextView[] {
                descriptionView, amountView, rectifiedAmountView, taxTypeView, rectifiedTaxView, taxPercentView, rectifiedTaxPercentView, rePercentView, rectifiedRePercentView };
        for (TextView textView : views) {
            textView.setTypeface(Typeface.DEFAULT);
        }
    }

    TextView descriptionView;
    TextView amountView;
    TextView rectifiedAmountView;
    TextView taxTypeView;
    TextView rectifiedTaxView;
    TextView taxPercentView;
    TextView rectifiedTaxPercentView;
    TextView rePercentView;
    TextView rectifiedRePercentView;
    final PantallaRectificacionMasivaActivity activity;

    public RectificationRowHolder(PantallaRectificacionMasivaActivity activity) {
        super();
        this.activity = activity;
    }
}

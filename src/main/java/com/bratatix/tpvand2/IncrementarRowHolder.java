package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * Holds one row's checkbox, id, description and the ten tariff views (five plain, five combined)
 * for MassivePriceAdapter.
 */
public class IncrementarRowHolder {
    CheckBox checkBox;
    final MassivePriceAdapter owner;
    TextView idView;
    TextView descriptionView;
    TextView tarifa1View;
    TextView tarifa2View;
    TextView tarifa3View;
    TextView tarifa4View;
    TextView tarifa5View;
    TextView tarifac1View;
    TextView tarifac2View;
    TextView tarifac3View;
    TextView tarifac4View;
    TextView tarifac5View;

    public IncrementarRowHolder(MassivePriceAdapter owner) {
        this.owner = owner;
    }
}

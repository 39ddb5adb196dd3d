/*
 * Holds one list row's checkbox, id text and detail text, together with the owning
 * PaymentConceptAdapter.
 */
package com.bratatix.tpvand2;

import android.widget.CheckBox;
import android.widget.TextView;

public class ConceptRowHolder {
    CheckBox checkBox;
    TextView idText, detailText;
    final PaymentConceptAdapter owner;

    public ConceptRowHolder(PaymentConceptAdapter owner) {
        this.owner = owner;
    }
}

/*
 * Shows or hides a fixed group of settings views on the config screen as the weight scale field is
 * edited. Only onTextChanged does any work. It reads the owner's editWeightScale text rather than
 * the sequence it is passed, and any value other than 0, 1 or 2 leaves the views as they are.
 */
package com.bratatix.tpvand2;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

class ConfigVisibilityWatcher implements TextWatcher {
    /**
     * The config screen whose views are looked up and toggled on each text change.
     */
    final config owner;


    ConfigVisibilityWatcher(config owner) {
        this.owner = owner;
    }


    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

        // Without any text there is nothing to compare, so visibility is left unchanged.
        if (owner.editWeightScale.getText() == null)
            return;

        // Values 1 and 2 hide the whole group, compared after AppUtils.trimToEmpty. The same views
        // must be listed in the branch below so that the shown and hidden states match.
        if (AppUtils.trimToEmpty(owner.editWeightScale.getText().toString()).equals("1") || AppUtils.trimToEmpty(owner.editWeightScale.getText().toString()).equals("2")) {
            ((TextView) owner.findViewById(R.id.textView18ddd)).setVisibility(View.GONE);
            ((TextView) owner.findViewById(R.id.textView18ddd2)).setVisibility(View.GONE);
            ((LinearLayout) owner.findViewById(R.id.LinearLayout33)).setVisibility(View.GONE);
            ((LinearLayout) owner.findViewById(R.id.LinearLayout07)).setVisibility(View.GONE);
            ((LinearLayout) owner.findViewById(R.id.LinearLayout06)).setVisibility(View.GONE);
            // weightScaleOptions is a field of the owner rather than a view looked up by id, so it
            // must already be set before the text changes.
            owner.weightScaleOptions.setVisibility(View.GONE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout65GG)).setVisibility(View.GONE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout5AH)).setVisibility(View.GONE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout5AA)).setVisibility(View.GONE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout5)).setVisibility(View.GONE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout66)).setVisibility(View.GONE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout65)).setVisibility(View.GONE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout65h)).setVisibility(View.GONE);
        }
        // Value 0 shows exactly the views hidden above. Switching between 1 and 2 keeps them
        // hidden, and a blank or any other value keeps the last state.
        if (AppUtils.trimToEmpty(owner.editWeightScale.getText().toString()).equals("0")) {
            ((TextView) owner.findViewById(R.id.textView18ddd)).setVisibility(View.VISIBLE);
            ((TextView) owner.findViewById(R.id.textView18ddd2)).setVisibility(View.VISIBLE);
            ((LinearLayout) owner.findViewById(R.id.LinearLayout33)).setVisibility(View.VISIBLE);
            ((LinearLayout) owner.findViewById(R.id.LinearLayout07)).setVisibility(View.VISIBLE);
            ((LinearLayout) owner.findViewById(R.id.LinearLayout06)).setVisibility(View.VISIBLE);
            owner.weightScaleOptions.setVisibility(View.VISIBLE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout65GG)).setVisibility(View.VISIBLE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout5AH)).setVisibility(View.VISIBLE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout5AA)).setVisibility(View.VISIBLE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout5)).setVisibility(View.VISIBLE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout66)).setVisibility(View.VISIBLE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout65)).setVisibility(View.VISIBLE);
            ((LinearLayout) owner.findViewById(R.id.linearLayout65h)).setVisibility(View.VISIBLE);
        }


    }

}

/*
 * Adds a tapped allergen to the owner's comma-joined allergen field, unless the user may not
 * modify articles or the allergen is already chosen.
 */
package com.bratatix.tpvand2;

import android.view.View;
import android.widget.AdapterView;

import util.StringUtils3;

class ArticuloItemClickListener implements AdapterView.OnItemClickListener {

    final articulos owner;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A null restriction string counts as empty, so no restriction applies.
        if (AppUtils.nullToEmpty(pendientes.userRestrictions).contains("NOMODIFICARARTICULOS")) {
            return;
        }

        Object itemValue = owner.allergenList.get(position);
        if (owner.allergenNames.contains(itemValue.toString())) {
            return;
        }

        owner.allergenNames.add(owner.allergenList.get(position).toString());
        // The whole list is joined again on each add, so ["Gluten"] plus "Soja" gives
        // "Gluten,Soja".
        owner.allergensField.setText(StringUtils3.join(owner.allergenNames, ","));
        owner.refreshAllergenList();
    }

    ArticuloItemClickListener(articulos activity) {
        super();
        owner = activity;
    }
}

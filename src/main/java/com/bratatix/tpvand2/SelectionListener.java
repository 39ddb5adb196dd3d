/*
 * Callback that receives the payment method the user selected.
 */
package com.bratatix.tpvand2;

import app.model.PaymentMethod;

public interface SelectionListener {
    void onSelected(PaymentMethod method);
}

/*
 * Callback that receives a confirmed value together with its dialog type, order line and mode
 * code.
 */
package com.bratatix.tpvand2;

import app.model.OrderLine;

public interface ConfirmCallback {
    void confirm(String value, String dialogType, OrderLine orderLine, int modeCode);
}

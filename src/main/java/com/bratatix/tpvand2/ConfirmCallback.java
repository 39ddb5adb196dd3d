package com.bratatix.tpvand2;

import app.model.OrderLine;

public interface ConfirmCallback {
    void confirm(String str, String str2, OrderLine orderLine, int i);
}

package britetor;

import ec.h1_2;

import kd.g_2;

import md.a_2;
import md.o_2;

import p3.y_2;

public interface SytedexPrinterApi {
    @o_2("printer/print")
    g_2<h1_2> printReceipt(@a_2 y_2 receiptData);
}

/*
 * Callback interface that submits five string values in one call.
 */
package com.bratatix.tpvand2;

public interface Result5Callback {
    void submit(String str, String str2, String str3, String str4, String str5);
}

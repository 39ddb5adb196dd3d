/*
 * Mutable holder that pairs an integer code with a text label.
 */
package com.bratatix.tpvand2;

class CodeLabelPair {

    public String label;
    public int code;
    public CodeLabelPair(final int code, final String label) {
        this.code = code;
        this.label = label;
    }
}

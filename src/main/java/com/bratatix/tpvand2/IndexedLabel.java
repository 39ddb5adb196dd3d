/*
 * Pairs a text with an integer index; both fields are public and can be changed.
 */
package com.bratatix.tpvand2;

class IndexedLabel {
    public int index;
    public String text;

    public IndexedLabel(int index, String text) {
        this.index = index;
        this.text = text;
    }
}

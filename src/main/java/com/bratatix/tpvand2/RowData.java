/*
 * Holds one row's id, column widths and label, optionally with an extra count and extra widths;
 * the getters return the stored arrays themselves, not copies.
 */
package com.bratatix.tpvand2;

class RowData {
    private int id;
    private int[] widths;
    private String label;
    /**
     * True only when built with the five-argument constructor; the three-argument one leaves
     * extraCount at 0 and extraWidths null.
     */
    boolean hasExtra;
    private int extraCount;
    private int[] extraWidths;

    public RowData(int id, int[] widths, String label, int extraCount, int[] extraWidths) {
        this.id = id;
        this.widths = widths;
        this.label = label;
        this.extraCount = extraCount;
        this.extraWidths = extraWidths;
        hasExtra = true;
    }

    public RowData(int id, int[] widths, String label) {
        this.id = id;
        this.widths = widths;
        this.label = label;
        hasExtra = false;
    }

    public int getExtraCount() {
        return this.extraCount;
    }

    public String getLabel() {
        return this.label;
    }

    public int getId() {
        return this.id;
    }

    public int[] getWidths() {
        return this.widths;
    }

    public int[] getExtraWidths() {
        return this.extraWidths;
    }

}

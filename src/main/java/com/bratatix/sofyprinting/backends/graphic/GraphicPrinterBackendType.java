/*
 * Lists the graphic-mode printer backends, each with a persisted id and a label resource, and all
 * reporting the GRAPHIC kind through PrinterBackendInfo. Stored ids round-trip through serialize
 * and parse/parseOrNull. Unlike the ESC/POS list, these entries carry no visibility or charset
 * flags.
 */
package com.bratatix.sofyprinting.backends.graphic;

import app.printing3.PrinterBackendInfo;

import app.ui2.AppStrings;

import com.bratatix.sofyprinting.backends.PrinterBackendKind;

import com.bratatix.winex_pda3.R;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public enum GraphicPrinterBackendType implements PrinterBackendInfo {
    CASTLES ("CASTLES", R.string.backend_castles),
    NYX ("NYX", R.string.backend_nyx),
    PAX_NEPTUNE ("PAX_NEPTUNE", R.string.backend_pax_neptune),

    ITOS ("ITOS", R.string.backend_itos),
    ;

    private final String id;
    private final int labelResId;

    GraphicPrinterBackendType(String id, int labelResId) {
        this.id = id;
        this.labelResId = labelResId;
    }

    /**
     * Throws IllegalArgumentException when parseOrNull finds nothing.
     */
    public static GraphicPrinterBackendType parse(String s) {
        GraphicPrinterBackendType result = parseOrNull(s);
        if (result == null) {
            throw new IllegalArgumentException("Unknown GraphicPrinterBackendType: " + s);
        }
        return result;
    }
    /**
     * Exact match on the id field; a null or unknown string returns null.
     */
    public static GraphicPrinterBackendType parseOrNull(String s) {
        for (GraphicPrinterBackendType backend : values()) {
            if (backend.getId().equals(s)) {
                return backend;
            }
        }
        return null;
    }

    public String getId() {
        return id;
    }

    @Override
    public PrinterBackendKind getKind() {
        return PrinterBackendKind.GRAPHIC;
    }

    /**
     * The label is looked up from the resource on every call rather than stored.
     */
    @Override
    public String getLabel() {
        return AppStrings.get(labelResId);
    }

    public int getLabelResId() {
        return labelResId;
    }

    public String serialize() {
        return id;
    }
}

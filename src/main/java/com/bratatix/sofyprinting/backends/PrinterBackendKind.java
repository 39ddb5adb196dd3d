/*
 * Lists the two top-level printer backend families, each with a stable string id. serialize writes
 * that id out, and parse or parseOrNull read it back by exact, case-sensitive match.
 */
package com.bratatix.sofyprinting.backends;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public enum PrinterBackendKind {
    ESC_POS ("ESC_POS", "Impresora ESC/POS"),
    GRAPHIC ("GRAPHIC", "Impresora gráfica")

    ;
    public final String id;
    public final String description;

    PrinterBackendKind(String id, String description) {
        this.id = id;
        this.description = description;
    }

    /**
     * Use this for stored values that must be valid: an unknown id throws IllegalArgumentException
     * instead of returning null.
     */
    public static PrinterBackendKind parse(String s) {
        PrinterBackendKind result = parseOrNull(s);
        if (result == null) {
            throw new IllegalArgumentException("Invalid PrinterBackendKind: " + s);
        }
        return result;
    }
    /**
     * Because equals is called on each constant's id, a null argument simply matches nothing and
     * returns null.
     */
    public static PrinterBackendKind parseOrNull(String s) {
        for (PrinterBackendKind backend : values()) {
            if (backend.id.equals(s)) {
                return backend;
            }
        }
        return null;
    }

    public String serialize() {
        return id;
    }
}

package com.bratatix.tpvand2;

/**
 * Reads a main-screen button's code (its name, e.g. "TICKET" or "MAS_OPCIONES") into a ButtonSpec,
 * and tells which button types this terminal can offer.
 */
public class ButtonCodeParser {

    /**
     * The spec of the button with code name: its type is the code, with a plain 1.0 size and
     * ratio, no subtitle, the code as label, enabled, and no colours of its own (ButtonSpec gives
     * them by type under the automatic layout). Null for an empty code.
     */
    public static ButtonSpec parse(String code) {
        if (code == null || code.trim().isEmpty()) return null;
        String type = code.trim();
        return new ButtonSpec(type, type, 1.0d, 1.0d, 1.0d, "", type, 0.0d, 0.0d, true, true, null, null);
    }

    /** The direct card-payment button exists only with a card terminal (dorrevex) switched on. */
    public static boolean isAvailable(String type) {
        if ("TICKET_DIRECTO_DORREVEX".equals(type)) return pendientes.dorrevexEnabled;
        return true;
    }
}

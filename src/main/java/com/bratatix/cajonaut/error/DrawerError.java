package com.bratatix.cajonaut.error;

/**
 * A failure reported by the automatic cash drawer app (com.bratatix.cajonaut).
 */
public class DrawerError extends Exception {
    private final String description;

    public DrawerError(String description) {
        super(description);
        this.description = description;
    }

    public String getDescription() {
        return description;
    }
}

package com.bratatix.tpvand2;

/**
 * What the more-options grid reports: the code of the chosen option and two optional values
 * (ActionResultHandler runs it on the sales screen).
 */
public interface MoreOptionsCallback {

    void handleAction(String code, String value1, String value2);

    /** The option buttons' other names for handleAction. */
    default void onAction(String code, String value1, String value2) {
        handleAction(code, value1, value2);
    }

    default void sendCode(String code, String value1, String value2) {
        handleAction(code, value1, value2);
    }

    default void onResult(String code, String value1, String value2) {
        handleAction(code, value1, value2);
    }

    default void onOptionSelected(String code, String value1, String value2) {
        handleAction(code, value1, value2);
    }
}

/*
 * Lists the ESC/POS-style output channels and devices. Each entry has a persisted id, a
 * string-resource label and three flags: whether it is offered as a printer backend, whether it is
 * offered as a customer-display backend, and whether it needs a charset-index setting. Every entry
 * reports the ESC_POS kind through PrinterBackendInfo, which ties this list to PrinterBackendKind.
 * Stored ids round-trip through serialize and parse/parseOrNull, which compare against each
 * constant's id field.
 */
package com.bratatix.sofyprinting.backends.escpos;

import app.printing3.PrinterBackendInfo;

import app.ui2.AppStrings;

import com.bratatix.sofyprinting.backends.PrinterBackendKind;

import com.bratatix.winex_pda3.R;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public enum EscPosBackendType implements PrinterBackendInfo {
    /**
     * Constructor arguments are id, label, shownAsPrinterBackend, shownAsCustomerDisplayBackend,
     * requiresCharsetIndexSetting. For example, TCP is offered for both roles and needs a charset
     * index, while DEBUG is offered for neither.
     */
    NULL ("NULL", R.string.backend_null, true, false, false),
    DEBUG ("DEBUG", R.string.backend_debug, false, false, false),
    TTY ("TTY", R.string.backend_tty, true, true, true),
    TCP ("TCP", R.string.backend_tcp, true, true, true),
    USB ("USB", R.string.backend_usb, true, true, true),
    BLUETOOTH ("BLUETOOTH", R.string.backend_bluetooth, true, true, true),

    SYTEDEX ("SYTEDEX", R.string.backend_sytedex, true, false, false),
    ECOPAYNET ("ECOPAYNET", R.string.backend_ecopaynet, true, false, false),

    VERIFONE_X990 ("VERIFONE_X990", R.string.backend_verifone_x990, true, false, false),
    SUNMI ("SUNMI", R.string.backend_sunmi, true, false, false),

    /**
     * These three reuse the label resource of SUNMI, so getLabel returns the same text for all
     * four, and all three flags are false.
     */
    IMIN_SPI ("IMIN_SPI", R.string.backend_sunmi, false, false, false),
    IMIN_USB ("IMIN_USB", R.string.backend_sunmi, false, false, false),
    IMIN_BT ("IMIN_BT", R.string.backend_sunmi, false, false, false),

    ZKC_PC5501 ("ZKC_PC5501", R.string.backend_zkc_pc5501, true, false, false),

    CASIO_VR100_INTERNAL ("CASIO_VR100_INTERNAL", R.string.backend_casio_vr100_internal, true, false, false),
    CASIO_VR100_SERIAL ("CASIO_VR100_SERIAL", R.string.backend_casio_vr100_serial, true, true, true),
    CASIO_VR200_INTERNAL ("CASIO_VR200_INTERNAL", R.string.backend_casio_vr200_internal, true, false, false),
    CASIO_VR200_SERIAL ("CASIO_VR200_SERIAL", R.string.backend_casio_vr200_serial, true, true, true),

    ;

    /**
     * The persisted form is this id. It equals the constant name for every entry, but parsing
     * compares against this field, not name().
     */
    private final String id;
    private final int labelResId;
    private final boolean shownAsPrinterBackend;
    private final boolean shownAsCustomerDisplayBackend;
    private final boolean requiresCharsetIndexSetting;

    EscPosBackendType(String id, int labelResId, boolean shownAsPrinterBackend, boolean shownAsCustomerDisplayBackend, boolean requiresCharsetIndexSetting) {
        this.id = id;
        this.labelResId = labelResId;
        this.shownAsPrinterBackend = shownAsPrinterBackend;
        this.shownAsCustomerDisplayBackend = shownAsCustomerDisplayBackend;
        this.requiresCharsetIndexSetting = requiresCharsetIndexSetting;
    }

    /**
     * Strict variant: a null or unmatched string throws IllegalArgumentException carrying the
     * rejected input.
     */
    public static EscPosBackendType parse(String s) {
        EscPosBackendType result = parseOrNull(s);
        if (result == null) {
            throw new IllegalArgumentException("Unknown EscPosBackendType: " + s);
        }
        return result;
    }
    /**
     * Linear scan over values(); a null or unknown string returns null.
     */
    public static EscPosBackendType parseOrNull(String s) {
        for (EscPosBackendType backend : values()) {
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
        return PrinterBackendKind.ESC_POS;
    }

    /**
     * Resolves the text on each call from labelResId, so it reflects whatever AppStrings returns
     * for that resource at that moment.
     */
    @Override
    public String getLabel() {
        return AppStrings.get(labelResId);
    }

    public int getLabelResId() {
        return labelResId;
    }

    /**
     * True only for TTY, TCP, USB, BLUETOOTH and the two *_SERIAL entries, which are also the only
     * ones offered as customer-display backends.
     */
    public boolean getRequiresCharsetIndexSetting() {
        return requiresCharsetIndexSetting;
    }
    public boolean getShownAsCustomerDisplayBackend() {
        return shownAsCustomerDisplayBackend;
    }
    public boolean getShownAsPrinterBackend() {
        return shownAsPrinterBackend;
    }

    public String serialize() {
        return id;
    }
}

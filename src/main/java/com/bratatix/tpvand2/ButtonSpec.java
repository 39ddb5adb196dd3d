/*
 * Builds one button's look and state, either from caller-supplied values or, with
 * AppFlags.autoButtonLayout set, from fixed values keyed by the button type string. All the work
 * happens in the constructor, which reads the flags once and fills every field through the static
 * helpers. The getters only return those fields, so a spec does not follow later flag changes.
 * With AppFlags.compactButtonLayout set, the size, extra value and enabled state are recomputed
 * from the narrow arguments, replacing what the first pass set.
 */
package com.bratatix.tpvand2;

import app.ui2.DisplayUtils;

import android.graphics.Color;

import com.bratatix.winex_pda3.R;

/**
 * Button appearance and state. With AppFlags.autoButtonLayout set, most fields come from the
 * button type and the matching arguments are ignored.
 */
public class ButtonSpec {
    private String type;
    private double ratio;
    private String subtitle;
    private String label;
    private double size;
    private double extra;
    private boolean enabled;
    private String title;
    private Integer backgroundColor;
    private Integer textColor;

    /**
     * Every type check calls methods on mainType, so it must be non-null; a switch on a null
     * String also throws NullPointerException.
     */
    public ButtonSpec(String mainType, String mainTitle, double mainRatio, double narrowRatio, double mainSize, String mainSubtitle, String mainLabel, double mainExtra, double narrowExtra, boolean mainEnabled, boolean narrowEnabled, Integer mainBackground, Integer mainTextColor) {
        this.type = mainType;
        this.title = mainTitle;
        boolean autoLayout;
        if (AppFlags.autoButtonLayout) {
            autoLayout = true;
        } else {
            autoLayout = false;
        }
        // With auto layout the size comes from sizeFor and the ratio is fixed at 1.3, whatever
        // arguments are passed.
        this.size = (autoLayout ? sizeFor(mainType) : mainRatio);
        this.ratio = (autoLayout ? 1.3d : narrowRatio);
        // In compact mode the size is set again, from mainSize unless auto layout is on.
        if (AppFlags.compactButtonLayout) {
            this.size = (autoLayout ? sizeFor(this.type) : mainSize);
        }
        this.subtitle = (autoLayout ? "" : mainSubtitle);
        this.label = (autoLayout ? labelFor(this.type, mainLabel) : mainLabel);
        this.extra = (autoLayout ? extraFor(this.type, mainExtra) : mainExtra);
        if (AppFlags.compactButtonLayout) {
            this.extra = (autoLayout ? extraFor(this.type, mainExtra) : narrowExtra);
        }
        boolean available = true;
        // Enabled needs the type to be available from ButtonCodeParser and, without auto layout,
        // mainEnabled. Compact mode redoes this with narrowEnabled, so with auto off, compact on,
        // mainEnabled true and narrowEnabled false, the button ends up disabled.
        this.enabled = (autoLayout || mainEnabled) && ButtonCodeParser.isAvailable(this.type);
        if (AppFlags.compactButtonLayout) {
            if ((!autoLayout && !narrowEnabled) || !ButtonCodeParser.isAvailable(this.type)) {
                available = false;
            }
            this.enabled = available;
        }
        this.backgroundColor = (autoLayout ? backgroundColorFor(this.type) : mainBackground);
        this.textColor = (autoLayout ? textColorFor(this.type) : mainTextColor);
    }

    /**
     * Three types map to their own color resources, and every other type falls back to one shared
     * default color, read through the application context.
     */
    public static Integer backgroundColorFor(String mainType) {
        switch (mainType) {
            case "BORRAR_TODO":
                return Tpvand2Application.getAppContext().getResources().getColor(R.color.rojo_loomis);
            case "TICKET":
                return Tpvand2Application.getAppContext().getResources().getColor(R.color.verde_loomis);
            case "TICKET_DIRECTO_DORREVEX":
                return Tpvand2Application.getAppContext().getResources().getColor(R.color.color_btn_tarjeta_loomis);
            default:
                return Tpvand2Application.getAppContext().getResources().getColor(R.color.gris_btn_loomis);
        }
    }

    /**
     * Opaque white, or opaque black for the card button only.
     */
    public static Integer textColorFor(String mainType) {
        if (!mainType.equals("TICKET_DIRECTO_DORREVEX")) {
            return Color.WHITE;
        }
        return Color.BLACK;
    }

    /**
     * Large screens add a per-type increment to the base size; for example, TICKET gives 2.2
     * normally and 2.2 + 0.86 = 3.06 on a large screen.
     */
    private static double sizeFor(String mainType) {
        double none = 0.0d;
        switch (mainType) {
            case "TICKET":
                return (DisplayUtils.isLargeScreen() ? 0.86d : none) + 2.2d;
            case "TICKET_DIRECTO_DORREVEX":
                return (DisplayUtils.isLargeScreen() ? 1.14d : none) + 0.8d;
            case "MAS_OPCIONES":
                return (DisplayUtils.isLargeScreen() ? 0.23d : none) + 3.1d;
            default:
                return (DisplayUtils.isLargeScreen() ? 0.17d : none) + 1.5d;
        }
    }

    /**
     * Breaks labels into lines. Two types get fixed text, PLATOS_DIA splits only at its first
     * space, and every other type splits at each dash and space, so " Agua-con gas " becomes
     * "Agua\ncon\ngas".
     */
    private static String labelFor(String mainType, String mainLabel) {
        if (mainType.equals("TICKET_DIRECTO_DORREVEX")) {
            return "Tarjeta";
        }
        if (mainType.equals("MAS_OPCIONES")) {
            return "MÁS\nOPCIONES";
        }
        if (mainType.equals("PLATOS_DIA")) {
            return mainLabel.trim().replaceFirst(" ", "\n");
        }
        return mainLabel.trim().replace("-", "\n").replace(" ", "\n");
    }

    /**
     * Three types get a fixed extra value; every other type keeps the caller's mainExtra.
     */
    private static double extraFor(String mainType, double mainExtra) {
        switch (mainType) {
            case "TICKET":
                return 0.1d;
            case "TICKET_DIRECTO_DORREVEX":
                return 0.2d;
            case "MAS_OPCIONES":
                return 200.0d;
            default:
                return mainExtra;
        }
    }

    public double getRatio() {
        return this.ratio;
    }

    public double getSize() {
        return this.size;
    }

    public String getSubtitle() {
        return this.subtitle;
    }

    public double getExtra() {
        return this.extra;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public String getType() {
        return this.type;
    }

    public Integer getBackgroundColor() {
        return this.backgroundColor;
    }

    public Integer getTextColor() {
        return this.textColor;
    }

    public String getTitle() {
        return this.title;
    }

    public String getLabel() {
        return this.label;
    }
}

/*
 * Builds button backgrounds as StateListDrawables. Each has a pressed entry and a default entry,
 * and both are styled image drawables that carry a background colour, a text colour, a bitmap, a
 * scale mode and an overlay position. The public builders lead into three selectors, which pick a
 * concrete style through selectDrawable, selectBasicDrawable or createThemedDrawable. The choice
 * depends on AppFlags.tabletLayout, AppFlags.loomis and the AppParamDefinitions.buttonType
 * parameter. Pressed entries ignore the caller's colours and use the shared static tintColor with
 * white text. runWithColor swaps that field for the length of one Runnable. The flags and the
 * parameter are read when a drawable is built, so drawables built earlier keep their style.
 */
package app.drawable;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

import app.model.AppParamDefinitions;
import app.model.ParameterValue;
import app.ui2.DisplayUtils;

import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.winex_pda3.R;

import imagebase.BaseImageDrawable;
import imagestyles.BevelDrawable;
import imagestyles.OverlayDrawable;
import imagestyles.VariantDrawable;
import imagestyles.FlatDrawable;
import imagestyles.PlainDrawable;
import imagestyles.BorderedDrawable;
import imagestyles.ShadowDrawable;
import imagestyles.GlossyDrawable;
import imagestyles.GradientStyleDrawable;

public class ButtonDrawables {
    /**
     * Pressed-state background colour read by every pressed builder. It is chosen once at class
     * load: the azul_loomis colour resource when AppFlags.loomis is set, otherwise Color.RED.
     * Loading the class therefore reads resources through Tpvand2Application.getAppContext().
     */
    private static int tintColor = AppFlags.loomis ? Tpvand2Application.getAppContext().getResources().getColor(R.color.azul_loomis) : Color.RED;

    /**
     * Tablet style for the default entry. It is an OverlayDrawable in PRIMARY style and passes
     * highlight on to setEnabled.
     */
    private static Drawable createPrimaryDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) {
        OverlayDrawable drawable = new OverlayDrawable();
        drawable.setStyle(OverlayDrawable.PRIMARY);
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        drawable.setEnabled(highlight);
        return drawable;
    }

    /**
     * Tablet style for selectBasicDrawable: the SECONDARY OverlayDrawable, which never calls
     * setEnabled, so it has no highlight option.
     */
    private static Drawable createSecondaryDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position) {
        OverlayDrawable drawable = new OverlayDrawable();
        drawable.setStyle(OverlayDrawable.SECONDARY);
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        return drawable;
    }

    /**
     * The position is fixed to OVERLAY. Both entries go through selectBasicDrawable, the pressed
     * one with tintColor and white, so neither entry takes highlight or theme settings.
     */
    public static Drawable createOverlayStateDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createPressedOverlayDrawable(backgroundColor, textColor, original, scaleMode, imageoptions.OverlayPosition.OVERLAY));
        // An empty state array matches every state. StateListDrawable uses the first entry that
        // matches, so this catch-all must come after the pressed entry, or the pressed look would
        // never show.
        drawable.addState(new int[]{}, selectBasicDrawable(backgroundColor, textColor, original, scaleMode, imageoptions.OverlayPosition.OVERLAY));
        return drawable;
    }

    /**
     * Both entries are ThemedDrawable instances with highlight false, whatever the tablet layout
     * or buttonType. Only the pressed entry swaps in tintColor and white.
     */
    public static Drawable createStateDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position) {
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(new int[]{android.R.attr.state_pressed}, createPressedDrawable(backgroundColor, textColor, original, scaleMode, position, false));
        // The catch-all entry is added last, for the same first-match reason as in the overlay
        // selector.
        drawable.addState(new int[]{}, createThemedDrawable(backgroundColor, textColor, original, scaleMode, position, false));
        return drawable;
    }

    /**
     * The pressed entry is built from the shared static value and white, not from the caller's
     * backgroundColor and textColor. Only the default entry honours useTheme.
     */
    public static Drawable createSelectorDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight, boolean useTheme) {
        // Both entries honour highlight. The pressed entry goes through
        // createDefaultStateDrawable, which forces useTheme to false whatever the caller passed.
        StateListDrawable drawable = new StateListDrawable();
        drawable.addState(
                new int[]{android.R.attr.state_pressed},
                createDefaultStateDrawable(backgroundColor, textColor, original, scaleMode, position, highlight));
        drawable.addState(
                new int[]{},
                selectDrawable(backgroundColor, textColor, original, scaleMode, position, highlight, useTheme));
        return drawable;
    }

    private static Drawable createThemedDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) {
        // t and tc go straight to the ThemedDrawable constructor. Only t depends on the flag: 6
        // under AppFlags.loomis, 10 otherwise. tc stays 25 in both cases.
        int t;
        int tc;
        if (AppFlags.loomis) {
            t = 6;
            tc = 25;
        } else {
            t = 10;
            tc = 25;
        }
        BaseImageDrawable drawable = new imagestyles.ThemedDrawable(t, tc);
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        drawable.setEnabled(highlight);
        return drawable;
    }

    /**
     * Returns one ImageDrawable made from the caller's colours, bitmap, scale mode and position.
     * It is a single drawable rather than a state list, so it has no separate pressed look.
     */
    public static Drawable createPaddedDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position) {
        double border = 8D;
        double padding = 4D;
        border = DisplayUtils.applyDensity(border);
        padding = DisplayUtils.applyDensity(padding);
        return new ImageDrawable(backgroundColor, textColor, original, scaleMode, position);
    }

    // Temporarily replaces the pressed-state color while the action runs, then restores the default
    public static void runWithColor(int _color, Runnable r) {
        // Each pressed builder copies tintColor when it is called. So only drawables built while r
        // runs pick up _color, and drawables built before or after keep the default.
        ButtonDrawables.tintColor = _color;
        r.run();
        // The restored value is computed the same way as the field initialiser, not saved from
        // before the call.
        ButtonDrawables.tintColor = AppFlags.loomis ? Tpvand2Application.getAppContext().getResources().getColor(R.color.azul_loomis) : Color.RED;
    }

    // Picks the button style from the layout flags and the configured design parameter
    private static Drawable selectDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight, boolean useTheme) {
        Drawable resultDrawable;
        // Tablet layout wins over AppFlags.loomis, which wins over buttonType, so the parameter is
        // read only when neither flag is set.
        if (AppFlags.tabletLayout) {
            resultDrawable = ButtonDrawables.createPrimaryDrawable(backgroundColor, textColor, original, scaleMode, position, highlight);
        } else if (AppFlags.loomis) {
            resultDrawable = ButtonDrawables.createAutoDrawable(backgroundColor, textColor, original, scaleMode, position, highlight, useTheme);
        } else {
            // buttonType codes map to styles as follows: 1 and 11 give PlainDrawable, 2
            // BorderedDrawable, 3 ShadowDrawable, 4 GradientStyleDrawable and 10 the
            // VariantDrawable path. Any other value, for example 7, reaches the final else and
            // gives a shadow button.
            ParameterValue value = AppParamDefinitions.buttonType;
            if (value.getIntParsed() == 1) {
                resultDrawable = ButtonDrawables.createPlainDrawable(backgroundColor, textColor, original, scaleMode, position, highlight);
            } else if (value.getIntParsed() == 2) {
                resultDrawable = ButtonDrawables.createBorderedDrawable(backgroundColor, textColor, original, scaleMode, position, highlight);
            } else if (value.getIntParsed() == 3) {
                resultDrawable = ButtonDrawables.createShadowDrawable(backgroundColor, textColor, original, scaleMode, position, highlight);
            } else if (value.getIntParsed() == 4) {
                resultDrawable = ButtonDrawables.createGradientDrawable(backgroundColor, textColor, original, scaleMode, position, highlight);
            } else if (value.getIntParsed() == 11) {
                resultDrawable = ButtonDrawables.createPlainDrawable(backgroundColor, textColor, original, scaleMode, position, highlight);
            } else if (value.getIntParsed() == 10) {
                resultDrawable = ButtonDrawables.createAutoDrawable(backgroundColor, textColor, original, scaleMode, position, highlight, useTheme);
            } else {
                resultDrawable = ButtonDrawables.createShadowDrawable(backgroundColor, textColor, original, scaleMode, position, highlight);
            }
        }
        return resultDrawable;
    }

    /**
     * Each single-style builder follows the same order: construct the drawable, then set the
     * colour, text colour, bitmap, scale mode and position. Builders that take highlight also pass
     * it to setEnabled. Plain is used for buttonType 1 and 11 in both selectors.
     */
    private static Drawable createPlainDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) {
        BaseImageDrawable drawable = new PlainDrawable();
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        drawable.setEnabled(highlight);
        return drawable;
    }

    /**
     * The first VariantDrawable argument comes from useBorder and the flag: 6 under
     * AppFlags.loomis, 12 otherwise, and 0 whenever useBorder is false. useTheme is passed through
     * unchanged. For example, createLayoutDrawable without the loomis flag ends in new
     * VariantDrawable(12, false).
     */
    private static Drawable createVariantDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight, boolean useTheme, boolean useBorder) {
        BaseImageDrawable drawable;
        if (AppFlags.loomis) {
            if (useBorder) {
                drawable = new VariantDrawable(6, useTheme);
            } else {
                drawable = new VariantDrawable(0, useTheme);
            }
        } else {
            if (useBorder) {
                drawable = new VariantDrawable(12, useTheme);
            } else {
                drawable = new VariantDrawable(0, useTheme);
            }
        }
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        drawable.setEnabled(highlight);
        return drawable;
    }

    /**
     * The flat, outlined, glossy and bevel builders take no highlight and never call setEnabled.
     * Flat serves selectBasicDrawable under AppFlags.loomis and for buttonType 10.
     */
    private static Drawable createFlatDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position) {
        BaseImageDrawable drawable = new FlatDrawable();
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        return drawable;
    }

    /**
     * Reached from selectDrawable for buttonType 2. selectBasicDrawable uses OutlinedDrawable for
     * the same code.
     */
    private static Drawable createBorderedDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) {
        BaseImageDrawable drawable = new BorderedDrawable();
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        drawable.setEnabled(highlight);
        return drawable;
    }

    /**
     * selectBasicDrawable's style for buttonType 2, the counterpart of BorderedDrawable.
     */
    private static Drawable createOutlinedDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position) {
        BaseImageDrawable drawable = new imagestyles.OutlinedDrawable();
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        return drawable;
    }

    /**
     * Shadow serves selectDrawable for code 3 and any unmatched code. It serves
     * selectBasicDrawable only for unmatched codes, and there with highlight false.
     */
    private static Drawable createShadowDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) {
        BaseImageDrawable drawable = new ShadowDrawable();
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        drawable.setEnabled(highlight);
        return drawable;
    }

    /**
     * selectBasicDrawable's style for buttonType 3, where selectDrawable uses ShadowDrawable.
     */
    private static Drawable createGlossyDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position) {
        BaseImageDrawable drawable = new GlossyDrawable();
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        return drawable;
    }

    /**
     * selectDrawable's style for buttonType 4. selectBasicDrawable uses BevelDrawable for that
     * code.
     */
    private static Drawable createGradientDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) {
        BaseImageDrawable drawable = new GradientStyleDrawable();
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        drawable.setEnabled(highlight);
        return drawable;
    }

    /**
     * selectBasicDrawable's style for buttonType 4.
     */
    private static Drawable createBevelDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position) {
        BaseImageDrawable drawable = new BevelDrawable();
        drawable.setColor(backgroundColor);
        drawable.setTextColor(textColor);
        drawable.setBitmap(original);
        drawable.setScaleMode(scaleMode);
        drawable.setOverlayPosition(position);
        return drawable;
    }

    // Like selectDrawable, but for the styles that have no highlight or theme options
    private static Drawable selectBasicDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position) {
        Drawable resultDrawable;
        // Tablet layout gives the SECONDARY overlay and AppFlags.loomis gives FlatDrawable, both
        // checked before buttonType.
        if (AppFlags.tabletLayout) {
            resultDrawable = ButtonDrawables.createSecondaryDrawable(backgroundColor, textColor, original, scaleMode, position);
        } else if (AppFlags.loomis) {
            resultDrawable = ButtonDrawables.createFlatDrawable(backgroundColor, textColor, original, scaleMode, position);
        } else {
            // Codes map as follows: 1 and 11 give Plain, 2 Outlined, 3 Glossy, 4 Bevel, 10 Flat,
            // and anything else Shadow, with Plain and Shadow given highlight false. So buttonType
            // 3 gives a shadow default entry through createSelectorDrawable but a glossy one
            // through createOverlayStateDrawable.
            ParameterValue value = AppParamDefinitions.buttonType;
            if (value.getIntParsed() == 1) {
                resultDrawable = ButtonDrawables.createPlainDrawable(backgroundColor, textColor, original, scaleMode, position, false);
            } else if (value.getIntParsed() == 2) {
                resultDrawable = ButtonDrawables.createOutlinedDrawable(backgroundColor, textColor, original, scaleMode, position);
            } else if (value.getIntParsed() == 3) {
                resultDrawable = ButtonDrawables.createGlossyDrawable(backgroundColor, textColor, original, scaleMode, position);
            } else if (value.getIntParsed() == 4) {
                resultDrawable = ButtonDrawables.createBevelDrawable(backgroundColor, textColor, original, scaleMode, position);
            } else if (value.getIntParsed() == 11) {
                resultDrawable = ButtonDrawables.createPlainDrawable(backgroundColor, textColor, original, scaleMode, position, false);
            } else if (value.getIntParsed() == 10) {
                resultDrawable = ButtonDrawables.createFlatDrawable(backgroundColor, textColor, original, scaleMode, position);
            } else {
                resultDrawable = ButtonDrawables.createShadowDrawable(backgroundColor, textColor, original, scaleMode, position, false);
            }
        }
        return resultDrawable;
    }

    /**
     * Fixes the position to IMAGE_AT_TOP and reuses the themed selector from createStateDrawable.
     */
    public static Drawable createTopImageStateDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode) {
        return ButtonDrawables.createStateDrawable(backgroundColor, textColor, original, scaleMode, imageoptions.OverlayPosition.IMAGE_AT_TOP);
    }

    /**
     * Background 0, text colour from mainTextColor, no bitmap, FIT_BOTH scaling, no position and theme off.
     */
    public static Drawable createDefaultDrawable() {
        // Goes through createSelectorDrawable with highlight false, so the pressed entry still
        // uses tintColor and white.
        return ButtonDrawables.createDrawableWithFlag(0, AppParamDefinitions.mainTextColor.getColor(), null, imageoptions.ScaleMode.FIT_BOTH, false);
    }

    /**
     * Passes a null position and highlight false. useTheme becomes true by way of createDrawable.
     */
    public static Drawable createFitDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode) {
        return ButtonDrawables.createDrawable(backgroundColor, textColor, original, scaleMode, null, false);
    }

    /**
     * Always passes useTheme true, so when the VariantDrawable path is chosen for the default
     * entry it is themed.
     */
    public static Drawable createDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) {
        return createSelectorDrawable(backgroundColor, textColor, original, scaleMode, position, highlight, true);
    }

    /**
     * The position is always null and highlight false here; only useTheme is left to the caller.
     */
    public static Drawable createDrawableWithFlag(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, boolean useTheme) {
        return createSelectorDrawable(backgroundColor, textColor, original, scaleMode, null, false, useTheme);
    }

    /**
     * Always asks for the bordered variant (useBorder true). On the default-entry path it is
     * reached for AppFlags.loomis or buttonType 10.
     */
    private static Drawable createAutoDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight, boolean useTheme) {
        return createVariantDrawable(backgroundColor, textColor, original, scaleMode, position, highlight, useTheme, true);
    }

    /**
     * Returns a single VariantDrawable, not a state list, with highlight and theme both false.
     */
    public static Drawable createLayoutDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position) {
        return createAutoDrawable(backgroundColor, textColor, original, scaleMode, position, false, false);
    }

    /**
     * Like createLayoutDrawable, but the caller sets useBorder. False gives a first argument of 0
     * under both flag settings.
     */
    public static Drawable createSizedDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean useBorder) {
        return createVariantDrawable(backgroundColor, textColor, original, scaleMode, position, false, false, useBorder);
    }

    /**
     * Returns one drawable, not a state list: the tintColor-and-white style from selectDrawable,
     * with a null position and highlight false.
     */
    public static Drawable createSimpleDrawable(int backgroundColor, int textColor, Bitmap image, imageoptions.ScaleMode scaleMode) {
        return ButtonDrawables.createDefaultStateDrawable(backgroundColor, textColor, image, scaleMode, null, false);
    }

    /**
     * Both colour arguments are ignored. The static value and white are used instead,
     * so a runWithColor override reaches this drawable. useTheme is always false here.
     */
    public static Drawable createDefaultStateDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) {
        // With AppFlags.tabletLayout set, for example, this gives a PRIMARY OverlayDrawable filled
        // with tintColor.
        return ButtonDrawables.selectDrawable(ButtonDrawables.tintColor, Color.WHITE, original, scaleMode, position, highlight, false);
    }

    private static Drawable createPressedDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) {
        // Pressed entry for createStateDrawable. Both colour arguments go unused in favour of
        // tintColor and white.
        return ButtonDrawables.createThemedDrawable(ButtonDrawables.tintColor, Color.WHITE, original, scaleMode, position, highlight);
    }

    private static Drawable createPressedOverlayDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position) {
        // Pressed entry for createOverlayStateDrawable: the basic style in tintColor and white, at
        // the position the caller gave.
        return selectBasicDrawable(ButtonDrawables.tintColor, Color.WHITE, original, scaleMode, position);
    }

    // Other names under which callers know the builders above: (background colour, text colour,
    // bitmap, scale mode) is createFitDrawable; with a position and a highlight flag, createDrawable;
    // with the image above the text, createTopImageStateDrawable.

    public static Drawable create(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode) { return createFitDrawable(backgroundColor, textColor, original, scaleMode); }
    /**
     * keypad, rounded and the other four-argument names all give the same selector, with a null
     * position, no highlight and useTheme true.
     */
    public static Drawable keypad(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode) { return createFitDrawable(backgroundColor, textColor, original, scaleMode); }
    public static Drawable rounded(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode) { return createFitDrawable(backgroundColor, textColor, original, scaleMode); }
    public static Drawable createButtonDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode) { return createFitDrawable(backgroundColor, textColor, original, scaleMode); }
    public static Drawable createButtonBackground(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode) { return createFitDrawable(backgroundColor, textColor, original, scaleMode); }
    public static Drawable createSimpleBackground(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode) { return createFitDrawable(backgroundColor, textColor, original, scaleMode); }
    public static Drawable createImageAtTopDrawable(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode) { return createTopImageStateDrawable(backgroundColor, textColor, original, scaleMode); }
    /**
     * createExtended, createBackground and the six-argument create all reach
     * createSelectorDrawable with useTheme true.
     */
    public static Drawable createExtended(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) { return createDrawable(backgroundColor, textColor, original, scaleMode, position, highlight); }
    public static Drawable createBackground(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) { return createDrawable(backgroundColor, textColor, original, scaleMode, position, highlight); }
    /**
     * Changes the shared tintColor in the same way as runWithColor, for the length of r.
     */
    public static void applyColor(int _color, Runnable r) { runWithColor(_color, r); }
    public static Drawable create(int backgroundColor, int textColor, Bitmap original, imageoptions.ScaleMode scaleMode, imageoptions.OverlayPosition position, boolean highlight) { return createDrawable(backgroundColor, textColor, original, scaleMode, position, highlight); }
}

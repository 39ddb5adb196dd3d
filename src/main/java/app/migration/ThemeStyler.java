/*
 * Applies a tag-driven visual theme to an Android view tree, starting from an activity's or
 * dialog's decor view or from any single view. styleView reads the view's tag as space-separated
 * tokens and styles children first through styleChildren. It then picks a per-type styler by
 * widget class. Each styler parses the same tokens into local switches and applies backgrounds,
 * text colors, sizes, padding, margins and dimensions. Defaults come from ScreenMetrics, AppFlags
 * and the AppParamDefinitions parameters, with buttonType choosing among drawable resources.
 * Nothing is stored between calls, so only views present at call time are styled.
 */
package app.migration;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.core.graphics.ColorUtils;
import androidx.core.graphics.drawable.DrawableCompat;

import app.ui2.DisplayUtils;
import app.ui2.ViewUtils;

import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.tpvand2.views.CalculatorView;
import com.bratatix.winex_pda3.R;

import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

import app.model.AppParamDefinitions;
import util.IntParser;
import imageoptions.ScaleMode;
import app.trazas.ObjectUtil;
import app.drawable.ButtonDrawables;

public class ThemeStyler {
    /**
     * Every token is checked against every rule, so a tag like "secondaryBg listBg" applies both
     * backgrounds and the last one wins. The noDefaultBg flag set here reaches only styleSpinner
     * and styleListView; the other stylers work out their own background flags from the tag.
     */
    public static void styleView(View view) {
        boolean noDefaultBg = false;
        if (view.getTag() instanceof String) {
            String tags[] = ((String) view.getTag()).split(" ");
            for (String tag: tags) {
                if (tag.equals("primaryBg")) { view.setBackgroundDrawable(new ColorDrawable(Color.WHITE)); noDefaultBg = true; }
                if (tag.equals("secondaryBg")) { view.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#EFEFEF"))); noDefaultBg = true; }
                if (tag.equals("listBg")) { view.setBackgroundDrawable(new ColorDrawable(Color.WHITE)); noDefaultBg = true; }
                if (tag.equals("primaryTextColorBg")) { view.setBackgroundDrawable(new ColorDrawable(Color.WHITE)); noDefaultBg = true; }
                if (tag.equals("listTextColorBg")) { view.setBackgroundDrawable(new ColorDrawable(Color.WHITE)); noDefaultBg = true; }
            }
        }

        // Children are styled before the group itself, so a nested tree is processed depth-first,
        // bottom-up.
        if (view instanceof ViewGroup) styleChildren((ViewGroup) view);

        // Botones de cualquier tipo, pero no el CheckBox que se comporta parecido
        if (view instanceof Button && !(view instanceof CheckBox) && !(view instanceof RadioButton)) {
            styleButton((Button) view);
        } else if (view instanceof CheckBox) {
            styleCheckBox((CheckBox) view);
        } else if (view instanceof RadioButton) {
            styleRadioButton((RadioButton) view);
        } else if (view instanceof EditText) {
            // EditText extends TextView, so this test has to come before the TextView branch;
            // Button, CheckBox and RadioButton are TextViews too and are caught earlier. The order
            // of this chain decides which single styler runs.
            styleEditText((EditText) view);
        } else if (view instanceof TextView) {
            styleTextView((TextView) view);
        } else if (view instanceof Spinner) {
            styleSpinner((Spinner) view, noDefaultBg);
        } else if (view instanceof LinearLayout) {
            // A ViewGroup that matches none of these branches gets only its tag background and its
            // children styled.
            styleLinearLayout((LinearLayout) view);
        } else if (view instanceof ListView) {
            styleListView((ListView) view, noDefaultBg);
        }
    }

    /**
     * Tokens are applied left to right, and later ones can undo earlier flags. "noDefaults
     * primaryButton" turns only the default background back on, while "primaryButton
     * calculatorButton" keeps the calculator drawable. Value tokens take everything after the
     * first '='.
     */
    private static void styleButton(Button button) {
        Integer bgColor = null, textColor = null;
        boolean noDefaultBg = false,
                noDefaultTextSize = false, noDefaultTextColor = false,
                noDefaultPadding = false, noDefaultMargin = false;
        if (button.getTag() instanceof String) {
            String tags[] = ((String) button.getTag()).split(" ");
            for (String tag: tags) {
                if (tag.equals("noDefaults"))
                    noDefaultBg = noDefaultTextSize = noDefaultTextColor =
                            noDefaultPadding = noDefaultMargin = true;
                if (tag.equals("noDefaultBg")) noDefaultBg = true;
                if (tag.equals("noDefaultTextSize")) noDefaultTextSize = true;
                if (tag.equals("noDefaultTextColor")) noDefaultTextColor = true;
                if (tag.equals("noDefaultPadding")) noDefaultPadding = true;
                if (tag.equals("noDefaultMargin")) noDefaultMargin = true;

                if (tag.equals("primaryButton")) { noDefaultBg = false; }
                // These named drawables also raise noDefaultBg so the default block below does not
                // replace them.
                if (tag.equals("calculatorButton")) { button.setBackgroundDrawable(getCalculatorButtonDrawable()); noDefaultBg = true; }
                if (tag.equals("heldButton")) { button.setBackgroundDrawable(getHeldButtonDrawable()); noDefaultBg = true; }
                if (tag.equals("activatedButton")) { button.setBackgroundDrawable(getActivatedDrawable()); noDefaultBg = true; }
                if (tag.equals("saveButton")) { button.setBackgroundDrawable(getSaveButtonDrawable()); noDefaultBg = true; }

                // Width is the tag factor times the rounded ScreenMetrics.buttonWidth: with
                // "scaleW=1.5" and a button width of 100.4, 1.5 × 100 = 150 px. scaleH works the
                // same way against headerHeight.
                if (tag.startsWith("scaleW=")) { ViewUtils.setWidth(button, (int) Math.round(IntParser.parseDouble(tag.substring(tag.indexOf("=") + 1), 1.0) * getScaleWidth())); }
                if (tag.startsWith("scaleH=")) { ViewUtils.setHeight(button, (int) Math.round(IntParser.parseDouble(tag.substring(tag.indexOf("=") + 1), 1.0) * getScaleHeight())); }
                if (tag.startsWith("bgColor=")) { bgColor = IntParser.parseColor(tag.substring(tag.indexOf("=") + 1)); }
                if (tag.startsWith("textColor=")) { textColor = IntParser.parseColor(tag.substring(tag.indexOf("=") + 1)); }

                // Only the first line break splits the label, and nothing happens unless there are
                // exactly two parts. The whole text is sized to fontSizeG pixels and the first
                // line overridden to fontSizeF pixels. Clearing the transformation method keeps
                // the button showing the spanned text as given. noDefaultTextSize is raised so the
                // default size below does not overwrite this.
                if (tag.equals("bigSmallText")) {
                    String[] lines = button.getText().toString().split("\n", 2);
                    if (lines.length == 2) {
                        button.setTransformationMethod(null);
                        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, Math.round(ScreenMetrics.fontSizeG));
                        SpannableString sp = new SpannableString(lines[0] + "\n" + lines[1]);
                        sp.setSpan(new AbsoluteSizeSpan((int) Math.round(ScreenMetrics.fontSizeF)), 0, lines[0].length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); // Primera linea mayor
                        button.setText(sp);
                        noDefaultTextSize = true;
                    }
                }
            }
        }

        // Las defaults
        if (noDefaultBg == false) {
            // With a bgColor or textColor token, a fit drawable is built from them, with 0 and
            // getDefaultTextColor() passed to ObjectUtil.firstNonNull alongside each. Otherwise
            // AppFlags.useCustomColors selects a white drawable keyed to mainTextColor, or else
            // the buttonType resource is used.
            if (bgColor != null || textColor != null) {
                button.setBackgroundDrawable(buildGradientDrawable(
                        ObjectUtil.firstNonNull(new Integer[]{bgColor, 0}),
                        ObjectUtil.firstNonNull(new Integer[]{textColor, getDefaultTextColor()})
                ));
            } else {
                if (AppFlags.useCustomColors)
                    button.setBackgroundDrawable(buildGradientDrawable(Color.WHITE, AppParamDefinitions.mainTextColor.getInt()));
                else
                    button.setBackgroundDrawable(getDefaultButtonDrawable());
            }
        }
        // An explicit textColor token wins over both the noDefaultTextColor flag and the white
        // default.
        if (textColor != null) button.setTextColor(textColor);
        else if (noDefaultTextColor == false) button.setTextColor(Color.WHITE);
        if (noDefaultTextSize == false) button.setTextSize(TypedValue.COMPLEX_UNIT_PX, getDefaultTextSize());
        // Default padding is 7 dp left and right and 2 dp top and bottom; margins use one value on
        // all four sides.
        if (noDefaultPadding == false) button.setPadding(DisplayUtils.dp(7.0), DisplayUtils.dp(2.0), DisplayUtils.dp(7.0), DisplayUtils.dp(2.0));
        if (noDefaultMargin == false) ViewUtils.setMargins(button, getDefaultMargin(), getDefaultMargin(), getDefaultMargin(), getDefaultMargin());
    }

    /**
     * As in styleButton, "noDefaults" can be partly undone by a later "primaryTextColor".
     * "listTextColor" sets the list color at once and blocks the default from overwriting it.
     */
    private static void styleCheckBox(CheckBox checkBox) {
        boolean noDefaultBg = false, noDefaultTextColor = false;
        if (checkBox.getTag() instanceof String) {
            String tags[] = ((String) checkBox.getTag()).split(" ");
            for (String tag: tags) {
                if (tag.equals("noDefaults")) noDefaultBg = noDefaultTextColor = true;
                if (tag.equals("noDefaultBg")) noDefaultBg = true;
                if (tag.equals("noDefaultTextColor")) noDefaultTextColor = true;

                if (tag.equals("primaryTextColor")) { noDefaultTextColor = false; }
                if (tag.equals("listTextColor")) { checkBox.setTextColor(getListTextColor()); noDefaultTextColor = true; }
            }
        }

        // Los defaults
        if (!noDefaultTextColor) checkBox.setTextColor(getDefaultTextColor());
        // The tint reads the checkbox's current default text color, so it has to follow the text
        // color step to match it. Any failure while loading or tinting is swallowed and the
        // existing box drawable stays.
        if (!noDefaultBg) {
            try {
                // mutate() gives the wrapped drawable its own state, so the tint stays on this
                // checkbox instead of the shared resource.
                Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(checkBox.getContext(), R.drawable.btn_check_material));
                DrawableCompat.setTint(drawable.mutate(), checkBox.getTextColors().getDefaultColor());
                checkBox.setButtonDrawable(drawable);
            } catch (Throwable t) {}
        }
    }

    private static void styleRadioButton(RadioButton radioButton) {
        boolean noDefaultBg = false, noDefaultTextColor = false;
        if (radioButton.getTag() instanceof String) {
            String tags[] = ((String) radioButton.getTag()).split(" ");
            for (String tag: tags) {
                if (tag.equals("noDefaults")) noDefaultBg = noDefaultTextColor = true;
                if (tag.equals("noDefaultBg")) noDefaultBg = true;
                if (tag.equals("noDefaultTextColor")) noDefaultTextColor = true;

                if (tag.equals("primaryTextColor")) { noDefaultTextColor = false; }
                if (tag.equals("listTextColor")) { radioButton.setTextColor(getListTextColor()); noDefaultTextColor = true; }
            }
        }

        // Los defaults
        if (!noDefaultTextColor) radioButton.setTextColor(getDefaultTextColor());
        // Same tint sequence as styleCheckBox but without a try block, so a failure here reaches
        // the caller of styleView.
        if (!noDefaultBg) {
            Drawable drawable = DrawableCompat.wrap(ContextCompat.getDrawable(radioButton.getContext(), R.drawable.btn_check_material));
            DrawableCompat.setTint(drawable.mutate(), radioButton.getTextColors().getDefaultColor());
            radioButton.setButtonDrawable(drawable);
        }

        ViewUtils.applyDefaults(radioButton);
    }

    private static void styleEditText(EditText editText) {
        boolean noDefaultBg = false, noDefaultTextColor = false;
        if (editText.getTag() instanceof String) {
            String tags[] = ((String) editText.getTag()).split(" ");
            for (String tag: tags) {
                if (tag.equals("noDefaults")) noDefaultBg = noDefaultTextColor = true;
                if (tag.equals("noDefaultBg")) noDefaultBg = true;
                if (tag.equals("noDefaultTextColor")) noDefaultTextColor = true;
            }
        }

        // If the reflective field write below fails on the running platform, the error is
        // swallowed and the stock edit_text background set just before stays applied.
        if (!noDefaultBg) {
            editText.setBackgroundDrawable(ContextCompat.getDrawable(editText.getContext(), android.R.drawable.edit_text));
            try {
                // Quita el drawable propio del cursor para que use el color del texto
                Field f = TextView.class.getDeclaredField("mCursorDrawableRes");
                f.setAccessible(true);
                f.set(editText, 0);
            } catch (Throwable t) {}
        }
        // Edit fields get black text by default, independent of getDefaultTextColor.
        if (!noDefaultTextColor) editText.setTextColor(Color.BLACK);
    }

    /**
     * Public so a single label can be restyled on its own. Here "noDefaults" suppresses only the
     * text color, and "scale=" clears an earlier noDefaultTextSize, so "noDefaultTextSize scale=2"
     * still resizes.
     */
    public static void styleTextView(TextView textView) {
        double size = 1.0;
        boolean noDefaultTextColor = false, noDefaultTextSize = false, autoH = false, autoW = false;
        String textToMeasure = null;

        if (textView.getTag() instanceof String) {
            String tags[] = ((String) textView.getTag()).split(" ");
            for (String tag: tags) {
                if (tag.equals("noDefaults")) noDefaultTextColor = true;
                if (tag.equals("noDefaultTextColor")) noDefaultTextColor = true;
                if (tag.equals("noDefaultTextSize")) noDefaultTextSize = true;

                if (tag.equals("primaryTextColor")) { noDefaultTextColor = false; }
                if (tag.equals("listTextColor")) { textView.setTextColor(Color.BLACK); noDefaultTextColor = true; }

                // The factor multiplies getDefaultTextSize: "scale=0.8" with a default of 20 px
                // gives 16 px.
                if (tag.startsWith("scale=")) { size = IntParser.parseDouble(tag.substring(tag.indexOf('=') + 1), 1.0); noDefaultTextSize = false; }

                // Bare "autoSizeForText" measures the current text and sets both dimensions. With
                // "=W,5" only the width is set, measured on "AAAAA". With "=HW" both are set from
                // the current text. The letters are matched anywhere in the first option and are
                // case-sensitive.
                if (tag.startsWith("autoSizeForText")) {
                    if (tag.indexOf('=') < 0) {
                        textToMeasure = textView.getText().toString();
                        autoH = true;
                        autoW = true;
                    } else {
                        String options[] = tag.substring(tag.indexOf('=') + 1).split(",", 2);
                        if (options.length == 2) {
                            int setSize = IntParser.parseInt(options[1], 0);
                            textToMeasure = StringUtils.repeat('A', setSize);
                        } else {
                            textToMeasure = textView.getText().toString();
                        }
                        autoW = options[0].contains("W");
                        autoH = options[0].contains("H");
                    }
                }
            }
        }

        // Las defaults
        if (!noDefaultTextColor) textView.setTextColor(getDefaultTextColor());
        if (!noDefaultTextSize) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (getDefaultTextSize() * size));

        // Both steps run after the size has been applied, so they use the final text size; height
        // becomes that size in pixels rounded up.
        if (autoH) ViewUtils.setHeight(textView, (int) Math.ceil(textView.getTextSize()));
        if (autoW) ViewUtils.setWidth(textView, measureTextWidth(textView, textToMeasure));
    }

    /**
     * Only the noDefaultBg flag that styleView derives from background tokens decides whether the
     * stock dropdown background is applied.
     */
    private static void styleSpinner(Spinner spinner, boolean noDefaultBg) {
        if (spinner.getTag() instanceof String) {
            String tags[] = ((String) spinner.getTag()).split(" ");
            for (String tag: tags) {

            }
        }

        // Los defaults
        if (!noDefaultBg) spinner.setBackgroundDrawable(ContextCompat.getDrawable(spinner.getContext(), android.R.drawable.btn_dropdown));
    }

    private static void styleLinearLayout(LinearLayout linearLayout) {
        if (linearLayout.getTag() instanceof String) {
            String tags[] = ((String) linearLayout.getTag()).split(" ");
            for (String tag: tags) {

            }
        }
    }

    private static void styleListView(ListView cursorListView, boolean noDefaultBg) {
        boolean noDefaultDivider = false;

        if (cursorListView.getTag() instanceof String) {
            String tags[] = ((String) cursorListView.getTag()).split(" ");
            for (String tag: tags) {
                if (tag.equals("noDefaultDivider")) noDefaultDivider = true;
            }
        }

        // When getBackgroundColor is 0, getListBackground returns null and the list's background
        // is cleared.
        if (!noDefaultBg) cursorListView.setBackgroundDrawable(getListBackground());
        int dividerHeight = cursorListView.getDividerHeight();
        // Only lists that already show a divider get a new one. Its color is listTextColor blended
        // 30% from transparent, which scales alpha and channels alike, so opaque black gives
        // 0x4C000000. The height is read beforehand and set again because setDivider resets it
        // from the new drawable.
        if (!noDefaultDivider && dividerHeight > 0) {
            cursorListView.setDivider(new ColorDrawable(ColorUtils.blendARGB(Color.TRANSPARENT, getListTextColor(), 0.3f)));
            cursorListView.setDividerHeight(dividerHeight);
        }
    }

    public static int getDefaultTextColor() {
        return Color.BLACK;
    }

    public static int getDefaultTextSize() {
        // baseFontSize is rounded to whole pixels, so 18.6 gives 19.
        return (int) ObjectUtil.firstNonNull(new Float[]{(float) (int) Math.round(ScreenMetrics.baseFontSize), 13f}).floatValue();
    }

    public static int getDefaultMargin() {
        return pendientes.buttonMargin;
    }

    /**
     * The child count is read once before the loop. A CalculatorView child is skipped along with
     * its whole subtree.
     */
    public static void styleChildren(ViewGroup viewGroup) {
        int childCount = viewGroup.getChildCount();
        for(int i=0; i<childCount; i++) {
            View childView = viewGroup.getChildAt(i);
            if (!(childView instanceof CalculatorView)) styleView(childView);
        }
    }

    /**
     * buttonType values 1 to 4 and 10 select specific drawables; any other value falls back to
     * ButtonDrawables.createDefaultDrawable.
     */
    public static Drawable getDefaultButtonDrawable() {
        Context context = Tpvand2Application.getAppContext();
        switch (AppParamDefinitions.buttonType.getInt()) {
            case 1:  return ContextCompat.getDrawable(context, R.drawable.est_boton01);
            case 2:  return ContextCompat.getDrawable(context, R.drawable.btn_redondo02);
            case 3:  return ContextCompat.getDrawable(context, R.drawable.btn_redondo03);
            case 4: {
                Drawable normalDrawable = ContextCompat.getDrawable(context, R.drawable.btn_redondo04);
                try {
                    // The copy is built from the constant state and mutated, so the SRC_IN filter
                    // affects only the copy and not normalDrawable. That filter repaints every
                    // visible pixel with mainTextColor and keeps the alpha. If the drawable has no
                    // constant state or anything else throws, the error is logged and the untinted
                    // drawable is returned.
                    Drawable invertedDrawable = normalDrawable.getConstantState().newDrawable(Tpvand2Application.getAppContext().getResources()).mutate();
                    invertedDrawable.setColorFilter(AppParamDefinitions.mainTextColor.getColor(), PorterDuff.Mode.SRC_IN);

                    // Pressed or focused shows the original drawable. The empty state set matches
                    // every state, so it must be added last.
                    StateListDrawable stateListDrawable = new StateListDrawable();
                    stateListDrawable.addState(new int[] {android.R.attr.state_pressed}, normalDrawable);
                    stateListDrawable.addState(new int[] {android.R.attr.state_focused}, normalDrawable);
                    stateListDrawable.addState(new int[] {}, invertedDrawable);
                    return stateListDrawable;
                } catch (Exception e) {
                    AppUtils.logError("TS-TEMA4", e);
                    return normalDrawable;
                }
            }

            case 10: return ButtonDrawables.createFitDrawable(AppParamDefinitions.mainColor.getColor(), AppParamDefinitions.secondaryTextColor.getColor(), null, null);

            default: return ButtonDrawables.createDefaultDrawable();
        }
    }

    /**
     * Types 1 and 2 share one calculator drawable; unknown types fall back to the generated
     * default.
     */
    public static Drawable getCalculatorButtonDrawable() {
        Context context = Tpvand2Application.getAppContext();
        switch (AppParamDefinitions.buttonType.getInt()) {
            case 1: case 2: return ContextCompat.getDrawable(context, R.drawable.btn_calculadora_redondo);
            case 3: return ContextCompat.getDrawable(context, R.drawable.btn_calculadoras_03);
            case 4: return ContextCompat.getDrawable(context, R.drawable.btn_calculadoras_04);
            case 10: return ContextCompat.getDrawable(context, R.drawable.btn_calculadoras_10);
            default: return ButtonDrawables.createDefaultDrawable();
        }
    }

    public static Drawable getHeldButtonDrawable() {
        Context context = Tpvand2Application.getAppContext();
        switch (AppParamDefinitions.buttonType.getInt()) {
            case 2: return ContextCompat.getDrawable(context, R.drawable.est_boton_empujado);
            case 3: return ContextCompat.getDrawable(context, R.drawable.est_boton_empujado);
            case 4: return ContextCompat.getDrawable(context, R.drawable.est_boton_empujado);
            default: return ContextCompat.getDrawable(context, R.drawable.est_boton_empujado);
        }
    }

    /**
     * Type 4 reuses the type 3 resource, and type 1 shares the fallback with unknown types;
     * getSaveButtonDrawable is laid out the same way.
     */
    public static Drawable getActivatedDrawable() {
        Context context = Tpvand2Application.getAppContext();
        switch (AppParamDefinitions.buttonType.getInt()) {
            case 2: return ContextCompat.getDrawable(context, R.drawable.btn_activado02);
            case 3: return ContextCompat.getDrawable(context, R.drawable.btn_activado03);
            case 4: return ContextCompat.getDrawable(context, R.drawable.btn_activado03);
            default: return ContextCompat.getDrawable(context, R.drawable.est_boton_activado);
        }
    }

    public static Drawable getSaveButtonDrawable() {
        Context context = Tpvand2Application.getAppContext();
        switch (AppParamDefinitions.buttonType.getInt()) {
            case 2: return ContextCompat.getDrawable(context, R.drawable.btn_guardar_ticket_02);
            case 3: return ContextCompat.getDrawable(context, R.drawable.btn_guardar_ticket_03);
            case 4: return ContextCompat.getDrawable(context, R.drawable.btn_guardar_ticket_03);
            default: return ContextCompat.getDrawable(context, R.drawable.est_boton_guardar_ticket);
        }
    }

    /**
     * The view's paint is copied so that setting the size leaves the view's own paint unchanged.
     * The width is rounded up so a fractional pixel does not clip the text.
     */
    private static int measureTextWidth(TextView textView, String text) {
        Paint textPaint = new Paint();
        textPaint.set(textView.getPaint());
        textPaint.setTextSize(textView.getTextSize());
        return (int) Math.ceil(textPaint.measureText(text));
    }

    /**
     * Passes ScaleMode.FIT_BOTH, whereas getDefaultButtonDrawable's type 10 calls the same factory
     * with a null mode.
     */
    public static Drawable buildGradientDrawable(int backgroundColor, int textColor) {
        return ButtonDrawables.createFitDrawable(backgroundColor, textColor, null, ScaleMode.FIT_BOTH);
    }

    public static ColorDrawable getListBackground() {
        return toColorDrawable(getBackgroundColor());
    }

    /**
     * 0, fully transparent, is treated as no color and mapped to null.
     */
    private static ColorDrawable toColorDrawable(int color) {
        if (color != 0) return new ColorDrawable(color); else return null;
    }

    /**
     * Both values are rounded from ScreenMetrics and give the pixel base that the scaleW and
     * scaleH tokens multiply.
     */
    public static int getScaleHeight() {
        return (int) Math.round(ScreenMetrics.headerHeight);
    }

    public static int getScaleWidth() {
        return (int) Math.round(ScreenMetrics.buttonWidth);
    }

    public static int getBackgroundColor() {
        return AppParamDefinitions.listColor.getColor();
    }

    public static int getListTextColor() {
        return AppParamDefinitions.listTextColor.getColor();
    }

    /**
     * Call this after the content view exists, since views added later are not styled. The whole
     * decor view is walked, including the window's own frame views.
     */
    public static void styleActivity(Activity act) {
        ThemeStyler.styleView(act.getWindow().getDecorView());
    }

    public static void styleDialog(Dialog dial) {
        ThemeStyler.styleView(dial.getWindow().getDecorView());
    }
}

/*
 * Applies the app's theme to a whole view tree by walking it depth-first and styling each widget
 * by its class, tuned by space-separated keywords stored as a String tag on the view.
 * styleActivity and styleDialog start at the window's decor view. From there styleView applies any
 * background keyword, recurses through styleChildren (which skips CalculatorView subtrees), and
 * then hands the view to one per-widget method. Colors, font sizes, margins and button drawables
 * are read from AppParamDefinitions, ScreenMetrics and pendientes on every call, so restyling
 * after a parameter change picks up the new values. Children are always styled before their parent
 * widget.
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
import android.text.SpannableString;
import android.text.Spanned;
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

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import util.IntParser;
import imageoptions.ScaleMode;
import app.trazas.ObjectUtil;
import app.ui2.DisplayUtils;
import app.ui2.ViewUtils;

import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.Tpvand2Application;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.tpvand2.views.CalculatorView;
import com.bratatix.winex_pda3.R;

import java.lang.reflect.Field;

import org.apache.commons.lang3.StringUtils;

public class ViewStyler {

	/**
	 * Tag keywords: noDefaults turns off both the background and the text color, while noDefaultBg
	 * and noDefaultTextColor each turn off one of them. Tokens are checked in order and only ever
	 * set flags here, so no keyword can turn a default back on.
	 */
	private static void styleEditText(EditText editText) {
		boolean noDefaultBg = false;
		boolean noDefaultTextColor = false;
		if (editText.getTag() instanceof String) {
			for (String v : ((String)editText.getTag()).split(" ")) {
				if (v.equals("noDefaults")) noDefaultBg = noDefaultTextColor = true;
				if (v.equals("noDefaultBg")) noDefaultBg = true;
				if (v.equals("noDefaultTextColor")) noDefaultTextColor = true;
			}
		}
		if (!noDefaultBg) {
			editText.setBackgroundDrawable(ContextCompat.getDrawable(editText.getContext(), android.R.drawable.edit_text));
			// The cursor resource field is private to TextView and is reached by reflection. Any
			// failure, such as the field being absent on a platform version, is caught and ignored
			// so that the rest of the styling still runs.
			try {
				Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
				mCursorDrawableRes.setAccessible(true);
				mCursorDrawableRes.set(editText, 0);
			}
			catch(Throwable e) {
			}
		}
		if (!noDefaultTextColor) {
			editText.setTextColor(Color.BLACK);
		}
	}
	private static void styleLinearLayout(LinearLayout linearLayout) {
		if (linearLayout.getTag() instanceof String) {
			for (String v : ((String)linearLayout.getTag()).split(" ")) {
			}
		}
	}
	/**
	 * noDefaultBg comes from styleView and is true when a background keyword on this same view
	 * already set a background. The only keyword read from the tag here is noDefaultDivider.
	 */
	@SuppressWarnings("deprecation")
	private static void styleListView(ListView listView,boolean noDefaultBg) {
		boolean noDefaultDivider = false;
		if (listView.getTag() instanceof String) {
			for (String v : ((String)listView.getTag()).split(" ")) {
				if (v.equals("noDefaultDivider")) noDefaultDivider = true;
			}
		}
		if (!noDefaultBg) listView.setBackgroundDrawable(listBackground());
		// The height is read before the divider is replaced because ListView.setDivider recomputes
		// the height from the new drawable's intrinsic size, and a ColorDrawable has none. It is
		// then written back. Lists with a zero divider height keep no divider.
		int dividerHeight = listView.getDividerHeight();
		if (!noDefaultDivider && dividerHeight>0) {
			// Blending from 0 (transparent black) at 0.3 gives roughly 30% of each channel of the
			// list text color. For opaque white, that is about 76 of 255 in alpha and in each
			// color channel, which gives a faint divider.
			listView.setDivider(new ColorDrawable(ColorUtils.blendARGB(0, listTextColor(), 0.3f)));
			listView.setDividerHeight(dividerHeight);
		}
	}
	/**
	 * Later tokens override earlier ones, so "noDefaults primaryTextColor" still applies the
	 * primary text color. In "listTextColor primaryTextColor" the list color is set first and then
	 * replaced by the primary color.
	 */
	private static void styleRadioButton(RadioButton radioButton) {
		boolean noDefaultBg = false;
		boolean noDefaultTextColor = false;
		if (radioButton.getTag() instanceof String) {
			for (String v : ((String)radioButton.getTag()).split(" ")) {
				if (v.equals("noDefaults")) noDefaultBg = noDefaultTextColor = true;
				if (v.equals("noDefaultBg")) noDefaultBg = true;
				if (v.equals("noDefaultTextColor")) noDefaultTextColor = true;
				if (v.equals("primaryTextColor")) noDefaultTextColor = false;
				if (v.equals("listTextColor")) {
					radioButton.setTextColor(listTextColor());
					noDefaultTextColor = true;
				}
			}
		}
		if (!noDefaultTextColor) radioButton.setTextColor(primaryTextColor());
		if (!noDefaultBg) {
			// The check drawable is tinted with whatever text color is in effect by this point, so
			// the text color must be set before this step. The drawable is mutated so that the
			// tint does not spread to other users of the same resource.
			Drawable dr = DrawableCompat.wrap(ContextCompat.getDrawable(radioButton.getContext(), R.drawable.btn_check_material));
			DrawableCompat.setTint(dr.mutate(),radioButton.getTextColors().getDefaultColor());
			radioButton.setButtonDrawable(dr);
		}
		ViewUtils.applyDefaults(radioButton);
	}
	private static void styleSpinner(Spinner spinner,boolean noDefaultBg) {
		if (spinner.getTag() instanceof String) {
			for (String v : ((String)spinner.getTag()).split(" ")) {
			}
		}

		// When styleView has already applied a background keyword, noDefaultBg is true and that
		// background is kept. Otherwise the platform dropdown drawable is used.
		if (!noDefaultBg) spinner.setBackgroundDrawable(ContextCompat.getDrawable(spinner.getContext(), android.R.drawable.btn_dropdown));
	}
	/**
	 * Here noDefaults only disables the text color, not the text size. The keyword "scale=1.5"
	 * re-enables the size and multiplies the base size: a base of 20 px gives 30 px.
	 * autoSizeForText sizes the view to fit its text.
	 */
	public static void styleTextView(TextView textView) {
		boolean noDefaultTextColor = false;
		boolean noDefaultTextSize = false;
		double textScale = 1.0;
		boolean autoSizeForWidth = false;
		boolean autoSizeForHeight = false;
		String autoSizeForText = null;
		if (textView.getTag() instanceof String) {
			for (String v : ((String)textView.getTag()).split(" ")) {
				if (v.equals("noDefaults")) noDefaultTextColor = true;
				if (v.equals("noDefaultTextColor")) noDefaultTextColor = true;
				if (v.equals("noDefaultTextSize")) noDefaultTextSize = true;
				if (v.equals("primaryTextColor")) noDefaultTextColor = false;
				if (v.equals("listTextColor")) {
					textView.setTextColor(listTextColor());
					noDefaultTextColor = true;
				}
				if (v.startsWith("scale=")) {
					noDefaultTextSize = false;
					textScale = IntParser.parseDouble(v.substring(v.indexOf('=')+1),1);
				}
				// Three forms are accepted. Bare autoSizeForText measures the current text and
				// sets both width and height. "autoSizeForText=W,8" sizes only the width, for
				// eight 'A' characters. "autoSizeForText=WH" has no comma, so it uses the current
				// text and sets both dimensions.
				if (v.startsWith("autoSizeForText")) {
					if (v.indexOf('=')<0) {
						autoSizeForText = textView.getText().toString();
						autoSizeForWidth = autoSizeForHeight = true;
					}
					else {
						String paramsStr = v.substring(v.indexOf('=')+1);
						String[] params = paramsStr.split(",",2);
						autoSizeForText = (params.length==2)?StringUtils.repeat('A',IntParser.parseInt(params[1], 0)):textView.getText().toString();
						autoSizeForWidth = params[0].contains("W");
						autoSizeForHeight = params[0].contains("H");
					}
				}
			}
		}
		if (!noDefaultTextColor) textView.setTextColor(primaryTextColor());
		// The size is given in pixels, because textSizeValue already returns pixels taken from
		// ScreenMetrics.
		if (!noDefaultTextSize) textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float)(textSizeValue() * textScale));
		// The height becomes the text size in pixels, rounded up: a size of 19.2 px gives a height
		// of 20. This runs after the size is set so that it uses the final value. The same
		// ordering matters for the width measurement below.
		if (autoSizeForHeight) {
			int newHeight =(int)Math.ceil(textView.getTextSize());
			ViewUtils.setHeight(textView, newHeight);
		}
		if (autoSizeForWidth) {
			int newWidth = measureTextWidth(textView,autoSizeForText);
			ViewUtils.setWidth(textView, newWidth);
		}

	}
	/**
	 * Background keywords on this view are applied first, then the children are styled, then the
	 * view itself. The type checks run from the most specific class down: CheckBox and RadioButton
	 * are also Buttons, and Buttons and EditTexts are also TextViews. Without that order they
	 * would fall into the wrong branch.
	 */
	@SuppressWarnings("deprecation")
	public static void styleView(View view) {
		// Set when a background keyword was applied. It is passed only to the Spinner and ListView
		// stylers, so those two keep the keyword's background instead of their default one.
		boolean noDefaultBg = false;
		if (view.getTag() instanceof String) {
			for (String v : ((String) view.getTag()).split(" ")) {
				if (v.equals("primaryBg")) {
					view.setBackgroundDrawable(primaryBackground());
					noDefaultBg = true;
				}
				if (v.equals("secondaryBg")) {
					view.setBackgroundDrawable(secondaryBackground());
					noDefaultBg = true;
				}
				if (v.equals("listBg")) {
					view.setBackgroundDrawable(listBackground());
					noDefaultBg = true;
				}
				if (v.equals("primaryTextColorBg")) {
					view.setBackgroundDrawable(primaryTextColorBackground());
					noDefaultBg = true;
				}
				if (v.equals("listTextColorBg")) {
					view.setBackgroundDrawable(listTextColorBackground());
					noDefaultBg = true;
				}
			}
		}
		//Ahora recorremos en profundidad la vista
		if (view instanceof ViewGroup) styleChildren((ViewGroup) view);

		//Ahora procedemos estilar la vista
		if (view instanceof Button && !(view instanceof CheckBox) && !(view instanceof RadioButton)) styleButton((Button)view);
		else if (view instanceof CheckBox) styleCheckBox((CheckBox)view);
		else if (view instanceof RadioButton) styleRadioButton((RadioButton)view);
		else if (view instanceof EditText) styleEditText((EditText)view);
		else if (view instanceof TextView) styleTextView((TextView)view);
		else if (view instanceof Spinner) styleSpinner((Spinner)view,noDefaultBg);
		else if (view instanceof LinearLayout) styleLinearLayout((LinearLayout)view);
		else if (view instanceof ListView) styleListView((ListView)view,noDefaultBg);

	}
	
	/**
	 * Each skipped CalculatorView is left out together with all of its descendants, because the
	 * recursion never enters it.
	 */
	public static void styleChildren(ViewGroup view) {
		//Los hijos de tipo CalculatorView no se estilan
		for (int i=0, N=view.getChildCount(); i<N; i++) {
			View child = view.getChildAt(i);
			if (child instanceof CalculatorView) continue;
			styleView(child);
		}
	}

	/**
	 * The buttonType parameter selects the drawable. Types 3 and 4 share the same drawable, and
	 * type 1 or any unlisted value falls back to est_boton_activado. Resources are loaded from the
	 * application context, not from the view's context.
	 */
	public static Drawable activatedButtonBackground() {
		Context ctx = Tpvand2Application.getAppContext();
		switch (AppParamDefinitions.buttonType.getInt()) {
		case 2:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_activado02);
		case 3:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_activado03);
		case 4:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_activado03);
		case 1:
		default:
			return ContextCompat.getDrawable(ctx,R.drawable.est_boton_activado);
		}
	}
	public static Drawable buttonBackground() {
		Context ctx = Tpvand2Application.getAppContext();
		switch (AppParamDefinitions.buttonType.getInt()) {
		case 1:
			return ContextCompat.getDrawable(ctx,R.drawable.est_boton01);
		case 2:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_redondo02);
		case 3:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_redondo03);
		case 4:
		{
			// For type 4, the idle state shows a copy of the drawable recolored with the main text
			// color. SRC_IN keeps the drawable's shape and alpha but replaces its color. The copy
			// comes from the constant state and is mutated, so the filter does not alter d, which
			// is still used for the pressed and focused states.
			Drawable d = ContextCompat.getDrawable(ctx, R.drawable.btn_redondo04);
			try {
				Drawable d2 = d.getConstantState().newDrawable(Tpvand2Application.getAppContext().getResources()).mutate();
				d2.setColorFilter(AppParamDefinitions.mainTextColor.getColor(), PorterDuff.Mode.SRC_IN);
						
				StateListDrawable drawable = new StateListDrawable();
				drawable.addState(new int[] { android.R.attr.state_pressed }, d);
				drawable.addState(new int[] { android.R.attr.state_focused }, d);
				// StateListDrawable uses the first entry that matches, so the empty state set must
				// come last to act as the fallback.
				drawable.addState(new int[] { }, d2);
				return drawable;
			}
			catch(Exception e) {
				AppUtils.logError("TS-TEMA4",e);
				return d;
			}
		}
			
		case 10:
			return ButtonDrawables.createFitDrawable(pendientes.buttonColor, AppParamDefinitions.mainTextColor.getColor(),null,null);
		default:
			return ButtonDrawables.createDefaultDrawable();
		}
	}
	/**
	 * Types 1 and 2 share the round calculator drawable. Unlisted types get the generated default
	 * drawable, the same fallback buttonBackground uses.
	 */
	public static Drawable calculatorButtonBackground() {
		Context ctx = Tpvand2Application.getAppContext();
		switch (AppParamDefinitions.buttonType.getInt()) {
		case 1:
		case 2:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_calculadora_redondo);
		case 3:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_calculadoras_03);
		case 4:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_calculadoras_04);
		case 10:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_calculadoras_10);
		default:
			return ButtonDrawables.createDefaultDrawable();
		}
	}
	/**
	 * Fondo de los botones marcados con la etiqueta "heldButton".
	 */
	public static Drawable heldButtonBackground() {
		Context ctx = Tpvand2Application.getAppContext();
		// Every buttonType value, including unlisted ones, returns the same est_boton_empujado
		// drawable.
		switch (AppParamDefinitions.buttonType.getInt()) {
		case 2:
			return ContextCompat.getDrawable(ctx,R.drawable.est_boton_empujado);
		case 3:
			return ContextCompat.getDrawable(ctx,R.drawable.est_boton_empujado);
		case 4:
			return ContextCompat.getDrawable(ctx,R.drawable.est_boton_empujado);
		case 1:
		default:
			return ContextCompat.getDrawable(ctx,R.drawable.est_boton_empujado);
		}
	}
	/**
	 * The drawable is chosen the same way as in activatedButtonBackground: 3 and 4 share one, and
	 * 1 or any unlisted value gets the default.
	 */
	public static Drawable saveButtonBackground() {
		Context ctx = Tpvand2Application.getAppContext();
		switch (AppParamDefinitions.buttonType.getInt()) {
		case 2:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_guardar_ticket_02);
		case 3:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_guardar_ticket_03);
		case 4:
			return ContextCompat.getDrawable(ctx,R.drawable.btn_guardar_ticket_03);
		case 1:
		default:
			return ContextCompat.getDrawable(ctx,R.drawable.est_boton_guardar_ticket);
		}
	}

	/**
	 * Produces a fitted button drawable from a background and a text color, passing the FIT_BOTH
	 * scale mode.
	 */
	public static Drawable createTwoColorDrawable(int backColor ,int textColor) {
		return ButtonDrawables.createFitDrawable(backColor, textColor, null, ScaleMode.FIT_BOTH);
	}
	
	/**
	 * The view's paint is copied so that changing the size does not touch the paint the view draws
	 * with. The width is rounded up so the text is not cut by a fraction of a pixel: a measured
	 * 57.2 gives 58.
	 */
	private static int measureTextWidth(TextView textView,String text) {
		Paint p = new Paint();
		p.set(textView.getPaint());
		p.setTextSize(textView.getTextSize());
		
		double width = Math.ceil( p.measureText(text) );
		return (int)width;
	}

	/**
	 * Tokens are read left to right and later ones win. "noDefaults" turns off the background,
	 * text color, size, padding and margin. A following "primaryButton" turns the default
	 * background back on. "heldButton primaryButton" sets the held background first and then lets
	 * the default background replace it.
	 */
	private static void styleButton(Button button) {
		boolean noDefaultBg = false;
		boolean noDefaultTextSize = false;
		boolean noDefaultTextColor = false;
		Integer bgColor = null;
		Integer textColor = null;
		boolean noDefaultPadding = false;
		boolean noDefaultMargin = false;
		if (button.getTag() instanceof String) {
			for (String v : ((String)button.getTag()).split(" ")) {
				if (v.equals("noDefaults")) noDefaultBg=noDefaultTextColor=noDefaultTextSize=noDefaultPadding=noDefaultMargin=true;
				if (v.equals("noDefaultBg")) noDefaultBg = true;
				if (v.equals("noDefaultTextSize")) noDefaultTextSize=true;
				if (v.equals("noDefaultTextColor")) noDefaultTextColor=true;
				if (v.equals("noDefaultPadding")) noDefaultPadding=true;
				if (v.equals("noDefaultMargin")) noDefaultMargin =true;
				if (v.equals("primaryButton")) noDefaultBg=false;
				if (v.equals("calculatorButton")) {
					button.setBackgroundDrawable(calculatorButtonBackground());
					noDefaultBg = true;
				}
				if (v.equals("heldButton")) {
					button.setBackgroundDrawable(heldButtonBackground());
					noDefaultBg = true;
				}
				if (v.equals("activatedButton")) {
					button.setBackgroundDrawable(activatedButtonBackground());
					noDefaultBg = true;
				}
				if (v.equals("saveButton")) {
					button.setBackgroundDrawable(saveButtonBackground());
					noDefaultBg = true;
				}
				// The multiplier applies to ScreenMetrics.buttonWidth. With a width of 180,
				// "scaleW=0.5" gives a width of 90 px.
				if (v.startsWith("scaleW=")) {
					//Scalamos la anchura
					int dotPosition = v.indexOf("=");
					double multiplier = IntParser.parseDouble(v.substring(dotPosition+1),1);
					ViewUtils.setWidth(button, (int)Math.round(multiplier*scaledWidth()));
				}
				if (v.startsWith("scaleH=")) {
					//Scalamos la altura
					int dotPosition = v.indexOf("=");
					double multiplier = IntParser.parseDouble(v.substring(dotPosition+1),1);
					ViewUtils.setHeight(button, (int)Math.round(multiplier*scaledHeight()));
				}
				if (v.startsWith("bgColor=")) {
					int dotPosition = v.indexOf("=");
					bgColor = IntParser.parseInteger(v.substring(dotPosition+1));
				}
				if (v.startsWith("textColor=")) {
					int dotPosition = v.indexOf("=");
					textColor = IntParser.parseInteger(v.substring(dotPosition+1));
				}
				// Only the text up to the first newline shrinks. The whole button uses fontSizeG,
				// and a span overrides the first line with fontSizeF. The transformation method is
				// cleared because a transformation such as all-caps would otherwise replace the
				// styled text.
				if (v.equals("bigSmallText")) {
					String[] lines = button.getText().toString().split("\n",2);
					if (lines.length == 2) {
						
						button.setTransformationMethod(null);
						button.setTextSize(TypedValue.COMPLEX_UNIT_PX,Math.round(ScreenMetrics.fontSizeG));
						SpannableString ss = new SpannableString(lines[0] + "\n" + lines[1]);						
						AbsoluteSizeSpan iss = new AbsoluteSizeSpan((int)Math.round(ScreenMetrics.fontSizeF));
						int endLine1 = lines[0].length();
						ss.setSpan(iss,0, endLine1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
						button.setText(ss);
						noDefaultTextSize = true;
					}
				}
			}
		}
		if (!noDefaultBg) {
			// If only one of bgColor or textColor is given, the missing background becomes 0
			// (fully transparent) and the missing text color becomes the primary text color.
			if (bgColor != null || textColor != null) {
				button.setBackgroundDrawable(createTwoColorDrawable(ObjectUtil.firstNonNull(bgColor, 0), ObjectUtil.firstNonNull(textColor, primaryTextColor())));
			}
			else {
				if (AppFlags.simpleButtons) {
					button.setBackgroundDrawable(createTwoColorDrawable(Color.WHITE,AppParamDefinitions.mainTextColor.getInt()));
				}
				else button.setBackgroundDrawable(buttonBackground());
			}
		}
		// An explicit textColor is applied even when noDefaults or noDefaultTextColor is set.
		if (textColor!=null) button.setTextColor(textColor);
		else if (!noDefaultTextColor) button.setTextColor(primaryTextColor());
		if (!noDefaultTextSize) button.setTextSize(TypedValue.COMPLEX_UNIT_PX,textSizeValue());
		// Default padding is 7 dp left and right and 2 dp top and bottom. Each margin is
		// pendientes.buttonMargin on all four sides.
		if (!noDefaultPadding) button.setPadding(DisplayUtils.dpToPx(7),DisplayUtils.dpToPx(2),DisplayUtils.dpToPx(7),DisplayUtils.dpToPx(2));
		if (!noDefaultMargin) ViewUtils.setMargins(button, defaultMargin(), defaultMargin(), defaultMargin(), defaultMargin());
	}

	/**
	 * Uses the same keyword rules and tinting as styleRadioButton. Here the whole drawable setup
	 * is inside the try, so any failure simply leaves the platform check drawable in place.
	 */
	private static void styleCheckBox(CheckBox checkBox) {
		boolean noDefaultBg = false;
		boolean noDefaultTextColor = false;
		if (checkBox.getTag() instanceof String) {
			for (String v : ((String)checkBox.getTag()).split(" ")) {
				if (v.equals("noDefaults")) noDefaultBg = noDefaultTextColor = true;
				if (v.equals("noDefaultBg")) noDefaultBg = true;
				if (v.equals("noDefaultTextColor")) noDefaultTextColor = true;
				if (v.equals("primaryTextColor")) noDefaultTextColor = false;
				if (v.equals("listTextColor")) {
					checkBox.setTextColor(listTextColor());
					noDefaultTextColor = true;
				}
			}
		}
		if (!noDefaultTextColor) checkBox.setTextColor(primaryTextColor());
		if (!noDefaultBg) {
			try {
				Drawable dr = DrawableCompat.wrap(ContextCompat.getDrawable(checkBox.getContext(), R.drawable.btn_check_material));
			
				DrawableCompat.setTint(dr.mutate(),checkBox.getTextColors().getDefaultColor());
			
				checkBox.setButtonDrawable(dr);
			}
			catch(Throwable e) {
			}
		}
	}

	
	private static ColorDrawable solidColorDrawable(int color) {
		// Only an exact 0 (Color.TRANSPARENT) gives null, so setBackgroundDrawable removes the
		// background instead of drawing a transparent layer. A color like 0x00FFFFFF still
		// produces a drawable. Every background helper below can therefore return null.
		if (color==Color.TRANSPARENT) return null;
		else return new ColorDrawable(color);
	}

	public static ColorDrawable listBackground() {
		return solidColorDrawable(listBgColor());
	}
	public static ColorDrawable primaryBackground() {
		return solidColorDrawable(primaryBgColor());
	}
	public static ColorDrawable secondaryBackground() {
		return solidColorDrawable(secondaryBgColor());
	}
	public static ColorDrawable listTextColorBackground() {
		return solidColorDrawable(listTextColor());
	}
	public static ColorDrawable primaryTextColorBackground() {
		return solidColorDrawable(primaryTextColor());
	}
	public static int scaledHeight()
	{
		// Rounded to the nearest pixel. This is the base height for the "scaleH=" button keyword.
		return (int)Math.round(ScreenMetrics.headerHeight);
	}
	public static int scaledWidth()
	{
		// Rounded to the nearest pixel. This is the base width for the "scaleW=" button keyword.
		return (int)Math.round(ScreenMetrics.buttonWidth);
	}
	public static int listBgColor() {
		return AppParamDefinitions.listColor.getColor();
	}
	public static int primaryBgColor() {
		return AppParamDefinitions.mainColor.getColor();
	}
	public static int secondaryBgColor() {
		return AppParamDefinitions.secondaryColor.getColor();
	}
	public static int listTextColor() {
		return AppParamDefinitions.listTextColor.getColor();
	}
	public static int primaryTextColor() {
		return AppParamDefinitions.mainTextColor.getColor();
	}
	public static int defaultMargin()
	{
		return pendientes.buttonMargin;
	}
	//Este método indica el tamaño de la letra por defecto. 
	
	public static int textSizeValue()
	{
		// The base font size is rounded to whole pixels: 17.6 becomes 18. The result is used in
		// pixels by the text and button stylers.
		return (int)ObjectUtil.firstNonNull((float)(int)Math.round(ScreenMetrics.baseFontSize),13f).floatValue();
	}

	public static void styleActivity(Activity activity) {
		// Starting from the decor view covers the window's whole hierarchy, not only the content
		// layout.
		View rv = activity.getWindow().getDecorView();
		styleView(rv);
	}
	public static void styleDialog(Dialog dialog) {
		// Styles the dialog's whole window hierarchy the same way styleActivity styles an
		// activity's window.
		View rv = dialog.getWindow().getDecorView();
		styleView(rv);
	}

}

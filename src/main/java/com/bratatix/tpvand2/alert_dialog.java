/*
 * Modal dialog driven by a Bundle given to the (Context, Bundle) constructor. onCreate reads the
 * title, the text, the allow_no and is_error flags, and the ids of the actions to run on OK, on
 * cancel and for an optional checkbox, resolving each through Dialogs.findAction. It then styles
 * the views from the app's color parameters and screen metrics. Last it calls aspectoFijoDialog,
 * whose fixed grey look, sizes and button backgrounds replace much of that styling. onClick runs
 * the OK action, or the cancel action only when allow_no is set, and dismisses the dialog in both
 * cases.
 */
package com.bratatix.tpvand2;

import app.model.ParameterValue;
import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.CompoundButtonCompat;

import app.ui2.Dialogs;
import app.ui2.DisplayUtils;

import com.bratatix.winex_pda3.R;

import app.drawable.ButtonDrawables;

import fenmerex.common.annotations.NoProguard;

@NoProguard
public class alert_dialog extends Dialog implements View.OnClickListener {
	/**
	 * Filled with the default display's metrics in onCreate when a WindowManager is available.
	 */
	private DisplayMetrics dm = null;
	private Button cancel_btn;
	private Button ok_btn;
	private Button separador_btn;
	private TextView tv_titulo;
	private TextView tv_texto;
	private CheckBox checkBox;
	/**
	 * From the allow_no extra; when false, the cancel button and separator are hidden and the
	 * cancel action never runs.
	 */
	private boolean allowNo;
	/**
	 * From the is_error extra; aspectoFijoDialog colors the title bar dark red instead of black
	 * when it is set.
	 */
	private boolean isError;
	/**
	 * Resolved from action_yes_id; when null, OK only dismisses.
	 */
	private Runnable actionOnOk = null;
	private Runnable actionOnCancel = null;
	private Context context;
	/**
	 * Display options read in onCreate; only the (Context, Bundle) constructor sets this.
	 */
	private Bundle extras;

  public alert_dialog(Context context) {
  	super(context);
  	  this.context = context;
  }

	protected alert_dialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		
		  super(context, cancelable, cancelListener);
	      this.context = context;
	}

	public alert_dialog(Context context, int theme) {
		
		super(context, theme);
	      this.context = context;
	}

	/**
	 * Applies the fixed look after onCreate's parameter-based styling: grey backgrounds, a width
	 * bounded by screen class, and button sizes and backgrounds. The view fields and isError must
	 * already be set, so it runs only at the end of onCreate.
	 */
	private void aspectoFijoDialog() {

		LinearLayout ly_base = (LinearLayout) findViewById(R.id.LY_BASE);
		LinearLayout ly_cuerpo = (LinearLayout) findViewById(R.id.ly_cuerpo);
		LinearLayout ly_inferior = (LinearLayout) findViewById(R.id.ly_inferior);

		ly_cuerpo.setBackgroundColor(Color.parseColor("#E5E5E5"));
		ly_inferior.setBackgroundColor(Color.parseColor("#E5E5E5"));

		ly_base.setBackgroundColor(Color.parseColor("#E5E5E5"));


		ly_cuerpo.setPadding(ly_cuerpo.getPaddingLeft(), DisplayUtils.dpToPx(3.0), ly_cuerpo.getPaddingRight(), ly_cuerpo.getPaddingBottom());

		// The cast needs LY_BASE's parent to be a RelativeLayout; otherwise a ClassCastException
		// is thrown.
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ly_base.getLayoutParams();

		int digitales = DisplayUtils.dpToPx(16.0);

		ly_base.setPadding(ly_base.getPaddingLeft(), ly_base.getPaddingTop(), ly_base.getPaddingRight(), digitales);

		// Wide screens use the smaller of 400dp and scaledPixels(0.6, DIM_ANCHO). For example, if
		// 400dp is 800px and the scaled value is 720px, the width is 720px. Other screens use
		// scaledPixels(0.8, ...) and cap the text at 350dp, scrolling beyond it.
		if (DisplayUtils.isWideScreen()) {
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

			layoutParams.width = Math.min(DisplayUtils.dpToPx(400.0), ScreenMetrics.scaledPixels(0.6, Dimension.DIM_ANCHO
			));
		} else {
			layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
			layoutParams.width = ScreenMetrics.scaledPixels(0.8,
					Dimension.DIM_ANCHO
			);
			tv_texto.setMaxHeight(DisplayUtils.dpToPx(350.0));
		}

		ly_base.setLayoutParams(layoutParams);

		// The parent is given the same size, so it wraps the base layout exactly.
		View v = (View) ly_base.getParent();
		ViewGroup.LayoutParams vgp = v.getLayoutParams();

		vgp.height = layoutParams.height;
		vgp.width = layoutParams.width;
		v.setLayoutParams(vgp);

		tv_titulo.setBackgroundColor(isError ? Color.parseColor("#980c0c") : Color.BLACK);
		tv_titulo.setTextColor(Color.WHITE);
		tv_texto.setTextColor(Color.BLACK);
		tv_texto.setGravity(Gravity.CENTER);

		checkBox.setTextColor(Color.BLACK);
		CompoundButtonCompat.setButtonTintList(checkBox, ColorStateList.valueOf(AppUtils.getColor(R.color.negro)));

		// Height is min(headerHeight, 40dp) on wide screens and 1.5 times that otherwise. For
		// example, headerHeight 90px with 40dp = 80px gives 80px or 120px.
		int DEFAULT_BUTTON_HEIGHT = (int) (DisplayUtils.isWideScreen()?Math.round(Math.min(ScreenMetrics.headerHeight, DisplayUtils.dpToPx(40.0))):
				Math.round(1.5 * Math.min(ScreenMetrics.headerHeight, DisplayUtils.dpToPx(40.0))));

		// With wideButtons, the width is 1.2 × buttonWidth, rounded. Otherwise the buttons wrap
		// their content and get a 100dp minimum width below.
		int DEFAULT_BUTTON_WIDTH = AppFlags.wideButtons ? (int) Math.round(ScreenMetrics.buttonWidth * 1.2) : ViewGroup.LayoutParams.WRAP_CONTENT;

		LinearLayout.LayoutParams
				layoutParams2 = new LinearLayout.LayoutParams(DEFAULT_BUTTON_WIDTH,DEFAULT_BUTTON_HEIGHT);

		layoutParams2.setMargins(0, 0, DisplayUtils.dpToPx(4.0), 0);

		int CHAR_FONT_SIZE2 = DisplayUtils.isWideScreen() ? 12 : 16;

		// Both buttons share these params, which have a 4dp left margin.
		layoutParams2 = new LinearLayout.LayoutParams(DEFAULT_BUTTON_WIDTH, DEFAULT_BUTTON_HEIGHT);
		layoutParams2.setMargins(DisplayUtils.dpToPx(4.0), 0, 0, 0);

		cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, CHAR_FONT_SIZE2);
		cancel_btn.setLayoutParams(layoutParams2);
		if (!AppFlags.wideButtons)
			cancel_btn.setMinimumWidth(DisplayUtils.dpToPx(100.0));

		View separador2 = findViewById(R.id.separador);
		
		ViewGroup.LayoutParams wl1 = separador2.getLayoutParams();
		wl1.width = DisplayUtils.dpToPx(8.0);
		separador2.setLayoutParams(wl1);
		
		// The OK and cancel backgrounds are each built inside runWithColor with a different color
		// resource.
		ButtonDrawables.runWithColor(context.getResources().getColor(R.color.verde_loomis), ()-> {


			ok_btn.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Color.BLACK, Color.WHITE, null, null));
		});
		
		ok_btn.setTextSize(TypedValue.COMPLEX_UNIT_SP, CHAR_FONT_SIZE2);
		ok_btn.setLayoutParams(layoutParams2);
		if (!AppFlags.wideButtons)
			ok_btn.setMinimumWidth(DisplayUtils.dpToPx(100.0));
		ButtonDrawables.runWithColor(context.getResources().getColor(R.color.rojo_loomis), ()-> {
			cancel_btn.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Color.BLACK, Color.WHITE, null, null));

		});
		cancel_btn.setTextColor(AppUtils.getColor(R.color.color_texto_loomis));
		ok_btn.setTextColor(AppUtils.getColor(R.color.color_texto_loomis));
	}

	/**
	 * Clicks from other views are ignored. Cancel still dismisses when allowNo is false, but its
	 * action is skipped.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.ok_btn_id) {
			if (actionOnOk != null)
				actionOnOk.run();
			dismiss();
		} else if (id == R.id.cancel_btn_id) {
			if (actionOnCancel != null && allowNo)
				actionOnCancel.run();
			dismiss();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, since Android throws if a window feature is requested
		// after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.falert_dialog);
		// Back presses and outside touches cannot close the dialog, so only the buttons do.
		setCancelable(false);

		ok_btn = (Button) findViewById(R.id.ok_btn_id);
		cancel_btn = (Button) findViewById(R.id.cancel_btn_id);
		tv_titulo = (TextView) findViewById(R.id.tv_titulo);
		tv_texto = (TextView) findViewById(R.id.tv_texto);
		separador_btn = (Button) findViewById(R.id.separador);
		checkBox = (CheckBox) findViewById(R.id.checkbox);


		dm = new DisplayMetrics();
		WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		if (wm != null)
			wm.getDefaultDisplay().getMetrics(dm);

		ok_btn.setOnClickListener(this);
		cancel_btn.setOnClickListener(this);
		// extras must be non-null here, or the first getString throws NullPointerException.
		final Bundle bundle = extras;
		if (bundle.getString("titulo") != null)
			tv_titulo.setText(bundle.getString("titulo"));
		if (bundle.getString("texto") != null)
			tv_texto.setText(bundle.getString("texto"));
		allowNo = bundle.getBoolean("allow_no", false);
		isError = bundle.getBoolean("is_error", false);
		// When findAction yields null for an id, the matching button only dismisses.
		if (bundle.getString("action_yes_id") != null)
			actionOnOk = Dialogs.findAction(bundle
					.getString("action_yes_id"));
		if (bundle.getString("action_no_id") != null)
			actionOnCancel = Dialogs.findAction(bundle
					.getString("action_no_id"));
		
		// The checkbox appears only when the resolved action is an AlertDialogAction; action.show
		// receives this dialog before the checkbox text is set.
		if (bundle.getString("checkbox") != null) {
			final Runnable runnable = Dialogs.findAction(bundle.getString("checkbox"));
			
			if (runnable instanceof AlertDialogAction) {
				
				final AlertDialogAction action = (AlertDialogAction) runnable;
				action.show(this);
				
				checkBox.setText(action.text);
				
				checkBox.setVisibility(View.VISIBLE);
				tv_texto.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

				AppUtils.setMargins(tv_texto, 0, DisplayUtils.dpToPx(7.0), 0, 0);
				
				
				// Checking runs onPositive and unchecking runs onNegative, each skipped when null;
				// these fire on every toggle, independent of OK or cancel.
				checkBox.setOnCheckedChangeListener((buttonView, isChecked)-> {
					if (isChecked) {
						if (action.onPositive != null)
							action.onPositive.run();
					}
					else
						if (action.onNegative != null)
							action.onNegative.run();
				});
			}
		}

		// Parameter-based colors and sizes follow; several are overwritten by aspectoFijoDialog at
		// the end.
		TextView tv = (TextView) findViewById(R.id.tv_titulo);
		
		ParameterValue opcion = AppParamDefinitions.secondaryColor;
		tv.setBackgroundColor(opcion.getInt());
		
		LinearLayout ly_base = (LinearLayout) findViewById(R.id.LY_BASE);
		
		opcion = AppParamDefinitions.mainColor;
		ly_base.setBackgroundColor(opcion.getInt());
		
		LinearLayout ly_inferior = (LinearLayout) findViewById(R.id.ly_inferior);
	
		opcion = AppParamDefinitions.secondaryColor;
		ly_inferior.setBackgroundColor(opcion.getInt());

		// This local shadows the field but is the same view, so the field sees these settings
		// later.
		TextView tv_titulo = (TextView) findViewById(R.id.tv_titulo);
		
		opcion = AppParamDefinitions.mainTextColor;
		tv_titulo.setTextColor(opcion.getInt());
		
		TextView tv_texto = (TextView) findViewById(R.id.tv_texto);
		
		
		// The body text takes mainTextColor too, because opcion still holds that parameter.
		tv_texto.setTextColor(opcion.getInt());

		tv_texto.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);
		tv_titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ScreenMetrics.baseFontSize * 1.2));
		ok_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ScreenMetrics.baseFontSize * 1.5));
		cancel_btn.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) ScreenMetrics.baseFontSize);

		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		ok_btn.setLayoutParams(layoutParams);
		ok_btn.setBackgroundDrawable(ButtonDrawables.createDefaultDrawable());

		AppUtils.tintButton(ok_btn, AppParamDefinitions.mainColor.getInt());

		cancel_btn.setLayoutParams(layoutParams);
		cancel_btn.setBackgroundDrawable(ButtonDrawables.createDefaultDrawable());

		AppUtils.tintButton(cancel_btn, AppParamDefinitions.mainColor.getInt());

		// Called just before Database.pageSize and Database.minRows are read below as the minimum
		// button width and height.
		Database.updateSizes();
		
		LinearLayout ly_inferior2 = (LinearLayout) findViewById(R.id.ly_inferior);
		
		// Example: buttonWidth 150.4 and pageSize 120 give width 150. headerHeight 90 with 70dp =
		// 140px gives height 90, which is raised to minRows if minRows is larger.
		int DEFAULT_BUTTON_WIDTH = Math.max((int) Math.round(ScreenMetrics.buttonWidth), Database.pageSize);
		int DEFAULT_BUTTON_HEIGHT = (int) Math.round(Math.min(ScreenMetrics.headerHeight, DisplayUtils.dpToPx(70.0)));
		
		DEFAULT_BUTTON_HEIGHT = Math.max(DEFAULT_BUTTON_HEIGHT, Database.minRows);
		int CHAR_FONT_SIZE2  = (int) Math
				.round(ScreenMetrics.baseFontSize);
		// Each margin is buttonMargin / 2 in integer division, so a margin of 9 gives 4 on every
		// side.
		AppUtils.sizeButtons(ly_inferior2,DEFAULT_BUTTON_WIDTH,DEFAULT_BUTTON_HEIGHT,CHAR_FONT_SIZE2,true,pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2, pendientes.buttonMargin/2);

		
		LinearLayout.LayoutParams layoutParamstv_titulo = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		
		tv_titulo.setLayoutParams(layoutParamstv_titulo);

		
		ly_base.invalidate();

		// Without allow_no only OK is shown. With it, the separator is INVISIBLE, so it still
		// takes space between the buttons.
		if (!allowNo) {
			cancel_btn.setVisibility(View.GONE);
			separador_btn.setVisibility(View.GONE);
		} else {
			cancel_btn.setVisibility(View.VISIBLE);
			separador_btn.setVisibility(View.INVISIBLE);
		}

		tv_texto.setMovementMethod(new ScrollingMovementMethod());

		// Runs last so its fixed styling takes precedence over the values set above.
		aspectoFijoDialog();

	}


	/**
	 * The only constructor that sets extras, which onCreate needs.
	 */
	public alert_dialog(Context context2, Bundle b2) {
		super(context2);
		this.context = context2;
		this.extras = b2;
	}

}

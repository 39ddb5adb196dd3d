/*
 * Non-cancelable dialog for editing one order line: code, detail text, units and price, with
 * plus/minus buttons, a list backed by CheckListAdapter and a drawing note. The constructor only
 * stores the values. onCreate inflates the layout, gives each button a listener object that
 * receives this dialog, fills the edit fields and decides from the line's kitchen status and
 * settings which fields can be edited. It then loads detail rows from the database, applies theme
 * colors and pixel sizes, and finally calls layoutAll, whose sizes, margins and black/white
 * styling replace part of what onCreate set.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;

import app.dialogs2.DrawNoteFragment;

import app.drawable.ButtonDrawables;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui2.DisplayUtils;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

public class LineDetailDialog extends Dialog {

	Context context;
	EditText codeEdit;
	/**
	 * Starts as a 1x3 array so it is non-null before onCreate rebuilds it with one row per
	 * database record; column 0 gets the detail text, column 1 "0", column 2 stays null.
	 */
	String[][] rows = new String[1][3];
	EditText detailEdit;
	LinearLayout detailLayout;
	EditText unitsEdit;
	/**
	 * Index into pendientes.orderLines; onCreate checks it against the list size before reading
	 * the line.
	 */
	int lineIndex;
	/**
	 * 1 puts focus on the code field; 2 clicks the expand button and focuses the detail field
	 * unless AppFlags.skipAutoExpand is set.
	 */
	private int focusMode;

	private String detail;
	private String code;
	private String units;
	private String description;
	private String price;
	EditText priceEdit;
	TextView detailLabel;
	/**
	 * Number of records counted in the first pass over the query in onCreate, used to size rows.
	 */
	int rowCount = 0;
	/**
	 * Loaded lazily in showPhotoDialog from imageId and then reused on later calls.
	 */
	Bitmap photo;

	/**
	 * Empty override, so the back key does not close the dialog; with setCancelable(false) in
	 * onCreate, only the dialog's own buttons can end it.
	 */
	@Override
	public void onBackPressed() {
	}

	/**
	 * A positive value identifies a stored image for showPhotoDialog to load; zero or less means
	 * there is none.
	 */
	int imageId;
	private TextView drawLabel;

	public LineDetailDialog(Context context, int lineIndex, int focusMode,
			String title, String detail, String code, String units,
			String price, String help, String description, int imageId,
			ResultCallback listener) {
		super(context);
		this.context = context;
		this.description = description;
		this.code = code;
		this.detail = detail;
		this.units = units;
		this.lineIndex = lineIndex;
		this.focusMode = focusMode;
		// A null or empty price becomes "0", which onCreate later treats as "price must be
		// entered" and unlocks the price field and its buttons.
		this.price = AppUtils.nullToEmpty(price).equals("") ? "0" : price;
		this.imageId = imageId;
		this.listener = listener;
		// Same context as the one above; it is the one handed to CheckListAdapter.
		appContext = context;

	}

	ResultCallback listener;
	private Context appContext;

	@SuppressWarnings("deprecation")
	private void styleButtons() {

			// Width is 1.5 times ScreenMetrics.buttonWidth, height the smaller of headerHeight and
			// 40dp; e.g. buttonWidth 100 and headerHeight 120 with 40dp = 80 px gives 150 x 80 px.
			LinearLayout.LayoutParams buttonAnchoQuarter = new LinearLayout.LayoutParams(
					(int) Math.round(ScreenMetrics.buttonWidth * 1.5),
					(int) Math.round(Math.min(ScreenMetrics.headerHeight,
							DisplayUtils.dpToPx(40))));
			// This one params object, with its 25dp left margin, is shared by the expand, OK,
			// group and draw buttons.
			buttonAnchoQuarter.setMargins(DisplayUtils.dpToPx(25), 0, 0, 0);

			Button expandButton = (Button) this.findViewById(R.id.BT_DESPLEGAR);
			expandButton.setLayoutParams(buttonAnchoQuarter);
			// Only the expand button has its compound drawables cleared before the plain
			// black/white background is set.
			expandButton.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			expandButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Color.BLACK, Color.WHITE,null,null));


			Button okButton = (Button) this.findViewById(R.id.BT_OKDETALLE);
			okButton.setLayoutParams(buttonAnchoQuarter);
			okButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Color.BLACK, Color.WHITE,null,null));


			Button groupButton = (Button) this.findViewById(R.id.Buttonprimeros);
			groupButton.setLayoutParams(buttonAnchoQuarter);
			groupButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Color.BLACK, Color.WHITE,null,null));


			Button drawButton = (Button) this.findViewById(R.id.dibujoButton);
			drawButton.setLayoutParams(buttonAnchoQuarter);
			drawButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Color.BLACK, Color.WHITE,null,null));


			// Same size as above but a separate object with no margins, so the accept button is
			// not indented by 25dp.
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					(int) Math.round(ScreenMetrics.buttonWidth * 1.5),
					(int) Math.round(Math.min(ScreenMetrics.headerHeight,
							DisplayUtils.dpToPx(40))));

			Button acceptButton = (Button) this.findViewById(R.id.Button01);
			acceptButton.setLayoutParams(linearParams);
			// The accept button is styled through ButtonDrawables.runWithColor with a green color
			// resource; applyButtonStyle itself sets the same black/white drawable as the others.
			ButtonDrawables.runWithColor(context.getResources().getColor(
					R.color.verde_loomis), () -> applyButtonStyle(acceptButton));

			// All five buttons get white text.
			groupButton.setTextColor(Color.WHITE);
			drawButton.setTextColor(Color.WHITE);
			acceptButton.setTextColor(Color.WHITE);
			expandButton.setTextColor(Color.WHITE);
			okButton.setTextColor(Color.WHITE);

	}

	private void fitEditFields() {

		// The cast holds because onCreate gave codeEdit a LinearLayout.LayoutParams; changing that
		// call to another params type would break here.
		LinearLayout.LayoutParams ez = (LinearLayout.LayoutParams) codeEdit
				.getLayoutParams();
		// 15dp side margins match the margins layoutMainPanel gives the panel sections.
		ez.setMargins(DisplayUtils.dpToPx(15), 0, DisplayUtils.dpToPx(15), 0);
		// MATCH_PARENT replaces the fixed 5-unit width that onCreate gave codeEdit.
		ez.width = ViewGroup.LayoutParams.MATCH_PARENT;

		// Changed in place without setLayoutParams; this runs from onCreate before the first
		// layout pass, so the new width is picked up.
		detailEdit.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
	}

	/**
	 * Relies on detailLayout, detailLabel, drawLabel and codeEdit found in onCreate, so it must
	 * run after those lookups. Run last, its black/white backgrounds, white text and 1.5x button
	 * sizes replace the theme drawables, text colors and sizes onCreate gave the accept, group,
	 * draw, expand and OK buttons.
	 */
	private void layoutAll() {
		layoutMainPanel();
		styleTexts();
		fitEditFields();
		styleButtons();
		ListView lwList = (ListView) this.findViewById(R.id.list_items);
		LinearLayout.LayoutParams prms = (LinearLayout.LayoutParams) lwList
				.getLayoutParams();
		prms.setMargins(0, 0, 0, 0);
		// The item list gets a fixed 180dp height whatever the number of rows.
		prms.height = DisplayUtils.dpToPx(180);
		lwList.setLayoutParams(prms);

	}

	private void layoutMainPanel() {

		LinearLayout layoutPrincipal = (LinearLayout) this
				.findViewById(R.id.LY_PRINCIPAL);
		// Width depends on screen class: on large screens the smaller of 400dp and
		// scaledPixels(.5) of the width dimension, otherwise scaledPixels(.9); e.g. if 400dp is
		// 800 px and scaledPixels(.5) gives 600, the panel is 600 px wide.
		layoutPrincipal.setBackgroundColor(Color.parseColor("#E5E5E5"));

		ViewGroup.LayoutParams p26 = layoutPrincipal.getLayoutParams();
		if (DisplayUtils.isLargeScreen())
			p26.width = Math.min(DisplayUtils.dpToPx(400),
					ScreenMetrics.scaledPixels(.5,
							Dimension.DIM_ANCHO));
		else
			p26.width = ScreenMetrics.scaledPixels(.9,
					Dimension.DIM_ANCHO);

		// The existing left, top and right padding are kept; only the bottom padding is replaced
		// with 15dp.
		int pl = layoutPrincipal.getPaddingLeft();
		int pt = layoutPrincipal.getPaddingTop();
		int pr = layoutPrincipal.getPaddingRight();
		layoutPrincipal.setPadding(pl, pt, pr, DisplayUtils.dpToPx(15));


		// The two detail sections, LinearLayout05 and the drawing section all get the same 15dp
		// side margins so their edges line up.
		LinearLayout layout = (LinearLayout) this
				.findViewById(R.id.LY_DETALLE_EDIT);
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout
				.getLayoutParams();
		params.setMargins(DisplayUtils.dpToPx(15), 0,
				DisplayUtils.dpToPx(15), 0);
		layout.setLayoutParams(params);

		layout = this.detailLayout;
		params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		params.setMargins(DisplayUtils.dpToPx(15), 0,
				DisplayUtils.dpToPx(15), 0);
		layout.setLayoutParams(params);

		layout = (LinearLayout) findViewById(R.id.LinearLayout05);
		params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		params.setMargins(DisplayUtils.dpToPx(15), 0,
				DisplayUtils.dpToPx(15), 0);
		layout.setLayoutParams(params);

		layout = (LinearLayout) findViewById(R.id.LY_DIBUJO);
		params = (LinearLayout.LayoutParams) layout.getLayoutParams();
		params.setMargins(DisplayUtils.dpToPx(15), 0,
				DisplayUtils.dpToPx(15), 0);
		layout.setLayoutParams(params);

	}

	/**
	 * Static so it can be passed as a lambda to ButtonDrawables.runWithColor in styleButtons.
	 */
	private static void applyButtonStyle(Button button) {
		button.setBackgroundDrawable(ButtonDrawables.createFitDrawable(Color.BLACK, Color.WHITE,null,null));


	}

	/**
	 * Puts each label's current text through AppUtils.formatLabel and sets black, start-aligned
	 * 16sp text, which replaces the pixel sizes onCreate gave TextView01, TextView012, detailLabel
	 * and drawLabel. The title gets 12dp vertical padding and white on black, over the secondary
	 * color onCreate applied.
	 */
	private void styleTexts() {

		TextView tvTitle = (TextView) this.findViewById(R.id.TV_TITULO);
		tvTitle.setPadding(tvTitle.getPaddingLeft(),
				DisplayUtils.dpToPx(12),
				tvTitle.getPaddingRight(),
				DisplayUtils.dpToPx(12)
		);
		tvTitle.setBackgroundColor(Color.BLACK);
		tvTitle.setTextColor(Color.WHITE);
		// This 16sp overrides the pixel size onCreate set.
		tvTitle.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		tvTitle.setText(AppUtils.formatLabel(tvTitle.getText().toString()));

		TextView tv1 = (TextView) this.findViewById(R.id.TextView01);
		tv1.setTextColor(Color.BLACK);
		tv1.setGravity(Gravity.START);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) tv1
				.getLayoutParams();
		params.setMargins(DisplayUtils.dpToPx(15),
				DisplayUtils.dpToPx(12), 0,
				DisplayUtils.dpToPx(8));
		tv1.setLayoutParams(params);
		tv1.setText(AppUtils.formatLabel(tv1.getText().toString()));
		tv1.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		TextView tv2 = (TextView) this.findViewById(R.id.TextView012);
		tv2.setTextColor(Color.BLACK);
		tv2.setGravity(Gravity.START);
		params = (ViewGroup.MarginLayoutParams) tv2.getLayoutParams();
		params.setMargins(DisplayUtils.dpToPx(15),
				DisplayUtils.dpToPx(12),
				0,
				DisplayUtils.dpToPx(8));

		tv2.setLayoutParams(params);
		tv2.setText(AppUtils.formatLabel(tv2.getText().toString()));
		tv2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

		detailLabel.setTextColor(Color.BLACK);
		detailLabel.setGravity(Gravity.START);
		detailLabel.setText(AppUtils.formatLabel(detailLabel.getText().toString()));
		detailLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
		drawLabel.setTextColor(Color.BLACK);
		drawLabel.setGravity(Gravity.START);

		// drawLabel gets the color, gravity and size of the other labels, but its text is left as
		// it is.
		drawLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);

	}

	/**
	 * The photo is loaded from imageId once, only when none is cached and imageId is positive; the
	 * drawing fragment gets it with a ScaledBitmapCallback bound to this dialog and is shown on
	 * pendientes.instance's fragment manager.
	 */
	final void showPhotoDialog() {
		if (photo == null && imageId > 0)
			photo = AppUtils.loadImage(imageId);
		DrawNoteFragment dnf = DrawNoteFragment.newInstance(
				getOwnerActivity(), photo, new ScaledBitmapCallback(this));
		dnf.show(pendientes.instance.fragmentManager(),
				DrawNoteFragment.class.getName());
	}

	@SuppressLint("MissingInflatedId")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_lineacuenta);
		setTitle("DETALLE DEL ARTICULO");
		// Keeps the soft keyboard hidden when the dialog opens even though it contains edit
		// fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Each listener gets this dialog so it can read and change the edit fields and views
		// stored on it.
		Button button = (Button) findViewById(R.id.Button01);
		button.setOnClickListener(new ArticleSaveListener(this));
		Button buttonmas = (Button) findViewById(R.id.Buttonmas);
		buttonmas.setOnClickListener(new IncrementQuantityClickListener(this));
		Button buttonmenos = (Button) findViewById(R.id.Buttonmenos);
		buttonmenos.setOnClickListener(new QuantityMinusListener(this));
		Button buttonmas2 = (Button) findViewById(R.id.Buttonmas2);
		buttonmas2.setOnClickListener(new IncrementPriceListener(this));
		Button buttonmenos2 = (Button) findViewById(R.id.Buttonmenos2);
		buttonmenos2.setOnClickListener(new PriceDecrementClick(this));
		Button primerosButton = (Button) findViewById(R.id.Buttonprimeros);
		primerosButton.setOnClickListener(new CycleTextListener(this));
		final Button okBtn = (Button) findViewById(R.id.BT_OKDETALLE);
		okBtn.setOnClickListener(new ApplySelectionListener(this));
		Button desplegarBtn = (Button) findViewById(R.id.BT_DESPLEGAR);

		desplegarBtn.setOnClickListener(new ClearTextClickListener(this));



		detailLayout = (LinearLayout) findViewById(R.id.LY_DETALLE);
		LinearLayout view05 = (LinearLayout) findViewById(R.id.View05);
		ListView listView = (ListView) findViewById(R.id.list_items);
		detailLabel = (TextView) findViewById(R.id.Textprimeros);
		drawLabel = (TextView) findViewById(R.id.dibujoLabel);

		TextView textView8 = (TextView) findViewById(R.id.TextView012);
		codeEdit = ((EditText) findViewById(R.id.ET_IDCODESCAPE));
		codeEdit.setText(this.code);

		detailEdit = ((EditText) findViewById(R.id.EditDetalle));
		detailEdit.setText(this.detail);

		unitsEdit = ((EditText) findViewById(R.id.ET_I2));
		unitsEdit.setText(this.units);

		priceEdit = ((EditText) findViewById(R.id.ET_I3));
		priceEdit.setText(this.price);

		detailLabel.setText(this.description);

		Button dibujoButton = (Button) findViewById(R.id.dibujoButton);
		// Together with the empty onBackPressed, taps outside and the back key cannot dismiss the
		// dialog.
		setCancelable(false);
		dibujoButton.setOnClickListener(new OwnerClickListener(this));


			// Sizes are raw pixels from pendientes.baseTextSize: title and top buttons use it as
			// is, plus/minus buttons +18, accept +12, code and detail edits +6; e.g. base 20 gives
			// 38, 32 and 26 px.
			TextView titulo = (TextView) findViewById(R.id.TV_TITULO);
			titulo.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize);
			primerosButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize);
			dibujoButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize);
			okBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize);
			desplegarBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize);
			buttonmenos2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 18);
			buttonmenos.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 18);
			buttonmas.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 18);
			buttonmas2.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 18);
			button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 12);
			codeEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 6);

			// Gives codeEdit a LinearLayout.LayoutParams 5 units wide; fitEditFields later depends
			// on that type and swaps the width for MATCH_PARENT.
			codeEdit.setLayoutParams(new LinearLayout.LayoutParams(
					pendientes.unitWidth * 5,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			detailEdit.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize + 6);
			// Height is the rounded headerHeight minus a tenth in integer arithmetic; e.g.
			// headerHeight 95.4 rounds to 95, 95 / 10 = 9, so 86 px.
			LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
					(int) Math.round(ScreenMetrics.buttonWidth), (int) Math
					.round(ScreenMetrics.headerHeight)
					- ((int) Math.round(ScreenMetrics.headerHeight) / 10));

			linearParams.setMargins(2, 1, 2, 1);

			primerosButton.setLayoutParams(linearParams);
			dibujoButton.setLayoutParams(linearParams);

			// Both sides are reduced by a tenth, e.g. buttonWidth 120 gives 108 px. linearParams
			// keeps pointing at this object, whose height sets the expand button padding further
			// down.
			linearParams = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth)
					- ((int) Math.round(ScreenMetrics.buttonWidth) / 10),
					(int) Math.round(ScreenMetrics.headerHeight)
							- ((int) Math.round(ScreenMetrics.headerHeight) / 10));
			linearParams.setMargins(2, 1, 2, 1);
			desplegarBtn.setLayoutParams(linearParams);
			okBtn.setLayoutParams(linearParams);

			buttonmenos2.setLayoutParams(linearParams);
			buttonmenos.setLayoutParams(linearParams);
			buttonmas.setLayoutParams(linearParams);
			buttonmas2.setLayoutParams(linearParams);
			button.setLayoutParams(linearParams);
		// Only for an existing line with a non-zero kitchenStatus do the CAMBIARPVP and CAMBIARUNI
		// settings decide, value 1 enabling, whether price and units can be edited; other lines
		// keep the layout's enabled state.
		if (pendientes.orderLines.size() > lineIndex) {
			if (pendientes.orderLines.get(lineIndex).kitchenStatus != 0) {
				if (Database.getIntSetting(this.context, "CAMBIARPVP", false) == 1)
					priceEdit.setEnabled(true);
				else
					priceEdit.setEnabled(false);
				if (Database.getIntSetting(this.context, "CAMBIARUNI", false) == 1)
					unitsEdit.setEnabled(true);
				else
					unitsEdit.setEnabled(false);
			}
		}
		// String comparison, so only exactly "0" (including a null or empty price turned into "0"
		// by the constructor) unlocks the price field and both price buttons, even after the
		// settings check above disabled it.
		if (this.price.equals("0")) {
			priceEdit.setEnabled(true);
			buttonmas2.setEnabled(true);
			buttonmenos2.setEnabled(true);
		}

		listView.setAdapter(new CheckListAdapter(this, appContext));
		// In editable shop mode the detail label, the drawing label and the group button are
		// hidden.
		if (AppParamDefinitions.shopModeActive.isEditable()) {
			detailLabel.setVisibility(View.GONE);
			drawLabel.setVisibility(View.GONE);
			primerosButton.setVisibility(View.GONE);

		}
		// Reads the table twice: the first pass counts records to size rows, then beforeFirst
		// rewinds for the second pass, so the ResultSet must be scrollable. Records with a null
		// DETALLE are counted but not stored, leaving trailing rows null. Any exception is
		// swallowed and the dialog opens with rows as last assigned.
		try {

			ResultSet comandas = pendientes.db
					.query("SELECT * from detallescomanda order by DETALLE");

			while (comandas.next())
				rowCount++;

			rows = new String[rowCount][3];
			comandas.beforeFirst();
			int i = 0;
			while (comandas.next()) {
				if (comandas.getString("DETALLE") != null) {
					rows[i][0] = (comandas.getString("DETALLE").toString());
					rows[i][1] = "0";
					i++;
				}
			}
			comandas.close();
		} catch (Exception e) {
		}

		((FrameLayout) ((LinearLayout) this
				.findViewById(R.id.LY_PRINCIPAL)).getParent())
				.setBackgroundColor(AppParamDefinitions.mainColor.getInt());

		TextView tvTitle = (TextView) this.findViewById(R.id.TV_TITULO);
		tvTitle.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());

		LinearLayout mainLayout = (LinearLayout) this
				.findViewById(R.id.LY_PRINCIPAL);

		AppUtils.styleTree(mainLayout, true);

		listView.setBackgroundColor(AppParamDefinitions.listColor.getInt());
		listView.setCacheColorHint(AppParamDefinitions.listColor.getInt());

		// Button type 5 gives all nine buttons the est_boton01 background; the five themed
		// drawables set below then replace it, so only the four plus/minus buttons keep it.
		if (AppParamDefinitions.buttonType.getIntParsed() == 5) {

			button.setBackgroundResource(R.drawable.est_boton01);
			primerosButton.setBackgroundResource(R.drawable.est_boton01);
			dibujoButton.setBackgroundResource(R.drawable.est_boton01);
			desplegarBtn.setBackgroundResource(R.drawable.est_boton01);
			okBtn.setBackgroundResource(R.drawable.est_boton01);
			buttonmenos2.setBackgroundResource(R.drawable.est_boton01);
			buttonmenos.setBackgroundResource(R.drawable.est_boton01);
			buttonmas.setBackgroundResource(R.drawable.est_boton01);
			buttonmas2.setBackgroundResource(R.drawable.est_boton01);

		}

		// With Database.hasFeature set, the detail and drawing labels, group button, TextView012
		// and View05 are hidden as well.
		if (Database.hasFeature){
			detailLabel.setVisibility(View.GONE);
			drawLabel.setVisibility(View.GONE);
			primerosButton.setVisibility(View.GONE);
			textView8.setVisibility(View.GONE);
			view05.setVisibility(View.GONE);


		}

		TextView textView5 = (TextView) findViewById(R.id.TextView01);
		// 0.857... is 6/7 of the base font size, e.g. 21 gives 18 px; styleTexts later sets 16sp
		// on TextView01, TextView012 and both labels, so only TextView013 and TextView014 keep
		// this size.
		textView5.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (ScreenMetrics.baseFontSize*0.8571428571428571));
		textView8.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (ScreenMetrics.baseFontSize*0.8571428571428571));
		TextView textView9 = (TextView) findViewById(R.id.TextView013);
		textView9.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (ScreenMetrics.baseFontSize*0.8571428571428571));
		TextView textView10 = (TextView) findViewById(R.id.TextView014);
		textView10.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (ScreenMetrics.baseFontSize*0.8571428571428571));
		detailLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (ScreenMetrics.baseFontSize*0.8571428571428571));
		drawLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX,(float) (ScreenMetrics.baseFontSize*0.8571428571428571));
		// Top padding is one eighth of the reduced button height from linearParams, e.g. 86 / 8 =
		// 10 px.
		desplegarBtn.setPadding(0,(linearParams.height / 8), 0, 0);

		if (focusMode==1)
		codeEdit.requestFocus();
		// performClick runs the expand button's ClearTextClickListener at once, before the detail
		// field takes focus.
		if (focusMode==2 && !AppFlags.skipAutoExpand) {
			desplegarBtn.performClick();
			detailEdit.requestFocus();

		}

		// Theme drawables and text colors for five buttons; layoutAll, called next, replaces them
		// with its own black/white styling.
		primerosButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),null,null));
		dibujoButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),null,null));
		button.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),null,null));
		desplegarBtn.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),null,null));
		okBtn.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),null,null));
		primerosButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
		dibujoButton.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
		button.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
		desplegarBtn.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());
		okBtn.setTextColor(AppParamDefinitions.secondaryTextColor.getInt());

		// Must stay last: it reads views found above and overrides earlier sizes and colors.
		layoutAll();
	}

}

/*
 * Shows a dialog the user cannot cancel, for editing one PosButton's texts, order, size, colors,
 * image path and hidden flag. The constructor only stores the context, the button and a
 * ReadyCallback; all work happens in onCreate. onCreate inflates the layout and gives each button
 * and field its own listener or watcher object built with this dialog. It then fills the fields
 * from buttonData and sizes, colors and hides views according to pendientes, ScreenMetrics,
 * AppParamDefinitions and AppFlags. Watchers are attached before the fields are filled, so the
 * initial values also pass through them.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.PosButton;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.drawable.ButtonDrawables;

import imageoptions.ScaleMode;

public class ButtonConfigDialog  extends Dialog {

	/**
	 * Shows the button's name from buttonData; it is a plain label, not an editable field.
	 */
	TextView nameLabel; 
	EditText text2Field, textField, orderField, widthField, heightField, colorField, colorTextField;
	CheckBox hiddenCheckBox;
	Context context;
	/**
	 * The button being edited; every initial field value in onCreate is read from it.
	 */
	PosButton buttonData;
	ReadyCallback parentHandler;
	/**
	 * Being static and public, this is one reference shared by every instance, and each onCreate
	 * points it at the newest dialog's image field.
	 */
	public static  EditText imageField;
	private View colorLayout;
	private View colorTextLayout;
	private View imageLayout;
	/**
	 * Holds the scale-mode spinner; onCreate makes it visible and later hides it again.
	 */
	private View imageModeLayout;
	/**
	 * Its adapter holds ScaleMode values rather than strings, despite the adapter's declared
	 * String type, which is why the selection loop casts items to ScaleMode.
	 */
	public  Spinner imageModeSpinner;

	/**
	 * The three option labels; each is given its own HideKeyboardClickListener in onCreate.
	 */
	private TextView tvOption1;
	private TextView tvOption2;
	private TextView tvOption3;
	
	/**
	 * Only stores its arguments; the view fields stay null until onCreate looks them up.
	 */
	public  ButtonConfigDialog(Context context, PosButton buttonData, ReadyCallback parentHandler) {
		super(context);
		this.context=context;
		this.buttonData=buttonData;
		this.parentHandler=parentHandler;
	}

	/**
	 * Rounds half away from zero at the given number of decimals, e.g. 1.125 with 2 places gives
	 * 1.13; a negative place count throws IllegalArgumentException. new BigDecimal(double) takes
	 * the exact binary value, so a decimal that is not exactly representable is rounded from that
	 * value, not from its printed form.
	 */
	public static double roundDecimal(double value, int places) {
		if (places < 0) throw new IllegalArgumentException();

		BigDecimal bd = new BigDecimal(value);
		bd = bd.setScale(places, RoundingMode.HALF_UP);
		return bd.doubleValue();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		  
        super.onCreate(savedInstanceState);
		// The layout must be set before any findViewById below, otherwise each lookup finds no
		// view.
		setContentView(R.layout.dialog_configbotones);
		setTitle("DETALLE DEL BOTÓN");
		
		// Keeps the soft keyboard hidden when the dialog window first appears, even though it
		// contains text fields.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		 
        // Each button gets a separate listener object constructed with this dialog; the plus and
        // minus buttons come in three pairs (Buttonmas/Buttonmenos, then the 2 and 3 variants).
        Button BT_Boton1 = (Button) findViewById(R.id.Button01);
        BT_Boton1.setOnClickListener(new SaveClickListener(this));
        Button BT_Boton1M = (Button) findViewById(R.id.Buttonmas);
        BT_Boton1M.setOnClickListener(new PriceIncrementClickListener(this));
        Button BT_Boton1m = (Button) findViewById(R.id.Buttonmenos);
        BT_Boton1m.setOnClickListener(new PriceDecrementListener(this));
        Button BT_Boton2M = (Button) findViewById(R.id.Buttonmas2);
        BT_Boton2M.setOnClickListener(new PrecioIncrementClickListener(this));
        Button BT_Boton2m = (Button) findViewById(R.id.Buttonmenos2);
        BT_Boton2m.setOnClickListener(new DecrementPriceClickListener(this));
		Button BT_Boton3M = (Button) findViewById(R.id.Buttonmas3);
		BT_Boton3M.setOnClickListener(new AddQuarterClickListener(this));
		Button BT_Boton3m = (Button) findViewById(R.id.Buttonmenos3);
		BT_Boton3m.setOnClickListener(new DecrementPriceListener(this));
		Button BT_Imagen = (Button) findViewById(R.id.bt_imagen);
		Button BT_Color = (Button) findViewById(R.id.BT_COLOR);
		Button BT_ColorTexto = (Button) findViewById(R.id.BT_COLORTEXTO);
		BT_Imagen.setOnClickListener(new ImagePickListener(this));
		BT_Color.setOnClickListener(new ShowDialogListener(this));
		BT_ColorTexto.setOnClickListener(new ItemDialogClickListener(this));
		// With this off, the back key and touches outside the window do not close the dialog, so
		// it closes only when code calls dismiss.
		setCancelable(false);
		
		text2Field = (EditText) findViewById(R.id.ET_TEXTO2);
		textField = (EditText) findViewById(R.id.ET_TEXTO);
		widthField = (EditText) findViewById(R.id.ET_ANCHO);
		heightField = (EditText) findViewById(R.id.ET_ALTO);
		nameLabel = (TextView) findViewById(R.id.tv_nombre_boton);
		orderField = (EditText) findViewById(R.id.ET_ORDEN);
		// Only in simplified mode does the order field get a ClampRangeWatcher; because it is
		// added before the order field's setText below, the initial order value also passes
		// through it.
		if (AppFlags.simplifiedMode)
			orderField.addTextChangedListener(new ClampRangeWatcher(this));
		colorField = (EditText) findViewById(R.id.ET_COLOR);
		// Both color watchers are attached before colorField and colorTextField receive their
		// stored values, so filling the dialog triggers them once each.
		colorField.addTextChangedListener(new ColorPreviewWatcher(this));
		colorTextField = (EditText) findViewById(R.id.ET_COLORTEXTO);
		colorTextField.addTextChangedListener(new InverseColorWatcher(this));
		// Assigning here replaces the shared static reference with this dialog's field.
		imageField = (EditText) findViewById(R.id.ET_IMAGEN);

		
		imageModeSpinner = (Spinner) findViewById(R.id.SP_MODOIMAGEN);
//		LLENO EL COMBO PARA QUE EL USUARIO SELECCIONE EL MODO DE ESCALADO DE LA IMAGEN
        List<ScaleMode> items = new ArrayList<>(Arrays.asList(ScaleMode.values()));
        // The ScaleMode list is passed as a raw List to get past the String type parameter; items
        // keep ScaleMode.values() order.
        ArrayAdapter<String> dataAdapter = new SmallTextArrayAdapter(this,ButtonConfigDialog.this.getContext(), android.R.layout.simple_spinner_item, (List)items);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		imageModeSpinner.setAdapter(dataAdapter);


		colorLayout = findViewById(R.id.LY_COLOR);
		colorTextLayout = findViewById(R.id.LY_COLORTEXTO);
		imageLayout = findViewById(R.id.LY_IMAGEN);
		imageModeLayout = findViewById(R.id.LY_MODOIMAGEN);
		hiddenCheckBox = (CheckBox) findViewById(R.id.chk_oculto);

        tvOption1 = (TextView) findViewById(R.id.TextView01);
        tvOption1.setOnClickListener(new HideKeyboardClickListener(this));

        tvOption2 = (TextView) findViewById(R.id.TextView02);
		tvOption2.setOnClickListener(new HideKeyboardClickListener(this));

		tvOption3 = (TextView) findViewById(R.id.TextView03);
		tvOption3.setOnClickListener(new HideKeyboardClickListener(this));

        // All sizes are pixels offset from pendientes.baseTextSize: +12 for the six plus and minus
        // buttons, +6 for the save button, +8 for the title label and +4 for most other views;
        // with a base of 20 the plus and minus buttons get 32 px.
        BT_Boton3m.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+12f));
        BT_Boton2m.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+12f));
        BT_Boton1m.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+12f));
        BT_Boton1M.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+12f));
        BT_Boton2M.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+12f));
        BT_Boton3M.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+12f));
        BT_Boton1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+6f));
        tvOption2.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+8f));
        tvOption1.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
        tvOption3.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
		BT_Color.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
		BT_ColorTexto.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
        nameLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
        ((TextView)findViewById(R.id.TextView01b)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
        ((TextView)findViewById(R.id.TextView01a)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
        ((TextView)findViewById(R.id.TextView01d)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
        ((TextView)findViewById(R.id.TextView01g)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
        ((TextView)findViewById(R.id.TextView01h)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
        ((TextView)findViewById(R.id.TextView01i)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
        ((TextView)findViewById(R.id.TextView01j)).setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
        hiddenCheckBox.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
		// The main text field alone uses the bare base size.
		textField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize));
		text2Field.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
		orderField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
		widthField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
		heightField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
		colorField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
		colorTextField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));
		imageField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (pendientes.baseTextSize+4f));

		// Each field holds the text SaveClickListener stores from it.
		nameLabel.setText(buttonData.getName());
		text2Field.setText(buttonData.getText2());
		textField.setText(buttonData.getText());
		// Numbers become text by concatenating an empty string, e.g. an order of 3 shows as "3".
		orderField.setText(buttonData.getOrder() + "");
		widthField.setText(buttonData.getButtonWidth() + "");
		heightField.setText(buttonData.getButtonHeight() + "");
		hiddenCheckBox.setChecked(buttonData.isHidden());
		colorField.setText(buttonData.getBackColor());
		colorTextField.setText(buttonData.getTextColor());

		imageField.setText(buttonData.getImagePath());

		//SELECCIONO EL COMBO SEGUN EL MODO DE ESCALADO
		imageModeSpinner.setSelection(0);
		// The spinner starts at index 0 and the loop selects the index whose ScaleMode name
		// matches. Enum names are unique, so at most one index matches, and with no match index 0
		// stays selected.
		String scaleMode = buttonData.getScaleMode().name();
		// An empty name falls back to FIT_WIDTH before matching.
		if (scaleMode.isEmpty())
			scaleMode = ScaleMode.FIT_WIDTH.name();
		for (int i = 0; i < imageModeSpinner.getAdapter().getCount(); i++)
			if (((ScaleMode) imageModeSpinner.getAdapter().getItem(i)).name().equals(scaleMode))
				imageModeSpinner.setSelection(i);
				
		LinearLayout dialogBase =  (LinearLayout) findViewById(R.id.LY_BASE);
		// The base layout takes the main color; the title (the same TextView02 view as tvOption2)
		// and the footer take the secondary color.
		dialogBase.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
		TextView titulo = (TextView) findViewById(R.id.TextView02);
		titulo.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
		LinearLayout LY_PIE = (LinearLayout) findViewById(R.id.LY_PIE);
		LY_PIE.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
	

		// One LayoutParams object is shared by all ten buttons. Each side is the rounded size
		// minus a sixth of it, with integer division: buttonWidth 120 gives 100 px wide and
		// headerHeight 70 gives 70 - 11 = 59 px high.
		LinearLayout.LayoutParams lpAbajo = new LinearLayout.LayoutParams((int)(Math.round(ScreenMetrics.buttonWidth))-
				(int)(Math.round(ScreenMetrics.buttonWidth) / 6),(int)(Math.round(ScreenMetrics.headerHeight))-
				(int)(Math.round(ScreenMetrics.headerHeight)/6));
		// Margins are half of pendientes.buttonMargin with integer division, so a margin of 5
		// gives 2 px on each side.
		lpAbajo.setMargins(pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2,pendientes.buttonMargin/2);
		BT_Boton3m.setLayoutParams(lpAbajo);
		BT_Boton2m.setLayoutParams(lpAbajo);
        BT_Boton1m.setLayoutParams(lpAbajo);
        BT_Boton1M.setLayoutParams(lpAbajo);
        BT_Boton2M.setLayoutParams(lpAbajo);
        BT_Boton3M.setLayoutParams(lpAbajo);
		BT_Boton1.setLayoutParams(lpAbajo);
		BT_ColorTexto.setLayoutParams(lpAbajo);
		BT_Color.setLayoutParams(lpAbajo);
		BT_Imagen.setLayoutParams(lpAbajo);


		// All four optional sections start visible; the image-mode section is hidden again after
		// styling, and simplified mode hides more at the end.
		colorLayout.setVisibility(View.VISIBLE);
		colorTextLayout.setVisibility(View.VISIBLE);
		imageLayout.setVisibility(View.VISIBLE);
		imageModeLayout.setVisibility(View.VISIBLE);

		//ANCHO MINIMO DEL DIALOGO SEGUN SI ES WIDESCREEN O NO
		if (pendientes.wideLayout) {
			((LinearLayout) findViewById(R.id.LY_BASE)).
					setMinimumWidth(pendientes.screenWidth - pendientes.screenWidth /2);
		} else {
			((LinearLayout) findViewById(R.id.LY_BASE)).
					setMinimumWidth(pendientes.screenWidth - pendientes.screenWidth /20);
		}
		// By this point the base layout's minimum width is half the screen width on wide layouts
		// and otherwise the screen width minus a twentieth, e.g. 1216 of 1280 px. Button type 5
		// then gives the ten buttons the est_boton01 resource background.
		if (AppParamDefinitions.buttonType.getIntParsed() == 5){

			BT_Boton3m.setBackgroundResource(R.drawable.est_boton01);
			BT_Boton2m.setBackgroundResource(R.drawable.est_boton01);
			BT_Boton1m.setBackgroundResource(R.drawable.est_boton01);
			BT_Boton1M.setBackgroundResource(R.drawable.est_boton01);
			BT_Boton2M.setBackgroundResource(R.drawable.est_boton01);
			BT_Boton3M.setBackgroundResource(R.drawable.est_boton01);
			BT_Boton1.setBackgroundResource(R.drawable.est_boton01);
			BT_Color.setBackgroundResource(R.drawable.est_boton01);
			BT_ColorTexto.setBackgroundResource(R.drawable.est_boton01);
			BT_Imagen.setBackgroundResource(R.drawable.est_boton01);
		}


		// Applied to the base layout here, before the type-specific drawables below.
		AppUtils.styleTree((LinearLayout) findViewById(R.id.LY_BASE), true);


		//**************************************************************************************
		//AQUI APLICO LOS COLORES SEGUN EL TIPO DE BOTON APLICADOS SEGUN COPLORES GENERALFES
		//**************************************************************************************

		//SEG'N EL VALOR DEL PARAMETRO BUTTONTYPE APLICO LOS ESTILOS DE BOTONES CORRESPONDIENTE

		if (AppUtils.inList("1,2,3,4,6,11,10",AppParamDefinitions.buttonType.getValue())){

			// For button types 1, 2, 3, 4, 6, 10 and 11 the backgrounds are replaced by generated
			// drawables. Type 5 is not in this list, so at most one of the two background branches
			// applies.
			BT_Boton3m.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),
					null,null));
			BT_Boton2m.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),
					null,null));
			BT_Boton1m.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),
					null,null));
			BT_Boton1M.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),
					null,null));
			BT_Boton2M.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),
					null,null));
			BT_Boton3M.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),
					null,null));
			// The save button alone uses pendientes.buttonBorderColor instead of the secondary
			// color.
			BT_Boton1.setBackgroundDrawable(ButtonDrawables.createFitDrawable(pendientes.buttonBorderColor, AppParamDefinitions.mainTextColor.getInt(),
					null,null));
			BT_Imagen.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),
					null,null));
			BT_Color.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),
					null,null));
			BT_ColorTexto.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), AppParamDefinitions.mainTextColor.getInt(),
					null,null));
		}



		// Styling is applied again after the drawables, this time from the first child of the
		// window's content view.
		AppUtils.styleTree((ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0), true);

		//OCULTO EL IMAGEN MODES
		imageModeLayout.setVisibility(View.GONE);

		//hide these fields in simplified mode
		if (AppFlags.simplifiedMode) {
			// Simplified mode hides the second text, text, width, height, color, image and
			// image-mode sections; the text color section is not in this list and stays visible.
			findViewById(R.id.LY_TEXTO2).setVisibility(View.GONE);
			findViewById(R.id.LY_TEXTO).setVisibility(View.GONE);
			findViewById(R.id.LY_ANCHO).setVisibility(View.GONE);
			findViewById(R.id.LY_ALTO).setVisibility(View.GONE);
			findViewById(R.id.LY_COLOR).setVisibility(View.GONE);
			findViewById(R.id.LY_IMAGEN).setVisibility(View.GONE);
			findViewById(R.id.LY_MODOIMAGEN).setVisibility(View.GONE);
		}
	}


}

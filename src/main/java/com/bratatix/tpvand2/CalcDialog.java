/*
 * Numeric keypad dialog whose title, visible keys, sizes and checks are chosen by the dialogType
 * string given to the constructor. onCreate looks up the views, applies per-type visibility and
 * titles, seeds the amount field, attaches a listener object to each key and sizes the grid from
 * screen metrics. The pendientes.compactMode flag selects a smaller layout in which the extra keys
 * are never looked up. The confirm and submit methods validate the typed text, pass the raw text,
 * dialogType, the OrderLine and a code of 11, 10 or 0 to the ConfirmCallback, and then dismiss the
 * dialog.
 */
package com.bratatix.tpvand2;

import app.model.AppParamDefinitions;
import app.model.OrderLine;
import app.model.ParameterValue;

import app.ui2.DisplayUtils;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

/**
 * It implements TextWatcher only so that type "3" input can be capped. onCreate registers it on
 * amountField.
 */
public class CalcDialog extends Dialog implements TextWatcher {
   private Button btnClear;
   private Button btnOk;
   private Button btnPlus;
   private Button btnMinus;
   private Button btnMas;
   private Button btnMenos;
   private Button btnUn;
   private Button btnDolar;
   public Button btnOk2;
   public Button btnExit;
   public TextView amountField;
   /**
    * This second text view stays on screen only for type "5". For that type the confirm and submit
    * methods copy its text into amountField before they validate.
    */
   TextView sourceField;
   private TableRow rowMinusPlus;
   private TextView titleView;
   private Button button01;
   private Button button02;
   private Button button03;
   private Button button04;
   private Button button05;
   private Button button07;
   private Button button06;
   private Button button08;
   private Button button09;
   private Button button00;
   Button button000;
   private Button btnComma;
   private Button btnTable;
   private Button btnGuests;
   /**
    * After onCreate this is true for types 6, 8 and 9. It decides whether button000 is shown at
    * the end of onCreate, and it stops submitIfRequired from submitting.
    */
   boolean specialMode = false;
   private boolean needsValue = true;
   /**
    * Only submitAmount and submitEmpty set this to true. confirmAmount and confirmCount leave it
    * false.
    */
   public boolean accepted = false;
   /**
    * Every check compares it with this.dialogType.equals, so a null type throws as soon as
    * onCreate or any confirm method runs.
    */
   String dialogType;
   OrderLine callback;
   /**
    * It is shown in amountField only for types 3, 31 and 8. onCreate sets it to zero for types 31
    * and 32 before that.
    */
   private double initialAmount;
   ConfirmCallback parentScreen;
   /**
    * It is read once, in onCreate, so it must be set before the dialog is first shown. The seeding
    * step later overwrites it for types 3, 31, 8 and 10.
    */
   public String initialValue;

   /**
    * The constructor only stores its arguments. The view fields stay null until onCreate runs, so
    * the confirm and submit methods depend on the dialog having been shown.
    */
   public CalcDialog(Context context, String dialogType, double initialAmount, OrderLine callback, ConfirmCallback parentScreen) {
      super(context);
      this.dialogType = dialogType;
      this.callback = callback;
      this.initialAmount = initialAmount;
      this.parentScreen = parentScreen;
   }

   /**
    * The text is normalized by zeroIfEmpty and commas become dots only for the parse check. The
    * confirm call still gets the raw text, so "1,5" is passed on as "1,5", not "1.5". Zero passes
    * here; only unparsable text is rejected.
    */
   final void confirmAmount() {
      if (this.dialogType.equals("5")) {
         this.amountField.setText(this.sourceField.getText());
      }

      String normalized = AppUtils.zeroIfEmpty(String.valueOf(this.amountField.getText()));
      boolean parsesAsNumber = true;

      try {
         Double.parseDouble(normalized.replace(",", "."));
      } catch (Exception e) {
         parsesAsNumber = false;
      }

      if (!parsesAsNumber) {
         AppUtils.showMessage("Aviso", "Cantidad Incorrecta");
      } else {
         this.parentScreen.confirm(String.valueOf(this.amountField.getText()), this.dialogType, this.callback, 11);
         this.dismiss();
      }
   }

   /**
    * Same checks as confirmAmount, but it reports code 10 instead of 11. Neither method sets
    * accepted.
    */
   final void confirmCount() {
      if (this.dialogType.equals("5")) {
         this.amountField.setText(this.sourceField.getText());
      }

      String normalized = AppUtils.zeroIfEmpty(String.valueOf(this.amountField.getText()));
      boolean parsesAsNumber = true;

      try {
         Double.parseDouble(normalized.replace(",", "."));
      } catch (Exception e) {
         parsesAsNumber = false;
      }

      if (!parsesAsNumber) {
         AppUtils.showMessage("Aviso", "Cantidad Incorrecta");
      } else {
         this.parentScreen.confirm(String.valueOf(this.amountField.getText()), this.dialogType, this.callback, 10);
         this.dismiss();
      }
   }

   /**
    * This is the stricter submit. Besides the number check, it rejects a zero amount unless
    * pendientes.allowZeroAmount is set or the type is in the exempt list. It then marks the dialog
    * accepted and reports code 0.
    */
   final void submitAmount() {
      if (this.dialogType.equals("5")) {
         this.amountField.setText(this.sourceField.getText());
      }

      String normalized = AppUtils.zeroIfEmpty(String.valueOf(this.amountField.getText()));
      double amount = 0.0D;
      boolean parsable = true;
      // Type "10" skips parsing, so amount stays 0 and parsable stays true. It still gets through
      // the zero check because "10" is in the exempt list.
      if (!this.dialogType.equals("10")) {
         try {
            amount = Double.parseDouble(normalized.replace(",", "."));
         } catch (Exception e) {
            parsable = false;
         }
      }

      if (!parsable) {
         AppUtils.showMessage("Aviso", "Cantidad Incorrecta");
      } else if (!pendientes.allowZeroAmount && amount == 0.0D && !AppUtils.inList("100,10,6,7,5,4,40", this.dialogType)) {
         AppUtils.showMessage("Aviso", "Indique la Cantidad");
      } else {
         this.accepted = true;
         this.needsValue = false;
         this.parentScreen.confirm(String.valueOf(this.amountField.getText()), this.dialogType, this.callback, 0);
         this.dismiss();
      }
   }

   /**
    * It skips all validation and never copies sourceField, so for type "5" it reports amountField
    * exactly as it stands.
    */
   final void submitEmpty() {
      this.accepted = true;
      this.parentScreen.confirm(String.valueOf(this.amountField.getText()), this.dialogType, this.callback, 0);
      this.dismiss();
   }

   /**
    * This caps type "3" input at 100000. The setText here fires the watcher again, and the second
    * pass sees "100000", which is not above the limit, so it stops. For example, "150000" becomes
    * "100000", and text that does not parse, such as "1,5", becomes "0".
    */
   public void afterTextChanged(Editable s) {
      if (this.dialogType.equals("3")) {
         try {
            String value = this.amountField.getText().toString();
            if (value.isEmpty()) {
               return;
            }

            double num = Double.parseDouble(value);
            if (num > 100000.0D) {
               this.amountField.setText(String.valueOf(100000));
            }
         } catch (Exception e) {
            this.amountField.setText("0");
         }

      }
   }

   public void beforeTextChanged(CharSequence s, int start, int count, int after) {
   }

   public void onTextChanged(CharSequence s, int start, int before, int count) {
   }

   /**
    * The override is empty, so the back key does nothing. Together with setCancelable(false), the
    * dialog closes only through its own dismiss calls.
    */
   public void onBackPressed() {
   }

   public void onWindowFocusChanged(boolean hasFocus) {
   }

   /**
    * Each ACTION_DOWN is reported to pendientes.registerUserAction before the touch is dispatched
    * as usual. Move and up events are not reported.
    */
   public boolean dispatchTouchEvent(MotionEvent ev) {
      if (ev.getAction() == MotionEvent.ACTION_DOWN) {
         pendientes.registerUserAction();
      }

      return super.dispatchTouchEvent(ev);
   }

   /**
    * Order matters here: per-type visibility and titles come first, then the seed text, listeners,
    * sizes and styling. Later steps overwrite earlier ones. For example, button000 visibility is
    * decided again near the end, and the non-compact branch replaces the title text size.
    */
   public void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Window features must be requested before setContentView, or Android
      // throws.
      this.requestWindowFeature(Window.FEATURE_NO_TITLE);
      this.setContentView(R.layout.dialog_calc);
      this.titleView = (TextView)this.findViewById(R.id.TV_TITULO);
      this.btnExit = (Button)this.findViewById(R.id.ButtonSALIR);
      this.btnOk = (Button)this.findViewById(R.id.ButtonOK);
      this.btnOk2 = (Button)this.findViewById(R.id.ButtonOK2);
      this.btnMinus = (Button)this.findViewById(R.id.ButtonMinus);
      this.btnPlus = (Button)this.findViewById(R.id.ButtonPlus);
      this.button01 = (Button)this.findViewById(R.id.Button01);
      this.button02 = (Button)this.findViewById(R.id.Button02);
      this.button03 = (Button)this.findViewById(R.id.Button03);
      this.button04 = (Button)this.findViewById(R.id.Button04);
      this.button05 = (Button)this.findViewById(R.id.Button05);
      this.button06 = (Button)this.findViewById(R.id.Button06);
      this.button07 = (Button)this.findViewById(R.id.Button07);
      this.button08 = (Button)this.findViewById(R.id.Button08);
      this.button09 = (Button)this.findViewById(R.id.Button09);
      this.button00 = (Button)this.findViewById(R.id.Button00);
      this.button000 = (Button)this.findViewById(R.id.Button000);
      this.btnComma = (Button)this.findViewById(R.id.Buttoncoma);
      this.btnClear = (Button)this.findViewById(R.id.ButtonC);
      this.rowMinusPlus = (TableRow)this.findViewById(R.id.RowMinusPlus);
      this.sourceField = (TextView)this.findViewById(R.id.text2);
      this.amountField = (TextView)this.findViewById(R.id.text1);
      this.amountField.addTextChangedListener(this);
      // In compact mode these extra keys are never looked up and stay null. That is why every
      // later use of them sits inside a !compactMode check.
      if (!pendientes.compactMode) {
         this.btnMas = (Button)this.findViewById(R.id.ButtonMAS);
         this.btnMenos = (Button)this.findViewById(R.id.ButtonMENOS);
         this.btnUn = (Button)this.findViewById(R.id.ButtonUN);
         this.btnDolar = (Button)this.findViewById(R.id.ButtonDOLAR);
         this.btnTable = (Button)this.findViewById(R.id.BT_MESA);
         this.btnGuests = (Button)this.findViewById(R.id.BT_COMENSALES);
         if (AppFlags.euroCurrency) {
            this.btnDolar.setText("€");
         }

         if (this.dialogType.equals("11")) {
            // INVISIBLE keeps the key's slot, so the grid does not shift. GONE removes the slot.
            this.btnMas.setVisibility(View.INVISIBLE);
            this.btnMenos.setVisibility(View.INVISIBLE);
            this.btnUn.setVisibility(View.INVISIBLE);
            this.btnDolar.setVisibility(View.INVISIBLE);
         }

         if (this.dialogType.equals("12")) {
            this.btnMas.setVisibility(View.INVISIBLE);
            this.btnMenos.setVisibility(View.INVISIBLE);
            this.btnUn.setVisibility(View.INVISIBLE);
            this.btnDolar.setVisibility(View.INVISIBLE);
            this.btnTable.setVisibility(View.INVISIBLE);
            this.btnGuests.setVisibility(View.INVISIBLE);
            this.button000.setVisibility(View.INVISIBLE);
         }
      }

      // Types 31 and 32 both set initialAmount to zero. Type 31 is then seeded with "0" below,
      // while type 32 keeps whatever initialValue put in amountField.
      if (this.dialogType.equals("31")) {
         this.titleView.setText("Comensales que quedan en la cuenta origen");
         this.initialAmount = 0.0D;
         this.btnExit.setVisibility(View.VISIBLE);
         this.btnOk.setVisibility(View.VISIBLE);
         if (!pendientes.compactMode) {
            // This uses GONE, unlike the other extra keys, so the guests key gives up its slot in
            // the row.
            this.btnGuests.setVisibility(View.GONE);
            this.btnMas.setVisibility(View.INVISIBLE);
            this.btnMenos.setVisibility(View.INVISIBLE);
            this.btnUn.setVisibility(View.INVISIBLE);
            this.btnDolar.setVisibility(View.INVISIBLE);
            this.btnTable.setVisibility(View.INVISIBLE);
         }
      }

      if (this.dialogType.equals("32")) {
         this.titleView.setText("Comensales de nueva cuenta");
         this.initialAmount = 0.0D;
         this.btnExit.setVisibility(View.INVISIBLE);
         this.btnOk.setVisibility(View.VISIBLE);
         if (!pendientes.compactMode) {
            this.btnGuests.setVisibility(View.GONE);
            this.btnMas.setVisibility(View.INVISIBLE);
            this.btnMenos.setVisibility(View.INVISIBLE);
            this.btnUn.setVisibility(View.INVISIBLE);
            this.btnDolar.setVisibility(View.INVISIBLE);
            this.btnTable.setVisibility(View.INVISIBLE);
         }
      }

      if (this.dialogType.equals("40")) {
         this.titleView.setText("Puntos fidelización a usar");
         this.btnExit.setVisibility(View.VISIBLE);
         this.btnOk.setVisibility(View.VISIBLE);
         this.btnComma.setVisibility(View.INVISIBLE);
         if (!pendientes.compactMode) {
            this.btnGuests.setVisibility(View.GONE);
            this.btnMas.setVisibility(View.INVISIBLE);
            this.btnMenos.setVisibility(View.INVISIBLE);
            this.btnUn.setVisibility(View.INVISIBLE);
            this.btnDolar.setVisibility(View.INVISIBLE);
            this.btnTable.setVisibility(View.INVISIBLE);
         }
      }

      // Type 3 hides the 000 key and the exit key and drops the comma key. afterTextChanged adds
      // the 100000 cap for this type.
      if (this.dialogType.equals("3")) {
         this.titleView.setText("Nº de comensales");
         this.button000.setVisibility(View.INVISIBLE);
         this.btnExit.setVisibility(View.INVISIBLE);
         this.btnOk.setVisibility(View.VISIBLE);
         this.btnComma.setVisibility(View.GONE);
         if (!pendientes.compactMode) {
            this.btnGuests.setVisibility(View.GONE);
            this.btnMas.setVisibility(View.INVISIBLE);
            this.btnMenos.setVisibility(View.INVISIBLE);
            this.btnUn.setVisibility(View.INVISIBLE);
            this.btnDolar.setVisibility(View.INVISIBLE);
            this.btnTable.setVisibility(View.INVISIBLE);
         }
      }

      if (this.dialogType.equals("333")) {
         this.titleView.setText("Nº de Puesto");
         this.button000.setVisibility(View.INVISIBLE);
         this.btnExit.setVisibility(View.INVISIBLE);
         this.btnOk.setVisibility(View.VISIBLE);
         this.btnComma.setVisibility(View.GONE);
         if (!pendientes.compactMode) {
            this.btnGuests.setVisibility(View.GONE);
            this.btnMas.setVisibility(View.INVISIBLE);
            this.btnMenos.setVisibility(View.INVISIBLE);
            this.btnUn.setVisibility(View.INVISIBLE);
            this.btnDolar.setVisibility(View.INVISIBLE);
            this.btnTable.setVisibility(View.INVISIBLE);
         }
      }

      // In non-compact mode type 4 hides part of the extra keys. In compact mode those keys do not
      // exist, so it reveals the minus/plus row and attaches the row's listeners here instead.
      if (this.dialogType.equals("4")) {
         this.button000.setVisibility(View.INVISIBLE);
         this.btnExit.setVisibility(View.INVISIBLE);
         this.btnOk.setVisibility(View.VISIBLE);
         if (!pendientes.compactMode) {
            this.btnGuests.setVisibility(View.GONE);
            this.btnUn.setVisibility(View.INVISIBLE);
            this.btnDolar.setVisibility(View.INVISIBLE);
            this.btnTable.setVisibility(View.INVISIBLE);
         } else {
            this.btnMinus.setOnClickListener(new ToggleSignListener(this));
            this.btnPlus.setOnClickListener(new HzClearMinusClickListener(this));
            this.rowMinusPlus.setVisibility(View.VISIBLE);
            // 1.1428571428571428 is 8/7, so a scaleUnit of 14 gives 16 px.
            this.btnMinus.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.1428571428571428));
            this.btnPlus.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.1428571428571428));
         }
      }

      // Each of the following types only gets a title. Types with no title set here keep whatever
      // the layout gives the title view.
      if (this.dialogType.equals("1")) {
         this.titleView.setText("Cantidad");
      }

      if (this.dialogType.equals("22")) {
         this.titleView.setText("Cantidad recibida");
      }

      if (this.dialogType.equals("2")) {
         this.titleView.setText("Descuento");
      }

      if (this.dialogType.equals("23")) {
         this.titleView.setText("Recargo");
      }

      if (this.dialogType.equals("4")) {
         this.titleView.setText("Precio");
      }

      // The unit in the title follows the weightManualKg parameter.
      if (this.dialogType.equals("5")) {
         if (AppParamDefinitions.weightManualKg.isEnabled()) {
            this.titleView.setText("Peso en kilogramos");
         } else {
            this.titleView.setText("Peso en gramos");
         }
      }

      // Type 6 turns specialMode on. Type 7 shares its title but not the mode.
      if (this.dialogType.equals("6")) {
         this.titleView.setText("Descuento para la línea");
         this.specialMode = true;
      }

      if (this.dialogType.equals("7")) {
         this.titleView.setText("Descuento para la línea");
      }

      if (this.dialogType.equals("9")) {
         this.titleView.setText("Código de seguridad");
         this.button000.setVisibility(View.INVISIBLE);
      }

      if (this.dialogType.equals("10")) {
         this.titleView.setText("Nº comensal");
         this.specialMode = false;
         this.button000.setVisibility(View.VISIBLE);
      }

      if (this.dialogType.equals("12")) {
         this.titleView.setText("Introduza Nº de mesa");
      }

      if (this.dialogType.equals("13")) {
         this.titleView.setText("Importe contado en cajón");
         this.button000.setVisibility(View.INVISIBLE);
      }

      if (this.dialogType.equals("100")) {
         this.titleView.setText("Introduza cantidad");
      }

      // This is applied before the type-specific seeding below, which can replace it.
      if (this.initialValue != null) {
         this.amountField.setText(this.initialValue);
      }

      // Only type 5 keeps sourceField. Every other type removes it from the layout with GONE.
      if (this.dialogType.equals("5")) {
         this.amountField.setVisibility(View.VISIBLE);
      } else {
         this.sourceField.setVisibility(View.GONE);
      }

      // Listeners are attached after the per-type hiding, so hidden keys get listeners too.
      // Android does not deliver taps to INVISIBLE views.
      if (!pendientes.compactMode) {
         this.btnMas.setOnClickListener(new KeypadClickListener(this));
         this.btnMenos.setOnClickListener(new ToggleSignListener(this));
         this.btnUn.setOnClickListener(new DialogoAceptarListener(this));
         this.btnDolar.setOnClickListener(new HzConfirmClickListener(this));
         this.btnTable.setOnClickListener(new QuantityValidationListener(this));
         this.btnGuests.setOnClickListener(new HzClickListener(this));
         // Type 5 hides these keys only in non-compact mode.
         if (this.dialogType.equals("5")) {
            this.btnUn.setVisibility(View.INVISIBLE);
            this.btnDolar.setVisibility(View.INVISIBLE);
            this.btnTable.setVisibility(View.INVISIBLE);
            this.btnGuests.setVisibility(View.INVISIBLE);
            this.button000.setVisibility(View.INVISIBLE);
         }
      }

      if (this.dialogType.equals("8") || this.dialogType.equals("9")) {
         this.specialMode = true;
      }

      // This seeds amountField. Types 3, 31 and 8 show initialAmount with a trailing ".0" removed,
      // so 4.0 gives "4" while 2.5 stays "2.5". Type 10 starts at "0". All other types keep
      // initialValue or the layout text.
      if (!this.dialogType.equals("3") && !this.dialogType.equals("31") && !this.dialogType.equals("8")) {
         if (this.dialogType.equals("10")) {
            this.amountField.setText("0");
         }
      } else if (this.initialAmount == 0.0D) {
         this.amountField.setText("0");
      } else {
         this.amountField.setText(("" + this.initialAmount).replaceAll("\\.0$", ""));
      }

      this.btnOk.setOnClickListener(new OwnerPanelClickListener(this));
      this.btnOk2.setOnClickListener(new Ok2Listener(this));
      this.btnExit.setOnClickListener(new DialogDismissListener(this));
      this.btnClear.setOnClickListener(new ResetAmountListener(this));
      this.button01.setOnClickListener(new Tecla1ClickListener(this));
      this.button02.setOnClickListener(new CalcDigitTwoListener(this));
      this.button03.setOnClickListener(new KeypadDigit3ClickListener(this));
      this.button04.setOnClickListener(new Digit4ClickListener2(this));
      this.button05.setOnClickListener(new KeypadFiveClickListener(this));
      this.button06.setOnClickListener(new Keypad6ClickListener(this));
      this.button07.setOnClickListener(new KeypadDigitListener(this));
      this.button08.setOnClickListener(new EightKeyClickListener(this));
      this.button09.setOnClickListener(new KeypadNineListener(this));
      this.button00.setOnClickListener(new KeypadZeroClickListener(this));
      this.button000.setOnClickListener(new Digit000Listener(this));
      this.btnComma.setOnClickListener(new DecimalPointListener(this));
      // Sizes are sevenths of baseFontSize: 13/7 for the large keys and the amount, 9/7 for the
      // title. With a base of 14 these give 26 px and 18 px.
      this.btnClear.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.8571428571428572));
      this.button000.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.8571428571428572));
      this.btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.8571428571428572));
      this.btnExit.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.1428571428571428));
      this.btnComma.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.1428571428571428));
      this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.2857142857142858));
      this.amountField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.8571428571428572));
      // Type 10 overrides the amount size with the smaller 9/7 size.
      if (this.dialogType.equals("10")) {
         this.amountField.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.2857142857142858));
      }

      if (pendientes.compactMode) {
         WindowManager.LayoutParams meta = this.getWindow().getAttributes();
         // The window wraps its content, so it fits the compact keypad instead of the default size.
         meta.height = ViewGroup.LayoutParams.WRAP_CONTENT;
         meta.width = ViewGroup.LayoutParams.WRAP_CONTENT;
         this.getWindow().setAttributes(meta);
      }

      // Backgrounds come from the mainColor and secondaryColor parameters.
      LinearLayout layout = (LinearLayout)this.findViewById(R.id.LY_BASE);
      ParameterValue mainColor = AppParamDefinitions.mainColor;
      layout.setBackgroundColor(mainColor.getInt());
      this.titleView.setBackgroundColor(AppParamDefinitions.secondaryColor.getInt());
      AppUtils.styleTree((LinearLayout)this.findViewById(R.id.LY_BASE), true);
      ViewGroup table = (ViewGroup)this.findViewById(R.id.table22);
      // The grid has four columns. Each column gets the screen width, minus the 20-unit allowance
      // and eight margins, divided by 4, capped at buttonWidth. For example, width 800, an
      // allowance of 30 px and margin 5 give (800-30-40)/4 = 182, so a buttonWidth of 150 wins.
      int colWidth = Math.min((pendientes.screenWidth - DisplayUtils.toPixels(20.0D) - pendientes.buttonMargin * 2 * 4) / 4, (int)Math.round(ScreenMetrics.buttonWidth));
      // Height is split the same way over nine rows and capped at headerHeight.
      int rowHeight = Math.min((pendientes.screenHeight - DisplayUtils.toPixels(20.0D)) / 9, (int)Math.round(ScreenMetrics.headerHeight));
      // Type 9 ignores the screen fit and uses the full metrics, with an eighth taken off the
      // width: 160 becomes 140.
      if (this.dialogType.equals("9")) {
         if (!pendientes.compactMode) {
            this.btnMas.setVisibility(View.INVISIBLE);
            this.btnMenos.setVisibility(View.INVISIBLE);
            this.btnTable.setVisibility(View.INVISIBLE);
            this.btnGuests.setVisibility(View.INVISIBLE);
            this.btnUn.setVisibility(View.INVISIBLE);
            this.btnDolar.setVisibility(View.INVISIBLE);
         }

         this.btnComma.setVisibility(View.INVISIBLE);
         colWidth = (int)Math.round(ScreenMetrics.buttonWidth);
         colWidth -= colWidth / 8;
         rowHeight = (int)Math.round(ScreenMetrics.headerHeight);
      }

      // Compact mode sizes the grid from the raw metrics rather than the fitted colWidth and
      // rowHeight. vPad is baseFontSize rounded plus 18, so a base of 14 gives 32.
      if (pendientes.compactMode) {
         int gridWidth = (int)Math.round(ScreenMetrics.buttonWidth);
         int gridHeight = (int)Math.round(ScreenMetrics.headerHeight);
         int vPad = (int)Math.round(ScreenMetrics.baseFontSize) + 18;
         AppUtils.sizeButtons(table, gridWidth, gridHeight, vPad, true, pendientes.buttonMargin, pendientes.buttonMargin, 0, 0);
      } else {
         int vPad = (int)Math.round(ScreenMetrics.baseFontSize) + 18;
         AppUtils.sizeButtons(table, colWidth, rowHeight, vPad, true, pendientes.buttonMargin, pendientes.buttonMargin, 0, 0);
      }

      AppUtils.styleTree((LinearLayout)this.findViewById(R.id.LY_BASE), true);
      // This runs after every per-type setting of button000, so here only specialMode (types 6, 8
      // and 9) decides what AppUtils.show or hide does to it.
      if (this.specialMode) {
         AppUtils.show(this.button000);
      } else {
         AppUtils.hide(this.button000);
      }

      int announceAnim;
      LinearLayout.LayoutParams params;
      if (!pendientes.compactMode) {
         // Non-compact keys get four fifths of the row height: a rowHeight of 100 gives 80.
         announceAnim = rowHeight - rowHeight / 5;
         // One LayoutParams instance is shared by btnTable, btnGuests, button000, btnOk and
         // btnExit, so any change to it affects all five.
         params = new LinearLayout.LayoutParams(colWidth, announceAnim, 0.0F);
         params.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, 0, 0);
         this.btnTable.setLayoutParams(params);
         this.btnTable.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.2857142857142858));
         Drawable bg;
         if (pendientes.tableButtonStyle != null) {
            // newDrawable().mutate() gives btnTable its own drawable, so state changes on it do
            // not alter the background of the template button.
            bg = pendientes.tableButtonStyle.getBackground().getConstantState().newDrawable().mutate();
            this.btnTable.setBackgroundDrawable(bg);
            this.btnTable.setTextColor(pendientes.tableButtonStyle.getCurrentTextColor());
         }

         if (pendientes.guestsButtonStyle != null) {
            this.btnGuests.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 1.2857142857142858));
            bg = pendientes.guestsButtonStyle.getBackground().getConstantState().newDrawable().mutate();
            this.btnGuests.setBackgroundDrawable(bg);
            this.btnGuests.setTextColor(pendientes.guestsButtonStyle.getCurrentTextColor());
         }

         // This replaces the 9/7 title size set earlier with 5/7, which is 10 px at a base of 14.
         this.titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)(ScreenMetrics.baseFontSize * 0.7142857142857143));
         this.btnExit.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue());
         this.btnOk.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float)ScreenMetrics.baseFontSize);
         this.btnGuests.setLayoutParams(params);
         this.button000.setLayoutParams(params);
         this.btnOk.setLayoutParams(params);
         this.btnExit.setLayoutParams(params);
         AppUtils.styleButton(this.btnOk);
      } else {
         // Compact keys use the full row height and also get a bottom margin.
         params = new LinearLayout.LayoutParams(colWidth, rowHeight, 0.0F);
         params.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, 0, pendientes.buttonMargin);
         this.button000.setLayoutParams(params);
         this.btnOk.setLayoutParams(params);
         this.btnExit.setLayoutParams(params);
         AppUtils.styleButton(this.btnOk);
      }

      this.setCancelable(false);
      // The first child of android.R.id.content is the root inflated from dialog_calc, so this
      // styles the whole dialog, not only LY_BASE.
      ViewGroup root = (ViewGroup)((ViewGroup)this.findViewById(android.R.id.content)).getChildAt(0);
      AppUtils.setPadding(this.amountField, 1, 1, 1, 1);
      AppUtils.colorView(this.amountField, "" + mainColor.getInt());
      AppUtils.styleTree(root, true);
      if (pendientes.fullscreenEnabled) {
         this.applyColors();
      }

   }

   /**
    * It passes the main colour and the main text colour from the parameters to styleTree for
    * LY_BASE. onCreate calls it only when fullscreenEnabled is set.
    */
   private void applyColors() {
      ViewGroup layout = (ViewGroup)this.findViewById(R.id.LY_BASE);
      int col = AppParamDefinitions.mainColor.getInt();
      int colText = AppParamDefinitions.mainTextColor.getInt();
      AppUtils.styleTree(layout, true, col, colText);
   }

   /**
    * Both operands of the single & are always evaluated. onCreate leaves specialMode true for
    * types 6, 8 and 9.
    */
   final void submitIfRequired() {
      if (!this.specialMode & (this.dialogType.equals("1") || this.dialogType.equals("6") || this.dialogType.equals("8") || this.dialogType.equals("10"))) {
         this.submitAmount();
      }

   }
}

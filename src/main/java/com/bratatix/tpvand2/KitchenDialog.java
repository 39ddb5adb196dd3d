/*
 * Non-cancelable dialog for picking which kitchen course or group applies, and for marking pending
 * order lines held in pendientes. The constructor stores the starting course and a
 * SelectionCallback2. onCreate wires every button to its own listener class, labels the fifteen
 * course buttons from pendientes.courseNames, styles and sizes everything, and highlights the
 * starting course through selectCourse. selectCourse records the chosen course in selectedCourse,
 * and confirm hands it to the callback and closes the dialog. markPrinted flags selected order
 * lines with kitchen state 4, both in memory and in the database.
 */
package com.bratatix.tpvand2;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bratatix.winex_pda3.R;

public class KitchenDialog extends Dialog {
  /**
   * Course buttons follow courseNames order: the four named ones take indices 0 to 3, and
   * btnGroup4 to btnGroup14 take 4 to 14. btnNone gets no name from that array.
   */
  private Button btnStarters;
  private Button btnFirsts;
  private Button btnSeconds;
  private Button btnDesserts;
  private Button btnGroup4;
  private Button btnGroup5;
  private Button btnGroup6;
  private Button btnGroup7;
  private Button btnGroup8;
  private Button btnGroup9;
  private Button btnGroup10;
  private Button btnGroup11;
  private Button btnGroup12;
  private Button btnGroup13;
  private Button btnGroup14;
  private Button btnNone;

  /**
   * Highlights the button for courses 0 to 5 with the ticket colour and white text, and stores the
   * course in selectedCourse. Values of 6 and above, or negative ones, match no branch: nothing is
   * highlighted and selectedCourse keeps its old value.
   */
  final void selectCourse(int course) {
    // With button type 5, all sixteen course buttons, the none button included, are first reset to
    // the est_boton01 background, so only the newly chosen button stays highlighted.
    if (AppParamDefinitions.buttonType.getIntParsed() == 5) {
      btnStarters.setBackgroundResource(R.drawable.est_boton01);
      btnFirsts.setBackgroundResource(R.drawable.est_boton01);
      btnSeconds.setBackgroundResource(R.drawable.est_boton01);
      btnDesserts.setBackgroundResource(R.drawable.est_boton01);
      btnGroup4.setBackgroundResource(R.drawable.est_boton01);
      btnGroup5.setBackgroundResource(R.drawable.est_boton01);
      btnNone.setBackgroundResource(R.drawable.est_boton01);
      btnGroup6.setBackgroundResource(R.drawable.est_boton01);
      btnGroup7.setBackgroundResource(R.drawable.est_boton01);
      btnGroup8.setBackgroundResource(R.drawable.est_boton01);
      btnGroup9.setBackgroundResource(R.drawable.est_boton01);
      btnGroup10.setBackgroundResource(R.drawable.est_boton01);
      btnGroup11.setBackgroundResource(R.drawable.est_boton01);
      btnGroup12.setBackgroundResource(R.drawable.est_boton01);
      btnGroup13.setBackgroundResource(R.drawable.est_boton01);
      btnGroup14.setBackgroundResource(R.drawable.est_boton01);
    }

    if (course == 0) {
      // Each branch builds a fresh drawable from the ticket colour read through
      // pendientes.instance, which must be set before this runs.
      btnStarters.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(
        pendientes.instance.getResources().getColor(R.color.colorBotonTicket),
        Color.WHITE,
        null,
        null,
        null,
        false
      ));
      btnStarters.setTextColor(Color.WHITE);
      selectedCourse = 0;
    }
    if (course == 1) {
      btnFirsts.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(
        pendientes.instance.getResources().getColor(R.color.colorBotonTicket),
        Color.WHITE,
        null,
        null,
        null,
        false
      ));
      btnFirsts.setTextColor(Color.WHITE);
      selectedCourse = 1;
    }
    if (course == 2) {
      btnSeconds.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(
        pendientes.instance.getResources().getColor(R.color.colorBotonTicket),
        Color.WHITE,
        null,
        null,
        null,
        false
      ));
      btnSeconds.setTextColor(Color.WHITE);
      selectedCourse = 2;
    }
    if (course == 3) {
      btnDesserts.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(
        pendientes.instance.getResources().getColor(R.color.colorBotonTicket),
        Color.WHITE,
        null,
        null,
        null,
        false
      ));
      btnDesserts.setTextColor(Color.WHITE);
      selectedCourse = 3;
    }
    if (course == 4) {
      btnGroup4.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(
        pendientes.instance.getResources().getColor(R.color.colorBotonTicket),
        Color.WHITE,
        null,
        null,
        null,
        false
      ));
      btnGroup4.setTextColor(Color.WHITE);
      selectedCourse = 4;
    }
    if (course == 5) {
      btnGroup5.setBackgroundDrawable(ButtonDrawables.createDefaultStateDrawable(
        pendientes.instance.getResources().getColor(R.color.colorBotonTicket),
        Color.WHITE,
        null,
        null,
        null,
        false
      ));
      btnGroup5.setTextColor(Color.WHITE);
      selectedCourse = 5;
    }
  }

  /**
   * Reports selectedCourse together with the fixed strings "1" and "" to the callback, then closes
   * the dialog; the callback runs before dismiss.
   */
  final void confirm() {
    resultCallback.onSelected(selectedCourse, "1", "");
    dismiss();
  }

  // Marks the selected pending lines as kitchen state 4 and stores it in the database
  final void markPrinted() {
    // Builds a comma-separated id list while clearing each selected flag. Order lines with ids 7
    // and 9 give "7,9," and then "7,9,0" after the closing 0, so the IN list never ends with a
    // comma.
    String lst = "";
    // Walks all of pendientes.orderLines, but only lines with selected set are changed.
    for (int i = 0; i < pendientes.orderLines.size(); i++) {
      if (pendientes.orderLines.get(i).selected) {
        // The same state 4 goes to kitchenStatus in memory and to ESTADOIMP in the table, keeping
        // both in step.
        pendientes.orderLines.get(i).kitchenStatus = 4;
        pendientes.orderLines.get(i).selected = false;
        lst += pendientes.orderLines.get(i).lineId + ",";
      }
    }
    // With nothing selected, lst stays empty and the update is skipped entirely.
    if (!lst.equals("")) {
      lst += "0";
      Database.executeUpdate("UPDATE p2011997 set ESTADOIMP='4' where NUM IN (" + lst + ")");
    }
  }

  /**
   * The course currently chosen; it is set by the constructor and, within this class, changed only
   * by selectCourse.
   */
  int selectedCourse;

  /**
   * Receives the chosen course when confirm runs.
   */
  SelectionCallback2 resultCallback;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.dialog_cocina);
    // The back key and outside touches cannot close the dialog, so it closes only through code
    // that calls dismiss, such as confirm.
    setCancelable(false);

    // Each button gets its own listener object built with this dialog, which gives it package
    // access to selectCourse, confirm, markPrinted and the fields.
    Button btnHide = (Button) findViewById(R.id.BT_OCULTAR);
    btnHide.setOnClickListener(new DismissClickListener3(this));

    Button btnStartSeg = (Button) findViewById(R.id.BT_MARCHA_SEG);
    btnStartSeg.setOnClickListener(new RefreshClickListener3(this));

    Button btnStartSelected = (Button) findViewById(R.id.BT_MARCHA_SELECCIONADOS);
    btnStartSelected.setOnClickListener(new DialogConfirmClickListener(this));

    Button btnNoPrint = (Button) findViewById(R.id.BT_NO_IMPRIMIR_COCINA2);
    btnNoPrint.setOnClickListener(new ImporteClickListener2(this));

    Button btnResetState = (Button) findViewById(R.id.BT_A_ESTADO_INICIAL2);
    btnResetState.setOnClickListener(new DialogConfirm2001Listener(this));

    btnNone = (Button) findViewById(R.id.button_ninguno_cocina);
    btnNone.setOnClickListener(new NoneCourseListener(this));

    btnStarters = (Button) findViewById(R.id.Button_entrantes_cocina);
    btnStarters.setOnClickListener(new CourseZeroClickListener(this));

    btnFirsts = (Button) findViewById(R.id.Button_primeros_cocina);
    btnFirsts.setOnClickListener(new OpcionClickListener(this));

    btnSeconds = (Button) findViewById(R.id.Button_segundos_cocina);
    btnSeconds.setOnClickListener(new ConfirmDialogListener(this));

    btnDesserts = (Button) findViewById(R.id.Button_postres_cocina);
    btnDesserts.setOnClickListener(new DialogOptionClickListener(this));

    btnGroup4 = (Button) findViewById(R.id.BT_GRUPO4);
    btnGroup4.setOnClickListener(new OptionClickListener(this));

    btnGroup5 = (Button) findViewById(R.id.BT_GRUPO5);
    btnGroup5.setOnClickListener(new DialogCloseListener(this));

    btnGroup6 = (Button) findViewById(R.id.BT_GRUPO6);
    btnGroup6.setOnClickListener(new OptionsConfirmListener(this));

    btnGroup7 = (Button) findViewById(R.id.BT_GRUPO7);
    btnGroup7.setOnClickListener(new KitchenDialogConfirmListener(this));

    btnGroup8 = (Button) findViewById(R.id.BT_GRUPO8);
    btnGroup8.setOnClickListener(new ConfirmDialogClickListener(this));

    btnGroup9 = (Button) findViewById(R.id.BT_GRUPO9);
    btnGroup9.setOnClickListener(new DismissClickListener2(this));

    btnGroup10 = (Button) findViewById(R.id.BT_GRUPO10);
    btnGroup10.setOnClickListener(new KitchenCourseTenClickListener(this));

    btnGroup11 = (Button) findViewById(R.id.BT_GRUPO11);
    btnGroup11.setOnClickListener(new Seleccion11Listener(this));

    btnGroup12 = (Button) findViewById(R.id.BT_GRUPO12);
    btnGroup12.setOnClickListener(new OptionClickListener2(this));

    btnGroup13 = (Button) findViewById(R.id.BT_GRUPO13);
    btnGroup13.setOnClickListener(new Dialog13ClickListener(this));

    btnGroup14 = (Button) findViewById(R.id.BT_GRUPO14);
    btnGroup14.setOnClickListener(new Group14Listener(this));

    Button btnServed = (Button) findViewById(R.id.BT_SERVIDO);
    btnServed.setOnClickListener(new ConfirmDialogClickListener2(this));

    // courseNames needs at least fifteen entries, indices 0 to 14, or the labelling below throws.
    String[] courseNames = pendientes.courseNames;
    btnStarters.setText(courseNames[0]);
    btnFirsts.setText(courseNames[1]);
    btnSeconds.setText(courseNames[2]);
    btnDesserts.setText(courseNames[3]);
    btnGroup4.setText(courseNames[4]);
    btnGroup5.setText(courseNames[5]);
    btnGroup6.setText(courseNames[6]);
    btnGroup7.setText(courseNames[7]);
    btnGroup8.setText(courseNames[8]);
    btnGroup9.setText(courseNames[9]);
    btnGroup10.setText(courseNames[10]);
    btnGroup11.setText(courseNames[11]);
    btnGroup12.setText(courseNames[12]);
    btnGroup13.setText(courseNames[13]);
    btnGroup14.setText(courseNames[14]);
    // Groups 6 to 14 are only ever made visible here, when their trimmed name is non-empty;
    // otherwise they keep the visibility the layout gives them. Courses 0 to 5 and the none button
    // are never toggled.
    if (!AppUtils.trimToEmpty(courseNames[6]).equals("")) btnGroup6.setVisibility(View.VISIBLE);
    if (!AppUtils.trimToEmpty(courseNames[7]).equals("")) btnGroup7.setVisibility(View.VISIBLE);
    if (!AppUtils.trimToEmpty(courseNames[8]).equals("")) btnGroup8.setVisibility(View.VISIBLE);
    if (!AppUtils.trimToEmpty(courseNames[9]).equals("")) btnGroup9.setVisibility(View.VISIBLE);
    if (!AppUtils.trimToEmpty(courseNames[10]).equals("")) btnGroup10.setVisibility(View.VISIBLE);
    if (!AppUtils.trimToEmpty(courseNames[11]).equals("")) btnGroup11.setVisibility(View.VISIBLE);
    if (!AppUtils.trimToEmpty(courseNames[12]).equals("")) btnGroup12.setVisibility(View.VISIBLE);
    if (!AppUtils.trimToEmpty(courseNames[13]).equals("")) btnGroup13.setVisibility(View.VISIBLE);
    if (!AppUtils.trimToEmpty(courseNames[14]).equals("")) btnGroup14.setVisibility(View.VISIBLE);

    // The first child of the content frame is the root of the inflated dialog_cocina layout, and
    // colorGroup is given that root with the secondary colour.
    AppUtils.colorGroup(
      (ViewGroup) ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0),
      true,
      AppParamDefinitions.secondaryColor.getInt(),
      true
    );

    ((LinearLayout) findViewById(R.id.LinearLaymas)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
    ((LinearLayout) findViewById(R.id.LY_BASE)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());

    // Button type 5 resets all twenty-two buttons to est_boton01 before selectCourse runs, so the
    // starting course's highlight drawable is laid on top.
    if (AppParamDefinitions.buttonType.getIntParsed() == 5) {
      btnStarters.setBackgroundResource(R.drawable.est_boton01);
      btnFirsts.setBackgroundResource(R.drawable.est_boton01);
      btnSeconds.setBackgroundResource(R.drawable.est_boton01);
      btnDesserts.setBackgroundResource(R.drawable.est_boton01);
      btnGroup4.setBackgroundResource(R.drawable.est_boton01);
      btnGroup5.setBackgroundResource(R.drawable.est_boton01);
      btnGroup6.setBackgroundResource(R.drawable.est_boton01);
      btnGroup7.setBackgroundResource(R.drawable.est_boton01);
      btnGroup8.setBackgroundResource(R.drawable.est_boton01);
      btnGroup9.setBackgroundResource(R.drawable.est_boton01);
      btnGroup10.setBackgroundResource(R.drawable.est_boton01);
      btnGroup11.setBackgroundResource(R.drawable.est_boton01);
      btnGroup12.setBackgroundResource(R.drawable.est_boton01);
      btnGroup13.setBackgroundResource(R.drawable.est_boton01);
      btnGroup14.setBackgroundResource(R.drawable.est_boton01);
      btnNone.setBackgroundResource(R.drawable.est_boton01);

      btnHide.setBackgroundResource(R.drawable.est_boton01);
      btnStartSeg.setBackgroundResource(R.drawable.est_boton01);
      btnStartSelected.setBackgroundResource(R.drawable.est_boton01);
      btnNoPrint.setBackgroundResource(R.drawable.est_boton01);
      btnResetState.setBackgroundResource(R.drawable.est_boton01);
      btnServed.setBackgroundResource(R.drawable.est_boton01);
    }

    // The highlight set here keeps its background, but its white text is replaced by the text
    // colour block at the end of onCreate.
    selectCourse(selectedCourse);

    int sztxt;
    // Used only by the hide button: wrap-content width and one header height tall.
    LinearLayout.LayoutParams buttonStyle = new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.WRAP_CONTENT,
      (int) Math.round(ScreenMetrics.headerHeight)
    );

    btnHide.setLayoutParams(buttonStyle);

    LinearLayout.LayoutParams buttonStyle2 = new LinearLayout.LayoutParams(
      (int) Math.round(ScreenMetrics.buttonWidth),
      (int) Math.round(ScreenMetrics.headerHeight)
    );
    // Half of buttonMargin on each side, using integer division, so a buttonMargin of 5 gives 2 px
    // per side.
    buttonStyle2.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

    // Course buttons are a quarter wider than action buttons: a buttonWidth of 121 rounds to 121,
    // plus 121/4 = 30, which gives 151 px.
    LinearLayout.LayoutParams buttonStyle3 = new LinearLayout.LayoutParams(
      (int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 4,
      (int) Math.round(ScreenMetrics.headerHeight)
    );
    buttonStyle3.setMargins(pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2, pendientes.buttonMargin / 2);

    View sc2 = findViewById(R.id.ScrollView_cocina);
    // The course scroll area is 2.1 header heights tall; for example, 60 px headers give 126 px.
    sc2.setLayoutParams(new LinearLayout.LayoutParams(
      LinearLayout.LayoutParams.FILL_PARENT,
      (int) Math.round(ScreenMetrics.headerHeight * 2.1)
    ));

    // Course buttons use the rounded base font size minus 2 px, so 18.4 becomes 18 and then 16 px.
    // The none button and the action buttons keep their own size.
    sztxt = (int) Math.round(ScreenMetrics.baseFontSize);
    btnStarters.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnStarters.setLayoutParams(buttonStyle3);

    btnFirsts.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnFirsts.setLayoutParams(buttonStyle3);

    btnSeconds.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnSeconds.setLayoutParams(buttonStyle3);

    btnDesserts.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnDesserts.setLayoutParams(buttonStyle3);

    btnGroup4.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnGroup4.setLayoutParams(buttonStyle3);

    btnGroup5.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnGroup5.setLayoutParams(buttonStyle3);

    btnGroup6.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnGroup7.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnGroup8.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnGroup9.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnGroup10.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnGroup11.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnGroup12.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnGroup13.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    btnGroup14.setTextSize(TypedValue.COMPLEX_UNIT_PX, sztxt - 2);
    // Groups 6 to 14 get buttonStyle3 even while hidden, so they already have the course button
    // size when shown.
    btnGroup6.setLayoutParams(buttonStyle3);
    btnGroup7.setLayoutParams(buttonStyle3);
    btnGroup8.setLayoutParams(buttonStyle3);
    btnGroup9.setLayoutParams(buttonStyle3);
    btnGroup10.setLayoutParams(buttonStyle3);
    btnGroup11.setLayoutParams(buttonStyle3);
    btnGroup12.setLayoutParams(buttonStyle3);
    btnGroup13.setLayoutParams(buttonStyle3);
    btnGroup14.setLayoutParams(buttonStyle3);

    // The five action buttons share one LayoutParams object, buttonStyle2.
    btnStartSeg.setLayoutParams(buttonStyle2);
    btnStartSelected.setLayoutParams(buttonStyle2);
    btnNoPrint.setLayoutParams(buttonStyle2);
    btnResetState.setLayoutParams(buttonStyle2);
    btnServed.setLayoutParams(buttonStyle2);

    // Applied last, so every button, including the one selectCourse highlighted, ends with the
    // secondary text colour.
    int textColor = AppParamDefinitions.secondaryTextColor.getInt();
    btnNone.setTextColor(textColor);
    btnStarters.setTextColor(textColor);
    btnFirsts.setTextColor(textColor);
    btnSeconds.setTextColor(textColor);
    btnDesserts.setTextColor(textColor);
    
    btnGroup4.setTextColor(textColor);
    btnGroup5.setTextColor(textColor);
    btnGroup6.setTextColor(textColor);
    btnGroup7.setTextColor(textColor);
    btnGroup8.setTextColor(textColor);
    btnGroup9.setTextColor(textColor);
    btnGroup10.setTextColor(textColor);
    btnGroup11.setTextColor(textColor);
    btnGroup12.setTextColor(textColor);
    btnGroup13.setTextColor(textColor);
    btnGroup14.setTextColor(textColor);

    btnStartSeg.setTextColor(textColor);
    btnStartSelected.setTextColor(textColor);
    btnNoPrint.setTextColor(textColor);
    btnResetState.setTextColor(textColor);
    btnServed.setTextColor(textColor);
    btnHide.setTextColor(textColor);
  }

  /**
   * selectedCourse is the course highlighted when the dialog opens.
   */
  public KitchenDialog(Context context, int selectedCourse, SelectionCallback2 resultCallback) {
    super(context);
    this.selectedCourse = selectedCourse;
    this.resultCallback = resultCallback;
  }
}

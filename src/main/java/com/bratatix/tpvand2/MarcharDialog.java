/*
 * Shows a dialog with six course buttons, labelled from pendientes.courseNames, and a hide button,
 * each wired to a listener that holds this dialog. onCreate sizes and styles the buttons from
 * ScreenMetrics and app parameters. It then queries the logos table for the current ticket's rows
 * whose name contains MARCHAR and marks each course button that has such a row. The constructor
 * only stores sectionId and callback; all view work waits for onCreate.
 */
package com.bratatix.tpvand2;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;

import app.drawable.ButtonDrawables;
import app.model.AppParamDefinitions;
import app.ui2.Logger2;

import com.bratatix.winex_pda3.R;

import java.sql.ResultSet;

public class MarcharDialog extends Dialog {

    /**
     * Course buttons and their courseNames slots: 0 starter, 1 firstCourse, 2 mainCourse, 3
     * dessert, 4 group4, 5 group5.
     */
    private Button starterButton;
    private Button mainCourseButton;
    private Button dessertButton;
    private Button group4Button;
    private Button group5Button;
    private Button firstCourseButton;

    /**
     * Package-visible, so listener classes in this package that are given this dialog can read
     * them.
     */
    IntCallback callback;
    int sectionId = 0;

    public MarcharDialog(Context context, int tipo, IntCallback callback) {
        super(context);
        this.sectionId = tipo;
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        String query;
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView, so this call
        // must stay first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_marchar);

        Button Button_ocultar = findViewById(R.id.Button_ocultar);
        Button_ocultar.setOnClickListener(new CloseDialogClickListener(this));

        starterButton = findViewById(R.id.Button_entrantes_cocina);
        starterButton.setOnClickListener(new DialogZeroSelectListener(this));
        firstCourseButton = findViewById(R.id.Button_primeros_cocina);
        firstCourseButton.setOnClickListener(new ConfirmDialogClickListener3(this));
        mainCourseButton = findViewById(R.id.Button_segundos_cocina);
        mainCourseButton.setOnClickListener(new SectionTwoClickListener(this));
        dessertButton = findViewById(R.id.Button_postres_cocina);
        dessertButton.setOnClickListener(new OptionSelectListener(this));
        group4Button = findViewById(R.id.BT_GRUPO4);
        group4Button.setOnClickListener(new OptionFourListener(this));
        group5Button = findViewById(R.id.BT_GRUPO5);
        group5Button.setOnClickListener(new DismissWithValueClickListener(this));
        // The Back key and outside taps do not close the dialog.
        setCancelable(false);

        // courseNames needs at least six entries, or these lines throw
        // ArrayIndexOutOfBoundsException.
        starterButton.setText(pendientes.courseNames[0]);
        firstCourseButton.setText(pendientes.courseNames[1]);
        mainCourseButton.setText(pendientes.courseNames[2]);
        dessertButton.setText(pendientes.courseNames[3]);
        group4Button.setText(pendientes.courseNames[4]);
        group5Button.setText(pendientes.courseNames[5]);

        // Both sizes use integer division on the rounded metric: buttonWidth 140 gives 140 + 20 =
        // 160 px wide, and headerHeight 60 gives 60 + 6 = 66 px high. All six course buttons share
        // this one params object, with 20 px side and 10 px top and bottom margins.
        LinearLayout.LayoutParams butparams = new LinearLayout.LayoutParams((((int) Math.round(ScreenMetrics.buttonWidth)) + ((int) Math.round(ScreenMetrics.buttonWidth)) / 7), (((int) Math.round(ScreenMetrics.headerHeight)) + ((int) Math.round(ScreenMetrics.headerHeight)) / 10));
        butparams.setMargins(20, 10, 20, 10);
        starterButton.setLayoutParams(butparams);
        // The factor is about 5/7, so a baseFontSize of 28 px gives 20 px text. Only the first two
        // buttons use it; the other four use baseTextSize plus 2 px.
        starterButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ScreenMetrics.baseFontSize * 0.7142857142857143d));
        firstCourseButton.setLayoutParams(butparams);
        firstCourseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) (ScreenMetrics.baseFontSize * 0.7142857142857143d));
        mainCourseButton.setLayoutParams(butparams);
        mainCourseButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 2.0f);
        dessertButton.setLayoutParams(butparams);
        dessertButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 2.0f);
        group4Button.setLayoutParams(butparams);
        group4Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 2.0f);
        group5Button.setLayoutParams(butparams);
        group5Button.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 2.0f);
        // The hide button gets the same size in its own params without margins, and text 4 px
        // above baseTextSize.
        Button_ocultar.setLayoutParams(new LinearLayout.LayoutParams((((int) Math.round(ScreenMetrics.buttonWidth)) + ((int) Math.round(ScreenMetrics.buttonWidth)) / 7), (((int) Math.round(ScreenMetrics.headerHeight)) + ((int) Math.round(ScreenMetrics.headerHeight)) / 10)));
        Button_ocultar.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 4.0f);

        // Button type 5 gives all seven buttons the est_boton01 background.
        if (AppParamDefinitions.buttonType.getIntParsed() == 5) {
            starterButton.setBackgroundResource(R.drawable.est_boton01);
            firstCourseButton.setBackgroundResource(R.drawable.est_boton01);
            mainCourseButton.setBackgroundResource(R.drawable.est_boton01);
            dessertButton.setBackgroundResource(R.drawable.est_boton01);
            Button_ocultar.setBackgroundResource(R.drawable.est_boton01);
            group4Button.setBackgroundResource(R.drawable.est_boton01);
            group5Button.setBackgroundResource(R.drawable.est_boton01);
        }

        // Here the starter button gets a drawable built from secondaryColor, while the other six
        // buttons use est_boton01.
        if (AppUtils.inList("1,2,3,4,6,11,10", AppParamDefinitions.buttonType.getValue())) {
            starterButton.setBackgroundDrawable(ButtonDrawables.createFitDrawable(AppParamDefinitions.secondaryColor.getInt(), -1, null, null));
            firstCourseButton.setBackgroundResource(R.drawable.est_boton01);
            mainCourseButton.setBackgroundResource(R.drawable.est_boton01);
            dessertButton.setBackgroundResource(R.drawable.est_boton01);
            Button_ocultar.setBackgroundResource(R.drawable.est_boton01);
            group4Button.setBackgroundResource(R.drawable.est_boton01);
            group5Button.setBackgroundResource(R.drawable.est_boton01);
        }
        LinearLayout linearLaymas = (LinearLayout) findViewById(R.id.LinearLaymas);
        linearLaymas.setBackgroundColor(AppParamDefinitions.mainColor.getInt());
        ((LinearLayout) findViewById(R.id.LY_BASE)).setBackgroundColor(AppParamDefinitions.mainColor.getInt());
        AppUtils.styleTree((LinearLayout) findViewById(R.id.LY_BASE), true);

        // dessertButton is highlighted every time, whatever the query below finds.
        AppUtils.highlightButton(dessertButton);
        AppUtils.styleButton(starterButton);
        AppUtils.styleButton(firstCourseButton);
        AppUtils.styleButton(mainCourseButton);
        AppUtils.styleButton(dessertButton);
        AppUtils.styleButton(group4Button);
        AppUtils.styleButton(group5Button);


        // For each matching row, "MARCHAR " is removed from NOMBRE and the rest must equal a
        // course name exactly. For example, "MARCHAR Postres" marks the button whose course is
        // "Postres", whose text becomes "Postres" with "MARCH!!" on a second line. A null NOMBRE
        // becomes "" and only matches an empty course name. Text is rebuilt from courseNames each
        // time, so duplicate rows never stack the suffix.
        try {
            query = "select * from logos where nombre like '%MARCHAR%' and id_doc = " + pendientes.currentTicket;
            ResultSet rs = Database.query(query);
            while (rs.next()) {

                if (AppUtils.nullToEmpty(rs.getString("NOMBRE")).replace("MARCHAR ", "").equals(pendientes.courseNames[0])) {
                    starterButton.setText(pendientes.courseNames[0] + "\nMARCH!!");
                    AppUtils.highlightButton(starterButton);
                }
                if (AppUtils.nullToEmpty(rs.getString("NOMBRE")).replace("MARCHAR ", "").equals(pendientes.courseNames[1])) {
                    firstCourseButton.setText(pendientes.courseNames[1] + "\nMARCH!!");
                    AppUtils.highlightButton(firstCourseButton);
                }
                if (AppUtils.nullToEmpty(rs.getString("NOMBRE")).replace("MARCHAR ", "").equals(pendientes.courseNames[2])) {
                    mainCourseButton.setText(pendientes.courseNames[2] + "\nMARCH!!");
                    AppUtils.highlightButton(mainCourseButton);
                }
                if (AppUtils.nullToEmpty(rs.getString("NOMBRE")).replace("MARCHAR ", "").equals(pendientes.courseNames[3])) {
                    dessertButton.setText(pendientes.courseNames[3] + "\nMARCH!!");
                    AppUtils.highlightButton(dessertButton);
                }
                if (AppUtils.nullToEmpty(rs.getString("NOMBRE")).replace("MARCHAR ", "").equals(pendientes.courseNames[4])) {
                    group4Button.setText(pendientes.courseNames[4] + "\nMARCH!!");
                    AppUtils.highlightButton(group4Button);
                }
                if (AppUtils.nullToEmpty(rs.getString("NOMBRE")).replace("MARCHAR ", "").equals(pendientes.courseNames[5])) {
                    group5Button.setText(pendientes.courseNames[5] + "\nMARCH!!");
                    AppUtils.highlightButton(group5Button);
                }
            }
            rs.close();
        } catch (Exception e) {
            Logger2.log("marcar_marchados " + e.toString());
        }
    }
}

/*
 * Numeric keypad view that keeps the entered amount as a string in value, with ',' as the decimal
 * separator and a leading '-' while the negative checkbox is ticked. The constructor reads an
 * optional denomination attribute, and initState then inflates view_calculator. Digit, comma,
 * delete and checkbox events route their changes through setValue, which applies the sign and
 * notifies the listener. onLayout sizes the keys as squares, lays out the inflated grid and fits
 * the key text by binary search. In denomination mode with DENOM_INICIAL, styleDenomButtons sets
 * fixed key sizes and colours instead.
 */
package com.bratatix.tpvand2.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.drawable.ButtonDrawables;
import app.migration.ViewStyler;

import com.bratatix.tpvand2.Dimension;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import util.IntParser;

import java.util.ArrayList;
import java.util.List;


public class CalculatorView extends FrameLayout {

    /**
     * Only one listener is kept, and a later setOnValueChangedListener call replaces it. While it
     * is null, setValue notifies no one.
     */
    private OnValueChangedListener listener;

    /**
     * Holds the raw entered text and starts as "0". Appending digits can produce leading zeros
     * such as "05", which getDisplayValue removes through formatValue.
     */
    private String value;
    private boolean commaVisible=true;
    /**
     * Taken from the first CalculatorView styleable attribute. Only "DENOM_INICIAL" changes
     * behaviour, both in styleDenomButtons and in onLayout.
     */
    private String denomination = "";
    /**
     * Holds all twelve keys, comma and delete included, in calcButtons order. fitTextSize measures
     * the first one (calc0) and resizes them all.
     */
    List<Button> digitButtons = new ArrayList<>();
    CheckBox negativeCheck;
    LinearLayout negativeLayout;
    Button commaButton;

    public CalculatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs,R.styleable.CalculatorView, 0, 0);
            try {
                // Index 0 is the first attribute of the styleable. When it is absent the result is
                // null and denomination stays "".
                String s = ta.getString(0);
                if (s != null)
                {
                    denomination = s;
                }
            } finally {
                ta.recycle();
            }
        }
        // Must run after denomination is set, because inflateLayout ends with styleDenomButtons,
        // which reads it.
        initState(context);
    }

    private void styleDenomButtons(){
        // Applies only in denomination mode with DENOM_INICIAL. It replaces the key backgrounds
        // and text colours and sets fixed key sizes, and onLayout then leaves those sizes alone.
        if(AppFlags.denominationEnabled) {
            if (denomination.equals("DENOM_INICIAL")) {
                Button btn1 = (Button) findViewById(R.id.calc1);
                Button btn2 = (Button) findViewById(R.id.calc2);
                Button btn3 = (Button) findViewById(R.id.calc3);
                Button btn4 = (Button) findViewById(R.id.calc4);
                Button btn5 = (Button) findViewById(R.id.calc5);
                Button btn6 = (Button) findViewById(R.id.calc6);
                Button btn7 = (Button) findViewById(R.id.calc7);
                Button btn8 = (Button) findViewById(R.id.calc8);
                Button btn9 = (Button) findViewById(R.id.calc9);
                Button btn0 = (Button) findViewById(R.id.calc0);
                Button btnDel = (Button) findViewById(R.id.calcDelete);

                btn1.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#151414"),null,null));
                btn2.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#151414"),null,null));
                btn3.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#151414"),null,null));
                btn4.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#151414"),null,null));
                btn5.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#151414"),null,null));
                btn6.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#151414"),null,null));
                btn7.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#151414"),null,null));
                btn8.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#151414"),null,null));
                btn9.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#151414"),null,null));
                btn0.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#EFEFEF"), Color.parseColor("#151414"),null,null));

                btnDel.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#EFEFEF"),Color.parseColor("#151414"),null,null));
                commaButton.setBackgroundDrawable(ButtonDrawables.createImageAtTopDrawable(Color.parseColor("#179258"),Color.parseColor("#FFFFFF"),null,null));

                btn1.setTextColor(Color.BLACK);
                btn2.setTextColor(Color.BLACK);
                btn3.setTextColor(Color.BLACK);
                btn4.setTextColor(Color.BLACK);
                btn5.setTextColor(Color.BLACK);
                btn6.setTextColor(Color.BLACK);
                btn7.setTextColor(Color.BLACK);
                btn8.setTextColor(Color.BLACK);
                btn9.setTextColor(Color.BLACK);
                btn0.setTextColor(Color.BLACK);
                btnDel.setTextColor(Color.BLACK);
                commaButton.setTextColor(Color.BLACK);
                negativeCheck.setTextColor(Color.BLACK);

                // tamW and tamH are 0.08 and 0.07 scaled along DIM_ANCHO and DIM_ALTO. One shared
                // params object with margin mar on all four sides is given to every key.
                int tamW = ScreenMetrics.scaledPixels(0.08d, Dimension.DIM_ANCHO);
                int tamH = ScreenMetrics.scaledPixels(0.07d, Dimension.DIM_ALTO);
                int mar = ScreenMetrics.scaledPixels(0.0055d, Dimension.DIM_ANCHO);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(tamW, tamH);
                params.setMargins(mar, mar, mar, mar);
                btn1.setLayoutParams(params);
                btn2.setLayoutParams(params);
                btn3.setLayoutParams(params);
                btn4.setLayoutParams(params);
                btn5.setLayoutParams(params);
                btn6.setLayoutParams(params);
                btn7.setLayoutParams(params);
                btn8.setLayoutParams(params);
                btn9.setLayoutParams(params);
                btn0.setLayoutParams(params);
                btnDel.setLayoutParams(params);
                commaButton.setLayoutParams(params);
            }
        }
    }

    /**
     * Leading zeros collapse to one, and that zero is dropped unless a comma follows: "007" gives
     * "7", "00,5" gives "0,5". A leading '-' in rawValue marks the value as negative.
     */
    public static String formatValue(String rawValue)
    {
        // The sign is recorded before stripping, because the regex below only matches zeros at the
        // very start, so a leading '-' keeps them from being removed.
        boolean negative = rawValue.startsWith("-");
        String txt = rawValue.replaceAll("^0+", "0");
        // A single "0" is returned unchanged, and "0," keeps its zero because a comma follows.
        if(txt.length()>1) {
            if (txt.charAt(0) == '0' && txt.charAt(1) != ',') {
                txt = txt.substring(1);
            }
        }
        // The sign is rebuilt in front of the digits, then a zero right after it is removed and
        // put back before a comma. So "-05" gives "-5" and "-0,5" stays "-0,5".
        if(negative){
            txt = "-" + AppUtils.zeroIfEmpty(txt).replace("-","");
            return AppUtils.zeroIfEmpty(AppUtils.zeroIfEmpty(txt).replace("-0","-")).replace("-,","-0,");
        }
        return txt;
    }

    private void initState(Context ctx) {
        // value and the sign must be set before inflateLayout, which copies negative into the
        // checkbox.
        value  = "0";
        // Each CalculatorView starts with a positive sign.
        negative = false;
        inflateLayout(ctx);
    }

    private void inflateLayout(Context ctx) {
        // Leaves the inflated view_calculator as the only child, because onLayout reads it with
        // getChildAt(0).
        removeAllViews();
        LayoutInflater.from(ctx).inflate(R.layout.view_calculator, this, true);
        ViewStyler.styleView(this);
        // calcButtons lists every key for text sizing. The local digitButtons array below holds
        // only the ten keys that get the digit handler.
        int[] calcButtons = new int[]{
                R.id.calc0, R.id.calc1, R.id.calc2,
                R.id.calc3, R.id.calc4, R.id.calc5,
                R.id.calc6, R.id.calc7, R.id.calc8,
                R.id.calc9, R.id.calcComma, R.id.calcDelete};

        for (int id : calcButtons) {
            Button b = (Button) findViewById(id);
            digitButtons.add(b);
        }

        commaButton = (Button) findViewById(R.id.calcComma);
        negativeLayout = (LinearLayout) findViewById(R.id.negativoLayout);
        negativeCheck = (CheckBox) findViewById(R.id.negativoCheck);
        negativeCheck.setOnCheckedChangeListener((c, b) -> onNegativeChanged(c, b));

        int[] digitButtons = new int[]{
                R.id.calc0, R.id.calc1, R.id.calc2,
                R.id.calc3, R.id.calc4, R.id.calc5,
                R.id.calc6, R.id.calc7, R.id.calc8,
                R.id.calc9};

        for (int id : digitButtons) {
            View b = findViewById(id);
            // Each digit key appends its own label text, so a key's label must be the digit
            // itself.
            b.setOnClickListener(v -> onDigitClicked(v));
        }

        commaButton.setOnClickListener(v -> onCommaClicked(v));

        View btnClear = findViewById(R.id.calcDelete);
        btnClear.setOnClickListener(v -> onDeleteClicked(v));

        setCommaVisible(this.commaVisible);
        // The check-change listener is already attached, so if this changes the box state,
        // onNegativeToggled rewrites value. During construction no value listener is registered
        // yet.
        negativeCheck.setChecked(negative);
        negativeCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int)Math.round(ScreenMetrics.baseFontSize));

        // Runs last because it styles commaButton and negativeCheck, which are only assigned
        // above.
        styleDenomButtons();
    }

    /**
     * Finds the largest text size at which sampleText is narrower than 80% of the usable width of
     * the first key. The search starts from the range 1 to 80% of that key's usable height. A
     * capped size is then given to every key.
     */
    private void fitTextSize(String sampleText) {
        Button sample = digitButtons.get(0);

        // compute 80% of the available width/height inside paddings
        int availW = (int) ((sample.getMeasuredWidth() - sample.getPaddingLeft() - sample.getPaddingRight())*0.8);
        int availH = (int) ((sample.getMeasuredHeight() - sample.getPaddingTop() - sample.getPaddingBottom())*0.8);

        // binary search to find the largest textSize that fits
        float minSize = 1f;
        float maxSize = availH;
        Paint paint = new Paint();
        paint.set(sample.getPaint());

        // The loop stops once the range is 0.5px or narrower, and minSize only moves to sizes that
        // fitted. If availH is 0, maxSize is 0, the loop never runs and minSize stays 1.
        while (maxSize - minSize > 0.5f) {
            float mid = (maxSize + minSize) / 2f;
            paint.setTextSize(mid);
            float w = paint.measureText(sampleText);
            if (w < availW ) {
                minSize = mid;
            } else {
                maxSize = mid;
            }
        }

        // set measured size to all calculator buttons
        for (Button b : digitButtons) {
            if(pendientes.largeTextMode){
                // The size is min(fitted, max(80% of fitted, base + 14)), so it never exceeds the
                // fitted size. With fitted 40 and baseFontSize 20 this gives 34 here and 32 in the
                // branch below, which adds 12.
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.min(minSize,Math.max(minSize*0.8d,(int)Math.round(ScreenMetrics.baseFontSize)+14)));
            }else{
                b.setTextSize(TypedValue.COMPLEX_UNIT_PX, (float) Math.min(minSize,Math.max(minSize*0.8d,(int)Math.round(ScreenMetrics.baseFontSize)+12)));
            }

        }

    }


    public void setValue(String value, boolean notify){
        // Every '-' is stripped and one is put back in front only while negative is true, so the
        // sign comes from the checkbox and not from the text. For example, setValue("-5") while
        // positive stores "5".
        this.value = negative?"-"+AppUtils.zeroIfEmpty(value).replace("-",""):AppUtils.zeroIfEmpty(value).replace("-","");
        // Notifies only when asked to and a listener is set, so clearValue(false) changes the
        // value silently.
        if(notify && listener != null){
            listener.onValueChanged(this);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int width = right - left;
        int height = bottom - top;
        //checkbox size
        negativeLayout.measure(
                MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        // negativeLayout is measured at full width with unbounded height to learn the checkbox
        // row's height.
        int negativeHeight = negativeLayout.getMeasuredHeight();

        int availableWidth = Math.max(0,width-getPaddingLeft()-getPaddingRight());
        int availableHeight= Math.max(0,height-negativeHeight-getPaddingTop()-getPaddingBottom());
        int availableHeightButtons= Math.max(0,availableHeight-negativeHeight);
        // The square side must fit a 3-column by 4-row grid. For example, 300 wide and 440 high
        // gives min(100, 110) = 100.
        int squareSize = Math.min(availableWidth / 3, availableHeightButtons / 4);

        // Skipped in DENOM_INICIAL mode so the sizes from styleDenomButtons stay. New params are
        // set only when the size differs, because setLayoutParams requests another layout.
        if(!(AppFlags.denominationEnabled && denomination.equals("DENOM_INICIAL"))) {
            for (Button b : digitButtons) {
                LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) b.getLayoutParams();
                if (lp.width != squareSize || lp.height != squareSize) {
                    b.setLayoutParams(new LinearLayout.LayoutParams(squareSize, squareSize));
                }
            }
        }
        // measure the inflated calculator layout to the full available area
        View child = getChildAt(0);
        int childH = availableHeight;
        childH = Math.max(0, childH);
        int childW = availableWidth;
        childW = Math.max(0, childW);
        // The child is measured exactly so that calc0 has real measured sizes before fitTextSize
        // reads them.
        child.measure(MeasureSpec.makeMeasureSpec(childW, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(childH, MeasureSpec.EXACTLY));
        child.layout(getPaddingLeft(), getPaddingTop(), width - getPaddingRight(), height - getPaddingBottom());

        // after layouting the grid, measure text to fit the original style size
        String sample = "W";
        // Runs after the child has been measured, so the size fitting uses the new key dimensions.
        fitTextSize(sample);
    }

    protected void onNegativeToggled() {
        // Re-applying the current value makes setValue add or strip the '-' to match the new
        // checkbox state, and notifies the listener.
        negative = negativeCheck.isChecked();
        setValueNotify(value);
    }

    protected void addDecimalPoint() {
        // A second comma is ignored, so "12" becomes "12," once and stays that way on later
        // presses.
        if (!value.contains(",")) {
            setValueNotify(value+",");
        }
    }

    protected void appendDigit(View v) {
        Button b = (Button) v;
        String digit = b.getText().toString();
        // The pressed key's label is appended. Starting from "0", pressing 5 gives "05", which
        // getDisplayValue shows as "5" and isZero no longer treats as zero.
        setValueNotify(value + digit);
    }

    protected void onClearPressed(){
        clear();
    }

    public void setCommaVisible(boolean visible) {
        this.commaVisible = visible;
        if (commaButton != null) {
            // INVISIBLE rather than GONE, so the hidden key still occupies its cell in the grid.
            commaButton.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        }
    }

    private void onNegativeChanged(CompoundButton c, boolean b)
    {
        onNegativeToggled();
    }
    private void onDigitClicked(View v)
    {
        appendDigit(v);
    }
    private void onCommaClicked(View v)
    {
        addDecimalPoint();
    }
    private void onDeleteClicked(View v)
    {
        onClearPressed();
    }

    public String getValue() {  return value;  }

    public double getNumber() {
        // 0d is passed as the fallback when value cannot be parsed.
        return IntParser.parseDouble(value, 0d);
    }

    public String getDisplayValue() {
        return formatValue(getValue());
    }

    /**
     * This is an exact text match, so "00" and "0," do not count as zero.
     */
    public boolean isZero() { return getValue().equals("0"); }

    public void clear() {
        clearValue(true);
    }

    public void clearValue(boolean notify){
        // setValue keeps the current sign, so clearing while negative stores "-0", which isZero
        // does not treat as zero.
        setValue("0", notify);
    }

    /**
     * Sign of this view's value.
     */
    private boolean negative;

    public void setOnValueChangedListener(OnValueChangedListener l) {
        this.listener = l;
    }

    public void setValueNotify(String value) {
        setValue(value, true);
    }

}

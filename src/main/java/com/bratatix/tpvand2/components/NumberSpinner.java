/*
 * Compound numeric input made of an EditText between minus and plus buttons, inflated from the
 * number_spinner layout. Construction inflates the views, reads XML attributes into a
 * SpinnerRange, a repeat delay and optional sizes, then wires touch listeners. Pressing a button
 * posts its repeat task to the handler; releasing or cancelling removes pending posts of that task
 * and resets the range. setValue only accepts text that Double.parseDouble can parse, and
 * formatNumber and parseNumberSafe convert between doubles and text.
 */
package com.bratatix.tpvand2.components;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.bratatix.winex_pda3.R;

import java.util.Locale;

public class NumberSpinner extends LinearLayout {
    /**
     * Holds the value as text; getValue returns it without validation.
     */
    EditText numberEdit;
    /**
     * Built in readAttributes: SpinnerRange(1) without attributes, otherwise from min, step and
     * max.
     */
    SpinnerRange range;

    /**
     * Set from the XML with a default of 200; it stays 0 when no attributes are given.
     */
    int repeatDelay;
    /**
     * Created in initViews on the constructing thread's Looper, before the repeat tasks are posted
     * to it.
     */
    Handler handler;
    private Runnable plusTask, minusTask;
    private Button plusButton;
    private Button minusButton;

    public NumberSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context, attrs);
    }

    /**
     * size[0] is the height and size[1] the width; a value of 0 or less keeps the layout's own
     * value. Setting a width also zeroes the weight, so the LinearLayout doesn't stretch the view
     * past it.
     */
    private static void applyLayoutSize(View view, int[] size) {
        // read current params
        LayoutParams lp = (LayoutParams)view.getLayoutParams();
        // set layout height, if provided
        if (size[0] > 0) {
            lp.height = size[0];
        }
        // set layout width, if provided
        if (size[1] > 0) {
            lp.width = size[1];
            lp.weight = 0;
        }
        // apply new params
        view.setLayoutParams(lp);
    }

    /**
     * The views must already be found, because they are resized here. Attributes are read by raw
     * position in the styleable array, so each index depends on the attribute order declared
     * there. The TypedArray is recycled once done.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {
            range = new SpinnerRange(1);
        } else {
            int[] sizeEdit = new int[2];
            int[] sizeMinus = new int[2];
            int[] sizePlus = new int[2];
            TypedArray styledAttributes = context.obtainStyledAttributes(attrs, R.styleable.NumberSpinner);

            // range parameters
            int min = styledAttributes.getInt(5, 1);
            // Defaults when unset: min 1, max 100, step 10.
            int max = styledAttributes.getInt(1, 100);
            int step = styledAttributes.getInt(0, 10);
            range = new SpinnerRange(min,step,max);
            repeatDelay = styledAttributes.getInt(9,200);

            // edittext and button sizes
            sizeEdit[0] = (int) styledAttributes.getDimension(4, 0);
            // getDimension returns pixels as a float, and the cast truncates it. The default 0
            // leaves that dimension as the layout sets it.
            sizeMinus[0] = (int) styledAttributes.getDimension(2, 0);
            sizePlus[0] = (int) styledAttributes.getDimension(7, 0);

            sizeEdit[1] = (int) styledAttributes.getDimension(6, 0);
            sizeMinus[1] = (int) styledAttributes.getDimension(3, 0);
            sizePlus[1] = (int) styledAttributes.getDimension(8, 0);

            applyLayoutSize(numberEdit, sizeEdit);
            applyLayoutSize(minusButton, sizeMinus);
            applyLayoutSize(plusButton, sizePlus);

            styledAttributes.recycle();
        }
    }

    /**
     * Formats with four decimals in Locale.US, so the separator is a dot, then strips trailing
     * zeros and the dot. For example 2.5 gives "2.5000", then "2.5"; 3 gives "3.0000", then "3.",
     * then "3"; 1.23456 rounds to "1.2346".
     */
    final String formatNumber(double number) {
        String str = String.format(Locale.US,"%.4f", number);
        while(str.endsWith("0")) { str = str.substring(0,str.length()-1); }
        while(str.endsWith(".")) { str = str.substring(0,str.length()-1); }
        while(str.endsWith(",")) { str = str.substring(0,str.length()-1); }
        return str;
    }

    /**
     * Unparseable text yields 0 and a debug log entry instead of an exception. Null is not caught
     * here, because parseDouble throws NullPointerException for it.
     */
    static double parseNumberSafe(String numberString) {
        double result;
        try {
            result = Double.parseDouble(numberString);
        }
        catch (NumberFormatException e) {
            Log.d(NumberSpinner.class.getName(), e.toString());
            result = 0;
        }
        return result;
    }

    /**
     * Order matters: inflate, find the views, create the handler, read attributes (which resizes
     * the views), then wire listeners.
     */
    private void initViews(Context context, AttributeSet attrs){
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.number_spinner, this, true);
        this.numberEdit = findViewById(R.id.numberEdit);
        this.minusButton = findViewById(R.id.numberMinus);
        this.plusButton = findViewById(R.id.numberPlus);

        handler = new Handler();
        readAttributes(context,attrs);
        setupListeners();
    }

    /**
     * Consumes DOWN, UP and CANCEL, so the button gets no click events; the pressed state is set
     * by hand for that reason. Other actions, such as MOVE, return false.
     */
    private boolean onMinusTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.post(minusTask);
                view.setPressed(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(minusTask);
                range.reset();
                view.setPressed(false);
                return true;
        }
        return false;
    }

    /**
     * Mirror of onMinusTouch for the plus button and plusTask.
     */
    private boolean onPlusTouch(View view, MotionEvent motionEvent) {
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_DOWN:
                handler.post(plusTask);
                view.setPressed(true);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                handler.removeCallbacks(plusTask);
                range.reset();
                view.setPressed(false);
                return true;
        }
        return false;
    }

    /**
     * Lint is silenced because the touch listeners handle presses without calling performClick.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void setupListeners() {
        minusTask = new MinusRepeatTask(this);
        plusTask = new PlusRepeatTask(this);

        NumberSpinner self = this;
        minusButton.setOnTouchListener((view, motionEvent) -> self.onMinusTouch(view,motionEvent));
        plusButton.setOnTouchListener((view,motionEvent) -> self.onPlusTouch(view,motionEvent));
    }

    /**
     * Non-numeric text is silently ignored. Anything parseDouble accepts passes, for example
     * "1e3".
     */
    public void setValue(String value) {
        if (!isNumeric(value)) { return; }
        numberEdit.setText(value);
    }

    public NumberSpinner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context,attrs);
    }

    /**
     * Catching every Exception makes null return false as well.
     */
    private static boolean isNumeric(final String str) {
        try {
            Double.parseDouble(str);
            return true;
        } catch (Exception ignored) {
            return false;
        }
    }

    public String getValue() {
        return numberEdit.getText().toString();
    }
}

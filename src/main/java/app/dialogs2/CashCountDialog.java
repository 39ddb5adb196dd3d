/*
 * Shows a dialog for counting cash by denomination. Each denomination image tap stores a count in
 * workingCounts and refreshes that denomination's quantity and amount labels and the total. The
 * number typed into the CalculatorView, or into the CalculadoraLoomis when AppFlags.loomis is set,
 * decides the stored count, and that calculator is then cleared. onCreate runs initViews before
 * setCounts and setupWindow, because both use the views it looks up. The cancel button hands the
 * original counts to the ResultMapListener and the OK button hands the edited copy, and both then
 * dismiss the dialog.
 */
package app.dialogs2;

import app.cash.Denominaciones;
import app.drawable.ButtonDrawables;
import app.migration.ThemeStyler;
import app.migration.ViewStyler;
import app.model.AppParamDefinitions;
import app.ui2.DisplayUtils;
import app.ui2.ViewUtils;
import util.IntParser;
import app.util.TextFormatter;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bratatix.tpvand2.AppFlags;
import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.Dimension;
import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.components.CalculadoraLoomis;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.tpvand2.views.CalculatorView;
import com.bratatix.winex_pda3.R;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class CashCountDialog extends Dialog {

    /**
     * Map as received, keyed by denomination value; it is never edited here and is what the cancel
     * button reports back.
     */
    Map<Integer, Long> counts;
    /**
     * Editable copy holding the counts shown on screen; taps, clear and setCounts change this map
     * only, and the OK button reports it.
     */
    Map<Integer, Long> workingCounts;
    /**
     * Receives the result once per closing button press; may be null, in which case the dialog
     * just dismisses.
     */
    ResultMapListener callback;
    Context context;

	//Labels para los qty
	TextView qty1Label, qty2Label, qty5Label, qty10Label, qty20Label, qty50Label, qty100Label, qty200Label, qty500Label, qty1000Label, qty2000Label, qty5000Label, qty10000Label, qty20000Label, qty50000Label;

	//Labels para el dinero total de las monedas
	TextView money1Label, money2Label, money5Label, money10Label, money20Label, money50Label, money100Label, money200Label, money500Label, money1000Label, money2000Label, money5000Label, money10000Label, money20000Label, money50000Label;

	//La calculadora
	CalculatorView calculatorView;

	//El label que muestra el contenido de la calculadora
	TextView calculatorLabel;

	//El numero que se muestra arriba
	TextView totalLabel;
	
	//EL boton para borrar el total de la suma de monedas
	Button cleanButton;
	
	//El boton para cancelar
	Button cancelButton;
	
	//El boton para confirmar
	Button okButton;

    //El label de clave, muestra el total en modo Loomis
    TextView claveLabel;
    //El label que muestra el contenido de la calculadora Loomis
    TextView multiLabel;
    //La calculadora Loomis
    CalculadoraLoomis loomisCalculator;
	
	public CashCountDialog(Context context, Map<Integer, Long> counts, ResultMapListener callback){
		super(context);
		this.context = context;
		// A null map becomes an empty one, so later lookups and the HashMap copy below never see
		// null.
		if (counts == null){
			counts = new HashMap<Integer, Long>();
		}
		this.counts = counts;
		// Copying keeps edits away from the caller's map until OK reports them.
		this.workingCounts = new HashMap<Integer, Long>(counts);
		this.callback = callback;
	}
	
	/**
	 * Loomis-only restyling: returns at once otherwise. It relies on the fields set in initViews,
	 * so it must run after it, as onCreate does.
	 */
	private void setupWindow() {
        if (!AppFlags.loomis) return;
        WindowManager.LayoutParams params = getWindow().getAttributes();
        LinearLayout root = findViewById(R.id.root);
        LinearLayout layout = findViewById(R.id.denominationsLayout);
        LinearLayout layout2 = findViewById(R.id.denominationsLayout2);
        ViewGroup layout_calc = findViewById(R.id.layout_calc);
        LinearLayout ly_textclave = findViewById(R.id.ly_textclave);
        LinearLayout ly_textclave2 = findViewById(R.id.ly_textclave2);
        ViewGroup contentView = findViewById(android.R.id.content);
        // The window is stretched to the full screen size held in pendientes and marked full
        // screen.
        params.height = pendientes.screenHeight;
        params.width = pendientes.screenWidth;
        getWindow().setLayout(pendientes.screenWidth, pendientes.screenHeight);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(params);

        AppUtils.styleView(contentView);
        root.setPadding(0, 0, 0, 0);
        layout.setPadding(0, 0, 0, 0);
        layout2.setPadding(DisplayUtils.dp(30.0D), DisplayUtils.dp(30.0D), DisplayUtils.dp(30.0D), DisplayUtils.dp(30.0D));
        // All three buttons share one params object sized from screen fractions: 15% of the width
        // dimension wide, 8% of the height dimension tall, weight 1, with 0.5% side margins.
        int width = ScreenMetrics.scaledPixels(0.15D, Dimension.DIM_ANCHO);
        int height = ScreenMetrics.scaledPixels(0.08D, Dimension.DIM_ALTO);
        int spacing = ScreenMetrics.scaledPixels(0.005D, Dimension.DIM_ANCHO);
        LinearLayout.LayoutParams buttonParams = new LinearLayout.LayoutParams(width, height, 1.0F);
        buttonParams.setMargins(spacing, 0, spacing, 0);
        cleanButton.setLayoutParams(buttonParams);
        cancelButton.setLayoutParams(buttonParams);
        okButton.setLayoutParams(buttonParams);
        calculatorView.setVisibility(View.GONE);
        // The Loomis calculator is initialized while wired to totalLabel, and only at the end is
        // its display switched to multiLabel, which it keeps afterwards.
        loomisCalculator.setDisplay(totalLabel);
        loomisCalculator.initialize();
        totalLabel.setVisibility(View.GONE);
        calculatorLabel.setVisibility(View.GONE);
        layout_calc.setVisibility(View.GONE);
        ly_textclave.setVisibility(View.VISIBLE);
        claveLabel.setBackgroundColor(AppUtils.getColor(R.color.btn_calc_loomis));
        multiLabel.setBackgroundColor(AppUtils.getColor(R.color.btn_calc_loomis));
        claveLabel.setFocusable(false);
        multiLabel.setFocusable(false);
        claveLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0F);
        multiLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15.0F);
        ly_textclave2.getLayoutParams().width = DisplayUtils.dp(450.0D);
        ly_textclave2.setBackgroundColor(AppUtils.getColor(R.color.btn_calc_loomis));
        // The clean button's background is set by highlightCleanButton, run through
        // ButtonDrawables.runWithColor with the light blue color.
        ButtonDrawables.runWithColor(AppUtils.getColor(R.color.azul_claro_loomis), () -> {
            highlightCleanButton();
        });
        // These backgrounds and the white text replace the black-text Loomis styling that
        // initViews applies at its end.
        cancelButton.setBackgroundDrawable(ButtonDrawables.create(AppUtils.getColor(R.color.rojo_loomis), -1, null, null));
        okButton.setBackgroundDrawable(ButtonDrawables.create(AppUtils.getColor(R.color.verde_loomis), -1, null, null));
        okButton.setTextColor(AppUtils.getColor(R.color.blanco));
        cancelButton.setTextColor(AppUtils.getColor(R.color.blanco));
        cleanButton.setTextColor(AppUtils.getColor(R.color.blanco));
        loomisCalculator.setDisplay(multiLabel);
    }

	//Busca el label de dinero de una moneda
	private TextView findMoneyLabel(Integer denom) {
        // Fixed mapping from denomination value to its amount label; any other value yields null,
        // which updateDenomination treats as nothing to show.
        if (denom == 1) return money1Label;
        if (denom == 2) return money2Label;
        if (denom == 5) return money5Label;
        if (denom == 10) return money10Label;
        if (denom == 20) return money20Label;
        if (denom == 50) return money50Label;
        if (denom == 100) return money100Label;
        if (denom == 200) return money200Label;
        if (denom == 500) return money500Label;
        if (denom == 1000) return money1000Label;
        if (denom == 2000) return money2000Label;
        if (denom == 5000) return money5000Label;
        if (denom == 10000) return money10000Label;
        if (denom == 20000) return money20000Label;
        if (denom == 50000) return money50000Label;
        return null;
	}

	//Busca el label de cantidad de una moneda
	private TextView findQtyLabel(Integer denom) {
        // Same mapping as findMoneyLabel but for the quantity labels; unknown values yield null.
        if (denom == 1) return qty1Label;
        if (denom == 2) return qty2Label;
        if (denom == 5) return qty5Label;
        if (denom == 10) return qty10Label;
        if (denom == 20) return qty20Label;
        if (denom == 50) return qty50Label;
        if (denom == 100) return qty100Label;
        if (denom == 200) return qty200Label;
        if (denom == 500) return qty500Label;
        if (denom == 1000) return qty1000Label;
        if (denom == 2000) return qty2000Label;
        if (denom == 5000) return qty5000Label;
        if (denom == 10000) return qty10000Label;
        if (denom == 20000) return qty20000Label;
        if (denom == 50000) return qty50000Label;
        return null;
	}

	//Inicializa todo
	private void initViews() {
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentView(R.layout.dialog_cierre_cajon_denominaciones);
        boolean loomis = AppFlags.loomis;
        // Exactly one of the two dialog stylers runs, chosen by the Loomis flag.
        if (!loomis) ViewStyler.styleDialog(this);
        if (loomis) ThemeStyler.styleDialog(this);
        // Back key and outside taps cannot close the dialog, so the callback is reached only
        // through its buttons.
        setCancelable(false);
        qty1Label = findViewById(R.id.euro1QtyLabel);
        qty2Label = findViewById(R.id.euro2QtyLabel);
        qty5Label = findViewById(R.id.euro5QtyLabel);
        qty10Label = findViewById(R.id.euro10QtyLabel);
        qty20Label = findViewById(R.id.euro20QtyLabel);
        qty50Label = findViewById(R.id.euro50QtyLabel);
        qty100Label = findViewById(R.id.euro100QtyLabel);
        qty200Label = findViewById(R.id.euro200QtyLabel);
        qty500Label = findViewById(R.id.euro500QtyLabel);
        qty1000Label = findViewById(R.id.euro1000QtyLabel);
        qty2000Label = findViewById(R.id.euro2000QtyLabel);
        qty5000Label = findViewById(R.id.euro5000QtyLabel);
        qty10000Label = findViewById(R.id.euro10000QtyLabel);
        qty20000Label = findViewById(R.id.euro20000QtyLabel);
        qty50000Label = findViewById(R.id.euro50000QtyLabel);
        money1Label = findViewById(R.id.euro1MoneyLabel);
        money2Label = findViewById(R.id.euro2MoneyLabel);
        money5Label = findViewById(R.id.euro5MoneyLabel);
        money10Label = findViewById(R.id.euro10MoneyLabel);
        money20Label = findViewById(R.id.euro20MoneyLabel);
        money50Label = findViewById(R.id.euro50MoneyLabel);
        money100Label = findViewById(R.id.euro100MoneyLabel);
        money200Label = findViewById(R.id.euro200MoneyLabel);
        money500Label = findViewById(R.id.euro500MoneyLabel);
        money1000Label = findViewById(R.id.euro1000MoneyLabel);
        money2000Label = findViewById(R.id.euro2000MoneyLabel);
        money5000Label = findViewById(R.id.euro5000MoneyLabel);
        money10000Label = findViewById(R.id.euro10000MoneyLabel);
        money20000Label = findViewById(R.id.euro20000MoneyLabel);
        money50000Label = findViewById(R.id.euro50000MoneyLabel);
        calculatorView = findViewById(R.id.calculator);
        calculatorLabel = findViewById(R.id.calculatorLabel);
        claveLabel = (TextView) findViewById(R.id.textclave);
        multiLabel = (TextView) findViewById(R.id.textmulti);
        loomisCalculator = (CalculadoraLoomis) findViewById(R.id.calc_loomis);
        totalLabel = findViewById(R.id.totalLabel);
        cleanButton = findViewById(R.id.cleanButton);
        cancelButton = findViewById(R.id.cancelButton);
        okButton = findViewById(R.id.okButton);
        int[] imageIds = {R.id.euro1Image, R.id.euro2Image, R.id.euro5Image, R.id.euro10Image, R.id.euro20Image, R.id.euro50Image, R.id.euro100Image, R.id.euro200Image, R.id.euro500Image, R.id.euro1000Image, R.id.euro2000Image, R.id.euro5000Image, R.id.euro10000Image, R.id.euro20000Image, R.id.euro50000Image};
        // Every one of the fifteen denomination images shares one handler, which tells them apart
        // by view id in denominationFromView.
        for (int imageId : imageIds) findViewById(imageId).setOnClickListener(this::onDenominationClick);
        this.cleanButton.setOnClickListener(view -> {
            onCleanClick(view);
        });
        cancelButton.setOnClickListener(view -> {
            onCancelClick(view);
        });
        okButton.setOnClickListener(view -> {
            onOkClick(view);
        });
        // Landscape phones, screens under 1000 dp wide and Loomis mode get a 16:9 dialog at full
        // scale; other landscape screens get 85%.
        if (DisplayUtils.isLandscape()) {
            if (DisplayUtils.isPhone() || DisplayUtils.screenWidthDp() < 1000.0D || AppFlags.loomis) {
                ViewUtils.sizeDialog(this, 16.0D, 9.0D, 1.0D);
            } else {
                ViewUtils.sizeDialog(this, 16.0D, 9.0D, 0.85D);
            }
        } else {
            // In portrait the calculator is hidden and the dialog uses a 9:16 shape.
            calculatorView.setVisibility(View.GONE);
            ViewUtils.sizeDialog(this, 9.0D, 16.0D, 1.0D);
        }
        // Without a decimal comma the calculator only produces whole numbers to use as counts.
        calculatorView.setCommaVisible(false);
        calculatorView.setOnValueChangedListener(view -> {
            onCalculatorChanged(view);
        });
        // Button style type 10 swaps the three button backgrounds for drawables in
        // pendientes.buttonColor with the main text color.
        if (AppParamDefinitions.buttonType.getInt() == 10) {
            this.cleanButton.setBackgroundDrawable(ButtonDrawables.create(pendientes.buttonColor, AppParamDefinitions.mainTextColor.getColor(), null, null));
            cancelButton.setBackgroundDrawable(ButtonDrawables.create(pendientes.buttonColor, AppParamDefinitions.mainTextColor.getColor(), null, null));
            okButton.setBackgroundDrawable(ButtonDrawables.create(pendientes.buttonColor, AppParamDefinitions.mainTextColor.getColor(), null, null));
        }
        // Clears the calculator label at start so it does not show a zero value.
        updateCalculatorDisplay();
        // The first child of the content frame is the inflated layout root, which colorGroup tints
        // in non-Loomis mode.
        ViewGroup  rootView = (ViewGroup)((ViewGroup)findViewById(android.R.id.content)).getChildAt(0);
        boolean loomisButtons = AppFlags.loomis;
		if(!loomisButtons) AppUtils.colorGroup(rootView, true, AppParamDefinitions.mainColor.getColor());
        // Loomis buttons get fixed colors with black text; setupWindow later overrides these.
        if (loomisButtons) {
            this.cleanButton.setBackgroundDrawable(ButtonDrawables.create(getContext().getResources().getColor(R.color.btn_calc_loomis), getContext().getResources().getColor(R.color.negro), null, null));
            cancelButton.setBackgroundDrawable(ButtonDrawables.create(getContext().getResources().getColor(R.color.rojo_loomis), getContext().getResources().getColor(R.color.negro), null, null));
            okButton.setBackgroundDrawable(ButtonDrawables.create(getContext().getResources().getColor(R.color.verde_loomis), getContext().getResources().getColor(R.color.negro), null, null));
            this.cleanButton.setTextColor(getContext().getResources().getColor(R.color.negro));
            cancelButton.setTextColor(getContext().getResources().getColor(R.color.negro));
            okButton.setTextColor(getContext().getResources().getColor(R.color.negro));
        }
	}

	//Actualiza las labels con valores
	private void setCounts(Map<Integer, Long> cnts) {
        // A different map is copied so later taps never edit the caller's map; passing
        // workingCounts itself, as onCreate and clear do, skips the copy.
        if (cnts != this.workingCounts) this.workingCounts = new HashMap<>(cnts);
        // Every listed denomination is redrawn, so a denomination absent from the map shows 0
        // instead of a stale value.
        int[] denominations = {1, 2, 5, 10, 20, 50, 100, 200, 500, 1000, 2000, 5000, 10000, 20000, 50000};
        for (int denomination : denominations) {
            Long count = cnts.get(denomination);
            if (count != null) updateDenomination(denomination, count); else updateDenomination(denomination, 0);
        }
        updateTotal();
	}

	/**
	 * Writes the count and its amount, the denomination times the count divided by 100; for
	 * example denom 500 and amount 3 gives 15.0, shown as 15.00 with the default locale's decimal
	 * separator.
	 */
	private void updateDenomination(int denom, long amount) {
        TextView qtyLabel = findQtyLabel(denom);
        TextView moneyLabel = findMoneyLabel(denom);
        // Values without labels are skipped silently.
        if (qtyLabel == null || moneyLabel == null) return;
        qtyLabel.setText(String.format(Locale.getDefault(), "%d", amount));
        double x = (double) denom * (double) amount / 100.0;
        moneyLabel.setText(String.format(Locale.getDefault(), "%.2f", x));
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must come before setContentView inside initViews, since Android
        // rejects feature requests once content is set.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initViews();
        // Fills the labels from the starting counts; it needs the labels found by initViews.
        setCounts(workingCounts);
        setupWindow();
    }

    /**
     * Run by the cancel button: reports cancelled (true) with the counts as given. Dismisses even
     * when no callback is set.
     */
    void confirm(){
    	if (callback != null) {
            // Hands back the untouched original map, so edits made in workingCounts are dropped.
            callback.onResult(true, counts);
    	}
    	dismiss();
    }
    
    /**
     * Empties all counts and redraws every label as 0 and the total from the empty map, then
     * clears whichever calculator the current mode uses.
     */
    void clear(){
    	workingCounts = new HashMap<>();
    	setCounts(workingCounts);
        if (AppFlags.loomis) {
            this.loomisCalculator.clear();
        } else {
            calculatorView.clear();
        }
    }
    
    /**
     * Sets the tapped denomination's count, replacing rather than adding to any earlier value,
     * then refreshes its labels and the total and clears the calculator so the next tap starts
     * fresh.
     */
    void onDenominationClick(View v){
    	int denom = denominationFromView(v);
    	long count;
        if (AppFlags.loomis) {
            // In Loomis mode the count is the number shown in multiLabel; empty or unparseable
            // text gives 0, so a tap with nothing typed stores 0.
            count = IntParser.parseOrDefault(this.multiLabel.getText().toString(), 0);
        } else if (!calculatorView.isZero()) {
            // A typed value such as 7 becomes the count; the double is rounded to the nearest
            // whole number.
            double num = calculatorView.getNumber();
            count = Math.round(num);
        } else {
            // With nothing typed, each tap adds one to what TextFormatter.getOrDefault gives for
            // this denomination with 0L as fallback, so a count of 3 becomes 4.
            count = TextFormatter.getOrDefault(workingCounts, denom, 0L).longValue() + 1;
        }
    	workingCounts.put(denom, count);
    	updateDenomination(denom, count);
    	updateTotal();
        if (AppFlags.loomis) this.loomisCalculator.clear();
        else calculatorView.clear();
    }
    
    /**
     * Run by the OK button: reports not cancelled (false) with the edited counts.
     */
    public void cancel(){
    	if (callback != null) {
            // Reports the edited map itself rather than a copy.
            callback.onResult(false, workingCounts);
    	}
    	dismiss();
    }
    
    /**
     * Shows the active calculator's value, or blank text while it is empty or zero, so no lone 0
     * appears.
     */
    public void updateCalculatorDisplay() {
        if (AppFlags.loomis) {
            if (this.loomisCalculator.isEmpty()) this.multiLabel.setText("");
            else this.multiLabel.setText(this.loomisCalculator.getDisplayValue());
            return;
        }
        if (this.calculatorView.isZero()) {
            this.calculatorLabel.setText("");
            return;
        }
        this.calculatorLabel.setText(this.calculatorView.getDisplayValue());
    }
    
    /**
     * Shows Denominaciones.total of the working counts divided by 100 with two decimals; for
     * example 1550 becomes 15.50. Loomis mode puts the bare number in claveLabel, otherwise
     * totalLabel gets a TOTAL prefix.
     */
    public void updateTotal() {
        long total = Denominaciones.total(this.workingCounts);
        if (AppFlags.loomis) {
            this.claveLabel.setText(String.format(Locale.getDefault(), "%.2f", (total / 100.0d)));
        } else {
            this.totalLabel.setText(String.format(Locale.getDefault(), "TOTAL: %.2f", (total / 100.0d)));
        }
    }
    /**
     * Maps a denomination image id back to its value. Only the fifteen images registered in
     * initViews use it, so -1 is returned only for other views.
     */
    private int denominationFromView(View v) {
        int vId = v.getId();
        if (vId == R.id.euro1Image) return 1;
        if (vId == R.id.euro2Image) return 2;
        if (vId == R.id.euro5Image) return 5;
        if (vId == R.id.euro10Image) return 10;
        if (vId == R.id.euro20Image) return 20;
        if (vId == R.id.euro50Image) return 50;
        if (vId == R.id.euro100Image) return 100;
        if (vId == R.id.euro200Image) return 200;
        if (vId == R.id.euro500Image) return 500;
        if (vId == R.id.euro1000Image) return 1000;
        if (vId == R.id.euro2000Image) return 2000;
        if (vId == R.id.euro5000Image) return 5000;
        if (vId == R.id.euro10000Image) return 10000;
        if (vId == R.id.euro20000Image) return 20000;
        if (vId == R.id.euro50000Image) return 50000;
        return -1;
    }

    /**
     * Loomis-only background for the clean button, using the blue Loomis color.
     */
    private void highlightCleanButton() {
        cleanButton.setBackgroundDrawable(ButtonDrawables.create(AppUtils.getColor(R.color.azul_loomis), -1, null, null));
    }

    private void onCleanClick(View view) {
        // The clean button clears all counts.
        clear();
    }

    private void onCancelClick(View view) {
        // The cancel button runs confirm, which reports the original counts.
        confirm();
    }

    private void onOkClick(View view) {
        // The OK button runs cancel, which reports the edited counts.
        cancel();
    }

    private void onCalculatorChanged(CalculatorView view) {
        // Each calculator change refreshes the label that mirrors it.
        updateCalculatorDisplay();
    }
}

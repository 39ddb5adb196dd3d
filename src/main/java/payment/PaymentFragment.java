/*
 * Runs a payment or collection dialog in which the user picks a payer or payee, a concept and a
 * payment-method button while a calculator fills in the amount due and the amount tendered, with
 * change shown as their difference. The two amounts are kept as strings shared by the calculator
 * callback, the public setters and updateTotals. Setters may run before the view exists: every
 * UI-touching method returns early while rootView is null, and refreshUi in onCreateView then
 * applies the stored state. A method button leads to submitPayment and the PaymentListener, and
 * applyPartialPayment lowers the due amount and sums card and cash-drawer money, which
 * confirmCancel warns about.
 */
package payment;

import app.model.AppParamDefinitions;
import app.model.Client;
import app.model.PaymentMethod;
import app.model.PaymentTerm;
import app.model.PosPaymentMethod;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import app.migration.CashDrawer;
import app.migration.ViewStyler;
import app.pago.PaymentType;
import app.trazas.ObjectUtil;
import app.ui2.DisplayUtils;
import app.ui2.Dialogs;
import app.ui2.Logger2;
import app.ui2.ViewUtils;

import com.bratatix.tpvand2.ScreenMetrics;
import com.bratatix.tpvand2.clientes;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.tpvand2.proveedores;
import com.bratatix.tpvand2.views.CalculatorView;
import com.bratatix.winex_pda3.R;

import util.IntParser;

import java.sql.SQLException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

public class PaymentFragment extends DialogFragment {
    /**
     * Fixed two-decimal pattern used whenever an amount is not being typed, so 17.5 is shown as
     * "17.50".
     */
    private static final DecimalFormat currencyFormat = new DecimalFormat("0.00");
    /**
     * Stays null until onCreateView runs; the UI methods test it to tell whether the widgets exist
     * yet.
     */
    View rootView;
    TextView headerText;
    ScrollView methodsScroll;
    ViewGroup methodsHolder;
    EditText conceptField;
    Spinner conceptSpinner;
    CheckBox doNotPrintCheck;
    CalculatorView calculator;
    TextView amountLabel;
    TextView amountText;
    TextView deliveredLabel;
    TextView deliveredText;
    TextView changeLabel;
    TextView changeText;
    Button modeSwitchButton;
    TextView partyText;
    Button partyButton;
    Button cancelButton;
    PaymentMode mode;
    /**
     * Id of the chosen client or supplier, sent to the listener with each payment; newInstance
     * starts it at 1.
     */
    int partyId;
    String partyName;
    /**
     * Time in milliseconds of the last click seen by isClickAllowed, whether that click was
     * accepted or rejected.
     */
    private long lastClickTime;
    PaymentListener listener = null;
    String header = "";
    String concept = "";
    /**
     * Both lists are wrapped read-only, so replacing them through the setters is the only way to
     * change what is shown.
     */
    List<PaymentMethod> paymentMethods = Collections.unmodifiableList(new ArrayList<PaymentMethod>());
    List<PaymentTerm> concepts = Collections.unmodifiableList(new ArrayList<PaymentTerm>());
    boolean fullPaymentRequired = false;
    boolean partyLocked = false;
    /**
     * Amount due, held as the calculator's raw text so that it can be shown unformatted while it
     * is being typed.
     */
    String amountEntered = "0";        // importe
    /**
     * Amount tendered; it mirrors amountEntered until the user types a separate delivered value.
     */
    String amountGiven = "0";          // entregado
    /**
     * True while the calculator edits the amount due, and false while it edits the amount
     * tendered.
     */
    boolean amountMode = true;
    /**
     * True while the calculator holds text for the field being edited, so updateTotals shows that
     * text unformatted.
     */
    boolean calculatorActive = false;
    /**
     * Set once a nonzero tendered value has been typed, which stops amount-mode edits from
     * overwriting amountGiven.
     */
    boolean secondEntered = false;
    /**
     * Running totals of partial payments made through the card peripheral and the automatic cash
     * drawer; confirmCancel warns about them because cancelling does not return that money.
     */
    double cardTotal = 0;
    double cashDrawerTotal = 0;

    /**
     * Only removes the dialog title; newInstance is the factory that fills in mode, party, methods
     * and concepts.
     */
    @Deprecated
    public PaymentFragment() {
        setStyle(STYLE_NO_TITLE, 0);
    }

    /**
     * Receives each calculator change and routes the value to whichever amount the current mode
     * edits, then refreshes the totals.
     */
    final void onCalculatorUpdate() {
        calculatorActive = true;
        if (amountMode) {
            amountEntered = calculator.getValue();
            // Until a tendered value has been typed, the tendered amount tracks the amount due, so
            // the change stays at zero.
            if (!secondEntered)
                amountGiven = calculator.getValue();
        } else {
            // A value of "0" counts as cleared: the tendered amount falls back to the amount due
            // and the display returns to formatted currency.
            secondEntered = !calculator.getValue().equals("0");
            if (secondEntered) {
                amountGiven = calculator.getValue();
            } else {
                amountGiven = amountEntered;
                calculatorActive = false;
            }
        }
        updateTotals();
    }

    /**
     * Ignores rapid repeat clicks and a zero amount due. When the tendered amount covers the due
     * amount, the due amount and the tendered amount are reported; otherwise the tendered amount
     * is reported as both. For example, 20 due with 50 tendered reports (20, 50), and 15 tendered
     * reports (15, 15), unless full payment is required, in which case the message is logged and
     * nothing is reported.
     */
    final void submitPayment(PaymentMethod method) {
        if (!isClickAllowed())
            return;
        if (getAmountDue() == 0)
            return;
        double amount = getAmountDue();
        double value = getTenderedAmount();
        if (fullPaymentRequired && value < amount) {
            Logger2.log("Debe entregar el importe completo.");
            return;
        }
        if (value < amount) {
            notifyPayment(method, value, value);
            return;
        }
        notifyPayment(method, amount, value);
    }

    /**
     * Pushes all stored state into the widgets; onCreateView calls it once the views are bound.
     */
    private void refreshUi() {
        if (rootView == null)
            return;
        headerText.setText(header);
        conceptField.setText(concept);
        partyText.setText(partyName);
        partyButton.setEnabled(!partyLocked);
        updatePartyButton();
        updateConceptSpinner();
        rebuildPaymentButtons();
        updateModeStyles();
        updateTotals();
    }

    private void updateModeStyles() {
        if (rootView == null)
            return;
        if (amountMode) {
            modeSwitchButton.setBackgroundResource(R.drawable.est_boton_circulo_verde);
            modeSwitchButton.setText("IMPORTE");
            modeSwitchButton.setTextColor(Color.WHITE);
            amountLabel.setBackgroundColor(Color.GREEN);
            amountText.setBackgroundColor(Color.GREEN);
            amountLabel.setTextColor(Color.BLACK);
            amountText.setTextColor(Color.BLACK);
            deliveredLabel.setBackgroundColor(Color.TRANSPARENT);
            deliveredText.setBackgroundColor(Color.TRANSPARENT);
            deliveredLabel.setTextColor(ViewStyler.primaryTextColor());
            deliveredText.setTextColor(ViewStyler.primaryTextColor());
        } else {
            modeSwitchButton.setBackgroundResource(R.drawable.est_boton_circulo_azul);
            modeSwitchButton.setText("ENTREGA");
            modeSwitchButton.setTextColor(Color.WHITE);
            deliveredLabel.setBackgroundColor(Color.GREEN);
            deliveredText.setBackgroundColor(Color.GREEN);
            deliveredLabel.setTextColor(Color.BLACK);
            deliveredText.setTextColor(Color.BLACK);
            amountLabel.setBackgroundColor(Color.TRANSPARENT);
            amountText.setBackgroundColor(Color.TRANSPARENT);
            amountLabel.setTextColor(ViewStyler.primaryTextColor());
            amountText.setTextColor(ViewStyler.primaryTextColor());
        }
        changeLabel.setBackgroundColor(Color.TRANSPARENT);
        changeText.setBackgroundColor(Color.TRANSPARENT);
        changeLabel.setTextColor(ViewStyler.primaryTextColor());
        changeText.setTextColor(ViewStyler.primaryTextColor());
    }

    /**
     * The field being typed in shows the calculator's own formatting, while the others use two
     * decimals. Change is tendered minus due, so 50 tendered against 32.5 due gives "17.50", and
     * it goes negative when less is tendered.
     */
    private void updateTotals() {
        if (rootView == null)
            return;
        if (amountMode && calculatorActive) {
            amountText.setText(CalculatorView.formatValue(amountEntered));
        } else {
            amountText.setText(currencyFormat.format(IntParser.toDouble(amountEntered)));
        }
        if (!amountMode && calculatorActive) {
            deliveredText.setText(CalculatorView.formatValue(amountGiven));
        } else {
            deliveredText.setText(currencyFormat.format(IntParser.toDouble(amountGiven)));
        }
        changeText.setText(currencyFormat.format(IntParser.toDouble(amountGiven) - IntParser.toDouble(amountEntered)));
    }

    private void updateConceptSpinner() {
        if (rootView == null)
            return;
        // The selection listener is detached while the adapter is rebuilt so that the rebuild
        // cannot fire selectConcept, and it is restored afterwards.
        AdapterView.OnItemSelectedListener listener = conceptSpinner.getOnItemSelectedListener();
        conceptSpinner.setOnItemSelectedListener(null);
        ArrayAdapter adapter = (ArrayAdapter)conceptSpinner.getAdapter();
        if (adapter == null) {
            adapter = new ArrayAdapter(getActivity(), android.R.layout.simple_spinner_item);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            // Position 0 is always a blank placeholder, with the concepts at positions 1 and up,
            // which is why selectConcept ignores position 0.
            adapter.add("");
            conceptSpinner.setAdapter(adapter);
            conceptSpinner.setSelection(0, false);
        }
        adapter.clear();
        adapter.add("");
        for (PaymentTerm concept : concepts)
            adapter.add(concept.getName());
        adapter.notifyDataSetChanged();
        conceptSpinner.setOnItemSelectedListener(listener);
    }

    /**
     * Empties every column in methodsHolder and then deals the selectable methods out to the
     * columns in turn.
     */
    private void rebuildPaymentButtons() {
        ViewGroup holder;
        if (rootView == null)
            return;
        int n = methodsHolder.getChildCount();
        for (int i = 0; i < n; ++i)
            ((ViewGroup)methodsHolder.getChildAt(i)).removeAllViews();
        int idx = 0;
        for (int i = 0; i < paymentMethods.size(); i++) {
            PaymentMethod method = paymentMethods.get(i);
            if (!isSelectable(method, pendientes.posPaymentMethods.get(method)))
                continue;
            // idx counts only placed buttons, so skipped methods leave no gaps: with 3 columns,
            // five selectable methods go to columns 0, 1, 2, 0, 1.
            holder = (ViewGroup)methodsHolder.getChildAt(idx % n);
            View button = LayoutInflater.from(getActivity()).inflate(R.layout.layout_anotar_pago_cobro_forma_cobro_button, holder, false).findViewById(R.id.root);
            Button innerButton = (Button)button.findViewById(R.id.button);
            ViewStyler.styleView(button);
            ViewUtils.applySpacing(innerButton, DisplayUtils.dpToPx(5.0));
            // The tag carries the method so that resizeMethodButtons can look up its POS entry and
            // extra height.
            innerButton.setTag(method);
            innerButton.setText(method.getName());
            innerButton.setOnClickListener(new PaymentModeClickListener(this, method));
            holder.addView(button);
            idx++;
        }

        resizeMethodButtons();
    }

    private void updatePartyButton() {
        if (rootView == null)
            return;
        if (mode == PaymentMode.MODO_PAGO) {
            partyButton.setText("Proveedor");
        } else {
            partyButton.setText("Cliente");
        }
    }

    /**
     * The print flag sent to the listener is the inverse of the "do not print" checkbox.
     */
    private void notifyPayment(PaymentMethod method, double amount, double tendered) {
        PaymentListener listener = this.listener;
        if (listener != null)
            listener.onPaymentConfirmed(method, partyId, getConcept(), amount, tendered, !doNotPrintCheck.isChecked());
    }

    /**
     * Keeps only the cash-with-change, automatic-drawer and DORREVEX types. In payment mode,
     * DORREVEX methods that use a peripheral are also dropped while pendientes.dataphoneEnabled is
     * set.
     */
    private static List<PaymentMethod> filterPaymentMethods(PaymentMode pagoCobroModalidad, List<PaymentMethod> paymentMethods) {
        List<PaymentMethod> result = new ArrayList<>();
        for (PaymentMethod method : paymentMethods) {
            boolean skipCard = pagoCobroModalidad.equals(PaymentMode.MODO_PAGO) && method.getType() == PaymentType.DORREVEX && method.isUsesPeripheral() && pendientes.dataphoneEnabled;
            if (skipCard)
                continue;
            if (method.getType() == PaymentType.EFECTIVO_CON_CAMBIO || method.getType() == PaymentType.CAJON_AUTOMATICO || method.getType() == PaymentType.DORREVEX)
                result.add(method);
        }

        return result;
    }

    /**
     * Scales the buttons so that about four rows fit in the visible scroll area. Before layout the
     * scroll height is 0, so the work is deferred by posting a DelayedRefreshTask to this thread's
     * looper.
     */
    final void resizeMethodButtons() {
        if (methodsScroll.getMeasuredHeight() == 0) {
            new Handler().post(new DelayedRefreshTask(this));
            return;
        }
        ViewGroup columnLayout;
        if (((ViewGroup)methodsHolder.getChildAt(0)).getChildCount() >= 1) {
            int baseH = ViewStyler.scaledHeight();
            // Height of one of four rows in the visible scroll area, capped at the base height
            int available = (methodsScroll.getMeasuredHeight() - methodsHolder.getPaddingTop() - methodsHolder.getPaddingBottom() - DisplayUtils.dpToPx(5.0) * 3) / 4;
            if (available > baseH)
                available = baseH;
            for (int i = 0; i < methodsHolder.getChildCount(); ++i) {
                columnLayout = (ViewGroup)methodsHolder.getChildAt(i);
                for (int j = 0; j < columnLayout.getChildCount(); j++) {
                    Button button = (Button)columnLayout.getChildAt(j).findViewById(R.id.button);
                    PaymentMethod paymentMethod = (PaymentMethod)button.getTag();
                    PosPaymentMethod posMethod = pendientes.posPaymentMethods.get(paymentMethod);
                    // Each button keeps its extra height on top of the base height, scaled down
                    // together. For example, a 500 px scroll with 10 px padding on each side and
                    // 10 px gaps gives (500-20-30)/4 = 112; with a base of 120 the scale is 0.933,
                    // so an extra height of 30 yields a minimum of 140.
                    double scale = (double) available / (double) baseH;
                    double height = posMethod.getExtraHeight() + baseH;
                    button.setMinHeight((int)(height * scale));
                    height = posMethod.getExtraHeight() + baseH;
                    button.setMinHeight((int)(scale * height));
                }
            }
        }
        boolean largeLayout = pendientes.largeLayout;
    }

    /**
     * Dismisses the dialog first, then calls the listener's onCancel if a listener is set.
     */
    private void completePayment() {
        dismiss();
        PaymentListener listener = this.listener;
        if (listener != null)
            listener.onCancel();
    }

    /**
     * Party 1 is loaded through Client.getByIdOrFail, so a database failure or a missing record
     * surfaces here as an SQLException. The setters run before any view exists, so their UI work
     * is skipped until onCreateView calls refreshUi.
     */
    public static PaymentFragment newInstance(PaymentMode pagoCobroModalidad) throws SQLException {
        PaymentFragment dialog = new PaymentFragment();
        dialog.setMode(pagoCobroModalidad);
        dialog.setParty(1, Client.getByIdOrFail(1).getName());
        dialog.setPaymentMethods(filterPaymentMethods(pagoCobroModalidad, pendientes.paymentMethods));
        dialog.setConcepts(PaymentTerm.findAll());
        return dialog;
    }

    /**
     * A method is offered only if it is not of the INVITACION type and both it and its POS entry
     * are active.
     */
    private boolean isSelectable(PaymentMethod paymentMethod, PosPaymentMethod posPaymentMethod) {
        boolean result = paymentMethod.getType() == PaymentType.INVITACION;
        if (result)
            return false;
        if (!paymentMethod.isActive())
            return false;
        if (!posPaymentMethod.isActive())
            return false;
        return true;
    }

    /**
     * Every click, including a rejected one, restarts the one-second window. With clicks at 0, 600
     * and 1400 ms, only the first passes, because the 600 ms click moves the window to end at
     * 1600.
     */
    private boolean isClickAllowed() {
        if (lastClickTime + 1000L > System.currentTimeMillis()) {
            lastClickTime = System.currentTimeMillis();
            return false;
        }
        lastClickTime = System.currentTimeMillis();
        return true;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_anotar_pago_cobro, container, false);
        rootView = view.findViewById(R.id.root);

        headerText = rootView.findViewById(R.id.headerText);
        methodsScroll = rootView.findViewById(R.id.formasCobroScroll);
        methodsHolder = rootView.findViewById(R.id.formasCobroColumnHolder);
        conceptField = rootView.findViewById(R.id.conceptoEdit);
        conceptSpinner = rootView.findViewById(R.id.conceptoSpinner);
        doNotPrintCheck = rootView.findViewById(R.id.doNotPrintCheck);
        calculator = rootView.findViewById(R.id.calculator);
        amountLabel = rootView.findViewById(R.id.importeLabel);
        amountText = rootView.findViewById(R.id.importeText);
        deliveredLabel = rootView.findViewById(R.id.entregaLabel);
        deliveredText = rootView.findViewById(R.id.entregaText);
        changeLabel = rootView.findViewById(R.id.cambioLabel);
        changeText = rootView.findViewById(R.id.cambioText);
        modeSwitchButton = rootView.findViewById(R.id.calculatorModeSwitchButton);
        partyText = rootView.findViewById(R.id.proveedorClienteText);
        partyButton = rootView.findViewById(R.id.proveedorClienteButton);
        cancelButton = rootView.findViewById(R.id.cancelButton);

        // The views must be bound before refreshUi runs, because refreshUi writes to every one of
        // them.
        cancelButton.setOnClickListener(clicked -> onCancelClicked(clicked));
        partyButton.setOnClickListener(clicked -> onPartyButtonClicked(clicked));
        modeSwitchButton.setOnClickListener(clicked -> onModeSwitchClicked(clicked));
        conceptSpinner.setOnItemSelectedListener(new SpinnerItemSelectedListener(this));
        conceptField.addTextChangedListener(new TextWatcherAdapter(this));
        ViewStyler.styleView(rootView);
        // On large layouts the dialog takes 0.8 of the screen; otherwise it takes the full width
        // and the height less 60 dp.
        if (pendientes.largeLayout) {
            ViewUtils.resizeDialog(getDialog(), pendientes.screenWidth, pendientes.screenHeight, 0.8d);
        } else {
            ViewUtils.resizeDialog(getDialog(), pendientes.screenWidth, pendientes.screenHeight - DisplayUtils.dpToPx(60.0), 1.0);
        }
        calculator.setOnValueChangedListener(new CalculatorInputListener(this));
        refreshUi();

        amountLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 14.0f);
        amountText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 14.0f);
        deliveredLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 8.0f);
        changeLabel.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 8.0f);
        changeText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 8.0f);
        deliveredText.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue() + 8.0f);
        // The cancel button is 1.2 times the standard button width, and the mode switch is a
        // square 1.1 times the button height, so a height of 80 gives 88 by 88.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonWidth) + (int) Math.round(ScreenMetrics.buttonWidth) / 5, (int) Math.round(ScreenMetrics.buttonHeight));
        layoutParams.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, 0, 0);
        cancelButton.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams((int) Math.round(ScreenMetrics.buttonHeight) + (int) Math.round(ScreenMetrics.buttonHeight) / 10, (int) Math.round(ScreenMetrics.buttonHeight) + (int) Math.round(ScreenMetrics.buttonHeight) / 10);
        layoutParams1.setMargins(pendientes.buttonMargin, pendientes.buttonMargin, pendientes.buttonMargin, pendientes.buttonMargin);
        modeSwitchButton.setLayoutParams(layoutParams1);
        modeSwitchButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, pendientes.baseTextSize.floatValue());
        doNotPrintCheck.setTextSize(TypedValue.COMPLEX_UNIT_PX, (int) Math.round(ScreenMetrics.baseFontSize));
        methodsHolder.setBackgroundColor(AppParamDefinitions.mainColor.getIntValue());
        return view;
    }

    /**
     * Disabled when full payment is required, since that setting fixes the calculator on the
     * tendered amount. Switching clears the calculator so that the new field starts from a
     * formatted value.
     */
    void toggleAmountMode() {
        if (fullPaymentRequired)
            return;
        calculatorActive = false;
        amountMode = !amountMode;
        calculator.clearValue(false);
        updateModeStyles();
        updateTotals();
    }

    /**
     * Closes at once when no card or cash-drawer money has moved; otherwise it lists each nonzero
     * total and asks for confirmation before closing.
     */
    void confirmCancel() {
        if (cardTotal == 0 && cashDrawerTotal == 0) {
            completePayment();
        } else {
            String msg = "";
            String move = "";

            if (mode == PaymentMode.MODO_PAGO) {
                move = "pagado";
            } else {
                move = "cobrado";
            }
            if (cardTotal != 0) {
                msg += String.format(Locale.getDefault(), "Ha %s con datáfono: %.2f\n\n", move, cardTotal);
            }
            if (cashDrawerTotal != 0) {
                msg += String.format(Locale.getDefault(), "Ha %s con cajón automático: %.2f\n\n", move, cashDrawerTotal);
            }

            msg += "Si cancela deberá devolver el dinero movido en dichas operaciones manualmente. ¿Desea continuar?";

            Dialogs.confirm(getActivity(), msg,() -> onCancelConfirmed());
        }
    }

    /**
     * Copies the chosen concept name into the concept field and resets the spinner to the
     * placeholder, so the same entry can be chosen again.
     */
    void selectConcept(int itemId) {
        if (itemId == 0)
            return;
        setConcept(((ArrayAdapter<String>) conceptSpinner.getAdapter()).getItem(itemId));
        conceptSpinner.setSelection(0, false);
    }

    /**
     * Request code 300 opens the supplier search and 301 the client search; onActivityResult
     * accepts a result only for these two codes.
     */
    void openPartyPicker() {
        if (partyLocked)
            return;

        if (this.mode == PaymentMode.MODO_PAGO) {
            Intent intent = new Intent(getActivity(), proveedores.class);
            intent.putExtra("buscando", "S");
            startActivityForResult(intent, 300);
        } else {
            Intent intent = new Intent(getActivity(), clientes.class);
            intent.putExtra("buscando", "S");
            startActivityForResult(intent, 301);
        }
    }

    public void setConcepts(List<PaymentTerm> concepts) {
        this.concepts = Collections.unmodifiableList(concepts);
        updateConceptSpinner();
    }

    public void setTenderedAmount(double value) {
        // Stored as Java's double text, so 12.5 becomes "12.5" for updateTotals and
        // getTenderedAmount to parse.
        amountGiven = Double.toString(value);
        updateTotals();
    }

    public void setPaymentMethods(List<PaymentMethod> paymentMethods) {
        this.paymentMethods = Collections.unmodifiableList(paymentMethods);
        rebuildPaymentButtons();
    }

    public void setHeader(String header) {
        this.header = ObjectUtil.firstNonNull(new String[] { header, "" });
        if (rootView != null) {
            headerText.setText(this.header);
        }
    }

    /**
     * Forces delivered mode; the new styling shows only when updateModeStyles or refreshUi next
     * runs.
     */
    public void setFullPaymentRequired(boolean fullPaymentRequired) {
        this.fullPaymentRequired = fullPaymentRequired;
        if (fullPaymentRequired) {
            this.amountMode = false;
        }
    }

    /**
     * In amount mode, or when full payment is required, the tendered amount is set equal to the
     * amount due, so the change starts at zero.
     */
    public void setAmount(double value) {
        amountEntered = Double.toString(value);
        if (fullPaymentRequired || amountMode)
            setTenderedAmount(value);
        updateTotals();
    }

    public void setMode(PaymentMode pagoCobroModalidad) {
        mode = pagoCobroModalidad;
        updatePartyButton();
    }

    public void setParty(int id, String name) {
        partyId = id;
        partyName = name;
        if (partyText != null) {
            partyText.setText(name);
        }
    }

    @Override
    public void onActivityResult(int i, int resultCode, Intent data) {
        super.onActivityResult(i, resultCode, data);
        if ((i == 300 || i == 301) && resultCode == Activity.RESULT_OK) {
            // A "result" extra that is not numeric makes Integer.parseInt throw a
            // NumberFormatException.
            setParty(Integer.parseInt(data.getStringExtra("result")), data.getStringExtra("nombre"));
        }
    }


    /**
     * When the payment covers what is due, the dialog closes; otherwise the remainder becomes both
     * the new amount due and the tendered amount, and the calculator switches to tendered mode.
     * For example, paying 20 of 50 leaves "30.0" in each. Only the remainder branch adds to
     * cardTotal or cashDrawerTotal.
     */
    public void applyPartialPayment(PaymentMethod method, double amount) {
        double amountDue = getAmountDue();

        if (amountDue - amount <= 0) {
            completePayment();
        } else {
            amountGiven = amountEntered = Double.toString(getAmountDue() - amount);
            calculator.clearValue(false);
            calculatorActive = false;
            amountMode = false;
            updateModeStyles();
            updateTotals();

            // Card money is counted only in collection mode with the dataphone enabled, and drawer
            // money only when CashDrawer reports the drawer as available.
            if (mode == PaymentMode.MODO_COBRO && method.getType() == PaymentType.DORREVEX && method.isUsesPeripheral() && pendientes.dataphoneEnabled) {
                cardTotal += amount;
            } else if (method.getType() == PaymentType.CAJON_AUTOMATICO && method.isUsesPeripheral() && CashDrawer.isCashDrawerAvailable()) {
                cashDrawerTotal += amount;
            }
        }
    }

    private void onCancelConfirmed() {
        completePayment();
    }

    private void onCancelClicked(View view) {
        confirmCancel();
    }

    private void onPartyButtonClicked(View view) {
        openPartyPicker();
    }

    private void onModeSwitchClicked(View view) {
        toggleAmountMode();
    }

    public double getTenderedAmount() {
        return IntParser.toDouble(amountGiven);
    }

    public double getAmountDue() {
        return IntParser.toDouble(amountEntered);
    }

    /**
     * Keeps the concept in step with what is typed, so getConcept returns the latest text.
     */
    void onConceptTextChanged(CharSequence cs) {
        concept = cs.toString();
    }

    public void setConcept(String concept) {
        this.concept = ObjectUtil.firstNonNull(new String[] { concept, "" });
        if (rootView != null) {
            conceptField.setText(this.concept);
        }
    }

    public void setListener(PaymentListener listener) {
        this.listener = listener;
    }

    /**
     * The party button's enabled state updates only when refreshUi next runs, while
     * openPartyPicker checks this flag on every call.
     */
    public void setPartyLocked(boolean locked) {
        partyLocked = locked;
    }

    public String getConcept() {
        return concept;
    }
}

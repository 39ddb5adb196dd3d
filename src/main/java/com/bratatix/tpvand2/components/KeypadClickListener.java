/*
 * Turns clicks on the CalculadoraLoomis keypad into edits of a text buffer and mirrors that buffer
 * to the calculator's display. The constructor maps each button view id to a Runnable, and onClick
 * looks up the clicked id, runs it, then notifies the calculator's change listener. Every edit
 * goes through appendText or deleteInput, and both write currentInput back to the display. Clicks
 * are dropped while the display is null, or while the calculator is locked and a multi-ticket
 * payment is in progress.
 */
package com.bratatix.tpvand2.components;

import android.view.View;

import com.bratatix.tpvand2.MultiTicketPaymentDialog;
import com.bratatix.winex_pda3.R;

import java.util.HashMap;

// The code behind the CalculadoraLoomis keypad
class KeypadClickListener implements View.OnClickListener {
    final CalculadoraLoomis calculator;
    /**
     * Text shown on the display. It starts empty and may begin with "-" when the negative checkbox
     * is ticked.
     */
    private String currentInput;
    /**
     * Maps a clicked view id to its action. Ids not in the map are ignored by onClick.
     */
    private HashMap<Integer, Runnable> keyActions;

    public KeypadClickListener(CalculadoraLoomis calculadoraLoomis) {
        calculator = calculadoraLoomis;
        currentInput = "";

        // define click actions
        keyActions = new HashMap<>();
        keyActions.put(R.id.btn0,(Runnable) () -> inputDigit0());
        keyActions.put(R.id.btn1,(Runnable) () -> inputDigit1());
        keyActions.put(R.id.btn2,(Runnable) () -> inputDigit2());
        keyActions.put(R.id.btn3,(Runnable) () -> inputDigit3());
        keyActions.put(R.id.btn4,(Runnable) () -> inputDigit4());
        keyActions.put(R.id.btn5,(Runnable) () -> inputDigit5());
        keyActions.put(R.id.btn6,(Runnable) () -> inputDigit6());
        keyActions.put(R.id.btn7,(Runnable) () -> inputDigit7());
        keyActions.put(R.id.btn8,(Runnable) () -> inputDigit8());
        keyActions.put(R.id.btn9,(Runnable) () -> inputDigit9());
        keyActions.put(R.id.btnBackspace,(Runnable) () -> backspace());
        keyActions.put(R.id.btnBorrar,(Runnable) () -> clearInput());
        keyActions.put(R.id.btnComa,(Runnable) () -> appendComma());
        keyActions.put(R.id.btnConfirmar,(Runnable)() -> onConfirm());
        keyActions.put(R.id.btn00,(Runnable)() -> onDoubleZero());
        keyActions.put(R.id.btnBackspaceSecundario,(Runnable)() -> backspaceSecondary());
        keyActions.put(R.id.chkNegativo,(Runnable)() -> toggleNegative());
    }

    /**
     * Reads the checkbox's current checked state and adds or strips a single leading "-" to match,
     * so repeated calls don't stack signs.
     */
    private void toggleNegative() {
        if (calculator.negativeCheckBox.isChecked()) {
            if (!currentInput.startsWith("-")) {
                currentInput = "-" + currentInput;
            }
        } else {
            if (currentInput.startsWith("-")) {
                currentInput = currentInput.substring(1);
            }
        }
        calculator.display.setText(currentInput);
    }

    /**
     * Digits pass both flags as false/true, so any number may be typed. The comma passes
     * true/false, so only one comma is allowed and it can't come first. A maxLength of 0 or less
     * means no limit, and a leading "-" counts toward it. For example, with maxLength 5 and input
     * "12,50", a further digit is ignored.
     */
    private void appendText(String text, boolean onlyOneAllowed, boolean worksWithEmpty) {
        if (onlyOneAllowed && currentInput.contains(text)) { return; }
        if (currentInput.isEmpty() && !worksWithEmpty) { return; }
        if (calculator.maxLength > 0 && currentInput.length() >= calculator.maxLength) { return; }
        currentInput += text;
        calculator.display.setText(currentInput);
    }

    /**
     * With all false, the last character is removed, which can be the "-" sign; the checkbox is
     * not updated. Empty input stays empty.
     */
    private void deleteInput(boolean all) {
        if (all) { currentInput = ""; }
        else if (!currentInput.isEmpty()) {
            currentInput = currentInput.substring(0, currentInput.length() - 1);
        }
        calculator.display.setText(currentInput);
    }

    /**
     * The "00" key changes with the mode: nothing in OPERARIOS, two zeros in CAJA_INICIAL, clear
     * in CAJA_DENOMS, and a comma under the comma rules in COBROS. Any other mode does nothing.
     */
    private void onDoubleZero() {
        if (calculator.inputMode.equals(InputMode.OPERARIOS)) { return; }
        if (calculator.inputMode.equals(InputMode.CAJA_INICIAL)) { appendDigits("00"); }
        else if (calculator.inputMode.equals((InputMode.CAJA_DENOMS))) { deleteInput(true); }
        else if (calculator.inputMode.equals(InputMode.COBROS)) { appendText(",",true,false); }
    }

    private void onConfirm() {
        if (calculator.confirmListener== null) { return; }
        calculator.confirmListener.onEvent();
    }

    /**
     * Only the buffer is reset here, not the display. The sign is kept if the negative checkbox is
     * ticked.
     */
    public void resetInput() {
        if (calculator.negativeCheckBox.isChecked()) { currentInput = "-"; }
        else { currentInput = ""; }
    }

    /**
     * The change listener fires after any mapped action runs, even one that changed nothing, such
     * as a rejected second comma.
     */
    @Override
    public void onClick(View v) {
        if (calculator.display == null) { return; }
        if ((calculator.lockedDuringPayment) && MultiTicketPaymentDialog.paymentInProgress) { return; }
        Runnable action = keyActions.get(v.getId());
        if (action == null) { return; }
        action.run();
        if (calculator.changeListener != null) { calculator.changeListener.onEvent(); }
    }

    private void clearInput() { deleteInput(true); }

    private void appendComma() { appendText(",",true,false); }

    private void backspaceSecondary() { deleteInput(false); }

    private void inputDigit2() { appendDigits("2"); }

    private void inputDigit3() { appendDigits("3"); }

    private void inputDigit4() { appendDigits("4"); }

    private void inputDigit5() { appendDigits("5"); }

    private void inputDigit6() { appendDigits("6"); }

    private void inputDigit7() { appendDigits("7"); }

    private void inputDigit8() { appendDigits("8"); }

    private void inputDigit9() { appendDigits("9"); }

    private void appendDigits(String digit) { appendText(digit,false,true); }

    private void inputDigit0() { appendDigits("0"); }

    private void inputDigit1() { appendDigits("1"); }

    private void backspace() { deleteInput(false); }

    public String getInput() { return currentInput; }
}

/*
 * Forwards calculator value changes to the payment fragment's onCalculatorUpdate handler; the
 * changed view itself is not passed on.
 */
package payment;

import com.bratatix.tpvand2.views.CalculatorView;

import com.bratatix.tpvand2.views.OnValueChangedListener;

class CalculatorInputListener implements OnValueChangedListener {
    
    final PaymentFragment fragment;
    
    CalculatorInputListener(PaymentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onValueChanged(CalculatorView cView) {
        fragment.onCalculatorUpdate();
    }
}

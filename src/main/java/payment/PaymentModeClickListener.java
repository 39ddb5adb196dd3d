/*
 * Click handler bound to one payment method; each click submits a payment with that method through
 * the payment fragment.
 */
package payment;

import android.view.View;

import app.model.PaymentMethod;

class PaymentModeClickListener implements View.OnClickListener
{
    
    final PaymentFragment fragment;
    final PaymentMethod mode;
    
    PaymentModeClickListener(PaymentFragment fragment, PaymentMethod mode) {
        this.fragment = fragment;
        this.mode = mode;
    }
    
    @Override
    public void onClick(View v) {
        fragment.submitPayment(mode);
    }
    
}

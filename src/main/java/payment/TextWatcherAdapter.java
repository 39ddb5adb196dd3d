/*
 * Forwards each edit of the concept field's text to the payment fragment while the edit is
 * applied; the before and after callbacks do nothing.
 */
package payment;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Hands each change of the concept field's text to the payment fragment.
 */
class TextWatcherAdapter implements TextWatcher
{
    
    final PaymentFragment fragment;
    
    TextWatcherAdapter(PaymentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // s is the field's whole new text, not only the changed range.
        fragment.onConceptTextChanged(s);
    }
    
    @Override
    public void afterTextChanged(Editable s) {
    }
    
}

/*
 * Passes the spinner's selected position to the payment fragment's selectConcept; a cleared
 * selection is ignored and leaves the fragment as it was.
 */
package payment;

import android.view.View;
import android.widget.AdapterView;

class SpinnerItemSelectedListener implements AdapterView.OnItemSelectedListener
{
    
    final PaymentFragment fragment;
    
    SpinnerItemSelectedListener(PaymentFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int posXY, long id) {
        fragment.selectConcept(posXY);
    }
    
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
    
}

/*
 * Forwards every value change of a calculator view to the unit-of-measure dialog, which redraws
 * its display text.
 */
package payment;

import com.bratatix.tpvand2.views.CalculatorView;

import com.bratatix.tpvand2.views.OnValueChangedListener;

class CalculatorDisplayListener implements OnValueChangedListener
{
    
    final UnitOfMeasureFragment fragment;
    
    CalculatorDisplayListener(UnitOfMeasureFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onValueChanged(CalculatorView cView) {
        fragment.updateDisplay();
    }
    
}

/*
 * Forwards both an item selection and a cleared selection to screen.saveOperatorSelection, so
 * every change, including losing the selection, triggers the same save.
 */
package payment;

import android.view.View;
import android.widget.AdapterView;

class SpinnerSelectionListener implements AdapterView.OnItemSelectedListener {

    final Dispatcher screen;

    SpinnerSelectionListener(Dispatcher screen) {
        this.screen = screen;
    }

    @Override
    public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
        screen.saveOperatorSelection();
    }

    @Override
    public void onNothingSelected(AdapterView<?> adapterView) {
        screen.saveOperatorSelection();
    }
}

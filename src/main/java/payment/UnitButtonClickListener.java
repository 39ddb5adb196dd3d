/*
 * Click handler bound to one unit; a click makes the unit dialog choose that unit, which reports
 * it to the listener and closes the dialog.
 */
package payment;

import app.model.UnitOfMeasure;

import android.view.View;

class UnitButtonClickListener implements View.OnClickListener
{
    
    final UnitOfMeasureFragment fragment;
    final UnitOfMeasure unit;
    
    UnitButtonClickListener(UnitOfMeasureFragment fragment, UnitOfMeasure unit)
    {
        this.fragment = fragment;
        this.unit = unit;
    }
        
    
    @Override
    public void onClick(View v) {
        fragment.onUnitClick(unit);
    }
}

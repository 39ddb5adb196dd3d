/*
 * Callback receiving the product, the chosen unit, the quantity and the computed price from a unit
 * picker.
 */
package payment;

import app.model.Product;
import app.model.UnitOfMeasure;

public interface OnUnitSelectedListener
{
    
    void onUnitSelected(Product sale, UnitOfMeasure unit, double quantity, double price);
    
}

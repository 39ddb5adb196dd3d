/*
 * Receives the Product whose button in ItemButtonAdapter was tapped.
 */
package ui.adapter;

import app.model.Product;

public interface ItemSelectionListener {

    void onItemSelected(Product item);

}

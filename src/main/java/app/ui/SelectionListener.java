/*
 * Receives the Modificacion that ModificationDialog built once OK passes validation.
 */
package app.ui;

import app.model.Modificacion;

public interface SelectionListener {
    public void onSelected(Modificacion data);
}

/*
 * Receives the scope and option choices gathered from ParamCopyTargetDialog's radios, spinners and
 * checkboxes.
 */
package app.dialogs2;

import app.model.PosTerminal;
import app.model.SalesPoint;

public abstract interface ConfirmListener
{
  public abstract void onSelectionConfirmed(boolean allPuestos, SalesPoint puesto, PosTerminal maquina, boolean forceScope, boolean avoidOrphan);
}

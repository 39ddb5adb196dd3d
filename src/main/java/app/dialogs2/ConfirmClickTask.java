/*
 * Reports the choices made in a ParamCopyTargetDialog to its listener, then dismisses that dialog.
 */
package app.dialogs2;

import app.model.PosTerminal;
import app.model.SalesPoint;

class ConfirmClickTask
  implements Runnable
{
  final ParamCopyTargetDialog owner;
  
  ConfirmClickTask(ParamCopyTargetDialog owner)
  {
    this.owner = owner;
  }
  
  @Override
  public void run()
  {
    // A spinner's selection is passed only while its radio is checked, else null; avoidOrphan is
    // true unless generalize is checked and overwrite is not.
    this.owner.listener.onSelectionConfirmed(this.owner.puntoVentaRadio.isChecked(), this.owner.puestoRadio.isChecked() ? (SalesPoint)this.owner.puestoSpinner.getSelectedItem() : null, this.owner.maquinaRadio.isChecked() ? (PosTerminal)this.owner.maquinaSpinner.getSelectedItem() : null, this.owner.generalizeCheck.isChecked(), (!this.owner.generalizeCheck.isChecked()) || (this.owner.overwriteCheck.isChecked()));
    this.owner.dismiss();
  }
}

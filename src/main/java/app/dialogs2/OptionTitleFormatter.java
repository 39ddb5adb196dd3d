/*
 * Labels a PosTerminal for an adapter by returning its describe() text unchanged.
 */
package app.dialogs2;

import adapters.LabelProvider;
import app.model.PosTerminal;

class OptionTitleFormatter
  implements LabelProvider<PosTerminal>
{
  OptionTitleFormatter(ParamCopyTargetDialog dialog) {}
  
  @Override
  public String getLabel(PosTerminal terminal)
  {
    return terminal.describe();
  }
}

/*
 * Labels a SalesPoint as its point id in parentheses then its display name, so id 3 and name Bar
 * give "(3) Bar"; Locale.US keeps the digits fixed.
 */
package app.dialogs2;

import adapters.LabelProvider;
import app.model.SalesPoint;

import java.util.Locale;

class ItemLabelFormatter
  implements LabelProvider<SalesPoint>
{
  ItemLabelFormatter(ParamCopyTargetDialog dialog) {}
  
  @Override
  public String getLabel(SalesPoint salesPoint)
  {
    return String.format(Locale.US, "(%d) %s", new Object[] { Integer.valueOf(salesPoint.getPointId()), salesPoint.getDisplayName() });
  }
}

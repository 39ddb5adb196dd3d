/*
 * Gives a clicked view the standard dialog button look. Views that are not Buttons are ignored. A
 * Button is tinted with the main color and gets the ViewStyler background, a pixel text size eight
 * above ViewStyler.textSizeValue(), white text and the layout params given at construction. That
 * same params object is set on every button this instance styles.
 */
package app.dialogs2;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import app.migration.ViewStyler;
import app.model.AppParamDefinitions;

import com.bratatix.tpvand2.AppUtils;
import com.bratatix.tpvand2.ViewClickHandler;

class ButtonStyler
  implements ViewClickHandler
{
  final DrawNoteFragment owner;
  final LinearLayout.LayoutParams params;
  
  ButtonStyler(DrawNoteFragment owner, LinearLayout.LayoutParams params)
  {
    this.owner = owner;
    this.params = params;
  }
  
  @Override
  public void onViewClick(View view)
  {
    if (!(view instanceof Button)) {
      return;
    }
    Button button = (Button)view;
    AppUtils.tintButton(button, AppParamDefinitions.mainColor.getColor());
    button.setBackgroundDrawable(ViewStyler.buttonBackground());
    button.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewStyler.textSizeValue() + 8);
    button.setTextColor(Color.WHITE);
    button.setLayoutParams(this.params);
  }
}

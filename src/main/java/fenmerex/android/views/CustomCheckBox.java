package fenmerex.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The check box of the program's layouts (e.g. "send the invoice by email" of the payment screen).
 */
public class CustomCheckBox extends CheckBox {

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}

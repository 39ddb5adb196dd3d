package fenmerex.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The check box of the program's layouts (e.g. "send the invoice by email" of the payment screen)
 * that can also be set without telling its listener (a list row showing its stored state).
 */
public class CustomCheckBox extends CheckBox {

    private OnCheckedChangeListener listener;

    public CustomCheckBox(Context context) {
        super(context);
    }

    public CustomCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        this.listener = listener;
        super.setOnCheckedChangeListener(listener);
    }

    /** Sets the state; silent leaves the listener out of it. */
    public void setCheckedState(boolean checked, boolean silent) {
        if (!silent) {
            setChecked(checked);
            return;
        }
        super.setOnCheckedChangeListener(null);
        setChecked(checked);
        super.setOnCheckedChangeListener(listener);
    }
}

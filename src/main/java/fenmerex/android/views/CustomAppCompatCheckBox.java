package fenmerex.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.CheckBox;

/**
 * The check box the editor screens declare in their layouts (the platform's own CheckBox).
 */
public class CustomAppCompatCheckBox extends CheckBox
{
	public CustomAppCompatCheckBox(Context context)
	{
		super(context);
	}
	
	public CustomAppCompatCheckBox(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
}

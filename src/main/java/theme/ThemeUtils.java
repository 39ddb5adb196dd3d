/*
 * Walks a view tree, starting from the activity's content view or from any given view. It paints
 * the content background and gives each TextView that is not a Button the dark TEXT_COLOR,
 * recursing only through ViewGroups.
 */
package theme;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

/**
 * Gives a screen or a list row the app's light colours: white background, dark text. Buttons
 * keep their own look.
 */
public class ThemeUtils {
    public static final int BACKGROUND_COLOR = Color.WHITE;
    public static final int TEXT_COLOR = Color.rgb(0x20, 0x20, 0x20);

    public static void applyTheme(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        if (content != null) {
            content.setBackgroundColor(BACKGROUND_COLOR);
            applyTheme(content);
        }
    }

    public static void applyTheme(View view) {
        // Button extends TextView, so it has to be excluded by name here, or buttons would get the
        // dark text as well.
        if (view instanceof TextView && !(view instanceof Button)) {
            ((TextView) view).setTextColor(TEXT_COLOR);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                applyTheme(group.getChildAt(i));
            }
        }
    }
}

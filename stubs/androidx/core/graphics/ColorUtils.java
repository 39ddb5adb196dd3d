// Stand-in for androidx.core.graphics.ColorUtils (androidx.core, served only as an AAR).
package androidx.core.graphics;

import android.graphics.Color;

public final class ColorUtils {
    private ColorUtils() {
    }

    /** Blends two ARGB colours channel by channel; ratio 0 gives color1, 1 gives color2. */
    public static int blendARGB(int color1, int color2, float ratio) {
        float inverse = 1 - ratio;
        float a = Color.alpha(color1) * inverse + Color.alpha(color2) * ratio;
        float r = Color.red(color1) * inverse + Color.red(color2) * ratio;
        float g = Color.green(color1) * inverse + Color.green(color2) * ratio;
        float b = Color.blue(color1) * inverse + Color.blue(color2) * ratio;
        return Color.argb((int) a, (int) r, (int) g, (int) b);
    }
}

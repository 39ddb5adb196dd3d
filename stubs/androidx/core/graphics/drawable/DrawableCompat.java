// Stand-in for androidx.core.graphics.drawable.DrawableCompat (androidx.core, served only as an
// AAR): on API 23+ the platform Drawable tints itself, so wrap() returns the drawable as is.
package androidx.core.graphics.drawable;

import android.graphics.drawable.Drawable;

public final class DrawableCompat {
    private DrawableCompat() {
    }

    public static Drawable wrap(Drawable drawable) {
        return drawable;
    }

    public static void setTint(Drawable drawable, int tint) {
        drawable.setTint(tint);
    }
}

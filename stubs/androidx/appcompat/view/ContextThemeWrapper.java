// Stand-in for androidx.appcompat.view.ContextThemeWrapper (androidx.appcompat, served only as an
// AAR): the platform's android.view.ContextThemeWrapper.
package androidx.appcompat.view;

import android.content.Context;
import android.content.res.Resources;

public class ContextThemeWrapper extends android.view.ContextThemeWrapper {
    public ContextThemeWrapper(Context base, int themeResId) {
        super(base, themeResId);
    }

    public ContextThemeWrapper(Context base, Resources.Theme theme) {
        super(base, theme);
    }
}

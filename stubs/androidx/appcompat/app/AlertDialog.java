// Stand-in for androidx.appcompat.app.AlertDialog (androidx.appcompat, served only as an AAR):
// the platform's android.app.AlertDialog and its Builder.
package androidx.appcompat.app;

import android.content.Context;

public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder extends android.app.AlertDialog.Builder {
        public Builder(Context context) {
            super(context);
        }
    }
}

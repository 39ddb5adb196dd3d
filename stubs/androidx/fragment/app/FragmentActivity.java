// Stand-in for androidx.fragment.app.FragmentActivity (androidx.fragment, served only as an AAR):
// an Activity whose support fragment manager drives the platform's own fragment manager.
package androidx.fragment.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
    public FragmentManager getSupportFragmentManager() {
        return new FragmentManager(getFragmentManager());
    }
}

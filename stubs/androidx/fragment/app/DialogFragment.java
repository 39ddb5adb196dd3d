// Stand-in for androidx.fragment.app.DialogFragment (androidx.fragment, served only as an AAR):
// the platform's android.app.DialogFragment, shown through the support fragment manager.
package androidx.fragment.app;

public class DialogFragment extends android.app.DialogFragment {
    public void show(FragmentManager manager, String tag) {
        super.show(manager.platform, tag);
    }
}

// Stand-in for androidx.fragment.app.FragmentTransaction (androidx.fragment, served only as an
// AAR): wraps the platform's android.app.FragmentTransaction.
package androidx.fragment.app;

public class FragmentTransaction {
    private final android.app.FragmentTransaction platform;

    FragmentTransaction(android.app.FragmentTransaction platform) {
        this.platform = platform;
    }

    public FragmentTransaction add(android.app.Fragment fragment, String tag) {
        platform.add(fragment, tag);
        return this;
    }

    public int commit() {
        return platform.commit();
    }
}

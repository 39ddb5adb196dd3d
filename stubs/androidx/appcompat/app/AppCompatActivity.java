// Stand-in for androidx.appcompat.app.AppCompatActivity (androidx.appcompat, served only as an
// AAR): a FragmentActivity on the platform's own theme and action bar.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}

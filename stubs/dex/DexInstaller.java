// Stand-in for the secondary-dex installer (a MultiDex-style installer, not served as a jar): on
// Android 5.0 and later the runtime loads every classes*.dex of the APK itself, and on a JVM all
// classes are on the class path, so there is nothing to install there.
package dex;

import android.content.Context;

public final class DexInstaller {
    private DexInstaller() {
    }

    /** The program's minimum SDK is 21, where the runtime has already loaded every dex file. */
    public static void install(Context context) {
    }
}

package picker;

import android.net.Uri;

import java.io.File;

/**
 * The file behind a file:// Uri given by the picker screens.
 */
public class UriHelper {
    public static File toFile(Uri uri) {
        return new File(uri.getPath());
    }

    public static File toFileUri(Uri uri) {
        return toFile(uri);
    }
}

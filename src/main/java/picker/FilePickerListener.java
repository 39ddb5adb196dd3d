package picker;

import android.net.Uri;

import java.util.List;

/**
 * Receives the answer of a picker screen opened through FilePicker: one path, several paths (when
 * several may be chosen) or nothing.
 */
public interface FilePickerListener {
    void onFileSelected(Uri uri);

    void onFilesSelected(List<Uri> uris);

    void onCancelled();
}

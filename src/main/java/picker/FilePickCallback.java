package picker;

import files.FileHandle;

/**
 * Receives the file or folder chosen through FilePicker's FileHandle methods.
 */
public interface FilePickCallback {
    void onFileReady(FileHandle file);
}

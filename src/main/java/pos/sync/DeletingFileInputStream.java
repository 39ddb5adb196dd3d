/*
 * Input stream that deletes a target file when closed, so a temporary file handed out for download
 * is removed once its reader finishes.
 */
package pos.sync;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

class DeletingFileInputStream extends FileInputStream {

    final ZipJobManager owner;
    final File file;

    @Override
    public void close() throws IOException {
        super.close();
        if (this.file.exists()) {
            this.file.delete();
        }
    }

    /**
     * Reads from source but deletes target on close; the two may be different files.
     */
    DeletingFileInputStream(ZipJobManager owner, File source, File target) throws FileNotFoundException {
        super(source);
        this.owner = owner;
        this.file = target;
    }
}

package files;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * A file or folder picked or named by the user, by path.
 */
public class FileHandle {
    private final File file;

    public FileHandle(File file) {
        this.file = file;
    }

    public FileHandle(String path) {
        this(new File(path));
    }

    public FileHandle(File parent, String name) {
        this(new File(parent, name));
    }

    public FileHandle(String parent, String name) {
        this(new File(parent, name));
    }

    public FileHandle(FileHandle parent, String name) {
        this(new File(parent.file, name));
    }

    /** A file:// uri or a plain path. */
    public FileHandle(android.net.Uri uri) {
        this(new File(uri.getPath()));
    }

    public File getFile() {
        return file;
    }

    public String getPath() {
        return file.getPath();
    }

    public String getValue() {
        return getPath();
    }

    public String getName() {
        return file.getName();
    }

    /** The folder holding it, or null at the root. */
    public FileHandle getParent() {
        File parent = file.getParentFile();
        return parent == null ? null : new FileHandle(parent);
    }

    public boolean exists() {
        return file.exists();
    }

    public boolean isFile() {
        return file.isFile();
    }

    public boolean isDirectory() {
        return file.isDirectory();
    }

    public boolean canWrite() {
        return file.canWrite();
    }

    public boolean mkdirs() {
        return file.mkdirs();
    }

    public boolean delete() {
        return file.delete();
    }

    public InputStream openStream() throws IOException {
        return new FileInputStream(file);
    }

    /** Moves (renames) it to the target; false when that fails. */
    public boolean moveTo(FileHandle target) {
        return file.renameTo(target.file);
    }

    @Override
    public String toString() {
        return getPath();
    }
}

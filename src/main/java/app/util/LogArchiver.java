/*
 * Unpacks the entries of a zip stream that lie under a folder prefix into a folder, dropping the
 * prefix from their paths; each file entry's bytes are copied straight from the stream, which ends
 * at that entry's end.
 */
package app.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveInputStream;
import org.apache.commons.io.IOUtils;

/**
 * Unpacks zip archives into folders.
 */
public class LogArchiver {

    /**
     * Writes the entries under the folder prefix ("" for all) into destDir, without the prefix,
     * replacing files already there. With close the stream is closed at the end.
     */
    public static void extract(ZipArchiveInputStream zin, String prefix, File destDir, boolean close) throws IOException {
        // A prefix without a trailing slash gets one, so "logs" matches "logs/a.txt" but not
        // "logs2/a.txt".
        String base = prefix.isEmpty() || prefix.endsWith("/") ? prefix : prefix + "/";
        try {
            ZipArchiveEntry entry;
            while ((entry = zin.getNextZipEntry()) != null) {
                String name = entry.getName();
                // Skips entries outside the prefix and the prefix folder itself, e.g. "logs/" when
                // base is "logs/".
                if (!name.startsWith(base) || name.length() == base.length())
                    continue;
                File out = new File(destDir, name.substring(base.length()));
                // Comparing canonical paths with a trailing separator rejects names such as "../x"
                // that resolve outside destDir.
                if (!(out.getCanonicalPath() + File.separator).startsWith(destDir.getCanonicalPath() + File.separator))
                    throw new IOException("Entry is outside the destination folder: " + name);
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                out.getParentFile().mkdirs();
                OutputStream os = new FileOutputStream(out);
                try {
                    IOUtils.copy(zin, os);
                } finally {
                    os.close();
                }
            }
        } finally {
            if (close)
                zin.close();
        }
    }
}

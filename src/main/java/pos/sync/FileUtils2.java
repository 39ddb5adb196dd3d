/*
 * Provides file helpers for the terminal's sync server: byte copying, zip extraction, recursive
 * zip building, and lookup of the working directories on external storage. The image directory
 * comes from a database row for the session's desk and point of sale. If that stored path is
 * empty, or contains "appserv" or "c:", resolveImageDir falls back to the external-storage
 * default. Each external-storage getter logs the error and returns an empty string if the storage
 * path cannot be read. unzip and the recursive zipper both walk paths relative to a root and check
 * that extracted paths resolve inside it.
 */
package pos.sync;

import android.os.Environment;

import app.pos.TerminalSession;

import app.ui2.Logger2;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.IOUtils;

public final class FileUtils2 {

    /**
     * Copies in 1024-byte chunks until read returns 0 or -1; FileOutputStream truncates an
     * existing target, so it is overwritten.
     */
    public static void copyFile(String sourcePath, String targetPath) throws IOException {
        InputStream in = new FileInputStream(sourcePath);
        OutputStream out = new FileOutputStream(targetPath);

        byte[] buffer = new byte[1024];
        int bytesRead;
        while (true) {
            bytesRead = in.read(buffer);
            if (bytesRead <= 0)
                break;
            out.write(buffer, 0, bytesRead);
        }
        in.close();
        out.close();
    }

    /**
     * Writes only the current zip entry: read returns -1 at that entry's end, not the archive's,
     * so the caller can continue with getNextEntry.
     */
    private static void writeEntry(ZipInputStream in, String outputPath) throws IOException {
        BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(outputPath));
        byte[] buf = new byte[1024];
        while (true) {
            int bytes = in.read(buf);
            if (bytes == -1)
                break;
            out.write(buf, 0, bytes);
        }
        out.close();
    }

    /**
     * Example: a stored "C:\imgs" lowercases to contain "c:", so tpv/imagenestpv under external
     * storage is used; "/sdcard/fotos" is returned unchanged.
     */
    private static String resolveImageDir(String dbPath) {
        String path = dbPath == null ? "" : dbPath;
        if (path.toLowerCase().contains("appserv") || path.toLowerCase().contains("c:") || path.isEmpty()) {
            try {
                return Environment.getExternalStorageDirectory().getAbsolutePath() + "/tpv/imagenestpv";
            } catch (Exception ex) {
                Logger2.error("Error al obtener el directorio de la aplicación", ex);
                return "";
            }
        }
        return path;
    }

    /**
     * Takes the text after the last dot, so "logo.tar.png" gives "png" and a name without a dot
     * gives "".
     */
    public static String getFileExtension(String filename) {
        int dotIndex = filename.lastIndexOf('.');
        return dotIndex == -1 ? "" : filename.substring(dotIndex + 1);
    }

    /**
     * Combines the per-desk database lookup with the fallback rules of resolveImageDir.
     */
    public static String getImageDirectory(TerminalSession terminalSession, Connection conn) throws SQLException {
        String dbPath = queryImagePath(terminalSession, conn);
        return resolveImageDir(dbPath);
    }

    public static String getTpvDirectory() {
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/tpv";
        } catch (Exception ex) {
            Logger2.error("Error al obtener el directorio de la aplicación", ex);
            return "";
        }
    }

    public static String getSecondScreenImagesDirectory() {
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/tpv/imagenes_segundapantalla";
        } catch (Exception ex) {
            Logger2.error("Error al obtener el directorio de la aplicación", ex);
            return "";
        }
    }

    /**
     * With no matching row the result is "", which resolveImageDir turns into the default image
     * directory.
     */
    private static String queryImagePath(TerminalSession ts, Connection conn) throws SQLException {
        String sql = "SELECT rutaimagenes FROM puestos WHERE id = " + ts.config.deskId + " AND puntoventa = " + ts.config.pointOfSale;
        ResultSet rs = conn.createStatement().executeQuery(sql);
        return rs.first() ? rs.getString("rutaimagenes") : "";
    }

    public static String getTemplatesDirectory() {
        try {
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/tpv/plantillas";
        } catch (Exception ex) {
            Logger2.error("Error al obtener el directorio de la aplicación", ex);
            return "";
        }
    }

    /**
     * Entries already extracted stay on disk if a later entry is rejected.
     */
    public static void unzip(String zipPath, String targetPath) throws IOException {
        File targetDir = new File(targetPath);
        if (!targetDir.exists()) {
            targetDir.mkdirs();
        }

        FileInputStream fis = new FileInputStream(zipPath);
        ZipInputStream zis = new ZipInputStream(fis);

        // Canonical form resolves ".." and symbolic links, so the check below compares real
        // locations.
        String canonicalTarget = targetDir.getCanonicalPath();
        ZipEntry entry;
        while ((entry = zis.getNextEntry()) != null) {
            String name = entry.getName();
            String outputPath = targetPath + File.separator + name;
            // Example: an entry "../x.txt" canonicalises to the target's parent, fails the check,
            // and both streams are closed before the IOException.
            if (!isInsideDirectory(canonicalTarget, new File(outputPath))) {
                zis.close();
                fis.close();
                throw new IOException("Entrada de zip fuera del directorio de destino: " + name);
            }
            if (!entry.isDirectory()) {
                // Parents are created because a file entry may arrive before, or without, an entry
                // for its directory.
                new File(outputPath).getParentFile().mkdirs();
                writeEntry(zis, outputPath);
            } else {
                new File(outputPath).mkdirs();
            }
            zis.closeEntry();
        }
        zis.close();
        fis.close();
    }

    /**
     * The appended separator keeps a sibling like "/data/imgs2" from matching "/data/imgs"; the
     * directory itself also counts as inside.
     */
    private static boolean isInsideDirectory(String canonicalDir, File file) throws IOException {
        String canonicalFile = file.getCanonicalPath();
        return canonicalFile.equals(canonicalDir) || canonicalFile.startsWith(canonicalDir + File.separator);
    }

    /**
     * Recursively adds sourceFile, or the path currentPath below it, with entry names relative to
     * sourceFile and joined by forward slashes.
     */
    public static void addToZip(ZipArchiveOutputStream out, String prefix, File sourceFile, String currentPath) throws IOException {
        // Example: prefix "imgs" becomes "imgs/", so the file at currentPath "a/b.png" is stored
        // as "imgs/a/b.png".
        if (!prefix.isEmpty() && !prefix.endsWith("/")) {
            prefix += "/";
        }

        File file = currentPath.isEmpty() ? sourceFile : new File(sourceFile, currentPath);

        // Any name ending in ".zip", in any letter case, is skipped; for a directory this skips
        // its whole subtree.
        if (file.getName().toLowerCase().endsWith(".zip")) {
            return;
        }

        if (file.isDirectory()) {
            // Si esta en subdirectorio, agrega el "currentPath" para mantener la estructura en el ZIP
            if (!currentPath.isEmpty()) {
                // The root itself gets no entry, only subdirectories do, so an empty subdirectory
                // is still recorded in the archive.
                ZipArchiveEntry dirEntry = new ZipArchiveEntry(prefix + currentPath + "/");
                out.putArchiveEntry(dirEntry);
                out.closeArchiveEntry();
            }
            // list returns null on an I/O error, and the directory then stays empty in the
            // archive.
            String[] fileNames = file.list();
            if (fileNames != null) {
                for (String fileName : fileNames) {
                    if (!currentPath.isEmpty()) {
                        addToZip(out, prefix, sourceFile, currentPath + "/" + fileName);
                    } else {
                        addToZip(out, prefix, sourceFile, fileName);
                    }
                }
            }
        } else if (file.exists()) {
            // Each putArchiveEntry is closed by closeArchiveEntry before the next entry can begin.
            ZipArchiveEntry entry = new ZipArchiveEntry(prefix + currentPath);
            out.putArchiveEntry(entry);
            FileInputStream fis = new FileInputStream(file);
            IOUtils.copy(fis, out);
            fis.close();
            out.closeArchiveEntry();
        } else {
            // A path that is neither a directory nor an existing file, such as one removed during
            // the walk, stops the whole zip.
            throw new FileNotFoundException("File not found, cannot compress: " + file.getAbsolutePath());
        }
    }

    /**
     * Places the contents of sourceFile at the archive root with no prefix.
     */
    public static void zipDirectory(ZipArchiveOutputStream out, File sourceFile, String finalZipPath) throws IOException {
        addToZip(out, "", sourceFile, "");
    }
}

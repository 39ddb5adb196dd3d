/*
 * Reports the free and total space of a directory's file system through StatFs, formats byte
 * counts for display, and creates the program's image folders. Both space methods check their
 * argument the same way, rejecting null, missing and non-directory paths with exceptions before
 * StatFs is built. They then read byte counts directly on JELLY_BEAN_MR2 and later, or multiply
 * block count by block size on older releases.
 */
package app.ui2;

import android.os.Build;
import android.os.StatFs;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

import ui.UiThread;

public class StorageUtils {

  public static long getAvailableSpace(File path) throws IOException {
    if (path == null) {
      throw new IllegalArgumentException("path == null");
    }
    if (!path.exists()) {
      throw new FileNotFoundException("Path does not exist: " + path.getAbsolutePath());
    }
    if (!path.isDirectory()) {
      throw new IllegalArgumentException("Path is not a directory: " + path.getAbsolutePath());
    }

    StatFs stat = new StatFs(path.getAbsolutePath());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      return stat.getAvailableBytes();
    } else {
      // The cast to long comes before the multiply, so the product cannot overflow int: 2,000,000
      // blocks of 4096 bytes is 8,192,000,000, far past the int limit.
      return (long) stat.getAvailableBlocks() * stat.getBlockSize();
    }
  }

  public static long getTotalSpace(File path) throws IOException {
    if (path == null) {
      throw new IllegalArgumentException("path == null");
    }
    if (!path.exists()) {
      throw new FileNotFoundException("Path does not exist: " + path.getAbsolutePath());
    }
    if (!path.isDirectory()) {
      throw new IllegalArgumentException("Path is not a directory: " + path.getAbsolutePath());
    }

    StatFs stat = new StatFs(path.getAbsolutePath());
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
      return stat.getTotalBytes();
    } else {
      return (long) stat.getBlockCount() * stat.getBlockSize();
    }
  }

  public static String formatFileSize(long bytes) {
    // The text uses the context from UiThread, so its units follow that context's resources and
    // locale.
    return android.text.format.Formatter.formatFileSize(
      UiThread.getContext(),
      bytes
    );
  }

  /**
   * Makes sure the program's image folders exist under root (the external storage): tpv/imagenestpv
   * and its -mesas, -objetos and -fondos folders, where the room editor picks and reads its images.
   */
  public static void prepare(File root) {
    // mkdirs also creates missing parent folders, so tpv and imagenestpv come into being with the
    // first subfolder.
    File images = new File(root, "tpv/imagenestpv");
    for (String folder : new String[] {"-mesas", "-objetos", "-fondos"}) {
      new File(images, folder).mkdirs();
    }
  }
}

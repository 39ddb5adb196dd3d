package app.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

import app.ui2.Logger2;
import ui.UiThread;

/**
 * The files bundled in the app's assets, read through the application's AssetManager.
 */
public class AssetStore {

    /** The asset at this path, open for reading; null when it is not there. */
    public static InputStream open(String path) {
        try {
            return UiThread.getContext().getAssets().open(path);
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean exists(String path) {
        InputStream in = open(path);
        IOUtils.closeQuietly(in);
        return in != null;
    }

    /** The asset's bytes; null when it is not there or cannot be read. */
    public static byte[] read(String path) {
        try (InputStream in = open(path)) {
            return in == null ? null : IOUtils.toByteArray(in);
        } catch (IOException e) {
            Logger2.error("No se puede leer el recurso " + path, e);
            return null;
        }
    }

    /** Copies the asset to the file target, making its folder; false (logged) when it fails. */
    public static boolean copyAsset(String target, String path) {
        try (InputStream in = open(path)) {
            if (in == null) throw new IOException("No existe el recurso " + path);
            FileUtils.copyInputStreamToFile(in, new File(target));
            return true;
        } catch (IOException e) {
            Logger2.error("No se puede copiar el recurso " + path + " a " + target, e);
            return false;
        }
    }
}

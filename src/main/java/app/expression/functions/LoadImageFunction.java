/*
 * Loads an image named by a single path argument and returns it as an ImageValue. Backslashes
 * become forward slashes. Absolute paths are read from the file system only, while relative ones
 * are looked up against the static basePath first and then in AssetStore under a fixed folder
 * prefix. Every failure, a missing image included, surfaces as a RuntimeException naming the path.
 */
package app.expression.functions;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.x3y.ainformes.expression.FunctionScope;
import org.x3y.ainformes.expression.IdentifierScope;
import org.x3y.ainformes.expression.VariableWrapper;
import org.x3y.ainformes.expression.functions.BaseExpressionFunction;

import org.x3y.ainformes.expression.variables.ImageValue;
import app.util.AssetStore;
import files.FileHandle;

public class LoadImageFunction extends BaseExpressionFunction {
    /**
     * Shared by every instance and starts empty; each relative path is resolved against it.
     */
    public static String basePath = "";

    @Override
    public VariableWrapper call(List<VariableWrapper> list, IdentifierScope identifierScope, FunctionScope functionScope) {
        if(list.size() != 1) throw new IllegalArgumentException();
        if(!list.get(0).isValue()) throw new IllegalArgumentException();
        // The regex matches one backslash, so logos\a.png becomes logos/a.png.
        String path = list.get(0).getValue().toString().replaceAll("\\\\", "/");
        String internal = "imagenestpv/" + path;
        FileHandle handle;
        if(path.startsWith("/")) {
            handle = new FileHandle(path);
        }
        else
        {
            handle = new FileHandle(basePath, path);
        }

        byte[] buffer;
        try
        {
            if(handle.exists()) {
                InputStream inputStream = handle.openStream();
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                IOUtils.copy(inputStream, stream);
                inputStream.close();
                buffer = stream.toByteArray();
            } else {
                // Absolute paths never fall back to AssetStore, and this exception is caught below
                // and wrapped again with the Error cargando message.
                if(path.startsWith("/") || !AssetStore.exists(internal)) {
                    throw new RuntimeException("LOAD_IMAGE(): No existe la imagen con ruta: " + path);
                }
                buffer = AssetStore.read(internal);
            }

            Bitmap bitmap = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
            return new ImageValue(bitmap);
        }
        catch(Exception e)
        {
            throw new RuntimeException("LOAD_IMAGE(): Error cargando la imagen con ruta: " + path + "\n\n" + e.toString(), e);
        }
    }
}

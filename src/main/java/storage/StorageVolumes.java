package storage;

import android.content.Context;
import android.os.storage.StorageManager;

import com.bratatix.tpvand2.Tpvand2Application;

import files.FileHandle;

/** Finds the storage unit that holds a file. */
public class StorageVolumes {

    /** The unit that holds the file, or null when none does (or the path is not on the device). */
    public static StorageVolume find(FileHandle file) {
        Context context = Tpvand2Application.getAppContext();
        StorageManager manager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);
        android.os.storage.StorageVolume volume = manager.getStorageVolume(file.getFile());
        return volume == null ? null : new StorageVolume(context, volume);
    }
}

package storage;

import android.content.Context;
import android.content.UriPermission;

/**
 * A storage unit of the device (internal memory, SD card, USB drive) and whether the user has
 * granted this program write access to it.
 */
public class StorageVolume {
    private final Context context;
    private final android.os.storage.StorageVolume volume;

    StorageVolume(Context context, android.os.storage.StorageVolume volume) {
        this.context = context;
        this.volume = volume;
    }

    /**
     * The internal memory needs no grant. A removable unit is granted when the program keeps a
     * write permission on a tree of that unit (its uuid is the uri's root).
     */
    public boolean isAccessGranted() {
        if (volume.isPrimary() || volume.getUuid() == null) {
            return true;
        }
        for (UriPermission permission : context.getContentResolver().getPersistedUriPermissions()) {
            String path = permission.getUri().getPath();
            if (permission.isWritePermission() && path != null && path.contains(volume.getUuid() + ":")) {
                return true;
            }
        }
        return false;
    }
}

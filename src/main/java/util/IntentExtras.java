package util;

import android.content.Intent;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Hands objects that cannot be parcelled (listeners, callbacks, arrays of services) to the
 * activity an intent starts, in the same process: the object stays here and the intent carries
 * a key to it.
 */
public class IntentExtras {
    private final Map<String, Object> objects = new ConcurrentHashMap<>();

    public void put(Intent intent, String name, Object value) {
        String token = UUID.randomUUID().toString();
        if (value != null) {
            objects.put(token, value);
        }
        intent.putExtra(name, token);
    }

    /** The object put under that name for this intent, or null. */
    public Object get(Intent intent, String name) {
        String token = intent == null ? null : intent.getStringExtra(name);
        return token == null ? null : objects.get(token);
    }

    // Other names under which callers know the functions above.

    public void putExtra(Intent intent, String name, Object value) { put(intent, name, value); }

    @SuppressWarnings("unchecked")
    public <T> T getExtra(Intent intent, String name) { return (T) get(intent, name); }
}

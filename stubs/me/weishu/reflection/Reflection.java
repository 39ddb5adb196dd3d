// Stand-in for FreeReflection's Reflection (me.weishu:free_reflection, not served): unseal() lifts
// the hidden-API restrictions by exempting every signature through dalvik.system.VMRuntime,
// found by reflection. Returns 0 on success, -1 when the runtime has no such call.
package me.weishu.reflection;

import android.content.Context;

import java.lang.reflect.Method;

public final class Reflection {
    private Reflection() {
    }

    public static int unseal(Context context) {
        try {
            Class<?> vmRuntime = Class.forName("dalvik.system.VMRuntime");
            Object runtime = vmRuntime.getDeclaredMethod("getRuntime").invoke(null);
            Method exempt = vmRuntime.getDeclaredMethod("setHiddenApiExemptions", String[].class);
            exempt.invoke(runtime, (Object) new String[] {"L"});
            return 0;
        } catch (ReflectiveOperationException | RuntimeException | LinkageError e) {
            return -1;
        }
    }
}

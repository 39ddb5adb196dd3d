/*
 * Builds scale devices. Only SIMPLE_KG_CONTINUO is supported, which yields an EscPosScale over a
 * backend built from the given type and code page config. Any other mode, null included, throws
 * IllegalArgumentException.
 */
package app.scale;

import android.content.Context;

import escpos.backend.BackendFactory;
import escpos.backend.CodePageProvider;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

public class ScaleDeviceFactory {

    private BackendFactory backendFactory;

    public ScaleDeviceFactory(Context ctx) {
        backendFactory = new BackendFactory(ctx);
    }

    public ScaleDevice create(ScaleMode tipo, EscPosBackendType backendType, CodePageProvider config) {
        if (tipo == ScaleMode.SIMPLE_KG_CONTINUO) {
            return new EscPosScale(backendFactory.create(backendType, config));
        } else {
            throw new IllegalArgumentException();
        }
    }
}

/*
 * Turns an IBinder into a MainServiceInterface. A null binder gives null, and a local object that
 * implements the interface is returned directly. Any other binder is wrapped in a
 * MainServiceProxy. getDefaultImpl reads the proxy's static fallback.
 */
package mainservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class MainServiceStub extends Binder implements MainServiceInterface {

    static public MainServiceInterface asInterface(IBinder obj) {
        if (obj == null) {
            return null;
        } else {
            IInterface iin = obj.queryLocalInterface("com.bratatix.base.services.IMainService");
            return iin != null && iin instanceof MainServiceInterface ? (MainServiceInterface)iin : new MainServiceProxy(obj);
        }
    }

    public static MainServiceInterface getDefaultImpl() {
        return MainServiceProxy.sDefaultImpl;
    }
}

/*
 * Declares the remote start, stop and isRunning calls of a Binder service; each may throw
 * RemoteException.
 */
package mainservice;

import android.os.IInterface;
import android.os.RemoteException;

public interface MainServiceInterface extends IInterface {
    abstract void start() throws RemoteException;
    abstract void stop() throws RemoteException;
    abstract boolean isRunning() throws RemoteException;
}

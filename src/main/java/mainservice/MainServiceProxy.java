/*
 * Forwards start, stop and isRunning through an IBinder. Each call writes the interface token into
 * a fresh Parcel and sends a transaction with its own code: 1 for isRunning, 2 for start, 3 for
 * stop. It then rethrows any exception the reply carries. When transact returns false and
 * sDefaultImpl is set, the call goes to that object instead.
 */
package mainservice;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class MainServiceProxy implements MainServiceInterface {
    private IBinder remote;
    MainServiceProxy(IBinder remote) {
        this.remote = remote;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public boolean isRunning() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();
        boolean _result = false;
        try {
            _data.writeInterfaceToken("com.bratatix.base.services.IMainService");
            if (!this.remote.transact(1, _data, _reply, 0) && MainServiceStub.getDefaultImpl() != null) {
                return MainServiceStub.getDefaultImpl().isRunning();
            } else {
                _reply.readException();
                // The reply carries the boolean as an int, and any nonzero value means running.
                if (0 != _reply.readInt()) {
                    _result = true;
                }

                return _result;
            }
        } finally {
            // Both parcels are recycled on every path, including the delegated return and a thrown
            // exception.
            _reply.recycle();
            _data.recycle();
        }
    }

    public void start() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.bratatix.base.services.IMainService");
            // The reply is read when the transaction went through or no default is set; only a
            // failed transact with a default set delegates to it.
            if (this.remote.transact(2, _data, _reply, 0) || MainServiceStub.getDefaultImpl() == null) {
                _reply.readException();
                return;
            }

            MainServiceStub.getDefaultImpl().start();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }

    public void stop() throws RemoteException {
        Parcel _data = Parcel.obtain();
        Parcel _reply = Parcel.obtain();

        try {
            _data.writeInterfaceToken("com.bratatix.base.services.IMainService");
            if (this.remote.transact(3, _data, _reply, 0) || MainServiceStub.getDefaultImpl() == null) {
                _reply.readException();
                return;
            }

            MainServiceStub.getDefaultImpl().stop();
        } finally {
            _reply.recycle();
            _data.recycle();
        }

    }

    public static MainServiceInterface sDefaultImpl;
}

/*
 * Client-side proxy that turns each IPrinterService call into a Binder transaction on the wrapped
 * binder. Each method obtains request and reply parcels, writes the interface token and its
 * arguments, and calls transact with its own code (24, 11 or 5). It then reads back an exception
 * and an int. When transact returns false and a default implementation is set, the call goes to
 * that instead. Both parcels are recycled in finally on every path.
 */
package net.valsarel.printerservice.print;

import android.graphics.Bitmap;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PrinterServiceProxy implements IPrinterService {
    /**
     * Fallback implementation, read through PrinterServiceStub.getDefaultImpl(), used when a
     * transaction is not handled remotely.
     */
    public static IPrinterService sDefaultImpl;
    private IBinder remote;

    PrinterServiceProxy(IBinder iBinder) {
        this.remote = iBinder;
    }

    public IBinder asBinder() {
        return this.remote;
    }

    public int openCashBox() throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("net.valsarel.printerservice.print.IPrinterService");
            if (!this.remote.transact(24, data, reply, 0) && PrinterServiceStub.getDefaultImpl() != null) {
                return PrinterServiceStub.getDefaultImpl().openCashBox();
            }
            // Rethrows any exception the service wrote before the int result is read.
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public int k(Bitmap bitmap, int i, int i2) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("net.valsarel.printerservice.print.IPrinterService");
            // A 1 or 0 flag comes before the bitmap so the receiver can tell a null bitmap from a
            // written one; the argument order must match the order the service reads them in.
            if (bitmap != null) {
                data.writeInt(1);
                bitmap.writeToParcel(data, 0);
            } else {
                data.writeInt(0);
            }
            data.writeInt(i);
            data.writeInt(i2);
            if (!this.remote.transact(11, data, reply, 0) && PrinterServiceStub.getDefaultImpl() != null) {
                return PrinterServiceStub.getDefaultImpl().k(bitmap, i, i2);
            }
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }

    public int z(int i) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("net.valsarel.printerservice.print.IPrinterService");
            data.writeInt(i);
            if (!this.remote.transact(5, data, reply, 0) && PrinterServiceStub.getDefaultImpl() != null) {
                return PrinterServiceStub.getDefaultImpl().z(i);
            }
            reply.readException();
            return reply.readInt();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}

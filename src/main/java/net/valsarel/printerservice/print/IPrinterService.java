/*
 * Binder interface of a printer service with openCashBox, k taking a bitmap and two ints, and z
 * taking one int.
 */
package net.valsarel.printerservice.print;

import android.graphics.Bitmap;
import android.os.IInterface;
import android.os.RemoteException;

public interface IPrinterService extends IInterface {
    int openCashBox() throws RemoteException;

    int k(Bitmap bitmap, int i, int i2) throws RemoteException;

    int z(int i) throws RemoteException;
}

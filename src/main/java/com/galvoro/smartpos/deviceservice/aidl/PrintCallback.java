package com.galvoro.smartpos.deviceservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface through which the printer reports the end of a job registered with
 * Printer2.registerCallback.
 */
public interface PrintCallback extends IInterface {

   void onFinish() throws RemoteException;
   void onError(int error) throws RemoteException;
}

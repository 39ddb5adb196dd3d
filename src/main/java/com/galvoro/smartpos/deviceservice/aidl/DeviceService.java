package com.galvoro.smartpos.deviceservice.aidl;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Binder interface of the device service. DeviceServiceProxy implements it for remote calls, and
 * DeviceServiceStub for the service side.
 */
public interface DeviceService extends IInterface {

   Printer2 getPrinter() throws RemoteException;
}

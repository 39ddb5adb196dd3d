/*
 * Client-side Binder proxy for IDeviceService. getPrinter sends a request that holds only the
 * interface token, as transaction code 9, and turns the returned binder into a Printer2 through
 * PrinterStub.asInterface. When transact returns false and a static defaultImpl is set, the call
 * goes to that object instead.
 */
package com.galvoro.smartpos.deviceservice.aidl;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class DeviceServiceProxy implements DeviceService {

  private IBinder remote;

  DeviceServiceProxy(IBinder remote) {
    this.remote = remote;
  }

  @Override
  public IBinder asBinder() {
    return remote;
  }

  @Override
  public Printer2 getPrinter() throws RemoteException {
    Parcel _data = Parcel.obtain();
    Parcel _reply = Parcel.obtain();
    Printer2 _result;
    try {
      _data.writeInterfaceToken("com.galvoro.smartpos.deviceservice.aidl.IDeviceService");
      boolean _status = remote.transact(9, _data, _reply, 0);
      if (!_status && DeviceServiceStub.getDefaultImpl() != null) {
        return DeviceServiceStub.getDefaultImpl().getPrinter();
      }
      // Rethrows an exception reported by the remote side before the binder is read.
      _reply.readException();
      _result = PrinterStub.asInterface(_reply.readStrongBinder());
    } finally {
      // Both parcels are recycled on every path, including the early return to the default
      // implementation.
      _reply.recycle();
      _data.recycle();
    }
    return _result;
  }

  /**
   * Stays null unless assigned; DeviceServiceStub.getDefaultImpl reads it.
   */
  public static DeviceService defaultImpl;
}

/*
 * Turns a raw IBinder into a DeviceService. It returns null for null, the local object when the
 * binder lives in this process and implements the interface under the IDeviceService descriptor,
 * and otherwise a DeviceServiceProxy that marshals the calls.
 */
package com.galvoro.smartpos.deviceservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class DeviceServiceStub extends Binder implements
    DeviceService {

  public static DeviceService asInterface(IBinder obj) {
    if ((obj == null)) {
      return null;
    }
    IInterface iin = obj
        .queryLocalInterface(
            "com.galvoro.smartpos.deviceservice.aidl.IDeviceService");
    if (((iin != null) && (iin instanceof DeviceService))) {
      return ((DeviceService) iin);
    }
    return new DeviceServiceProxy(obj);
  }

  public static DeviceService getDefaultImpl() {
    return DeviceServiceProxy.defaultImpl;
  }
}

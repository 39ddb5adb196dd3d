/*
 * Turns a raw IBinder into a Printer2 using the IPrinter descriptor. It returns the local object
 * when the binder is in this process, and otherwise wraps it in a PrinterProxy;
 * DeviceServiceProxy.getPrinter relies on this for its result.
 */
package com.galvoro.smartpos.deviceservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public abstract class PrinterStub extends Binder implements
    Printer2 {

  static public Printer2 asInterface(IBinder obj) {
    if ((obj == null)) {
      return null;
    }
    IInterface iin = obj
        .queryLocalInterface("com.galvoro.smartpos.deviceservice.aidl.IPrinter");
    if (((iin != null) && (iin instanceof Printer2))) {
      return ((Printer2) iin);
    }
    return new PrinterProxy(obj);
  }

  public static Printer2 getDefaultImpl() {
    return PrinterProxy.defaultImpl;
  }
}

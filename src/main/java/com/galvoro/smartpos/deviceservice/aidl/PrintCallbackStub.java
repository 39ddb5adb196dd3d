/*
 * Receives a print job's outcome from the printer service through Binder: onTransact maps each
 * transaction code to onFinish or onError, which a subclass implements.
 */
package com.galvoro.smartpos.deviceservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Service-facing side of PrintCallback: the printer service calls it through the binder, and
 * onTransact turns each call into onFinish or onError on this process's implementation.
 */
public abstract class PrintCallbackStub extends Binder implements
    PrintCallback {

  /**
   * Interface token that callers must write first; enforceInterface throws SecurityException when
   * the parcel carries a different one.
   */
  static final String DESCRIPTOR = "com.galvoro.smartpos.deviceservice.aidl.PrinterListener";
  static final int TRANSACTION_onFinish = IBinder.FIRST_CALL_TRANSACTION;
  static final int TRANSACTION_onError = IBinder.FIRST_CALL_TRANSACTION + 1;

  public PrintCallbackStub() {
    // Registers this object so queryLocalInterface returns it directly to callers in the same
    // process.
    this.attachInterface(this, DESCRIPTOR);
  }

  @Override
  public IBinder asBinder() {
    return this;
  }

  @Override
  protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
    if (code == INTERFACE_TRANSACTION) {
      reply.writeString(DESCRIPTOR);
      return true;
    } else if (code == TRANSACTION_onFinish) {
      data.enforceInterface(DESCRIPTOR);
      onFinish();
      reply.writeNoException();
      return true;
    } else if (code == TRANSACTION_onError) {
      data.enforceInterface(DESCRIPTOR);
      // The error code is the only argument, read as one int.
      onError(data.readInt());
      reply.writeNoException();
      return true;
    }
    // Other codes go to Binder, which handles the standard system transactions and otherwise
    // returns false.
    return super.onTransact(code, data, reply, flags);
  }
}

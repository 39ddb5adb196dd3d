/*
 * Client-side proxy that turns Printer2 calls into Binder transactions on the remote IPrinter
 * object. Each method obtains request and reply parcels, writes the interface token and its
 * arguments, calls transact with its own code (10 for registerCallback, 3 for printText, 8 for
 * printData), then reads any remote exception from the reply. Parcels are recycled in finally on
 * every path. When transact returns false and the static defaultImpl is set, the call is passed to
 * that object instead.
 */
package com.galvoro.smartpos.deviceservice.aidl;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

class PrinterProxy implements Printer2 {
    private IBinder remote;
    PrinterProxy(IBinder remote) {
      this.remote = remote;
    }
  
    @Override
    public IBinder asBinder() {
      return remote;
    }
  
    @Override
    public void registerCallback(PrintCallback printCallback) throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken("com.galvoro.smartpos.deviceservice.aidl.IPrinter");
        // A null callback is sent as a null binder rather than skipped, so the argument layout
        // stays the same.
        _data.writeStrongBinder((((printCallback!=null))?(printCallback.asBinder()):(null)));
        boolean _status = remote.transact(10, _data, _reply, 0);
        if (!_status && PrinterStub.getDefaultImpl() != null) {
          PrinterStub.getDefaultImpl().registerCallback(printCallback);
          return;
        }
        // No result is read back; this only throws if the remote side reported an exception.
        _reply.readException();
      }
      finally {
        _reply.recycle();
        _data.recycle();
      }
    }
  
    @Override
    public void printText(Bundle gray, String text) throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken("com.galvoro.smartpos.deviceservice.aidl.IPrinter");
        // The Bundle is preceded by a flag: 1 followed by its contents, or 0 alone for null. The
        // receiver must read the flag first to know whether a Bundle follows.
        if ((gray!=null)) {
          _data.writeInt(1);
          gray.writeToParcel(_data, 0);
        }
        else {
          _data.writeInt(0);
        }
        // The text is written after the Bundle, and the receiving side must read the arguments in
        // that same order.
        _data.writeString(text);
        boolean _status = remote.transact(3, _data, _reply, 0);
        if (!_status && PrinterStub.getDefaultImpl() != null) {
          PrinterStub.getDefaultImpl().printText(gray, text);
          return;
        }
        _reply.readException();
      }
      finally {
        _reply.recycle();
        _data.recycle();
      }
    }
  
    @Override
    public void printData(Bundle gray, byte[] data) throws RemoteException {
      Parcel _data = Parcel.obtain();
      Parcel _reply = Parcel.obtain();
      try {
        _data.writeInterfaceToken("com.galvoro.smartpos.deviceservice.aidl.IPrinter");
        if ((gray!=null)) {
          _data.writeInt(1);
          gray.writeToParcel(_data, 0);
        }
        else {
          _data.writeInt(0);
        }
        // Parcel writes the array length followed by the bytes; a null array is written as length
        // -1.
        _data.writeByteArray(data);
        boolean _status = remote.transact(8, _data, _reply, 0);
        if (!_status && PrinterStub.getDefaultImpl() != null) {
          PrinterStub.getDefaultImpl().printData(gray, data);
          return;
        }
        _reply.readException();
      }
      finally {
        _reply.recycle();
        _data.recycle();
      }
    }
  
    /**
     * Stays null unless assigned; PrinterStub.getDefaultImpl reads it.
     */
    public static Printer2 defaultImpl;
  }

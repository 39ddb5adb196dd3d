/*
 * Binder interface for a remote printer: register a PrintCallback, print text, or print raw bytes,
 * each alongside a Bundle; every call can throw RemoteException.
 */
package com.galvoro.smartpos.deviceservice.aidl;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface Printer2 extends IInterface {

   void registerCallback(PrintCallback listener) throws RemoteException;
   void printText(Bundle bundle, String text) throws RemoteException;
   void printData(Bundle bundle, byte[] data) throws RemoteException;
}

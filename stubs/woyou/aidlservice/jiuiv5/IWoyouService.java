/*
 * Stand-in for woyou.aidlservice.jiuiv5.IWoyouService, the AIDL interface of the printer and
 * customer-display service built into Sunmi devices (vendor AIDL). Only the members the project
 * calls. Stub.asInterface hands back a service of this process; no Sunmi service runs here, so a
 * binding to it never connects.
 */
package woyou.aidlservice.jiuiv5;

import android.graphics.Bitmap;
import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWoyouService extends IInterface {

	void printText(String text, ICallback callback) throws RemoteException;

	void printBitmap(Bitmap bitmap, ICallback callback) throws RemoteException;

	void sendRAWData(byte[] data, ICallback callback) throws RemoteException;

	void cutPaper(ICallback callback) throws RemoteException;

	void openDrawer(ICallback callback) throws RemoteException;

	void sendLCDCommand(int flag) throws RemoteException;

	void sendLCDString(String string, ICallback callback) throws RemoteException;

	void sendLCDDoubleString(String topText, String bottomText, ICallback callback) throws RemoteException;

	abstract class Stub extends Binder implements IWoyouService {
		static final String DESCRIPTOR = "woyou.aidlservice.jiuiv5.IWoyouService";

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		public static IWoyouService asInterface(IBinder obj) {
			if (obj == null) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			if (iin instanceof IWoyouService) {
				return (IWoyouService) iin;
			}
			return null;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}
	}
}

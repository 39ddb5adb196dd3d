/*
 * Keeps SunmiBackend's service field in step with the binding. It is set through Stub.asInterface
 * on connect and cleared to null on disconnect, which makes flushQueue wait and retry.
 */
package printer.sunmi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import woyou.aidlservice.jiuiv5.IWoyouService;

class SunmiServiceConnection implements ServiceConnection {
	final SunmiBackend backend;

	SunmiServiceConnection(SunmiBackend backend) {
		this.backend = backend;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		 backend.service = IWoyouService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		 backend.service = null;
	}
}

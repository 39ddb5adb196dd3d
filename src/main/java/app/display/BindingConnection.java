/*
 * Puts the bound remote service into the owning CustomerDisplay's service field on connect and
 * sets it back to null on disconnect. flushQueue checks that field before sending anything.
 */
package app.display;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import woyou.aidlservice.jiuiv5.IWoyouService;

class BindingConnection implements ServiceConnection {
	final CustomerDisplay owner;

	BindingConnection(CustomerDisplay owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		owner.service = IWoyouService.Stub.asInterface(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		owner.service = null;
	}
}

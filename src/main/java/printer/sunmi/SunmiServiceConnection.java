package printer.sunmi;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import df.d_2;

/**
 * Keeps backend.service in step with the binding; flushQueue waits while it is null.
 */
class SunmiServiceConnection implements ServiceConnection {
	final SunmiBackend backend;

	SunmiServiceConnection(SunmiBackend backend) {
		this.backend = backend;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		 backend.service = d_2.N(service);
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		 backend.service = null;
	}
}

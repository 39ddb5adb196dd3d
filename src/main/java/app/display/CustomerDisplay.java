/*
 * Drives a remotely bound display service by queuing commands and two-line text, then sending them
 * once the binding is ready. The constructor starts and binds the service, and BindingConnection
 * fills the service field later. showText opens a session by queuing command code 1, then queues
 * the text split into two lines. Each queue call triggers flushQueue, which retries on the main
 * looper while service is still null and otherwise drains the pending list in batches. pending and
 * flushing are changed under this object's lock.
 */
package app.display;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import app.ui2.Logger2;

import woyou.aidlservice.jiuiv5.IWoyouService;

import app.ui2.ContextUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.tuple.Pair;

public class CustomerDisplay extends AbstractDisplayText {
	private Context context;
	private Handler handler;
	private DisplayCallback callback;

	private final ServiceConnection connection;
	IWoyouService service;

	public CustomerDisplay(Context context, DisplayCallback callback) {
		this.context = context;
		this.callback = callback;
		
		// Retries posted by flushQueue run on the main thread through this handler.
		handler = new Handler(Looper.getMainLooper());

		Intent intent = new Intent();
		intent.setPackage("woyou.aidlservice.jiuiv5");
		intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");

		context.startService(intent);

		connection = new BindingConnection(this);
		// The service stays null until onServiceConnected runs.
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	/**
	 * Set by openSession and cleared by closeSession, so code 1 is queued once per session.
	 */
	boolean sessionOpen;

	private void closeSession() {
		if (!sessionOpen) {
			return;
		}
		flushQueue(5);
		sessionOpen = false;
	}

	boolean flushing;

	private void flushQueueDelayed(int retries) {
		flushQueue(retries - 1);
	}

	private void flushQueue(int retries) {
		// Until the service is bound, retry every 200 ms while retries remain
		if (service == null) {
			// Starting from 5, delayed attempts run with 4, 3, 2, 1 and 0 retries at 200 ms
			// spacing. The last attempt runs about one second after the first call and posts
			// nothing further. Queued items stay in pending for the next flush.
			if (retries > 0) {
				handler.postDelayed(() -> flushQueueDelayed(retries), 200);
			}
			return;
		}

		while (pending.size() > 0) {
			List<Object> objects;
			synchronized (this) {
				if (flushing) {
					return;
				}

				flushing = true;

				// The batch is swapped out under the lock so queue calls can keep adding while it
				// is sent outside the lock. The while loop then picks up anything added in the
				// meantime.
				objects = pending;
				pending = new ArrayList<>();
			}

			for (Object obj : objects) {
				try {
					if (obj instanceof Integer) {
						service.sendLCDCommand((Integer) obj);
					} else if (obj instanceof Pair) {
						service.sendLCDDoubleString(((Pair<String, String>) obj).getLeft(), ((Pair<String, String>) obj).getRight(), null);
					} else if (obj instanceof String) {
						service.sendLCDString((String) obj, null);
					} else {
						throw new IllegalStateException();
					}
				} catch (RemoteException e) {
					Logger2.error("SunmiInternalCustomerDisplay error: " + e.toString());
				}
			}

			synchronized (this) {
				flushing = false;
			}
		}
	}

	private void openSession() {
		if (sessionOpen) {
			return;
		}
		sessionOpen = true;
		queueCode(1);
	}

	private List<Object> pending = new ArrayList<Object>();

	private void queueCode(int code) {
		synchronized (this) {
			pending.add(code);
		}
		flushQueue(5);
	}

	private void queuePair(String a, String b) {
		synchronized (this) {
			pending.add(Pair.of(a, b));
		}
		flushQueue(5);
	}

	@Override
	public void showText(String newText) {
		try {
			if (!sessionOpen) {
				openSession();
			}

			// If the split yields fewer than two entries, get throws, and the catch below closes
			// the session and logs the error.
			List<String> lines = ContextUtils.splitPair(this, newText);

			queuePair(lines.get(0), lines.get(1));
		} catch (Exception ex) {
			try {
				closeSession();
			} catch (Exception ex2) {
				// Ignore
			}
			Logger2.error("SunmiInternalCustomerDisplay error: " + ex.toString());
		}
	}

	@Override
	protected void finalize() throws Throwable {
		if (service != null) {
			closeSession();
		}

		context.unbindService(connection);
	}

	@Override
	public int getType() {
		return 2;
	}

	@Override
	public int getColumnWidth(int colIndex) {
		return 15;
	}
}

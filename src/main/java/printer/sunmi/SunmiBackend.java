/*
 * Print backend that buffers text, raw bytes and bitmaps between open and close, then replays them
 * in order through a bound printer service. Writes made while closed are dropped. close swaps in a
 * fresh queue and flushes the old one; if the service is not bound yet, it retries every 200 ms on
 * a main-thread Handler. A raw write equal to one of three fixed sequences becomes a drawer, cut
 * or logo call, and any other write is sent as raw data.
 */
package printer.sunmi;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.os.Handler;
import android.os.Looper;
import android.os.RemoteException;

import app.ui2.ImagenFondo;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import woyou.aidlservice.jiuiv5.IWoyouService;

import app.ui2.Logger2;

import escpos.backend.PrintBackend;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SunmiBackend implements PrintBackend {
	IWoyouService service;

	private Handler handler;
	/**
	 * Holds only String, byte[] or Bitmap items; any other type makes flushQueue throw
	 * IllegalStateException.
	 */
	private List<Object> pendingQueue = new ArrayList<Object>();
	private boolean open = false;
	private Context context;
	private ServiceConnection connection;

	private File logoFile;

	public SunmiBackend(Context context, File logoFile) {
		this.context = context;
		// Bound to the main looper, so delayed flush retries run on the main thread.
		this.handler = new Handler(Looper.getMainLooper());
		this.logoFile = logoFile;

		Intent intent = new Intent();
		intent.setPackage("woyou.aidlservice.jiuiv5");
		intent.setAction("woyou.aidlservice.jiuiv5.IWoyouService");
		context.startService(intent);

		connection = new SunmiServiceConnection(this);
		// The service field stays null until SunmiServiceConnection sets it on connect. Flushes
		// before that point wait and retry.
		context.bindService(intent, connection, Context.BIND_AUTO_CREATE);
	}

	private void flushQueueDelayed(List<Object> queue) {
		flushQueue(queue);
	}

	private void flushQueue(List<Object> queue) {
		// The retry keeps the same list. Because close already swapped in a new queue, later
		// writes never join a list that is still waiting.
		if (service == null) {
			// service not bound yet: retry later
			handler.postDelayed(() -> flushQueueDelayed(queue), 200L);
		} else {
			for (Object obj : queue) {
				if (obj instanceof String) {
					String str = (String) obj;
					realPrint(str);
				} else if (obj instanceof byte[]) {
					byte[] bytes = (byte[]) obj;
					realWrite(bytes);
				} else if (obj instanceof Bitmap) {
					Bitmap bitmap = (Bitmap) obj;
					realPrintImage2(bitmap);
				} else {
					throw new IllegalStateException("commit(): Unknown object in commit queue");
				}
			}
		}
	}

	private void realPrint(String s) {
		try {
			service.printText(s, null);
		} catch (RemoteException e) {
			Logger2.error("SunmiBackend::realPrint",e);
		}
	}
	
	/**
	 * realWrite compares each whole write against these arrays with Arrays.equals. A sequence
	 * therefore maps to a service call only when it arrives as exactly one write of these bytes.
	 */
	private final static byte[] KICK_DRAWER_BYTES = new byte[]{(byte)27,(byte)112,(byte)0,(byte)100,(byte)100};
	private final static byte[] CUT_BYTES = new byte[]{(byte)27, (byte)109};
	private final static byte[] LOGO_BYTES = new byte[]{(byte)28, (byte)112, (byte)1, (byte)0};

	/**
	 * bmp is reassigned only when a preprocessing step succeeds, so a failed step falls back to
	 * the previous bitmap. A failure in printBitmap itself is only logged.
	 */
	private void realPrintImage2(Bitmap bmp) {
		try {
			try {
				bmp = alignWidthToByte(bmp);
			} catch (Exception e) {
				Logger2.error("SunmiBackend::realPrintImage() failed (1)", e);
			}
			try {
				bmp = ImagenFondo.fillBackground(bmp, Color.WHITE);
			} catch (Exception e) {
				Logger2.error("SunmiBackend::realPrintImage() failed (1a)", e);
			}
			service.printBitmap(bmp, null);
		} catch (Exception e) {
			Logger2.error("SunmiBackend::realPrintImage() failed (2)", e);
		}
	}
	
	/**
	 * Returns quietly, with a debug log, when there is no file or when it is missing, unreadable
	 * or fails to decode, so printing continues without a logo.
	 */
	private void realPrintLogo2() {
		if (logoFile == null) {
			return;
		}
		try {
			if (!logoFile.exists()) {
				Logger2.debug("SunmiBackend::realPrintLogo() failed: " + logoFile.getAbsolutePath() + " doesn't exist");
				return;
			}
			if (!logoFile.canRead()) {
				Logger2.debug("SunmiBackend::realPrintLogo() failed: Cannot read " + logoFile.getAbsolutePath() + ", access denied");
				return;
			}
			Bitmap bmp;
			try {
				bmp = BitmapFactory.decodeFile(logoFile.getAbsolutePath());
			} catch (Exception e) {
				Logger2.error("SunmiBackend::realPrintLogo() failed (1)", e);
				return;
			}
			if (bmp == null) {
				Logger2.debug("SunmiBackend::realPrintLogo() failed (decodeFile returned null)");
				return;
			}
			realPrintImage2(bmp);
		} catch (Exception e) {
			Logger2.error("SunmiBackend::realPrintLogo() failed (2)", e);
		}
	}

	private void realWrite(byte[] bytes) {
		try {
			if (Arrays.equals(bytes, KICK_DRAWER_BYTES)) {
				service.openDrawer(null);
			} else if (Arrays.equals(bytes, CUT_BYTES)) {
				service.cutPaper(null);
			} else if (Arrays.equals(bytes, LOGO_BYTES)) {
				realPrintLogo2();
			} else {
				service.sendRAWData(bytes, null);
			}
		} catch (RemoteException e) {
			Logger2.error("SunmiBackend::realWrite",e);
		}
	}
	
	/**
	 * Widens to the next multiple of 8 by scaling both axes. For example, w=100 gives
	 * w2=(12+1)*8=104 and scale 1.04, so a 50-pixel height becomes about 52. A width of 96 is
	 * returned unchanged.
	 */
	private Bitmap alignWidthToByte(Bitmap bmp) {
		int w = bmp.getWidth();
		int h = bmp.getHeight();
		if (w % 8 == 0) {
			// ya esta alineado, todo bien
			return bmp;
		}
		int w2 = (w / 8 + 1) * 8;
		float scale = (float)w2 / (float)w;
		Matrix matrix = new Matrix();
		matrix.postScale(scale, scale);
		bmp = Bitmap.createBitmap(bmp,0, 0, w, h, matrix, true);
		return bmp;
	}
	
	@Override
	public void close() {
		if (!open) {
			return;
		}
		open = false;
		// Swapping before flushing means writes made after a reopen go to the new list and not
		// into the batch being sent.
		List<Object> existingQueue = pendingQueue;
		pendingQueue = new ArrayList<Object>();
		flushQueue(existingQueue);
	}

	@Override
	public void flush() {
		if (!open) {
			return;
		}
		// close sends the buffered items and open starts a new queue, so writing can continue
		// without the caller reopening.
		close();
		open();
	}

	public void printBitmap(Bitmap bmp) {
		if (!open) {
			return;
		}
		pendingQueue.add(bmp);
	}

	@Override
	public void open() {
		if (open) {
			return;
		}
		open = true;
		pendingQueue = new ArrayList<Object>();
	}

	@Override
	public void print(String s) {
		if (!open) {
			return;
		}
		pendingQueue.add(s);
	}

	@Override
	public void write(byte[] bytes) {
		if (!open) {
			return;
		}
		pendingQueue.add(bytes);
	}

	@Override
	public EscPosBackendType getType() {
		return EscPosBackendType.SUNMI;
	}

	@Override
	protected void finalize() throws Throwable {
		context.unbindService(connection);
	}

}

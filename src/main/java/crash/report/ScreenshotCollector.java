/*
 * Takes a screenshot of the current activity on the UI thread and stores it as a PNG entry in the
 * crash archive, when screenshots are enabled. The calling thread waits up to five seconds on a
 * semaphore that the UI task releases on both success and failure. The bitmap or exception comes
 * back through one-element arrays.
 */
package crash.report;

import android.app.Activity;
import android.graphics.Bitmap;

import app.ui2.ScreenshotUtils;
import ui.UiThread;

import java.io.PrintWriter;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

import crash.api.CrashReportPart;

public class ScreenshotCollector implements CrashReportPart
{
	private static void captureScreenshot(Bitmap[] result, Semaphore semaphore, Exception[] exception)
	{
		try
		{
			Activity activity = UiThread.currentActivity();
			if (activity != null)
				result[0] = ScreenshotUtils.takeScreenshot(activity);

			semaphore.release();
		}
		catch (Exception e)
		{
			exception[0] = e;
			semaphore.release();
		}
	}

	@Override
	@SuppressWarnings("NullableProblems")
	public void addToArchive(Thread thread, Throwable exception, ZipArchiveOutputStream archive, PrintWriter log) throws Exception
	{
		if (!UiThread.isScreenshotEnabled()) return;

		Exception[] returnException = new Exception[] { null };
		Bitmap[] returnBitmap = new Bitmap[1];
		Semaphore semaphore = new Semaphore(0);

		UiThread.runOnUiThread(() -> captureScreenshot(returnBitmap, semaphore, returnException));

		// A timeout throws and writes nothing, so a blocked UI thread cannot stall the report
		// indefinitely.
		if (!semaphore.tryAcquire(5000, TimeUnit.MILLISECONDS))
			throw new RuntimeException("Screenshot timed out");

		if (returnException[0] != null)
			throw returnException[0];

		// Null when there was no current activity.
		if (returnBitmap[0] != null)
		{
			archive.putArchiveEntry(new ZipArchiveEntry("screenshot.png"));
			returnBitmap[0].compress(Bitmap.CompressFormat.PNG, 100, archive);
			archive.closeArchiveEntry();
		}
	}
}

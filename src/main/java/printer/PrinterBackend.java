package printer;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.ralbevio.cm5.base.print.enums.Align;
import com.ralbevio.sdk.cm5.deviceLibrary.Printer.Printer;

import java.util.ArrayList;
import java.util.List;

import app.ui2.Logger2;
import printing.Printer2;

/**
 * Collects items between open() and close() into one job; jobs print one at a time in queue order.
 */
public class PrinterBackend implements Printer2
{
	/**
	 * Compared by identity, so only this object marks a cut.
	 */
	private static final Object cutMarker = new Object();
	boolean open;
	List<Object> buffer;
	List<List<Object>> queue = new ArrayList<>();
	/**
	 * Guarded by this object's lock, together with queue.
	 */
	boolean printing = false;
	Context context;
	Handler handler;
	Printer printer;

	public PrinterBackend(Context context)
	{
		this.context = context;
		this.handler = new Handler(Looper.getMainLooper());
		this.printer = new Printer(context);
	}

	final void drainQueue()
	{
		List<Object> job;

		synchronized(this)
		{
			if(printing)
			{
				// Device busy
				return;
			}

			if(queue.isEmpty())
			{
				// Nothing to do
				return;
			}

			// Retrieve next job to print
			job = this.queue.remove(0);
			// Set under the lock so a concurrent drain cannot start a second job.
			this.printing = true;
		}

		// Print the job
		printJob(job);
	}

	/**
	 * Items of other types are skipped; the completion callback clears printing and drains the
	 * next job.
	 */
	private void printJob(List<Object> job)
	{
		printer.initPrinter();

		// Process the job
		for(Object item : job)
		{
			if(item instanceof Bitmap)
			{
				// Print image
				realPrintImage((Bitmap)item);
			}
			else if(item==PrinterBackend.cutMarker)
			{
				// Cut marker
				cutPaper();
			}
			else if(item instanceof Integer)
			{
				// Roll paper
				realRollPaper((int)item);
			}
		}

		// Start printing
		printer.startPrint(true, new PrintCompletionCallback(this));
	}

	@Override
	public int getPaperWidth()
	{
		return 576;
	}

	@Override
	public void printImage(Bitmap image)
	{
		if(!open) return;
		buffer.add(image);
	}

	@Override
	public void rollPaper(int lines)
	{
		if(!open) return;
		buffer.add(lines);
	}

	@Override
	public void close()
	{
		if(!open) return;
		flush();
		open = false;
		buffer = null;
	}

	@Override
	public void cutPaper()
	{
		if(!open) return;
		buffer.add(PrinterBackend.cutMarker);
	}

	public void flush()
	{
		// Grab all buffered items
		List<Object> job = this.buffer;
		// Swapped before the check, so a null or empty buffer still leaves a fresh one.
		this.buffer = new ArrayList<>();
		if(job==null || job.isEmpty()) return;

		synchronized(this)
		{
			// Enqueue
			queue.add(job);
		}

		// The drain runs on the main thread. If the device is busy
		// with a print process the drain request will be discarded,
		// otherwise if the queue is not empty it will be retrieved.
		handler.post(this::drainOnMain);
	}

	@Override
	public void open()
	{
		if(open) return;

		open = true;
		buffer = new ArrayList<>();
	}

	void realPrintImage(Bitmap image)
	{
		// Failures are logged so one bad item does not stop the rest of the job.
		try
		{
			printer.appendImage(image, Align.CENTER);
		}
		catch(Exception e)
		{
			Logger2.error("ItosBackend::realPrintImage() failed (1)", e);
		}
	}

	void realRollPaper(int lines)
	{
		try
		{
			printer.feedPaper(lines);
		}
		catch(Exception e)
		{
			Logger2.error("ItosBackend::realRollPaper() failed (1)", e);
		}
	}

	private void drainOnMain()
	{
		// Asynchronous hook to call drainQueue
		drainQueue();
	}
}

/*
 * Handles the device's print result: under the backend's lock it clears the printing flag, then
 * posts a queue drain to the backend's handler if jobs remain.
 */
package printer;

import com.ralbevio.sdk.cm5.deviceLibrary.Printer.PrinterCallbacks;

class PrintCompletionCallback implements PrinterCallbacks
{
	final PrinterBackend backend;

	@Override
	public void onPrintResult(int resultCode)
	{
		synchronized(backend)
		{
			backend.printing = false;

			if(!backend.queue.isEmpty())
			{
				backend.handler.post(this::drainQueue);
			}
		}
	}

	PrintCompletionCallback(PrinterBackend backend)
	{
		this.backend = backend;
	}

	private void drainQueue()
	{
		backend.drainQueue();
	}
}

/*
 * Copies each entry of the log directory for the current date into the crash archive under logs,
 * skipping one named bugreports. It does nothing unless UiThread.isStopRequested() is true, or if
 * that directory is missing, and flushes Logger3 before listing.
 */
package crash.report;

import pos.sync.FileUtils2;
import ui.UiThread;
import logging.Logger3;

import java.io.File;
import java.io.PrintWriter;
import java.util.Date;

import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

import crash.api.CrashReportPart;

public class LogFilesCollector implements CrashReportPart
{
	@Override
	@SuppressWarnings("NullableProblems")
	public void addToArchive(Thread thread, Throwable exception, ZipArchiveOutputStream archive, PrintWriter log) throws Exception
	{
		if (!UiThread.isStopRequested()) return;

		File logDirectory = Logger3.logDirectoryFor(new Date());
		if (logDirectory == null || !logDirectory.isDirectory()) return;

		Logger3.flush();

		String[] files = logDirectory.list();
		// File.list() returns null on an I/O error; then nothing is added.
		if (files != null)
		{
			for (String file : files)
			{
				if (file.equals("bugreports")) continue;

				FileUtils2.addToZip(archive, "logs", logDirectory, file);
			}
		}
	}
}

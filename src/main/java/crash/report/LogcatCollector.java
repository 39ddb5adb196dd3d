/*
 * Runs logcat -d, which dumps the existing log buffer and exits, and streams its output, with
 * stderr merged in, into a logcat.txt archive entry.
 */
package crash.report;

import java.io.PrintWriter;
import java.util.Arrays;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.IOUtils;

import crash.api.CrashReportPart;

public class LogcatCollector implements CrashReportPart
{
	@Override
	@SuppressWarnings("NullableProblems")
	public void addToArchive(Thread thread, Throwable exception, ZipArchiveOutputStream archive, PrintWriter log) throws Exception
	{
		Process process = new ProcessBuilder(Arrays.asList("logcat", "-d")).redirectErrorStream(true).start();
		archive.putArchiveEntry(new ZipArchiveEntry("logcat.txt"));
		// Copying reads to end of stream, so this blocks until logcat closes its output; destroy
		// afterwards only cleans up the process.
		IOUtils.copy(process.getInputStream(), archive);
		archive.closeArchiveEntry();
		process.destroy();
	}
}

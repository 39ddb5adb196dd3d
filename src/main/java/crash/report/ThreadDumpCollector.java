/*
 * Writes the text from ThreadUtils.dumpThreads(), encoded as UTF-8, as a threaddump.txt entry in
 * the crash archive, opening and closing the entry around a single write.
 */
package crash.report;

import util.ThreadUtils;

import java.io.PrintWriter;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

import crash.api.CrashReportPart;

public class ThreadDumpCollector implements CrashReportPart
{
	@Override
	@SuppressWarnings("NullableProblems")
	public void addToArchive(Thread thread, Throwable exception, ZipArchiveOutputStream archive, PrintWriter log) throws Exception
	{
		archive.putArchiveEntry(new ZipArchiveEntry("threaddump.txt"));
		archive.write(ThreadUtils.dumpThreads().getBytes("UTF-8"));
		archive.closeArchiveEntry();
	}
}

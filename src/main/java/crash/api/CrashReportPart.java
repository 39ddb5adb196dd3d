package crash.api;

import java.io.PrintWriter;

import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * One part of a crash report: it adds its entries to the report's archive and may write lines
 * to the report's main log.
 */
public interface CrashReportPart
{
	void addToArchive(Thread thread, Throwable exception, ZipArchiveOutputStream archive, PrintWriter log) throws Exception;
}

/*
 * Samples this process's memory on a single background scheduler and logs it, and can also capture
 * a heap dump bundle for upload. Both features are switched on by marker files on external
 * storage, which are checked once when the class loads. init must run before start or
 * logTaggedMemory, because it sets the executor, ActivityManager, pid and process name that the
 * sampling code reads. start cancels any earlier task and schedules logMemoryUsage. In heap-dump
 * mode that task samples every second but logs only every Nth sample, and when the Java heap
 * passes 200 MB it writes a zip through writeHeapDump and queues it with BugReportUploadService.
 */
package app.memory;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Debug;
import android.os.Environment;

import logging.Logger3;

import util.ThreadUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang3.time.FastDateFormat;

import ui.UiThread;

import fenmerex.android.services.BugReportUploadService;

public final class MemoryMonitor {
    public static final FastDateFormat DATE_FORMAT = FastDateFormat.getInstance("yyyy-MM-dd");
    private static final Logger3 LOG = Logger3.getLogger("mem", -2);
    /**
     * Read once during class initialization, so creating or deleting the marker later has no
     * effect until the process restarts. Every public entry point except readPssKb returns early
     * when this is false.
     */
    private static final boolean memLogEnabled = new File(Environment.getExternalStorageDirectory(), "tpv/memlog").exists();
    /**
     * Switches start to 1-second sampling and lets logMemoryUsage write and queue a heap dump
     * bundle.
     */
    private static final boolean heapDumpEnabled = new File(Environment.getExternalStorageDirectory(), "tpv/memlog2").exists();

    /**
     * These statics are set only by init and stay null when init was never called or memory
     * logging is off.
     */
    private static ScheduledExecutorService executor;
    private static ScheduledFuture<?> monitorTask;
    private static ActivityManager am;

    private static int pid;
    private static String processName;

    /**
     * Synchronized so two callers cannot overwrite each other's sibling temp files. All of them
     * are named after the target zip: for dump.zip they are dump.zip.hprof, dump.zip.hprof.tmp,
     * dump.zip.txt.tmp and dump.zip.tmp. The final zip name appears only through the rename at the
     * end.
     */
    private static synchronized void writeHeapDump(File zipFile) throws IOException {
        File dir = zipFile.getParentFile();
        String baseFileName = zipFile.getName();

        File hprof = new File(dir, baseFileName + ".hprof");
        File hprofTmp = new File(dir, baseFileName + ".hprof.tmp");
        File threadDump = new File(dir, baseFileName + ".txt.tmp");
        File zipTmp = new File(dir, baseFileName + ".tmp");

        // create directory
        dir.mkdirs();

        // A .hprof left by an earlier interrupted run is reused instead of dumping again.
        if (!hprof.exists()) {
            // discard a leftover tmp file
            if (hprofTmp.exists()) {
                hprofTmp.delete();
            }

            // create heapdump, then move it to final destination
            try {
                Debug.dumpHprofData(hprofTmp.getAbsolutePath());
                LOG.info("Heapdump guardado en " + hprofTmp.getAbsolutePath());
            } catch (IOException e) {
                LOG.error("Error guardando heapdump: " + e.getMessage());
            }

            // make sure hprofTmp exists
            try {
                // Append mode creates an empty file if the dump failed, so the rename and the
                // FileInputStream below still find a file; the zip then holds an empty heapdump
                // entry.
                new FileOutputStream(hprofTmp, true).close();
            } catch (Exception e) {
                // ignore
            }

            hprofTmp.renameTo(hprof);
        }

        // create temporary threaddump
        final String thrdump = ThreadUtils.dumpThreads();
        if (threadDump.exists()) {
            threadDump.delete();
        }
        final FileOutputStream threadDumpOs = new FileOutputStream(threadDump);
        IOUtils.write(thrdump, threadDumpOs, "UTF-8");
        threadDumpOs.close();

        // create zip
        final ZipArchiveOutputStream zipOs = new ZipArchiveOutputStream(zipTmp);
        zipOs.setLevel(ZipArchiveOutputStream.STORED); // no compress ; do a copy

        // hprof file
        zipOs.putArchiveEntry(new ZipArchiveEntry("heapdump.hprof"));
        final FileInputStream hprofIs = new FileInputStream(hprof);
        IOUtils.copy(hprofIs, zipOs);
        hprofIs.close();
        zipOs.closeArchiveEntry();

        // threaddump file
        zipOs.putArchiveEntry(new ZipArchiveEntry("threaddump.txt"));
        final FileInputStream threadDumpIs = new FileInputStream(threadDump);
        IOUtils.copy(threadDumpIs, zipOs);
        threadDumpIs.close();
        zipOs.closeArchiveEntry();

        zipOs.close();

        // delete hprof & threaddump files
        hprof.delete();
        threadDump.delete();

        // rename .zip.tmp -> .zip
        if (zipFile.exists()) zipFile.delete();
        zipTmp.renameTo(zipFile);

        LOG.info("Zip con heapdump guardado en " + zipFile.getAbsolutePath());
    }

    /**
     * Sums every "Pss:" line of /proc/<pid>/smaps and returns the total in kB, or -1 if the file
     * cannot be opened or read. For "Pss:     12 kB", substring(4).trim() gives "12 kB", and
     * dropping the last three characters leaves "12". Lines whose number does not parse are
     * skipped.
     */
    public static long readPssKb(int pid) {
        String path = "/proc/" + pid + "/smaps";

        long totalPssKb = 0;

        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                // The colon in the prefix keeps lines such as "Pss_Anon:" out of the sum; the
                // charAt check is only a cheap first filter.
                if (line.charAt(0) == 'P' && line.startsWith("Pss:")) {
                    String kb = line.substring(4).trim();
                    kb = kb.substring(0, kb.length() - 3);
                    try {
                        totalPssKb += Long.parseLong(kb);
                    } catch (NumberFormatException e) {
                        // ignorar líneas corruptas
                    }
                }
            }
        } catch (Exception e) {
            System.err.println("Error reading " + path + ": " + e.getMessage());
            return -1;
        }

        return totalPssKb;
    }


    /*
     * Regular memory monitor
     */


    public static void init(Context context) {
        // When logging is off, nothing is created; start, stop and logTaggedMemory also return
        // early, so they never touch the null fields.
        if (!memLogEnabled) return;
        executor = Executors.newSingleThreadScheduledExecutor();
        am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        pid = android.os.Process.myPid();
        processName = UiThread.getProcessName();
    }

    // Thread that collects info
    private static void logMemoryUsage(long[] cont, long heapDumpInterval) {
        cont[0]++;
        try {
            // Debug memory
            final long javaUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            final long nativeUsed = Debug.getNativeHeapAllocatedSize();
            final int totalPssKb  = am.getProcessMemoryInfo(new int[]{ pid })[0].getTotalPss();
            final long totalPss   = readPssKb(pid);

            final String message = String.format(
                "[%s|PID:%d] Java=%.1fMB Native=%.1fMB Total≈%.1fMB PSS=%.1fMB PSS2=%.1fMB",
                processName, pid, javaUsed/1048576f, nativeUsed/1048576f,
                (javaUsed+nativeUsed)/1048576f, totalPssKb/1024f, totalPss/1024f
            );

            // Outside heap-dump mode the task already runs at the requested interval, so every
            // sample is logged. In heap-dump mode with an interval of 60, samples 0, 60, 120 and
            // so on are logged, which is about once a minute.
            if (!heapDumpEnabled || (cont[0] % heapDumpInterval == 0)) {
                LOG.info(message);
            }

            // The larger of the two PSS readings decides, so a -1 from readPssKb leaves the
            // decision to the ActivityManager value. For example, 150000 kB and 210000 kB give
            // 205.1 MB and trigger the warning.
            if (Math.max(totalPssKb, totalPss)/1024f > 200f) {
                LOG.warn("⚠️ ALTO CONSUMO DE MEMORIA: " + message);
            }

            if (heapDumpEnabled) {
                File heapDumpDir = new File(Environment.getExternalStorageDirectory(), "tpv/heapdump");
                File heapDumpTmp = new File(heapDumpDir, "dump.zip");
                File heapDumpFlag = new File(heapDumpDir, "dump.done");

                if (javaUsed/1048576f > 200f) {
                    LOG.warn("⚠️ ALTO CONSUMO DE MEMORIA EN JAVA: " + message);

                    // dump.done is created only after the dump and the enqueue have both returned
                    // normally. If either throws, the catch below logs the error and the next high
                    // sample tries again.
                    if (!heapDumpFlag.exists()) {
                        writeHeapDump(heapDumpTmp);
                        BugReportUploadService.enqueueBugReport("heapdump", heapDumpTmp);

                        // flag that heapdump was already pushed
                        new FileOutputStream(heapDumpFlag, true).close();
                    }
                }
            }
        } catch (Exception e) {
            // Catching here keeps the periodic task alive, because an exception escaping a
            // scheduleWithFixedDelay task suppresses all later runs.
            LOG.error("Error monitoreando memoria en proceso " + processName + ": " + e.getMessage());
        }
    }

    /**
     * Takes one extra sample labelled with the caller's tag and logs it unconditionally. It does
     * not advance the counter or trigger a dump, and it needs init to have run.
     */
    public static void logTaggedMemory(String tag) {
        if (!memLogEnabled) return;
        try {
            // Debug memory
            final long javaUsed = Runtime.getRuntime().totalMemory() - Runtime.getRuntime().freeMemory();
            final long nativeUsed = Debug.getNativeHeapAllocatedSize();
            final int totalPssKb  = am.getProcessMemoryInfo(new int[]{ pid })[0].getTotalPss();
            final long totalPss   = readPssKb(pid);

            final String message = String.format(
                    "[%s|PID:%d|%s] Java=%.1fMB Native=%.1fMB Total≈%.1fMB PSS=%.1fMB PSS2=%.1fMB",
                    processName, pid, tag, javaUsed/1048576f, nativeUsed/1048576f,
                    (javaUsed+nativeUsed)/1048576f, totalPssKb/1024f, totalPss/1024f
            );

            LOG.info(message);

        } catch (Exception e) {
            LOG.error("Error logging memoria en " + tag + ": " + e.getMessage());
        }
    }

    /**
     * Inicia el monitor
     */
    public static void start(long intervalSeconds) {
        if (!memLogEnabled) return;
        stop(); // detener monitoreo
        // The requested interval is captured before heap-dump mode overrides it to 1 second, so it
        // becomes the logging divisor while the schedule period is 1. The initial delay of 0 takes
        // the first sample at once, and each start gets a fresh counter.
        final long finalIntervalSeconds = intervalSeconds;
        if (heapDumpEnabled) intervalSeconds = 1;

        final long[] cont = { -1 };
        LOG.info("Iniciando monitoreo de memoria para proceso: " + processName + " (PID: " + pid + ") cada " + intervalSeconds + " segundos");

        monitorTask = executor.scheduleWithFixedDelay(
                () -> logMemoryUsage(cont, finalIntervalSeconds),
                0, intervalSeconds, TimeUnit.SECONDS
        );
    }

    /**
     * Detiene el monitor
     */
    public static void stop() {
        // cancel(false) lets a sample that is already running finish. The executor itself is kept,
        // so a later start can reuse it.
        if (!memLogEnabled) return;
        if (monitorTask != null) {
            monitorTask.cancel(false);
            monitorTask = null;
            LOG.info("Monitoreo de memoria detenido");
        }
    }
}

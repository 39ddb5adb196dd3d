package ui;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Process;
import android.os.StrictMode;

import java.io.File;
import java.io.FileInputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Date;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicLong;

import app.ui2.Logger2;
import concurrent.BackgroundExecutor;
import crash.api.CrashReportPart;
import crash.report.LogFilesCollector;
import crash.report.LogcatCollector;
import crash.report.ScreenshotCollector;
import crash.report.ThreadDumpCollector;
import fenmerex.android.services.BugReportUploadService;
import logging.Logger3;
import tasks.TaskScheduler;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.archivers.zip.ZipArchiveOutputStream;

/**
 * Process-wide helper of the UI: the application, the live activities (tracked through the
 * lifecycle callbacks that init registers), posting to the main thread, restarting the app, the
 * temp directory and the bug-report switches set by the Application at start.
 */
public class UiThread {

    /** Every created activity that is not yet destroyed; weak keys, so nothing leaks. */
    public static final Map<Activity, Void> activities = new WeakHashMap<>();

    private static Application application;
    private static WeakReference<Activity> current = new WeakReference<>(null);
    private static Handler handler;
    private static File tempDir;
    private static final AtomicLong tempCounter = new AtomicLong();
    private static String password;
    private static String machineId;
    private static boolean bugReportsEnabled;
    private static boolean debugMode;
    private static boolean tpvMode;
    private static volatile boolean stopRequested;
    private static boolean bugReportSystemInstalled;

    public static void init(Application app) {
        application = app;
        ensureInit();
        app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override public void onActivityCreated(Activity a, Bundle b) { synchronized (activities) { activities.put(a, null); } current = new WeakReference<>(a); }
            @Override public void onActivityStarted(Activity a) { }
            @Override public void onActivityResumed(Activity a) { current = new WeakReference<>(a); }
            @Override public void onActivityPaused(Activity a) { }
            @Override public void onActivityStopped(Activity a) { }
            @Override public void onActivitySaveInstanceState(Activity a, Bundle b) { }
            @Override public void onActivityDestroyed(Activity a) {
                synchronized (activities) { activities.remove(a); }
                if (current.get() == a) current = new WeakReference<>(null);
            }
        });
    }

    /** Creates the main-thread handler once; activities call it first thing in onCreate. */
    public static synchronized void ensureInit() {
        if (handler == null) handler = new Handler(Looper.getMainLooper());
    }

    public static Application getContext() {
        return application;
    }

    /** The activity last created or resumed, while it is alive; else any live activity, or null. */
    public static Activity currentActivity() {
        Activity a = current.get();
        if (a != null && !a.isFinishing() && !a.isDestroyed()) return a;
        synchronized (activities) {
            for (Activity other : activities.keySet()) {
                if (other != null && !other.isFinishing() && !other.isDestroyed()) return other;
            }
        }
        return null;
    }

    /** True while the UI runs: at least one activity of this process is alive. */
    public static boolean isReady() {
        return currentActivity() != null;
    }

    public static boolean isUiThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** Queues the runnable on the main thread, even when called from it. */
    public static void post(Runnable r) {
        ensureInit();
        handler.post(r);
    }

    /** Runs the runnable at once when on the main thread, else queues it there. */
    public static void runOnUiThread(Runnable r) {
        if (isUiThread()) r.run();
        else post(r);
    }

    public static void postDelayed(long delayMs, Runnable r) {
        ensureInit();
        handler.postDelayed(r, delayMs);
    }

    /** Drops everything still queued through this class. */
    public static void cancelPending() {
        ensureInit();
        handler.removeCallbacksAndMessages(null);
    }

    /** Runs the runnable on the main thread and waits for it to end; an exception is rethrown here. */
    public static void runAndWait(Runnable r) {
        if (isUiThread()) {
            r.run();
            return;
        }
        final RuntimeException[] failure = { null };
        final CountDownLatch done = new CountDownLatch(1);
        post(() -> {
            try {
                r.run();
            } catch (RuntimeException e) {
                failure[0] = e;
            } finally {
                done.countDown();
            }
        });
        try {
            done.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException(e);
        }
        if (failure[0] != null) throw failure[0];
    }

    public static void runInBackground(Runnable r) {
        BackgroundExecutor.execute(r);
    }

    /** For code that blocks waiting on UI work: on the main thread it would never return. */
    public static void checkNotUiThread() {
        if (isUiThread()) throw new IllegalStateException("No se puede llamar desde el hilo de la interfaz");
    }

    public static void finishAll() {
        runOnUiThread(() -> {
            ArrayList<Activity> list;
            synchronized (activities) { list = new ArrayList<>(activities.keySet()); }
            for (Activity a : list) {
                if (a != null && !a.isFinishing()) a.finish();
            }
        });
    }

    /** Closes every screen, starts the launcher again a moment later and ends this process. */
    public static void restartApp() {
        Context ctx = application;
        Intent launch = ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
        if (launch != null) {
            launch.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pi = PendingIntent.getActivity(ctx, 0, launch,
                    PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            AlarmManager am = (AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE);
            am.set(AlarmManager.RTC, System.currentTimeMillis() + 500, pi);
        }
        exit();
    }

    public static void exit() {
        shutdown();
        finishAll();
        Process.killProcess(Process.myPid());
    }

    /** Marks the process as stopping and writes out buffered logs. */
    public static void shutdown() {
        stopRequested = true;
        logging.Logger3.flush();
    }

    public static boolean isStopRequested() {
        return stopRequested;
    }

    public static String getProcessName() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            String name = Application.getProcessName();
            if (name != null) return name;
        }
        try (FileInputStream in = new FileInputStream("/proc/self/cmdline")) {
            byte[] buf = new byte[256];
            int n = in.read(buf);
            int end = 0;
            while (end < n && buf[end] != 0) end++;
            if (end > 0) return new String(buf, 0, end, "UTF-8");
        } catch (Exception ignore) {
        }
        return application != null ? application.getPackageName() : "";
    }

    public static String getAppVersion() {
        try {
            return application.getPackageManager().getPackageInfo(application.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }

    public static void setTempDir(File dir) {
        tempDir = dir;
        dir.mkdirs();
    }

    /** Deletes what the temp directory holds, keeping the directory. */
    public static void cleanTempDir() {
        File[] files = tempDir == null ? null : tempDir.listFiles();
        if (files != null) {
            for (File f : files) deleteTree(f);
        }
    }

    private static void deleteTree(File f) {
        File[] children = f.listFiles();
        if (children != null) {
            for (File c : children) deleteTree(c);
        }
        f.delete();
    }

    /** A new path (without extension) inside the temp directory; each call gives another name. */
    public static String getTempBase() {
        File dir = tempDir != null ? tempDir : application.getCacheDir();
        dir.mkdirs();
        return new File(dir, "tmp" + System.currentTimeMillis() + "_" + tempCounter.incrementAndGet()).getAbsolutePath();
    }

    public static void setPassword(String value) {
        password = value;
    }

    public static void setBugReportsEnabled(boolean enabled) {
        bugReportsEnabled = enabled;
    }

    public static boolean areBugReportUploadsAllowed() {
        return bugReportsEnabled && !debugMode;
    }

    public static boolean isScreenshotEnabled() {
        return bugReportsEnabled;
    }

    public static void setDebugMode(boolean enabled) {
        debugMode = enabled;
    }

    public static void setTpvMode(boolean enabled) {
        tpvMode = enabled;
    }

    public static void setMachineIdForBugReports(String id) {
        machineId = id;
    }

    public static String getMachineId() {
        return machineId;
    }

    /**
     * Logs any uncaught exception with its stack and the process name, queues its bug report (the
     * parts of TaskScheduler: thread dump, logcat, screenshot, the day's logs, the last queries)
     * for upload, then lets the previous handler end the process. Installed once per process.
     */
    public static synchronized void installBugReportSystem() {
        if (bugReportSystemInstalled) return;
        bugReportSystemInstalled = true;
        TaskScheduler.schedule(0, new ThreadDumpCollector());
        TaskScheduler.schedule(10, new ScreenshotCollector());
        TaskScheduler.schedule(20, new LogcatCollector());
        TaskScheduler.schedule(30, new LogFilesCollector());
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> {
            try {
                Logger2.error("Excepcion no capturada en " + thread.getName() + " (" + getProcessName() + ")", ex);
                shutdown();
                writeBugReport(thread, ex);
            } catch (Throwable ignore) {
            }
            if (previous != null) previous.uncaughtException(thread, ex);
        });
    }

    /**
     * Writes the report of an uncaught exception as a zip in the day's log folder ("bugreports"):
     * each scheduled part adds its entries, and report.txt holds the exception and what the parts
     * wrote to the report's log (a part that fails is noted there). Then queues it for upload.
     */
    static void writeBugReport(Thread thread, Throwable ex) throws Exception {
        File dir = new File(Logger3.logDirectoryFor(new Date()), "bugreports");
        dir.mkdirs();
        File zip = new File(dir, "crash_" + System.currentTimeMillis() + ".zip");
        StringWriter text = new StringWriter();
        PrintWriter log = new PrintWriter(text);
        log.println(getProcessName() + " " + getAppVersion() + " " + machineId + ", hilo " + thread.getName());
        ex.printStackTrace(log);
        try (ZipArchiveOutputStream archive = new ZipArchiveOutputStream(zip)) {
            for (CrashReportPart part : TaskScheduler.parts()) {
                try {
                    part.addToArchive(thread, ex, archive, log);
                } catch (Exception e) {
                    log.println(part.getClass().getSimpleName() + ": " + e);
                }
            }
            log.flush();
            archive.putArchiveEntry(new ZipArchiveEntry("report.txt"));
            archive.write(text.toString().getBytes("UTF-8"));
            archive.closeArchiveEntry();
        }
        BugReportUploadService.enqueueBugReport("crash", zip);
    }

    public static void disableStrictMode() {
        StrictMode.setThreadPolicy(StrictMode.ThreadPolicy.LAX);
        StrictMode.setVmPolicy(StrictMode.VmPolicy.LAX);
    }

    /** Exempts this process from the hidden-API checks of Android 9 and later. */
    public static void disableReflectionRestrictions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) return;
        try {
            Method forName = Class.class.getDeclaredMethod("forName", String.class);
            Method getDeclaredMethod = Class.class.getDeclaredMethod("getDeclaredMethod", String.class, Class[].class);
            Class<?> vmRuntime = (Class<?>) forName.invoke(null, "dalvik.system.VMRuntime");
            Method getRuntime = (Method) getDeclaredMethod.invoke(vmRuntime, "getRuntime", null);
            Method setExemptions = (Method) getDeclaredMethod.invoke(vmRuntime, "setHiddenApiExemptions", new Class[] { String[].class });
            setExemptions.invoke(getRuntime.invoke(null), new Object[] { new String[] { "L" } });
        } catch (Throwable e) {
            Logger2.warn("No se han podido quitar las restricciones de reflexion: " + e);
        }
    }
}

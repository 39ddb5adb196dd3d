/*
 * Writes leveled lines both to the Android log and to a per-logger file that changes with the day.
 * Loggers live in one shared static list keyed by name, and each access to it locks the list. Each
 * logger's writer and current file are locked on the logger itself, so write and the global flush
 * can run from different threads. Buffered lines reach the file on a WARN or ERROR line, on
 * flush(), or when the writer is closed because the day changed.
 */
package logging;

import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * A named logger. Levels: -2 trace, -1 debug (verbose), 0 info, 1 notice, 2 warn, 3 error; a
 * message is written when its level is at least the logger's level. Each line goes to
 * android.util.Log (tag = name) and to the file NAME.log in the log directory of its day,
 * tpv/logs/tpv/yyyyMMdd on external storage.
 */
public class Logger3 {

    public static final int TRACE = -2;
    public static final int DEBUG = -1;
    public static final int INFO = 0;
    public static final int NOTICE = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;

    /**
     * Every getLogger and flush call goes through this list; lookup is a linear search by name.
     */
    private static final List<Logger3> loggers = new ArrayList<>();

    private final String name;
    /**
     * volatile so a level set by getLogger or setLevel on one thread is seen by write on another
     * without taking the lock.
     */
    private volatile int level;
    /**
     * out and outFile stay null until the first write and after a failed one, so the next write
     * tries to open the file again.
     */
    private PrintWriter out;
    private File outFile;

    private Logger3(String name, int level) {
        this.name = name;
        this.level = level;
    }

    /** One logger per name; asking again returns the same logger, with the level given last. */
    public static Logger3 getLogger(String name, int level) {
        synchronized (loggers) {
            for (Logger3 l : loggers) {
                if (l.name.equals(name)) {
                    l.level = level;
                    return l;
                }
            }
            Logger3 l = new Logger3(name, level);
            loggers.add(l);
            return l;
        }
    }

    public static Logger3 getLogger(String name) {
        return getLogger(name, INFO);
    }

    public static File logDirectoryFor(Date date) {
        File root = new File(Environment.getExternalStorageDirectory(), "tpv/logs/tpv");
        return new File(root, new SimpleDateFormat("yyyyMMdd", Locale.US).format(date));
    }

    /** Writes out what every logger holds buffered. */
    public static void flush() {
        synchronized (loggers) {
            for (Logger3 l : loggers) {
                synchronized (l) {
                    if (l.out != null) l.out.flush();
                }
            }
        }
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public void write(int msgLevel, String msg) {
        write(msgLevel, msg, null);
    }

    public void write(int msgLevel, String msg, Throwable t) {
        // A message below the logger's level is dropped here, before any stack trace is built;
        // e.g. level WARN (2) drops INFO (0).
        if (msgLevel < level) return;
        String text = t == null ? msg : msg + "\n" + Log.getStackTraceString(t);
        Log.println(priority(msgLevel), name, text);
        synchronized (this) {
            try {
                Date now = new Date();
                File file = new File(logDirectoryFor(now), name + ".log");
                // A new day gives a new directory, so the path differs from outFile and the writer
                // is reopened; a write just after midnight closes yesterday's file and starts
                // today's.
                if (!file.equals(outFile)) {
                    if (out != null) out.close();
                    file.getParentFile().mkdirs();
                    out = new PrintWriter(new FileWriter(file, true));
                    outFile = file;
                }
                out.println(new SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(now) + " " + levelName(msgLevel) + " " + text);
                // Lines below WARN stay buffered until a later WARN or ERROR line, flush(), or a
                // change of file.
                if (msgLevel >= WARN) out.flush();
            } catch (IOException | RuntimeException e) {
                // The line has already gone to the Android log; only the file output is lost, and
                // the next write tries to open the file again.
                out = null;
                outFile = null;
            }
        }
    }

    private static int priority(int msgLevel) {
        // Levels below TRACE map to VERBOSE and levels above WARN to ERROR; e.g. 5 gives Log.ERROR
        // and the name "ERROR".
        if (msgLevel <= TRACE) return Log.VERBOSE;
        if (msgLevel == DEBUG) return Log.DEBUG;
        if (msgLevel <= NOTICE) return Log.INFO;
        if (msgLevel == WARN) return Log.WARN;
        return Log.ERROR;
    }

    private static String levelName(int msgLevel) {
        if (msgLevel <= TRACE) return "TRACE";
        if (msgLevel == DEBUG) return "DEBUG";
        // Names are padded to five characters so the file's columns line up.
        if (msgLevel == INFO) return "INFO ";
        if (msgLevel == NOTICE) return "NOTE ";
        if (msgLevel == WARN) return "WARN ";
        return "ERROR";
    }

    /** Formats only when arguments are given, so a plain message may hold a '%'. */
    public static String format(String fmt, Object... args) {
        // A format error also falls back to the raw text instead of throwing.
        if (args == null || args.length == 0) return fmt;
        try {
            return String.format(Locale.US, fmt, args);
        } catch (RuntimeException e) {
            return fmt;
        }
    }

    public void debug(String fmt, Object... args) {
        // The level is checked before formatting, so a suppressed debug message costs no
        // String.format call.
        if (DEBUG >= level) write(DEBUG, format(fmt, args));
    }

    public void info(String fmt, Object... args) {
        if (INFO >= level) write(INFO, format(fmt, args));
    }

    public void notice(String msg) {
        write(NOTICE, msg);
    }

    public void warn(String msg) {
        write(WARN, msg);
    }

    public void error(String msg) {
        write(ERROR, msg);
    }

    public void error(String msg, Throwable t) {
        write(ERROR, msg, t);
    }
}

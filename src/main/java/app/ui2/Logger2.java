package app.ui2;

import android.widget.Toast;

import logging.Logger3;

/**
 * The application's log: each call writes one line to android.util.Log (tag "TPV") and to the
 * day's log file (see Logger3), and is not shown to the user; the show* calls also show the text
 * to the user as a toast. Levels are those of Logger3 (0 info).
 */
public class Logger2 {

  private static final Logger3 log = Logger3.getLogger("TPV", Logger3.TRACE);

  public static void log(String msg) {
    log.write(Logger3.INFO, msg);
  }

  public static void log(String msg, int level) {
    log.write(level, msg);
  }

  public static void trace(String msg) {
    log.write(Logger3.TRACE, msg);
  }

  public static void debug(String fmt, Object... args) {
    log.write(Logger3.DEBUG, Logger3.format(fmt, args));
  }

  public static void info(String fmt, Object... args) {
    log.write(Logger3.INFO, Logger3.format(fmt, args));
  }

  /** A Throwable as the last argument is written with its stack trace. */
  public static void warn(String fmt, Object... args) {
    Throwable t = args.length > 0 && args[args.length - 1] instanceof Throwable ? (Throwable) args[args.length - 1] : null;
    log.write(Logger3.WARN, Logger3.format(fmt, args), t);
  }

  public static void error(String msg) {
    log.write(Logger3.ERROR, msg);
  }

  public static void error(String msg, Throwable t) {
    log.write(Logger3.ERROR, msg, t);
  }

  public static void show(String msg) {
    show(msg, Toast.LENGTH_LONG);
  }

  public static void show(String msg, int duration) {
    log(msg);
    Toasts.show(msg, duration);
  }

  public static void showError(String msg) {
    error(msg);
    Toasts.show(msg);
  }
}

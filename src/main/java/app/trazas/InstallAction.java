package app.trazas;

/**
 * One step of an update install (find and install an APK, finish the screen), chained after the
 * previous one.
 */
public interface InstallAction {
    void run() throws Exception;
}

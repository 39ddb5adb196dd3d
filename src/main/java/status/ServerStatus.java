package status;

/**
 * Whether this terminal, acting as the server, is busy with a long job (an install, a copy).
 * Database shows no connection notices meanwhile.
 */
public class ServerStatus {
    private static volatile boolean busy = false;

    public static boolean isBusy() {
        return busy;
    }
}

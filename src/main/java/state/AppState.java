package state;

/**
 * Process-wide state switches.
 */
public class AppState {
    /**
     * While set, Database shows no lost/recovered connection notices.
     */
    public static boolean quiet = false;
}

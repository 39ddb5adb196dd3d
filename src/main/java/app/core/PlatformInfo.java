/*
 * Determines once, when the class loads, whether the operating system is Windows.
 */
package app.core;

public class PlatformInfo {
    private static String osName = System.getProperty("os.name");
    static { if (osName == null) osName = ""; }
    public final static boolean isWindows = osName.toLowerCase().startsWith("windows");
}

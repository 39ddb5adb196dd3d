package ini;

/**
 * Read access to an ini file: the value of a key in a section, or null.
 */
public interface IniReader {
    String get(String section, String key);
}

package callback;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * Entry names inside a backup ZIP.
 */
public class TableNames {

    /** Entries holding the SHA-256 of the MySQL dump (BackupTask writes mysql.sha256). */
    public static final Set<String> checksumEntryNames = Collections.unmodifiableSet(
        new HashSet<>(Arrays.asList("mysql.sha256")));
}

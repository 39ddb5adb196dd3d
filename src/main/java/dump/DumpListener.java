package dump;

/**
 * Progress of a dump, per table: rows counts the rows sent so far for that table.
 */
public interface DumpListener {
    void onStart(String table);

    void onProgress(String table, long rows);

    void onFinish(String table);
}

package app.progress;

/**
 * Passes the progress of a dump or restore (table and bytes or rows) to a ProgressDialog2.
 */
public class ProgressAdapter {

    private final ProgressDialog2 dialog;
    private final String status;

    public ProgressAdapter(ProgressDialog2 dialog) {
        this(dialog, null);
    }

    public ProgressAdapter(ProgressDialog2 dialog, String status) {
        this.dialog = dialog;
        this.status = status;
    }

    public void onProgress(String status, String table, long done, long total) {
        if (dialog != null) {
            dialog.setProgress(this.status != null ? this.status : status, table, done, total, 0L, 1L);
        }
    }
}

package app.progress;

import android.app.ProgressDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import ui.UiThread;

/**
 * Progress dialog of long jobs (backup, restore, install): a status line, the item being worked on
 * with its progress, and the step counter among the steps listed with setSteps.
 */
public class ProgressDialog2 extends ProgressDialog {

    private List<String> steps = new ArrayList<>();

    public ProgressDialog2(Context context) {
        super(context);
    }

    public static ProgressDialog2 create(Context context, String title) {
        ProgressDialog2[] dlg = new ProgressDialog2[] { null };
        UiThread.runAndWait(() -> {
            dlg[0] = new ProgressDialog2(context);
            dlg[0].setTitle(title);
            dlg[0].setMessage("");
            dlg[0].setCancelable(false);
            dlg[0].setIndeterminate(false);
            dlg[0].setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            dlg[0].setMax(100);
        });
        return dlg[0];
    }

    public static ProgressDialog2 create(Context context, int titleResId) {
        return create(context, context.getString(titleResId));
    }

    public void setSteps(List<String> steps) {
        this.steps = steps == null ? new ArrayList<>() : steps;
    }

    public void setAbortEnabled(boolean enabled) {
        setCancelable(enabled);
    }

    /**
     * Shows status and item, the percentage of current over total (none when total is 0) and
     * "step index+1 of count". Callable from any thread.
     */
    public void setProgress(String status, String item, long current, long total, long index, long count) {
        StringBuilder msg = new StringBuilder(status == null ? "" : status);
        if (item != null && !item.isEmpty()) {
            msg.append("\n").append(item);
        }
        if (count > 1) {
            msg.append("\n(").append(index + 1).append("/").append(count).append(")");
            if (index >= 0 && index < steps.size() && !steps.get((int) index).equals(item)) {
                msg.append(" ").append(steps.get((int) index));
            }
        }
        int percent = total > 0 ? (int) Math.min(100L, Math.max(0L, current * 100L / total)) : 0;
        String text = msg.toString();
        UiThread.post(() -> {
            setMessage(text);
            setProgress(percent);
        });
    }
}

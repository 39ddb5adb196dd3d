package progress;

import android.app.Activity;
import android.app.ProgressDialog;

/**
 * Progress dialog that goes through numbered steps, each with its own message. Until a step count
 * is set it only shows the message of the current step (indeterminate); with a count it shows a
 * bar at step n of the count.
 */
public class StepProgressDialog extends ProgressDialog {

    private int stepCount;

    private StepProgressDialog(Activity activity) {
        super(activity);
        setCancelable(false);
        setIndeterminate(true);
        setMessage("");
    }

    public static StepProgressDialog create(Activity activity) {
        return new StepProgressDialog(activity);
    }

    /**
     * Must be called before show(): a ProgressDialog picks its style when it is first shown.
     */
    public void setStepCount(int count) {
        stepCount = count;
        if (!isShowing()) {
            setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        }
        setIndeterminate(false);
        setMax(count);
    }

    /**
     * Step numbers start at 0; step 0 of 6 shows 1/6.
     */
    public void setStep(int step, String message) {
        setMessage(message);
        if (stepCount > 0) {
            setProgress(Math.min(step + 1, stepCount));
        }
    }
}

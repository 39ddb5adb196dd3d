package fenmerex.android.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import app.activity.callback.ActivityResultListener;
import app.activity.callback.ShimActivityRunnable;

import util.IntentExtras;

/**
 * An activity with no screen of its own, started so that code outside an activity can call
 * startActivityForResult: launch runs the given work with it once created, and its results go to
 * the listener that work sets.
 */
public class ShimActivity extends Activity {
    private static final IntentExtras intentExtras = new IntentExtras();

    ActivityResultListener resultListener;

    public static void launch(Context context, ShimActivityRunnable afterCreate) {
        Intent intent = new Intent(context, ShimActivity.class);
        if (!(context instanceof Activity)) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intentExtras.put(intent, "afterCreate", afterCreate);
        context.startActivity(intent);
    }

    public void setResultListener(ActivityResultListener resultListener) {
        this.resultListener = resultListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ShimActivityRunnable afterCreate = (ShimActivityRunnable) intentExtras.get(getIntent(), "afterCreate");
        if (afterCreate != null) {
            afterCreate.run(this);
        } else {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultListener != null) {
            resultListener.onActivityResult(requestCode, resultCode, data);
        }
    }
}

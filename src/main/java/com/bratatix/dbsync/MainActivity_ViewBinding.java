/*
 * Binds MainActivity to its layout. The constructor looks up five views by resource id under the
 * given root view and assigns them straight into the activity's fields. Unbind later sets those
 * fields back to null. No listeners are attached here, so unbind has only the activity fields to
 * clear.
 */
package com.bratatix.dbsync;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bratatix.winex_pda3.R;

public class MainActivity_ViewBinding implements Unbinder {
  private MainActivity activity;

  public MainActivity_ViewBinding(MainActivity activity, View view) {
    this.activity = activity;
    // Throws an exception that quotes the description text if the id is absent or the view is not
    // an EditText, so a layout mismatch fails at bind time.
    activity.tableField = Utils.findRequiredViewAsType(view, R.id.table, "field 'table'",
        EditText.class);
    activity.progressField = Utils.findRequiredViewAsType(view, R.id.progress, "field 'progress'",
        EditText.class);
    activity.actionField = Utils.findRequiredViewAsType(view, R.id.action, "field 'action'",
        EditText.class);
    activity.statusView = Utils.findRequiredViewAsType(view, R.id.status, "field 'status'",
        TextView.class);
    activity.versionView = Utils.findRequiredViewAsType(view, R.id.tv_ptovta, "field 'tv_ptovta'",
        TextView.class);
  }

  @Override
  public void unbind() {
    MainActivity activity = this.activity;
    // A second unbind finds null here and throws instead of passing silently.
    if (activity == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.activity = null;

    activity.tableField = null;
    activity.progressField = null;
    activity.actionField = null;
    activity.statusView = null;
    activity.versionView = null;
  }
}

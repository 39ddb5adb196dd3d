package app.ui2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import ui.UiThread;

@RunWith(RobolectricTestRunner.class)
public class DialogsTest {

    private final int[] yes = { 0 };
    private final int[] no = { 0 };
    private Activity activity;

    @Before
    public void setUp() {
        UiThread.init(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private AlertDialog ask() {
        Dialogs.confirm(activity, "¿Seguro?", true, () -> yes[0]++, () -> no[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        return (AlertDialog) ShadowAlertDialog.getLatestDialog();
    }

    @Test
    public void yesRunsOnlyTheYesCallback() {
        ask().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, yes[0]);
        assertEquals(0, no[0]);
    }

    @Test
    public void noRunsOnlyTheNoCallback() {
        ask().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, yes[0]);
        assertEquals(1, no[0]);
    }

    @Test
    public void messageWithoutContextGoesToTheCurrentActivityAndOkContinues() {
        Dialogs.showError("Fallo", () -> yes[0]++);
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertEquals(View.GONE, dialog.getButton(AlertDialog.BUTTON_NEGATIVE).getVisibility());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, yes[0]);
    }
}

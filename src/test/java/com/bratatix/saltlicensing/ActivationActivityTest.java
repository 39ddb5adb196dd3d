/*
 * Checks that the activation screen refuses a key that does not validate. A plain activity calls
 * ActivationActivity.launch, the captured intent builds the real screen, and a typed key is
 * submitted with the return button.
 */
package com.bratatix.saltlicensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import licensing.LicenseAddon;
import licensing.LicensingIds;
import licensing.LicensingStrings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import profiles.WinexPdaProfile;

@RunWith(RobolectricTestRunner.class)
public class ActivationActivityTest {

    @Test
    public void madeUpKeyIsRefused() {
        Activity source = Robolectric.buildActivity(Activity.class).setup().get();
        // launch only starts an activity, which Robolectric records on the source's shadow; the
        // screen itself is built from that intent on the next lines.
        ActivationActivity.launch(source, new LicenseAddon(source, new WinexPdaProfile()), null, false, true, null);
        Intent intent = shadowOf(source).getNextStartedActivity();
        ActivationActivity activity = Robolectric.buildActivity(ActivationActivity.class, intent).setup().get();
        // Runs the main-looper tasks posted during setup before any key is typed.
        ShadowLooper.idleMainLooper();

        ((EditText) activity.findViewById(LicensingIds.keyEdit)).setText("ABCD-1234-EFGH-5678");
        activity.findViewById(LicensingIds.returnButton).performClick();

        TextView message = activity.findViewById(LicensingIds.messageText);
        // On refusal the screen shows the wrong-key string from the licensing resources.
        assertEquals(activity.getString(LicensingStrings.wrongKeyMessage), message.getText().toString());
        // A refused key starts no further activity and leaves the screen open.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }
}

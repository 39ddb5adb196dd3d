/*
 * Fills the wizard's username and password, presses next, and waits for the status label to show
 * the connection error. It then checks that the wizard is still on the login step and has not
 * closed.
 */
package com.bratatix.tpvand2.primerarranqueloomis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.bratatix.winex_pda3.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/**
 * The first-start wizard opens on the online login; the licence server (which cannot be had, so
 * its stand-in refuses every login) keeps the wizard on that step with the connection message.
 */
@RunWith(RobolectricTestRunner.class)
public class PrimerArranqueLoomisActivityTest {

    @Test
    public void aLoginTheLicenceServerRefusesStaysOnTheLoginStep() throws Exception {
        PrimerArranqueLoomisActivity wizard = Robolectric.buildActivity(PrimerArranqueLoomisActivity.class).setup().get();
        ((EditText) wizard.findViewById(R.id.usernameEdit)).setText(" usuario@prueba ");
        ((EditText) wizard.findViewById(R.id.passwordEdit)).setText("clave");
        wizard.findViewById(R.id.nextButton).performClick();

        TextView status = wizard.findViewById(R.id.onlineLoginStatusLabel);
        // The login answer arrives asynchronously. The loop waits up to 100 rounds of 50 ms, about
        // 5 s, idling the main looper each round so posted UI updates run, and stops once the
        // label has text.
        for (int i = 0; i < 100 && status.getText().length() == 0; i++) {
            Thread.sleep(50);
            Shadows.shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("Error iniciando sesion, compruebe su conexi\u00f3n a internet.", status.getText().toString());
        // The spaces typed around the username are gone from the field after the attempt.
        assertEquals("usuario@prueba", ((EditText) wizard.findViewById(R.id.usernameEdit)).getText().toString());
        assertTrue(wizard.findViewById(R.id.usernameEdit).isShown());
        // If the wizard is not finishing, it neither closed nor left the login step.
        assertFalse(wizard.isFinishing());
    }
}

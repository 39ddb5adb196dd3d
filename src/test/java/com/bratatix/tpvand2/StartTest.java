package com.bratatix.tpvand2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.model.TpvConfig;

import com.bratatix.saltlicensing.ActivationActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;

import licensing.LicensingIds;
import licensing.LicensingStrings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

/**
 * The program's start as the launcher runs it, with the manifest's Application and this machine's
 * MariaDB (127.0.0.1:3306, root, empty password, database tpv). With no licence on a fresh
 * database the start ends on the licence screen; its texts are printed and a NATIVE-graphics
 * screenshot is written to target/screenshots/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartTest {

    /**
     * tpv.ini pointing at this machine's database, and no local SQLite handle left open by an
     * earlier test on its own data dir (the next use opens test.db in this test's dir).
     */
    public static void pointSettingsAtThisMachine() throws Exception {
        new Database(RuntimeEnvironment.getApplication()).closeSqlite();
        TpvConfig.configFile.getParentFile().mkdirs();
        try (FileWriter ini = new FileWriter(TpvConfig.configFile)) {
            ini.write("[datos]\nserver=127.0.0.1\nport=3306\nbase=tpv\nusu=root\nclave=\n");
        }
        TpvConfig.load();
    }

    /** Runs the main looper until the activity has started another one (at most 60 s). */
    static Intent waitForNextActivity(Activity activity) throws InterruptedException {
        for (int i = 0; i < 1200; i++) {
            ShadowLooper.idleMainLooper();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    /** Writes the activity's window to target/screenshots/NAME and prints its texts. */
    static void show(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        if (root.getWidth() == 0) {
            root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            root.layout(0, 0, 480, 800);
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screenshots", name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen " + activity.getClass().getSimpleName() + " (" + file.getPath() + "):");
        printTexts(root);
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }

    @Before
    public void setUp() throws Exception {
        pointSettingsAtThisMachine();
    }

    @Test
    public void startShowsTheLicenceScreenAndRefusesAMadeUpKey() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        assertEquals(Tpvand2Application.class, context.getClass());
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull(launch);
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        Activity start = Robolectric.buildActivity(launcher, launch).setup().get();

        Intent next = waitForNextActivity(start);
        assertNotNull("the start opened no screen", next);
        assertEquals(ActivationActivity.class.getName(), next.getComponent().getClassName());

        ActivationActivity licence = Robolectric.buildActivity(ActivationActivity.class, next).setup().get();
        ShadowLooper.idleMainLooper();
        show(licence, "start.png");

        ((EditText) licence.findViewById(LicensingIds.keyEdit)).setText("ABCD-1234-EFGH-5678");
        licence.findViewById(LicensingIds.returnButton).performClick();
        TextView message = licence.findViewById(LicensingIds.messageText);
        assertEquals(licence.getString(LicensingStrings.wrongKeyMessage), message.getText().toString());
        assertNull(shadowOf(licence).getNextStartedActivity());
    }
}

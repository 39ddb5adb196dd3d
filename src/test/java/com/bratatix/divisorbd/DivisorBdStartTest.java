/*
 * Boots the app under Robolectric with native graphics and checks that the manifest's Application
 * and launcher activity are the expected classes. It then prints the text of every TextView in the
 * window through the recursive printTexts and renders the laid-out decor view into a PNG file.
 */
package com.bratatix.divisorbd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts DivisorBD as the system would: its Application from the manifest, then the manifest's
 * launcher activity; prints the screen's texts and saves target/screenshots/divisorbd_main.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DivisorBdStartTest {

    @Test
    public void startsTheLauncherScreen() throws Exception {
        // Robolectric creates the Application named in the manifest before the test body runs, so
        // this shows the manifest entry was used rather than a plain Application.
        assertEquals(DivisorBdApplication.class, RuntimeEnvironment.getApplication().getClass());
        // The permission screen asks for these first; here the user has granted them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The launch intent comes from the package manager, so the activity is resolved from the
        // manifest's launcher entry rather than named here; if the package had none, the next line
        // would fail on the null intent.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager().getLaunchIntentForPackage("com.bratatix.divisorbd");
        // setup() takes the activity through create, start and resume and makes it visible, so the
        // views are laid out and have a size before the drawing below.
        Activity activity = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class), launcher).setup().get();
        assertEquals(DivisorMainActivity.class, activity.getClass());

        View root = activity.getWindow().getDecorView();
        System.out.println(activity.getTitle());
        printTexts(root);
        // The bitmap takes the decor view's laid-out size; a width or height of zero would make
        // createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The result of mkdirs is ignored; if the folder cannot be made, the FileOutputStream
        // below throws instead.
        new File("target/screenshots").mkdirs();
        try (OutputStream out = new FileOutputStream("target/screenshots/divisorbd_main.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }

    /**
     * Walks the tree depth-first, children in index order, and prints each TextView, including
     * subclasses such as buttons and edit texts, indented by two spaces and marked when disabled.
     */
    private static void printTexts(View v) {
        if (v instanceof TextView) {
            System.out.println("  " + ((TextView) v).getText() + (v.isEnabled() ? "" : "  (disabled)"));
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                printTexts(((ViewGroup) v).getChildAt(i));
            }
        }
    }
}

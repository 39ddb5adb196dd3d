package picker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.nononsenseapps.filepicker.FilePickerActivity;

import files.FileHandle;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    private final FileHandle[] picked = new FileHandle[1];

    private ShadowActivity pick(Activity activity) {
        FilePicker.chooseSaveTarget(activity, new FileHandle("/sdcard/tpv/copias/copia.zip"), true,
                file -> picked[0] = file);
        return Shadows.shadowOf(activity);
    }

    @Test
    public void aChosenFolderGivesTheTargetNameInIt() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShadowActivity shadow = pick(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        assertEquals(FilePickerActivity.class.getName(), request.getComponent().getClassName());
        assertEquals("/sdcard/tpv/copias", request.getStringExtra(FilePickerActivity.EXTRA_START_PATH));

        File folder = new File(activity.getCacheDir(), "copias");
        folder.mkdirs();
        shadow.receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(folder)));
        assertEquals(new File(folder, "copia.zip").getPath(), picked[0].getPath());
    }

    @Test
    public void aCancelledPickCallsNothing() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ShadowActivity shadow = pick(activity);
        Intent request = shadow.getNextStartedActivityForResult().intent;
        shadow.receiveResult(request, Activity.RESULT_CANCELED, null);
        assertNull(picked[0]);
    }
}

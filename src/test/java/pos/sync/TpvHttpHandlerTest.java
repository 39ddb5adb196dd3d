/*
 * Tests the LAN resource server that starts when the sales screen opens. Setup points the settings
 * at this machine and runs the sales activity through setup, which makes
 * pendientes.terminalSession available. Teardown pauses, stops and destroys that activity and
 * deletes the test image if one was written. The tests reach the server three ways: the options
 * screen's image download, a raw multipart upload through OkHttp, and the version call of
 * ResourceSync.
 */
package pos.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Looper;

import com.bratatix.tpvand2.StartTest;
import com.bratatix.tpvand2.opciones;
import com.bratatix.tpvand2.pendientes;
import com.bratatix.winex_pda3.R;

import java.io.File;
import java.nio.file.Files;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * The LAN resource server (NanoHTTPD on port 4866) that the terminal starts with its terminal
 * session, as the sales screen opens it; the other terminals and the PDAs reach it through
 * ResourceSync, here on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class TpvHttpHandlerTest {
    private ActivityController<pendientes> sales;
    private File image;

    @Before
    public void openSalesScreen() throws Exception {
        StartTest.pointSettingsAtThisMachine();
        sales = Robolectric.buildActivity(pendientes.class).setup();
    }

    @After
    public void tearDown() {
        sales.pause().stop().destroy();
        if (image != null) image.delete();
    }

    @Test
    public void aPdaDownloadsTheImagesFromTheServerTheSalesScreenStarted() throws Exception {
        // The image folder is the path FileUtils2 derives from the sales screen's terminal session
        // and its connection.
        File dir = new File(FileUtils2.getImageDirectory(pendientes.terminalSession, pendientes.terminalSession.getConnection()));
        dir.mkdirs();
        image = new File(dir, "recurso_prueba.jpg");
        // Three bytes are enough for an image file the download must bring back.
        Files.write(image.toPath(), new byte[]{1, 2, 3});

        opciones screen = Robolectric.buildActivity(opciones.class).setup().get();
        screen.findViewById(R.id.Button_download_img).performClick();
        AlertDialog shown = null;
        // the download runs in the background behind its progress dialog; its result comes after
        for (int i = 0; i < 400 && (shown == null || shown instanceof ProgressDialog); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
            shown = ShadowAlertDialog.getLatestAlertDialog();
        }
        assertEquals("Las imágenes se han descargado correctamente", shadowOf(shown).getMessage().toString());
    }

    @Test
    public void anUploadNamedOutsideTheTemplatesFolderIsRefused() throws Exception {
        // The form part carries an ordinary file name, while the name to refuse travels in the
        // filename query parameter.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "plantilla.txt", RequestBody.create(MediaType.parse("text/plain"), "contenido"))
                .build();
        Request request = new Request.Builder()
                .url("http://127.0.0.1:4866" + Route.UPLOAD_TEMPLATE.getPath() + "?filename=../fuera.txt")
                .post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            // The refusal comes back as HTTP 400 with this text body.
            assertEquals(400, response.code());
            assertEquals("El nombre del fichero no es correcto", response.body().string());
        }
        // No fuera.txt may appear in the parent of the templates folder, where ../fuera.txt would
        // resolve.
        assertFalse(new File(new File(FileUtils2.getTemplatesDirectory()).getParentFile(), "fuera.txt").exists());
    }

    @Test
    public void anotherTerminalAskingTheVersionGetsTheProgramsVersion() throws Exception {
        // the manifest's versionName
        assertEquals("1.0.0", new ResourceSync(pendientes.terminalSession).getVersion().getMessage());
    }
}

package pos.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.pos.ConnectionSettings;
import app.pos.TerminalSession;

import java.io.File;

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
import org.robolectric.RobolectricTestRunner;

/**
 * The LAN resource server of the main terminal (NanoHTTPD on port 4866) as the other terminals'
 * ResourceSync reaches it, here on this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class TpvHttpHandlerTest {
    private TpvHttpHandler server;
    private TerminalSession session;

    @Before
    public void startServer() throws Exception {
        ConnectionSettings settings = new ConnectionSettings();
        settings.host = "127.0.0.1";
        session = new TerminalSession(settings, "TPV PRINCIPAL");
        server = new TpvHttpHandler(session);
        server.start();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    @Test
    public void anotherTerminalReadsTheServersName() {
        UploadResult version = new ResourceSync(session).getVersion();
        assertTrue(version.getMessage(), version.isSuccess());
        assertEquals("TPV PRINCIPAL", version.getMessage());
    }

    @Test
    public void anUploadNamedOutsideTheTemplatesFolderIsRefused() throws Exception {
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", "plantilla.txt", RequestBody.create(MediaType.parse("text/plain"), "contenido"))
                .build();
        Request request = new Request.Builder()
                .url("http://127.0.0.1:4866" + Route.UPLOAD_TEMPLATE.getPath() + "?filename=../fuera.txt")
                .post(body).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            assertEquals(400, response.code());
            assertEquals("El nombre del fichero no es correcto", response.body().string());
        }
        assertFalse(new File(new File(FileUtils2.getTemplatesDirectory()).getParentFile(), "fuera.txt").exists());
    }
}

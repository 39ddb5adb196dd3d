/*
 * Runs an embedded NanoHTTPD server that serves the app APK, image and template archives, printer
 * and display logos, and the app version, and accepts image and template uploads. serve resolves
 * the route through Route and dispatches to one handler per constant. Directory downloads go
 * through one shared ZipJobManager. A client asks the same URL repeatedly: first it gets a start
 * marker, then an in-progress marker, then the zip itself. Uploads are parsed into temporary
 * files, the requested name is checked to stay inside the target directory, and the temporary file
 * is copied there.
 */
package pos.sync;

import app.pos.TerminalSession;

import app.util.AssetStore;

import fi.iki.elonen.NanoHTTPD;

import app.ui2.Logger2;

import ui.UiThread;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.sql.SQLException;
import java.util.HashMap;
import java.util.Map;

public class TpvHttpHandler extends NanoHTTPD {

    /**
     * Supplies the database connection and desk configuration for each image-directory lookup.
     */
    private final TerminalSession context;
    /**
     * One manager, and so one pending zip at a time, serves the images, display-logo and template
     * routes.
     */
    private final ZipJobManager zipManager;

    public TpvHttpHandler(TerminalSession context) {
        // Port 4866 matches the fixed port that buildApkUrl writes into links.
        this(context, 4866);
    }

    /**
     * The APK is sent as a chunked download, so no length has to be known in advance; serveApk
     * treats a null asset stream as a missing file.
     */
    private NanoHTTPD.Response serveApk() {
        InputStream in = openApkStream();
        if (in == null) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Archivo no encontrado");
        }
        try {
            NanoHTTPD.Response response = NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, "application/octet-stream", in);
            response.addHeader("Content-Disposition", String.format("attachment; filename=\"%s\"", "PDA.apk"));
            return response;
        } catch (Exception ex) {
            Logger2.error("Error al enviar APK PDA", ex);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "Error al leer el archivo");
        }
    }

    /**
     * The directory is looked up on every request, and a SQL failure returns 500 before any zip
     * work starts.
     */
    private NanoHTTPD.Response serveImages() {
        String imageDir;
        try {
            imageDir = FileUtils2.getImageDirectory(this.context, this.context.getConnection());
        } catch (SQLException ex) {
            Logger2.error("Error enviando imagenes por servidor web", ex);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "Error enviando imagenes");
        }
        return zipManager.handleRequest(imageDir, "imagenes");
    }

    private NanoHTTPD.Response serveLogoPrinter() {
        String tpvDir = FileUtils2.getTpvDirectory();
        File dir = new File(tpvDir);

        if (!dir.exists() || !dir.isDirectory()) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Directorio de logos no encontrado");
        }

        // Only names starting with "logo." and ending in .png, .jpg or .jpeg match, with
        // case-sensitive comparison.
        File[] logoFiles = dir.listFiles((d, name) -> TpvHttpHandler.isLogoFile(d, name));
        if (logoFiles == null || logoFiles.length == 0) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Logo no encontrado");
        }

        // When several files match, listFiles order picks one, and Java does not specify that
        // order.
        File logoFile = logoFiles[0];
        try {
            FileInputStream in = new FileInputStream(logoFile);
            String ext = FileUtils2.getFileExtension(logoFile.getName());
            // The content type comes straight from the extension: logo.jpeg gives image/jpeg and
            // logo.jpg gives image/jpg.
            NanoHTTPD.Response response = NanoHTTPD.newChunkedResponse(NanoHTTPD.Response.Status.OK, "image/" + ext, in);
            response.addHeader("Content-Disposition", "inline; filename=\"" + logoFile.getName() + "\"");
            return response;
        } catch (IOException ex) {
            Logger2.error("Error al enviar el logo", ex);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "Error al leer el logo");
        }
    }

    /**
     * Uses the same "imagenes" log label as the image route.
     */
    private NanoHTTPD.Response serveLogoVisor() {
        String dir = FileUtils2.getSecondScreenImagesDirectory();
        return zipManager.handleRequest(dir, "imagenes");
    }

    private NanoHTTPD.Response serveTemplates() {
        String dir = FileUtils2.getTemplatesDirectory();
        return zipManager.handleRequest(dir, "plantillas");
    }

    public static String buildApkUrl(String host, String jsonPayload) {
        String baseUrl = String.format("http://%s:%d%s",
                host, 4866, Route.DOWNLOAD_APP.getPath());
        try {
            // Every Java platform must support UTF-8, so the catch only turns a checked exception
            // into an unchecked one.
            String encoded = URLEncoder.encode(jsonPayload, "UTF-8");
            return String.format("%s?json=%s", baseUrl, encoded);
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Answers with the version name as plain text.
     */
    private NanoHTTPD.Response serveVersion(TerminalSession terminalSession) {
        String versionName = UiThread.getAppVersion();
        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", versionName);
    }

    private NanoHTTPD.Response handleImageUpload(NanoHTTPD.IHTTPSession session) {
        String imageDir;
        try {
            imageDir = FileUtils2.getImageDirectory(this.context, this.context.getConnection());
        } catch (SQLException ex) {
            Logger2.error("Error subiendo imagen por servidor web", ex);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "Error enviando imagen");
        }
        return saveUpload(session, imageDir, "imagen");
    }

    /**
     * Shared by both upload routes; label changes only log and response text. Expects a multipart
     * part named "file" and a "filename" parameter, which may include subdirectories.
     */
    private NanoHTTPD.Response saveUpload(NanoHTTPD.IHTTPSession session, String targetDir, String label) {
        File target = new File(targetDir);
        Map<String, String> files = new HashMap<>();

        try {
            // parseBody stores uploaded parts in temporary files and fills files with a map from
            // field name to temporary path.
            session.parseBody(files);
        } catch (IOException | NanoHTTPD.ResponseException ex) {
            Logger2.error(String.format("Error subiendo %s por servidor web", label), ex);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", "Error al procesar la solicitud");
        }

        String filename = session.getParms().get("filename");
        String tempPath = files.get("file");

        // A missing part and a vanished temporary file both produce 400 with the same message.
        if (tempPath == null) {
            Logger2.debug(String.format("No se encontró la %s en la solicitud", label));
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", String.format("No se encontró la %s en la solicitud", label));
        }

        File tempFile = new File(tempPath);
        if (!tempFile.exists()) {
            Logger2.debug(String.format("No se encontró la %s en la solicitud", label));
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", String.format("No se encontró la %s en la solicitud", label));
        }

        // The name is resolved against the target before the check, because it may contain
        // separators or "..".
        File dest = new File(target, filename);

        // Example: "../x.png" resolves outside the target and returns 400; "sub/x.png" passes, and
        // its "sub" folder is created below.
        if (!isInsideDirectory(target, dest)) {
            Logger2.debug(String.format("El nombre del fichero no es correcto: %s", dest));
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.BAD_REQUEST, "text/plain", "El nombre del fichero no es correcto");
        }

        try {
            dest.getParentFile().mkdirs();
            // Copies rather than moves, and overwrites any existing file of that name.
            FileUtils2.copyFile(tempFile.toString(), dest.toString());
        } catch (IOException ex) {
            Logger2.error(String.format("Error al mover la %s", label), ex);
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.INTERNAL_ERROR, "text/plain", String.format("Error al mover la %s", label));
        }

        return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.OK, "text/plain", String.format("La %s ha sido recibida correctamente", label));
    }

    private NanoHTTPD.Response handleTemplateUpload(NanoHTTPD.IHTTPSession session) {
        return saveUpload(session, FileUtils2.getTemplatesDirectory(), "plantilla");
    }

    @Override
    public NanoHTTPD.Response serve(NanoHTTPD.IHTTPSession session) {
        // NanoHTTPD's getUri excludes the query string, so the json parameter on APK links does
        // not affect matching.
        Route route = Route.fromPathAndMethod(session.getUri(), session.getMethod());
        if (route == null) {
            return NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Recurso no encontrado");
        }

        return switch (route) {
            case DOWNLOAD_APP -> serveApk();
            case GET_IMAGES -> serveImages();
            case UPLOAD_IMAGE -> handleImageUpload(session);
            case GET_TEMPLATES -> serveTemplates();
            case UPLOAD_TEMPLATE -> handleTemplateUpload(session);
            case GET_LOGO_IMPRESORA -> serveLogoPrinter();
            case GET_LOGO_VISOR -> serveLogoVisor();
            case GET_VERSION -> serveVersion(this.context);
            // Every constant has its own case, so this branch only returns 404 for a constant
            // added later without one.
            default -> NanoHTTPD.newFixedLengthResponse(NanoHTTPD.Response.Status.NOT_FOUND, "text/plain", "Recurso no encontrado");
        };
    }

    /**
     * Creates the zip manager, and with it its single worker thread, once per server instance.
     */
    public TpvHttpHandler(TerminalSession terminalSession, int port) {
        super(port);
        this.context = terminalSession;
        this.zipManager = new ZipJobManager();
    }

    private static boolean isLogoFile(File dir, String name) {
        return name.startsWith("logo.") && (name.endsWith(".png") || name.endsWith(".jpg") || name.endsWith(".jpeg"));
    }

    // Resolves ".." segments so an uploaded name cannot escape the target directory
    private static boolean isInsideDirectory(File dir, File file) {
        // Unlike FileUtils2's check, the directory itself does not count as inside, and a
        // canonicalisation error counts as outside.
        try {
            return file.getCanonicalPath().startsWith(dir.getCanonicalPath() + File.separator);
        } catch (IOException ex) {
            return false;
        }
    }

    private static InputStream openApkStream() {
        return AssetStore.open("PDA.apk");
    }
}

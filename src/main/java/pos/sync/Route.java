/*
 * Lists each path and HTTP method pair the terminal server answers. fromPathAndMethod scans every
 * constant for an exact match of both and returns null when none matches. For example, a GET to
 * "/upload-image" finds no route.
 */
package pos.sync;

import fi.iki.elonen.NanoHTTPD;

public enum Route {
    DOWNLOAD_APP("/download-app", NanoHTTPD.Method.GET),
    GET_IMAGES("/images", NanoHTTPD.Method.GET),
    UPLOAD_IMAGE("/upload-image", NanoHTTPD.Method.POST),
    GET_LOGO_IMPRESORA("/logo-impresora", NanoHTTPD.Method.GET),
    GET_LOGO_VISOR("/logo-visor", NanoHTTPD.Method.GET),
    GET_TEMPLATES("/templates", NanoHTTPD.Method.GET),
    UPLOAD_TEMPLATE("/upload-template", NanoHTTPD.Method.POST),
    GET_VERSION("/version", NanoHTTPD.Method.GET);

    private final String path;
    private final NanoHTTPD.Method httpMethod;

    Route(String path, NanoHTTPD.Method httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    public static Route fromPathAndMethod(String uri, NanoHTTPD.Method method) {
        for (Route route : values()) {
            if (route.path.equals(uri) && route.httpMethod.equals(method))
                return route;
        }
        return null;
    }

    /**
     * Used when building links, such as the APK download URL.
     */
    public String getPath() {
        return this.path;
    }
}

package pos.sync;

import ba.n_2;

public enum Route {
    DOWNLOAD_APP("/download-app", n_2.GET),
    GET_IMAGES("/images", n_2.GET),
    UPLOAD_IMAGE("/upload-image", n_2.POST),
    GET_LOGO_IMPRESORA("/logo-impresora", n_2.GET),
    GET_LOGO_VISOR("/logo-visor", n_2.GET),
    GET_TEMPLATES("/templates", n_2.GET),
    UPLOAD_TEMPLATE("/upload-template", n_2.POST),
    GET_VERSION("/version", n_2.GET);

    private final String path;
    private final n_2 httpMethod;

    Route(String path, n_2 httpMethod) {
        this.path = path;
        this.httpMethod = httpMethod;
    }

    public static Route fromPathAndMethod(String uri, n_2 method) {
        for (Route route : values()) {
            if (route.path.equals(uri) && route.httpMethod.equals(method))
                return route;
        }
        return null;
    }

    public String getPath() {
        return this.path;
    }
}

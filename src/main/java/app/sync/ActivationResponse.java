package app.sync;

import b2.i_2;

class ActivationResponse {
    public boolean ok;
    public boolean weakPassword; // Si la configuración de MySQL es insegura
    public String message = "";
    public boolean closeAfterMessage;

    public ActivationResponse(i_2 jsonObject) {
        ok = jsonObject.e().n("ok", false);
        weakPassword = jsonObject.e().n("weak_password", false);
        message = jsonObject.e().m("message").f();
        closeAfterMessage = jsonObject.e().m("close_after_message").b();
    }
}

/*
 * Holds the activation service's JSON reply. ok and weak_password default to false when absent,
 * while message and close_after_message are read without defaults, so both must be present or
 * construction throws.
 */
package app.sync;

import com.eclipsesource.json.JsonObject;

class ActivationResponse {
    public boolean ok;
    public boolean weakPassword; // Si la configuración de MySQL es insegura
    public String message = "";
    public boolean closeAfterMessage;

    public ActivationResponse(JsonObject jsonObject) {
        ok = jsonObject.asObject().getBoolean("ok", false);
        weakPassword = jsonObject.asObject().getBoolean("weak_password", false);
        message = jsonObject.asObject().get("message").asString();
        closeAfterMessage = jsonObject.asObject().get("close_after_message").asBoolean();
    }
}

/*
 * Mutable holder for one upload's outcome; it starts as failed with an empty message until a
 * callback sets it.
 */
package pos.sync;

public class UploadResult {

    private String message = "";
    private boolean success = false;

    public String getMessage() {
        return this.message;
    }

    public boolean isSuccess() {
        return this.success;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

package app.sunday;

import java.io.IOException;

/**
 * A call to Sunday that came back unsuccessful or with a body that could not be read; the
 * request and answer are in the log written just before it is thrown.
 */
public class SundayApiException extends IOException {
    public SundayApiException() {
        super("Error en la comunicacion con Sunday");
    }
}

/*
 * Sends ESC/POS bytes to a printer service over HTTP, gathering them locally and posting one JSON
 * request per flush. open creates the buffer, print and write append to it, and flush sends it and
 * empties it. close flushes once more and then drops the buffer. Before open and after close,
 * print, write, flush and close do nothing. The constructor turns the configured address into a
 * base URL and builds a Retrofit client for SytedexPrinterApi, which logs full request bodies
 * through logDebug.
 */
package britetor;

import android.util.Base64;

import escpos.backend.BackendUtils;
import escpos.backend.CodePageProvider;
import escpos.backend.PrintBackend;
import app.ui2.Logger2;
import app.net.HttpClient;

import com.bratatix.sofyprinting.backends.escpos.EscPosBackendType;

import okhttp3.ResponseBody;
import okhttp3.OkHttpClient;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

import retrofit2.Call;
import retrofit2.Retrofit;

import com.google.gson.JsonObject;

public class SytedexBackend implements PrintBackend {
    SytedexPrinterApi api;
    SytedexConfig config;
    private boolean opened;
    private ByteArrayOutputStream buffer;

    public SytedexBackend(CodePageProvider config) {
        this.config = (SytedexConfig)config;
        
        String address = this.config.getAddress();
        int port = 8887;
        if (address.contains(":")) {
            String[] parts = address.split(":", 2);
            address = parts[0];
            port = Integer.parseInt(parts[1]);
        }
        if (address.isEmpty()) {
            address = "127.0.0.1";
        }
        
        OkHttpClient.Builder httpClient = HttpClient.newBuilder();
        okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor(SytedexBackend::logDebug);
        logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
        httpClient.addInterceptor(logging);
        api = new Retrofit.Builder()
            .client(httpClient.build())
            .baseUrl("http://" + address + ":" + port + "/")
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .build()
            .create(SytedexPrinterApi.class);
    }

    @Override
    public void close() {
        if (!opened) return;
        flush();
        opened = false;
        buffer = null;
    }

    protected void sendContent(byte[] data) {
        JsonObject request = new JsonObject();
        request.addProperty("pinpad", "*");
        request.addProperty("usePrinter", Boolean.TRUE);
        request.addProperty("generateImage", Boolean.FALSE);
        request.addProperty("contentType", "esc_pos");
        // The whole buffer travels Base64-encoded in the content field, and Base64.DEFAULT inserts
        // line breaks into that text.
        request.addProperty("content", Base64.encodeToString(data, Base64.DEFAULT));
        try {
            Call<ResponseBody> call = api.printReceipt(request);
            retrofit2.Response<ResponseBody> response = call.execute();
            // A non-2xx reply and a transport IOException both surface as an unchecked
            // RuntimeException, so a failed print reaches whoever called flush or close.
            if (!response.isSuccessful()) {
                throw new RuntimeException("realWrite() failed: HTTP " + response.code());
            }
        } catch (IOException err) {
            throw new RuntimeException("realWrite() failed: " + err.toString(), err);
        }
    }

    @Override
    public void flush() {
        if (!opened) return;
        byte[] data = buffer.toByteArray();
        // The buffer is emptied before sending, so the bytes of a failed send are not kept for the
        // next flush.
        buffer.reset();
        sendContent(data);
    }

    @Override
    public void open() {
        if (opened) return;
        opened = true;
        buffer = new ByteArrayOutputStream();
    }

    @Override
    public void print(String text) {
        if (!opened) return;
        try {
            // Text is always encoded as CP437, whatever code page the config provides.
            buffer.write(text.getBytes("CP437"));
        } catch (IOException err) {
            throw new RuntimeException("write() failed: " + err.toString(), err);
        }
    }

    @Override
    public void write(byte[] data) {
        if (!opened) return;
        try {
            buffer.write(data);
        } catch (IOException err) {
            throw new RuntimeException("write() failed: " + err.toString(), err);
        }
    }

    private static void logDebug(String text) {
        Logger2.debug("SYTEDEX: " + text);
    }

    @Override
    public int read(byte[] data, int offset, int length) {
        return BackendUtils.read(this, data, offset, length);
    }

    @Override
    public int read(byte[] data) {
        return BackendUtils.read(this, data);
    }

    @Override
    public EscPosBackendType getType() {
        return EscPosBackendType.SYTEDEX;
    }

}

/*
 * OkHttp callback that writes one upload's outcome into a shared UploadResult and then counts down
 * a latch. A thread waiting on that latch can read the result once the asynchronous call ends.
 * Success needs a 2xx status; otherwise the message carries the response's status message or the
 * exception.
 */
package pos.sync;

import okhttp3.Response;
import okhttp3.Call;
import okhttp3.Callback;

import app.ui2.Logger2;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

class UploadCallback implements Callback {

    final ResourceSync sync;
    final String label;
    final UploadResult result;
    final CountDownLatch latch;

    @Override
    public void onFailure(Call call, IOException e) {
        Logger2.error(String.format("Error al enviar la %s al servidor", label), e);
        this.result.setMessage(String.format("Error al enviar la %s al servidor\n", label) + e);
        // The latch is counted down on both paths, so a waiting thread is released whether the
        // call fails or answers.
        this.latch.countDown();
    }

    @Override
    public void onResponse(Call call, Response response) throws IOException {
        boolean success = response.isSuccessful();
        if (success) {
            this.result.setMessage(String.format("La %s se ha subido correctamente", label));
            this.result.setSuccess(true);
        } else {
            this.result.setMessage(String.format("Error al subir la %s\n", label) + response.message());
        }
        // Closing the response releases its body and connection.
        response.close();
        this.latch.countDown();
    }

    UploadCallback(ResourceSync sync, String label, UploadResult result, CountDownLatch latch) {
        this.sync = sync;
        this.label = label;
        this.result = result;
        this.latch = latch;
    }
}

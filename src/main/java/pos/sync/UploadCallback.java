package pos.sync;

import ec.e1_2;
import ec.g_2;
import ec.h_2;

import app.ui2.Logger2;

import java.io.IOException;
import java.util.concurrent.CountDownLatch;

class UploadCallback implements h_2 {

    final ResourceSync sync;
    final String label;
    final UploadResult result;
    final CountDownLatch latch;

    @Override
    public void a(g_2 call, IOException e) {
        Logger2.error(String.format("Error al enviar la %s al servidor", label), e);
        this.result.setMessage(String.format("Error al enviar la %s al servidor\n", label) + e);
        this.latch.countDown();
    }

    @Override
    public void b(g_2 call, e1_2 response) throws IOException {
        boolean success = response.N();
        if (success) {
            this.result.setMessage(String.format("La %s se ha subido correctamente", label));
            this.result.setSuccess(true);
        } else {
            this.result.setMessage(String.format("Error al subir la %s\n", label) + response.O());
        }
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

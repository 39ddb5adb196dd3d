package artemis;

import ec.e1_2;
import ec.k0_2;
import ec.l0_2;
import ec.x0_2;

import java.io.IOException;

class AuthInterceptor implements l0_2 {
    final ArtemisBackend backend;

    @Override
    public e1_2 a(k0_2 chain) throws IOException {
        x0_2 requestBuilder = chain.b().g();
        requestBuilder.d("Authorization", "Bearer " + "YOUR_ARTEMIS_API_TOKEN");
        return chain.d(requestBuilder.b());
    }

    AuthInterceptor(ArtemisBackend artemisBackend) {
        backend = artemisBackend;
    }
}

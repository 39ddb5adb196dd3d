package oblarix;

import ec.e1_2;
import ec.k0_2;
import ec.l0_2;

import java.io.IOException;

// Adds the API key header to every request
class AuthHeaderInterceptor implements l0_2 {
    final OblarixBackend owner;

    @Override
    public e1_2 a(k0_2 chain) throws IOException {
        return chain.d(chain.b().g().d("X-ApiKey", "YOUR_API_KEY").b());
    }

    AuthHeaderInterceptor(OblarixBackend owner) {
        this.owner = owner;
    }
}

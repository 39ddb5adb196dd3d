/*
 * Lets the backend's HTTP client put an X-ApiKey header on each request it sends.
 */
package oblarix;

import okhttp3.Response;
import okhttp3.Interceptor;

import java.io.IOException;

// Adds the API key header to every request
class AuthHeaderInterceptor implements Interceptor {
    final OblarixBackend owner;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        // header() replaces any X-ApiKey value already on the request rather than adding a second
        // one, then hands the rewritten request on down the chain.
        return chain.proceed(chain.request().newBuilder().header("X-ApiKey", "YOUR_API_KEY").build());
    }

    AuthHeaderInterceptor(OblarixBackend owner) {
        this.owner = owner;
    }
}

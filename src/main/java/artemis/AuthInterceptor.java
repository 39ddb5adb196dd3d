/*
 * Sets an Authorization header carrying a bearer value on every request through the OkHttp client,
 * replacing any earlier one, then forwards the request.
 */
package artemis;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Request;

import java.io.IOException;

class AuthInterceptor implements Interceptor {
    final ArtemisBackend backend;

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Request.Builder requestBuilder = chain.request().newBuilder();
        requestBuilder.header("Authorization", "Bearer " + "YOUR_ARTEMIS_API_TOKEN");
        return chain.proceed(requestBuilder.build());
    }

    AuthInterceptor(ArtemisBackend artemisBackend) {
        backend = artemisBackend;
    }
}

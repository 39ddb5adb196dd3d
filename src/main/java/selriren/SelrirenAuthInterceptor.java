/*
 * Builds Basic authentication from the user and password parameters on every request, so changed
 * settings take effect without rebuilding the client.
 */
package selriren;

import app.model.AppParamDefinitions;

import okhttp3.Response;
import okhttp3.Interceptor;
import okhttp3.Credentials;

import java.io.IOException;

// Adds the Selriren credentials as the Authorization header of every request.
class SelrirenAuthInterceptor implements Interceptor {

        SelrirenAuthInterceptor(SelrirenClient client) {
            this.client = client;
        }

    final SelrirenClient client;


    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        String username = AppParamDefinitions.selrirenUser.getString();
        String password = AppParamDefinitions.selrirenPassword.getString();
        // Credentials.basic encodes "user:password" in Base64 after the word Basic.
        String credentials = Credentials.basic(username,password);

        // header() replaces any Authorization value the request already had.
        return chain.proceed(chain.request().newBuilder().header("Authorization", credentials).build());
    }
}

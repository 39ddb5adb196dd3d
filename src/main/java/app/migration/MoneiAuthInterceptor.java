package app.migration;

import app.model.AppParamDefinitions;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

/**
 * Adds the point of sale's MONEI API key (MONEI_API_KEY) as the Authorization header of every
 * request.
 */
class MoneiAuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        return chain.proceed(chain.request().newBuilder().header("Authorization", AppParamDefinitions.moneiApiKey.getValue()).build());
    }
}

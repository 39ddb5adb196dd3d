/*
 * On the way out, request bodies are wrapped in GzipRequestBody; on the way back, the reply passes
 * through gunzipResponse. A request with no body, or one that already has a Content-Encoding,
 * passes through untouched in both directions.
 */
package app.nornerex;

import java.io.IOException;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.RealResponseBody;
import okio.GzipSource;
import okio.Okio;
import okio.Source;

// Compresses outgoing request bodies and inflates gzip-encoded responses to them
public class GzipInterceptor implements Interceptor {
    private Response gunzipResponse(Response response)
            throws IOException {
        ResponseBody body = response.body();
        if (body == null) return response;
        String encoding = response.headers().get("Content-Encoding");
        // Only the exact lowercase value gzip is decoded; any other encoding is returned as it is.
        if (encoding == null || !encoding.equals("gzip")) return response;
        Source gzippedSource;
        long length = body.contentLength();
        // A known length of 0 skips GzipSource, because an empty body has no gzip header to read.
        // An unknown length (-1) is still decoded.
        if (length != 0) {
            gzippedSource = new GzipSource(body.source());
        } else {
            gzippedSource = body.source();
        }
        // Removing Content-Encoding stops later readers from decoding the already inflated stream
        // a second time.
        Headers header = response.headers().newBuilder()
                .removeAll("Content-Encoding")
                .build();
        // The inflated size is not known, so the length becomes -1, except that an empty body
        // keeps 0.
        ResponseBody newBody = new RealResponseBody(body.contentType() != null ? body.contentType().toString() : null,
                length != 0 ? -1L : 0L, Okio.buffer(gzippedSource));
        response = response.newBuilder()
                .headers(header)
                .body(newBody)
                .build();
        return response;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        // An existing Content-Encoding means the body is already encoded, so it is sent unchanged
        // and its response is not decoded either.
        if (request.body() == null || request.header("Content-Encoding") != null) {
            return chain.proceed(request);
        }
        // Accept-Encoding is set here, so this interceptor, not the caller, has to inflate the
        // reply.
        Request gzippedRequest = request.newBuilder()
                .header("Content-Encoding", "gzip")
                .header("Accept-Encoding", "gzip")
                .method(request.method(), wrapWithGzip(request.body()))
                .build();
        Response response = chain.proceed(gzippedRequest);
        return gunzipResponse(response);
    }

    private RequestBody wrapWithGzip(RequestBody body) {
        return new GzipRequestBody(this, body);
    }
}

/*
 * Request body that streams its delegate through a gzip sink while keeping the delegate's media
 * type.
 */
package app.nornerex;

import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.GzipSink;
import okio.Okio;

class GzipRequestBody extends RequestBody {
    final GzipInterceptor owner;
    final RequestBody delegate;

    @Override
    public long contentLength() {
        // The compressed size is not known until the body has been written, so -1 is reported.
        return -1;
    }

    @Override
    public MediaType contentType() {
        return delegate.contentType();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        BufferedSink gzipSink = Okio.buffer(new GzipSink(sink));
        delegate.writeTo(gzipSink);
        // Closing finishes the gzip stream with its trailer, once the delegate has written
        // everything.
        gzipSink.close();
    }

    GzipRequestBody(GzipInterceptor owner, RequestBody delegate) {
        this.owner = owner;
        this.delegate = delegate;
    }
}

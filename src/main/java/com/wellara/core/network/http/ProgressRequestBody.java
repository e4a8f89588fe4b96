/*
 * Sends a file as an OkHttp request body that is read only when OkHttp writes it. The id and
 * listener are carried for callers to match and follow the upload; the body's own methods do not
 * call the listener.
 */
package com.wellara.core.network.http;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * A file as a request body, read when OkHttp writes it; id tells uploads apart, listener follows
 * the upload.
 */
public class ProgressRequestBody extends RequestBody {
    public final int id;
    public final ProgressListener listener;
    private final MediaType contentType;
    private final File file;

    public ProgressRequestBody(int id, MediaType contentType, File file, ProgressListener listener) {
        this.id = id;
        this.contentType = contentType;
        this.file = file;
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        // The length is read from the file when asked, and a missing file reports 0 here, while
        // writeTo then fails opening it.
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        // Each call opens the file anew and closes it even if the sink write fails, so a repeated
        // write sends the whole file again.
        try (Source source = Okio.source(file)) {
            sink.writeAll(source);
        }
    }
}

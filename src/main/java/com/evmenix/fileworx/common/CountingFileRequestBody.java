package com.evmenix.fileworx.common;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;

/**
 * Request body that streams a file from disk and reports the number of bytes written so far to a
 * ProgressListener after every segment.
 */
public class CountingFileRequestBody extends RequestBody {

    private static final int SEGMENT_SIZE = 8192;

    private final File file;
    private final MediaType contentType;
    private final ProgressListener listener;

    /**
     * Receives the running byte count while the body is written.
     */
    public interface ProgressListener {
        /**
         * num is the total number of bytes written so far.
         */
        void transferred(long num);
    }

    /**
     * contentType is parsed with MediaType.parse, so an invalid type sends no Content-Type.
     */
    public CountingFileRequestBody(File file, String contentType, ProgressListener listener) {
        this.file = file;
        this.contentType = MediaType.parse(contentType);
        this.listener = listener;
    }

    @Override
    public MediaType contentType() {
        return contentType;
    }

    @Override
    public long contentLength() {
        return file.length();
    }

    @Override
    public void writeTo(BufferedSink sink) throws IOException {
        Source source = Okio.source(file);
        try {
            long total = 0;
            long read;
            while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                total += read;
                sink.flush();
                if (listener != null) {
                    listener.transferred(total);
                }
            }
        } finally {
            source.close();
        }
    }
}

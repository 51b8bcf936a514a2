/*
 * Uploads one local file as a multipart form POST to the attachment endpoint and reports how much
 * of it has been sent. The constructor builds the target URL. executeWebservice wraps the file in
 * a streaming body, posts it through the inherited POSTMulipart and parses the JSON reply.
 * getFilname then returns the server-side file name from that reply. Progress reaches the listener
 * given to setFileProgressListner, so it must be set before executeWebservice for writeTo to
 * report anything. The byte counters total and read are instance fields that writeTo adds to and
 * never resets.
 */
package com.evmenix.fileworx.webservice.news;

import android.content.Context;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.common.CountingFileRequestBody;
import com.evmenix.fileworx.webservice.WsMain;

import java.io.File;
import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WSUploadFile extends WsMain implements CountingFileRequestBody.ProgressListener {

    /**
     * The most bytes asked of the file source in one read; each chunk is flushed before the next
     * is read.
     */
    private static final int SEGMENT_SIZE = 8192;
    long total = 0;
    private File file;
    private String url = "";
    long read;
    /**
     * Name the server gave the uploaded file, taken from the first entry of data.filesName. It
     * stays empty if the reply lacks that array or the array is empty.
     */
    private String filname = "";
    private FileProgressListner fileProgressListner;

    public interface FileProgressListner {
        void onUpdateProgress(int progress);
    }

    public String getFilname() {
        return filname;
    }

    public WSUploadFile(Context context, String guid, boolean isNew) {
        super(context);

        if (isNew) {
            this.url = context.getString(R.string.ws_scheme) + "://" + context.getString(R.string.ws_host) + "/" + context.getString(R.string.ws_host_path) + context.getString(R.string.ws_upload_attachment) + "?Guid=" + guid;
        } else {
            this.url = context.getString(R.string.ws_scheme) + "://" + context.getString(R.string.ws_host) + "/" + context.getString(R.string.ws_host_path) + context.getString(R.string.ws_upload_attachment) + "?guid=" + guid + "&filetype=1";
        }
    }

    public void setFileProgressListner(FileProgressListner listner) {
        this.fileProgressListner = listner;
    }

    public boolean executeWebservice(String mediaPath, String fileName) {

        file = new File(mediaPath);

        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName,

                        createCustomRequestBody(MediaType.parse("*/*"), file));

        return parseResponse(POSTMulipart(HttpUrl.parse(url), builder.build()));
    }

    /**
     * Streams the file from disk in chunks instead of loading it whole. The declared length is the
     * file's size when contentLength is called, so the file must not change while the body is
     * written.
     */
    private RequestBody createCustomRequestBody(final MediaType contentType, final File file) {

        return new RequestBody() {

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

                // The source is closed when the copy ends, whether it finished or failed. A failed
                // read ends the request, so no partial body is sent.
                try (Source source = Okio.source(file)) {

                    // Each pass moves up to SEGMENT_SIZE bytes into the sink's buffer; read
                    // returns -1 at end of file.
                    while ((read = source.read(sink.buffer(), SEGMENT_SIZE)) != -1) {
                        total += read;
                        // Flushing after each chunk pushes bytes to the connection as they are
                        // read, rather than letting the whole file collect in the buffer.
                        sink.flush();

                        // Percent sent so far. For example, 4096 of 8192 bytes gives 50; float
                        // division keeps the fraction until the cast truncates it.
                        int progress = (int) (((float) total / file.length()) * 100);

                        if (fileProgressListner != null && progress % 2 == 0) {
                            if (progress > 100) {
                                progress = progress - 100;
                                fileProgressListner.onUpdateProgress(progress);
                            }
                        }
                    }
                } catch (Exception exception) {
                    // Logged, then rethrown so the error reaches the caller of the request.
                    exception.printStackTrace();
                    throw exception;
                }
            }
        };
    }

    /**
     * An empty or null response leaves success as it was. A missing "result", "message" or "data"
     * key throws JSONException, which is only logged, and fields set before the throw keep their
     * new values.
     */
    private boolean parseResponse(String response) {
        if (!TextUtils.isEmpty(response)) {
            try {
                JSONObject responseObject = new JSONObject(response);
                success = responseObject.getInt("result");
                message = responseObject.getString("message");

                if (responseObject.getJSONObject("data") != null) {
                    JSONArray jsonArray = responseObject.getJSONObject("data").getJSONArray("filesName");
                    if (jsonArray != null && jsonArray.length() > 0) {
                        filname = jsonArray.get(0).toString();

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        return success == 0;
    }

    @Override
    public void transferred(long num) {
        // Same percent formula as writeTo, but from a byte count passed in by the caller. Every
        // value is forwarded, with no even-number filter.
        int progress = (int) (((float) num / file.length()) * 100);

        if (fileProgressListner != null)
            fileProgressListner.onUpdateProgress(progress);
    }
}

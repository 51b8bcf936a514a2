package com.evmenix.fileworx.webservice;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.evmenix.fileworx.R;
import com.evmenix.fileworx.app.Fileworx;
import com.evmenix.fileworx.model.BaseResponseModel;
import com.evmenix.fileworx.util.PREF;
import com.evmenix.fileworx.util.Utils;
import com.google.gson.Gson;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONObject;

/**
 * Base of every web service: builds URLs and form bodies, runs the HTTP calls, parses the
 * response envelope and keeps the last result code and message.
 * <p>
 * The HTTP methods block, so they must run off the main thread. They never throw: any failure
 * gives null. Every request carries the stored user token in the "UT" header (empty before
 * login).
 */
public class WsMain {

    private static final String HEADER_USER_TOKEN = "UT";
    private static final String KEY_RESULT = "result";
    private static final String KEY_MESSAGE = "message";
    private static final String KEY_DATA = "data";

    private static final Gson GSON = new Gson();
    private static OkHttpClient httpClient;
    private static OkHttpClient saveAsHttpClient;
    private static OkHttpClient uploadHttpClient;

    private Context context;

    /**
     * Last result code. It starts as a failure value, so isSuccess stays false until a response
     * has been parsed.
     */
    protected int success = -1;
    /**
     * Last server message.
     */
    protected String message;

    /**
     * context may be an Activity or a Service. Failure dialogs are only shown for an Activity.
     */
    public WsMain(Context context) {
        this.context = context;
    }

    private static synchronized OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new OkHttpClient.Builder()
                    .connectTimeout(30, TimeUnit.SECONDS)
                    .readTimeout(60, TimeUnit.SECONDS)
                    .writeTimeout(60, TimeUnit.SECONDS)
                    .build();
        }
        return httpClient;
    }

    /**
     * Save-as makes the server prepare the whole file before it answers, so it may wait longer.
     */
    private static synchronized OkHttpClient getSaveAsHttpClient() {
        if (saveAsHttpClient == null) {
            saveAsHttpClient = getHttpClient().newBuilder()
                    .readTimeout(180, TimeUnit.SECONDS)
                    .build();
        }
        return saveAsHttpClient;
    }

    /**
     * Uploads go through a body-logging interceptor, which reads the request body once (its output
     * is discarded) before OkHttp writes it to the network: WSUploadFile counts both passes and
     * reports the second one as the upload's progress.
     */
    private static synchronized OkHttpClient getUploadHttpClient() {
        if (uploadHttpClient == null) {
            uploadHttpClient = getHttpClient().newBuilder()
                    .addInterceptor(new HttpLoggingInterceptor(new HttpLoggingInterceptor.Logger() {
                        @Override
                        public void log(String message) {
                        }
                    }).setLevel(HttpLoggingInterceptor.Level.BODY))
                    .build();
        }
        return uploadHttpClient;
    }

    /**
     * scheme://host/host_path + path, then "?k=v&..." for each entry of params (keys and values
     * URL-encoded, null values left out). params may be null.
     */
    protected StringBuilder buildURL(String path, Bundle params) {
        StringBuilder url = new StringBuilder();
        url.append(context.getString(R.string.ws_scheme))
                .append("://")
                .append(context.getString(R.string.ws_host))
                .append("/")
                .append(context.getString(R.string.ws_host_path))
                .append(path);
        if (params != null) {
            String separator = "?";
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value == null) {
                    continue;
                }
                url.append(separator).append(encode(key)).append('=').append(encode(String.valueOf(value)));
                separator = "&";
            }
        }
        return url;
    }

    private static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is always supported.
            return text;
        }
    }

    /**
     * Form-urlencoded body with every entry of params as text (String.valueOf, so booleans become
     * "true"/"false"). Null values are left out; a null Bundle gives an empty form.
     */
    protected RequestBody generateRequest(Bundle params) {
        FormBody.Builder builder = new FormBody.Builder();
        if (params != null) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (value != null) {
                    builder.add(key, String.valueOf(value));
                }
            }
        }
        return builder.build();
    }

    /**
     * GET of a complete URL. Returns the body text, or null on failure.
     */
    protected String GET(String url) {
        try {
            return execute(getHttpClient(), new Request.Builder().url(url).get());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Same as GET, with a longer read timeout for save-as requests.
     */
    protected String GET_SAVEAS(String url) {
        try {
            return execute(getSaveAsHttpClient(), new Request.Builder().url(url).get());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POST of body to url (usually the result of buildURL). Returns the body text, or null on
     * failure.
     */
    protected String POST(StringBuilder url, RequestBody body) {
        try {
            return execute(getHttpClient(), new Request.Builder().url(url.toString()).post(body));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * POST of a multipart form. Returns the body text, or null on failure (also when url is null
     * because it could not be parsed).
     */
    protected String POSTMulipart(HttpUrl url, MultipartBody body) {
        try {
            return execute(getUploadHttpClient(), new Request.Builder().url(url).post(body));
        } catch (RuntimeException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Adds the token header and runs the call. The body text is returned whatever the HTTP status,
     * because error answers carry the envelope with the server message too.
     */
    private String execute(OkHttpClient client, Request.Builder builder) {
        builder.header(HEADER_USER_TOKEN, getUserToken());
        Response response = null;
        try {
            response = client.newCall(builder.build()).execute();
            ResponseBody body = response.body();
            return body != null ? body.string() : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            if (response != null) {
                response.close();
            }
        }
    }

    private String getUserToken() {
        Fileworx application = Fileworx.getInstance();
        if (application == null) {
            return "";
        }
        return application.getSharedPreferences().getString(PREF.PREF_USER_TOKEN, "");
    }

    /**
     * Reads the envelope: result as text, message ("" when missing or null) and data when it is a
     * JSON object (null otherwise). Returns null for empty or unparsable input; never throws.
     */
    protected BaseResponseModel parseBaseResponse(String json) {
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        try {
            JSONObject response = new JSONObject(json);
            BaseResponseModel responseModel = new BaseResponseModel();
            responseModel.setResult(response.optString(KEY_RESULT));
            responseModel.setMessage(response.isNull(KEY_MESSAGE) ? "" : response.optString(KEY_MESSAGE));
            responseModel.setData(response.optJSONObject(KEY_DATA));
            return responseModel;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Plain Gson, without an @Expose filter, because some models carry no annotations.
     */
    public Gson getGsonInstance() {
        return GSON;
    }

    /**
     * 0 is success. -9 (login accepted, password must be changed) counts as success too.
     */
    public boolean isSuccess() {
        return success == 0 || success == -9;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Returns isSuccess(). When the context is an Activity that is not finishing, a dialog shows
     * the server message: on success only if showSuccessMessage is set and there is a message, on
     * failure only if showFailureMessage is set (a generic error text stands in for an empty
     * message). With both flags false nothing touches the UI, so Services can call it.
     */
    public boolean checkForSuccess(boolean showSuccessMessage, boolean showFailureMessage) {
        boolean isSuccess = isSuccess();
        if (isSuccess && showSuccessMessage && !TextUtils.isEmpty(message)) {
            showMessage(message);
        } else if (!isSuccess && showFailureMessage) {
            showMessage(message);
        }
        return isSuccess;
    }

    /**
     * Shows text (the generic error text when it is empty) in a dialog on the UI thread, only when
     * the context is an Activity that is not finishing.
     */
    private void showMessage(String text) {
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            final Activity activity = (Activity) context;
            final String dialogText = TextUtils.isEmpty(text) ? activity.getString(R.string.str_something_went_wrong) : text;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.displayDialog(activity, null, dialogText);
                }
            });
        }
    }
}

package com.evmenix.fileworx.model;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

/**
 * Envelope of every server answer: result code, message and data. WsMain.parseBaseResponse fills
 * it by hand, and Gson can fill it too, because data carries its own adapter that turns a JSON
 * object into an org.json JSONObject (anything that is not an object gives null).
 */
public class BaseResponseModel {

    /**
     * Kept as text: callers parse it with Integer.parseInt and compare it with "0" and "-9".
     */
    @SerializedName("result")
    @Expose
    private String result;
    @SerializedName("message")
    @Expose
    private String message;
    @SerializedName("data")
    @Expose
    @JsonAdapter(JsonObjectAdapter.class)
    private JSONObject data;

    public BaseResponseModel() {
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /**
     * Null when the answer had no data or its data was not a JSON object.
     */
    public JSONObject getData() {
        return data;
    }

    public void setData(JSONObject data) {
        this.data = data;
    }

    /**
     * Reads a JSON object into a JSONObject, and writes it back as the same JSON text.
     */
    static final class JsonObjectAdapter extends TypeAdapter<JSONObject> {

        @Override
        public void write(JsonWriter out, JSONObject value) throws IOException {
            if (value == null) {
                out.nullValue();
            } else {
                out.jsonValue(value.toString());
            }
        }

        @Override
        public JSONObject read(JsonReader in) throws IOException {
            JsonElement element = JsonParser.parseReader(in);
            if (!element.isJsonObject()) {
                return null;
            }
            try {
                return new JSONObject(element.toString());
            } catch (JSONException e) {
                return null;
            }
        }
    }
}

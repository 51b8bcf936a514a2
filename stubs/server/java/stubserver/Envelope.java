// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The envelope every response body carries: {"result": int, "message": string, "data": ...}.
 */
public final class Envelope {

    private Envelope() {
    }

    /**
     * Success envelope (result 0, empty message) around data; data {} when null.
     */
    public static JsonObject ok(JsonElement data) {
        return ok(data, "");
    }

    /**
     * Success envelope (result 0) around data with the given message; data {} when null.
     */
    public static JsonObject ok(JsonElement data, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", 0);
        o.addProperty("message", message == null ? "" : message);
        o.add("data", data == null ? new JsonObject() : data);
        return o;
    }

    /**
     * Failure envelope with the given result code and message, data {}.
     */
    public static JsonObject fail(int result, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("result", result);
        o.addProperty("message", message == null ? "" : message);
        o.add("data", new JsonObject());
        return o;
    }
}

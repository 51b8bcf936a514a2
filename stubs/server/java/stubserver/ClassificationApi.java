// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The classification tree (classification.json, up to six levels) the compose screen picks its
 * predefined slugs from, one level at a time.
 */
public final class ClassificationApi {

    private static JsonObject data;

    private ClassificationApi() {
    }

    /** Registers the classification route on s. */
    static void register(StubServer s) {
        s.route(Strings.get("ws_classification_get"), ClassificationApi::children);
    }

    /** Reloads classification.json. */
    static synchronized void reset() {
        data = Store.load("classification.json");
    }

    /**
     * GET classification_get?ParentID=id: the WHOLE body is {result, message, data: [{id, name,
     * selected}]} with the children of id (the first level for an empty, "0" or "-1" id). A
     * level without children answers one item with a blank id, which the app reads as "no deeper
     * level"; an unknown id fails.
     */
    private static Object children(Request r) {
        String parent = r.param("ParentID") == null ? "" : r.param("ParentID").trim();
        JsonArray level = options(parent);
        JsonObject body = new JsonObject();
        if (level == null) {
            body.addProperty("result", -1);
            body.addProperty("message", "The classification was not found.");
            body.add("data", new JsonArray());
            return body;
        }
        if (level.size() == 0) {
            JsonObject none = new JsonObject();
            none.addProperty("id", "");
            none.addProperty("name", "");
            none.addProperty("selected", false);
            level.add(none);
        }
        body.addProperty("result", 0);
        body.addProperty("message", "");
        body.add("data", level);
        return body;
    }

    /**
     * The children of parentId as LevelOption items (id, name, selected), the first level for
     * "", "0" or "-1"; null when there is no such classification.
     */
    private static JsonArray options(String parentId) {
        JsonArray nodes;
        if (parentId.isEmpty() || parentId.equals("0") || parentId.equals("-1")) {
            nodes = data.getAsJsonArray("tree");
        } else {
            JsonObject node = find(data.getAsJsonArray("tree"), parentId);
            if (node == null) {
                return null;
            }
            nodes = node.has("children") ? node.getAsJsonArray("children") : new JsonArray();
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            JsonObject o = new JsonObject();
            o.addProperty("id", n.get("id").getAsString());
            o.addProperty("name", n.get("name").getAsString());
            o.addProperty("selected", false);
            list.add(o);
        }
        return list;
    }

    /** The node with the given id anywhere below nodes, or null. */
    private static JsonObject find(JsonArray nodes, String id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (n.get("id").getAsString().equals(id)) {
                return n;
            }
            if (n.has("children")) {
                JsonObject found = find(n.getAsJsonArray("children"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}

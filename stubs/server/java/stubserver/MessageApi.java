// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Messages between the users of users.json (messages.json): the inbox of the calling user with
 * paging, opening, composing, sending to users and departments, and deleting.
 */
public final class MessageApi {

    /** Display format of creationDate. */
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.ENGLISH);

    /** Keys of MessageModel written to the app (the stored records also carry ownerID and expiresAt). */
    private static final String[] MESSAGE_KEYS = {"title", "body", "senderName", "senderID", "viewStatus",
            "priority", "expiresAfterValue", "expiresAfterUnit", "recipientsIDs", "recipientsNames", "replyToID",
            "replyToName", "objectID", "classID", "containerObjectID", "containerClassID", "creator", "creationDate",
            "lastModificationDate", "lastModifier", "thumbnailURl", "searchKeywords", "expires", "isrtl",
            "hasThumbnail", "showThumbnail", "isDraft"};

    private static JsonObject data;

    private MessageApi() {
    }

    /** Registers the message routes on s. */
    static void register(StubServer s) {
        s.route(Strings.get("ws_message_content"), MessageApi::list);
        s.route(Strings.get("ws_message_open"), MessageApi::open);
        s.route(Strings.get("ws_message_compose"), MessageApi::compose);
        s.route(Strings.get("ws_message_send"), MessageApi::send);
        s.route(Strings.get("ws_message_delete"), MessageApi::delete);
    }

    /** Reloads messages.json. */
    static synchronized void reset() {
        data = Store.load("messages.json");
    }

    /**
     * The inbox of the calling user, newest first, one page of OPP messages (page p, 1-based);
     * expired messages are left out.
     */
    private static Object list(Request r) {
        JsonObject user = UserApi.current(r);
        List<JsonObject> inbox = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (userId(user).equals(str(m, "ownerID")) && !expired(m)) {
                inbox.add(m);
            }
        }
        inbox.sort((a, b) -> {
            int c = parse(str(b, "creationDate")).compareTo(parse(str(a, "creationDate")));
            return c != 0 ? c : Integer.compare(Integer.parseInt(str(b, "objectID")), Integer.parseInt(str(a, "objectID")));
        });

        int opp = Math.max(1, r.intParam("OPP", data.get("objectsPerPage").getAsInt()));
        int oc = inbox.size();
        int pc = Math.max(1, (oc + opp - 1) / opp);
        int p = Math.min(Math.max(1, r.intParam("p", 1)), pc);

        JsonArray contents = new JsonArray();
        for (int i = (p - 1) * opp; i < Math.min(oc, p * opp); i++) {
            contents.add(model(inbox.get(i)));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("p", p);
        pagination.addProperty("pc", pc);
        pagination.addProperty("nextEnabled", p < pc);
        pagination.addProperty("previousEnabled", p > 1);

        JsonObject d = new JsonObject();
        d.addProperty("currentMessage", "");
        d.add("contents", contents);
        d.addProperty("opp", opp);
        d.addProperty("pc", pc);
        d.addProperty("oc", oc);
        d.addProperty("p", p);
        d.addProperty("renderDateRTL", false);
        d.addProperty("ls", 0);
        d.add("paginationInfo", pagination);
        d.addProperty("showPagesNavigation", pc > 1);
        d.addProperty("d", "");
        d.add("dateOptionsList", new JsonArray());
        d.addProperty("v", 0);
        d.addProperty("cls", orDefault(r.param("Cls"), str(data, "listClassID")));
        d.addProperty("obj", orDefault(r.param("Obj"), ""));
        d.addProperty("isrtl", false);
        return Envelope.ok(d);
    }

    /** One message of the caller's inbox under data[key_message]; opening marks it read. */
    private static Object open(Request r) {
        JsonObject user = UserApi.current(r);
        JsonObject m = find(userId(user), r.p("arg_file_obj"));
        if (m == null) {
            return Envelope.fail(-1, "The message was not found.");
        }
        m.addProperty("viewStatus", "1");
        JsonObject d = new JsonObject();
        d.add(Strings.get("key_message"), model(m));
        return Envelope.ok(d);
    }

    /**
     * What the compose screen needs: every user and org unit as a recipient option, and the
     * message defaults (priority, expiry unit) with the cls/obj the send goes back with.
     */
    private static Object compose(Request r) {
        JsonObject user = UserApi.current(r);
        JsonArray recipients = new JsonArray();
        for (JsonElement e : UserApi.users()) {
            JsonObject u = e.getAsJsonObject();
            if (!isGuest(u)) {
                recipients.add(option(userName(u), userId(u)));
            }
        }
        for (JsonElement e : UserApi.departments()) {
            JsonObject o = e.getAsJsonObject();
            recipients.add(option(str(o, "name"), str(o, "id")));
        }
        JsonObject defaults = data.getAsJsonObject("defaults");
        JsonObject message = new JsonObject();
        message.addProperty("title", "");
        message.addProperty("body", "");
        message.addProperty("senderName", userName(user));
        message.addProperty("senderID", userId(user));
        message.addProperty("priority", str(defaults, "priority"));
        message.addProperty("expires", false);
        message.addProperty("expiresAfterValue", "");
        message.addProperty("expiresAfterUnit", str(defaults, "expiresAfterUnit"));
        message.addProperty("objectID", "-1");
        message.addProperty("classID", str(data, "messageClassID"));
        message.addProperty("isrtl", false);

        JsonObject d = new JsonObject();
        d.add("usersAndOrgUnitsList", recipients);
        d.add("message", message);
        d.addProperty("selectedUsers", "");
        d.addProperty("replyToId", "");
        d.addProperty("replyToName", "");
        d.addProperty("replyTitle", "");
        d.addProperty("cls", str(data, "messageClassID"));
        d.addProperty("obj", "-1");
        d.addProperty("isrtl", false);
        return Envelope.ok(d);
    }

    /**
     * Puts a copy of the message into the inbox of every recipient: a user id names one user, an
     * org unit id all of its members. Priority and expiry are kept with each copy.
     */
    private static Object send(Request r) {
        JsonObject user = UserApi.current(r);
        String title = orDefault(r.p("params_message_title"), "").trim();
        if (title.isEmpty()) {
            return Envelope.fail(-1, "Please enter a subject.");
        }
        Set<String> owners = new LinkedHashSet<>();
        List<String> ids = new ArrayList<>();
        List<String> names = new ArrayList<>();
        for (String id : orDefault(r.p("params_message_rec_id"), "").split(",")) {
            String v = id.trim();
            JsonObject u = UserApi.userById(v);
            if (u != null && !isGuest(u)) {
                owners.add(userId(u));
                ids.add(v);
                names.add(userName(u));
                continue;
            }
            JsonObject unit = orgUnit(v);
            if (unit != null) {
                for (JsonElement member : unit.getAsJsonArray("members")) {
                    if (UserApi.userById(member.getAsString()) != null) {
                        owners.add(member.getAsString());
                    }
                }
                ids.add(v);
                names.add(str(unit, "name"));
            }
        }
        if (owners.isEmpty()) {
            return Envelope.fail(-1, "Please choose at least one recipient.");
        }

        boolean expires = r.bool(Strings.get("params_message_expires"));
        String expiresValue = orDefault(r.p("params_message_expires_val"), "").trim();
        String expiresUnit = orDefault(r.p("params_message_expires_unit"), "");
        LocalDateTime now = LocalDateTime.now();
        String expiresAt = "";
        if (expires) {
            long n;
            try {
                n = Long.parseLong(expiresValue);
            } catch (NumberFormatException e) {
                return Envelope.fail(-1, "Please enter the expiry time as a number.");
            }
            LocalDateTime at = "0".equals(expiresUnit) ? now.plusMinutes(n)
                    : "1".equals(expiresUnit) ? now.plusHours(n) : now.plusDays(n);
            expiresAt = at.toString();
        }

        JsonArray messages = data.getAsJsonArray("messages");
        for (String owner : owners) {
            int id = data.get("nextObjectID").getAsInt();
            data.addProperty("nextObjectID", id + 1);
            JsonObject m = new JsonObject();
            m.addProperty("ownerID", owner);
            m.addProperty("objectID", String.valueOf(id));
            m.addProperty("classID", str(data, "messageClassID"));
            m.addProperty("title", title);
            m.addProperty("body", orDefault(r.p("params_message_body"), ""));
            m.addProperty("senderName", userName(user));
            m.addProperty("senderID", userId(user));
            m.addProperty("viewStatus", "0");
            m.addProperty("priority", orDefault(r.p("params_message_priority"), str(data.getAsJsonObject("defaults"), "priority")));
            m.addProperty("expires", expires);
            m.addProperty("expiresAfterValue", expires ? expiresValue : "");
            m.addProperty("expiresAfterUnit", expires ? expiresUnit : "");
            m.addProperty("expiresAt", expiresAt);
            m.addProperty("recipientsIDs", String.join(",", ids));
            m.addProperty("recipientsNames", String.join(",", names));
            m.addProperty("creator", userName(user));
            m.addProperty("creationDate", DATE.format(now));
            m.addProperty("lastModificationDate", DATE.format(now));
            m.addProperty("lastModifier", userName(user));
            messages.add(m);
        }
        return Envelope.ok(null, "The message has been sent.");
    }

    /** Removes a message from the caller's inbox. */
    private static Object delete(Request r) {
        JsonObject user = UserApi.current(r);
        String obj = r.p("arg_file_obj");
        for (Iterator<JsonElement> it = data.getAsJsonArray("messages").iterator(); it.hasNext(); ) {
            JsonObject m = it.next().getAsJsonObject();
            if (userId(user).equals(str(m, "ownerID")) && str(m, "objectID").equals(obj)) {
                it.remove();
                return Envelope.ok(null, "The message has been deleted.");
            }
        }
        return Envelope.fail(-1, "The message was not found.");
    }

    /** The message objectID in the inbox of owner, or null. */
    private static JsonObject find(String owner, String objectID) {
        for (JsonElement e : data.getAsJsonArray("messages")) {
            JsonObject m = e.getAsJsonObject();
            if (owner.equals(str(m, "ownerID")) && str(m, "objectID").equals(objectID)) {
                return m;
            }
        }
        return null;
    }

    /** The org unit (department of users.json) with the given id, or null. */
    private static JsonObject orgUnit(String id) {
        for (JsonElement e : UserApi.departments()) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** True when the message has an expiry time that has passed. */
    private static boolean expired(JsonObject m) {
        String at = str(m, "expiresAt");
        return !at.isEmpty() && LocalDateTime.parse(at).isBefore(LocalDateTime.now());
    }

    /** The MessageModel keys of a stored message (text fields never null). */
    private static JsonObject model(JsonObject m) {
        JsonObject o = new JsonObject();
        for (String k : MESSAGE_KEYS) {
            JsonElement v = m.get(k);
            if (v != null && !v.isJsonNull()) {
                o.add(k, v);
            } else if (k.equals("expires") || k.equals("isrtl") || k.startsWith("has") || k.startsWith("show")
                    || k.equals("isDraft")) {
                o.addProperty(k, false);
            } else {
                o.addProperty(k, "");
            }
        }
        return o;
    }

    /** A recipient option (RecipientUserModel): text, value, not selected. */
    private static JsonObject option(String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        o.addProperty("selected", false);
        o.add("htmlAttributes", JsonNull.INSTANCE);
        o.add("tag", JsonNull.INSTANCE);
        return o;
    }

    private static LocalDateTime parse(String date) {
        try {
            return LocalDateTime.parse(date, DATE);
        } catch (RuntimeException e) {
            return LocalDateTime.MIN;
        }
    }

    private static String userId(JsonObject u) {
        return str(u, "id");
    }

    private static String userName(JsonObject u) {
        return str(u, "displayName");
    }

    private static boolean isGuest(JsonObject u) {
        return u.has("guest") && u.get("guest").getAsBoolean();
    }

    private static String str(JsonObject o, String key) {
        JsonElement v = o.get(key);
        return v == null || v.isJsonNull() ? "" : v.getAsString();
    }

    private static String orDefault(String v, String def) {
        return v == null ? def : v;
    }
}

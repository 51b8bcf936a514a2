// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Items (files and news) of the content screens (content.json): the screen lists with search,
 * date and status filters and paging, the item previews, the served files, downloads of saved-as
 * files, and the execute_task route whose actions the areas register in executeTaskActions.
 */
public final class ContentApi {

    /**
     * Handlers of the execute_task route keyed by target action name (the resource value for
     * cntrl_* actions); other areas add their actions here. Actions not in the map are form-less
     * tasks (TaskApi.formLess).
     */
    public static final Map<String, Handler> executeTaskActions = new HashMap<>();

    /** Format of every date the app sends and receives ("dd/MM/yyyy HH:mm"). */
    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm", Locale.ENGLISH);
    /** Lenient parser for dates the app sends (the Hijri pickers give "d/M/yyyy H:mm"). */
    private static final DateTimeFormatter DATE_IN = DateTimeFormatter.ofPattern("d/M/yyyy H:mm", Locale.ENGLISH);

    private static JsonObject data;
    /** Files that exist only in memory (uploads, saved-as exports), by served name. */
    private static final Map<String, byte[]> memoryFiles = new HashMap<>();
    private static String baseUrl = "http://localhost:" + StubServer.PORT + "/api";

    private ContentApi() {
    }

    /** Registers the content routes on s. */
    static void register(StubServer s) {
        baseUrl = "http://localhost:" + s.port() + "/api";
        s.route(Strings.get("ws_screen_content"), ContentApi::screenContent);
        s.route(Strings.get("ws_advance_preview"), ContentApi::preview);
        s.route(Strings.get("ws_DownloadFile"), ContentApi::downloadFile);
        s.route(Strings.get("ws_execute_task"), ContentApi::executeTask);
        s.route("/files/*", ContentApi::serveFile);
    }

    /** Reloads content.json and drops the in-memory files. */
    static synchronized void reset() {
        data = Store.load("content.json");
        memoryFiles.clear();
        for (JsonElement e : data.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            item.addProperty("creationDate", DATE.format(seedDate(str(item, "creationDate"))));
            item.addProperty("lastModificationDate", DATE.format(seedDate(str(item, "lastModificationDate"))));
        }
    }

    /**
     * A seed date: "T-n HH:mm" is n days before today at that time (so the date filters find
     * recent items), anything else is "dd/MM/yyyy HH:mm". Today's seeds are spread, in their
     * order, over the part of the day that has passed, so that none lies ahead of the clock.
     */
    private static LocalDateTime seedDate(String s) {
        if (s.startsWith("T-")) {
            String[] parts = s.substring(2).split(" ");
            LocalDateTime now = LocalDateTime.now();
            LocalTime time = LocalTime.parse(parts[1]);
            if (Integer.parseInt(parts[0]) == 0) {
                time = LocalTime.ofSecondOfDay((long) time.toSecondOfDay() * now.toLocalTime().toSecondOfDay() / 86400);
            }
            return now.toLocalDate().minusDays(Integer.parseInt(parts[0])).atTime(time);
        }
        return parseDate(s);
    }

    // ---------------------------------------------------------------------------------------
    // Shared helpers of the item areas (TaskApi, ComposeApi).

    /** Value of key in o as a string; "" when missing or null. */
    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    /** Parses a date the app sent ("dd/MM/yyyy HH:mm", single-digit parts allowed); null if not. */
    static LocalDateTime parseDate(String s) {
        if (s == null) {
            return null;
        }
        try {
            return LocalDateTime.parse(s.trim(), DATE_IN);
        } catch (DateTimeParseException e) {
            try {
                return LocalDate.parse(s.trim(), DateTimeFormatter.ofPattern("d/M/yyyy", Locale.ENGLISH)).atStartOfDay();
            } catch (DateTimeParseException e2) {
                return null;
            }
        }
    }

    /** Absolute URL of a served file name (under /api/files/). */
    static String fileUrl(String name) {
        return name == null || name.isEmpty() ? "" : baseUrl + "/files/" + name;
    }

    /** Keeps bytes in memory as the served file name. */
    static synchronized void putFile(String name, byte[] bytes) {
        memoryFiles.put(name, bytes);
    }

    /** Bytes of the served file name (memory first, then stubs/server/data/files), or null. */
    static synchronized byte[] fileBytes(String name) {
        byte[] b = memoryFiles.get(name);
        return b != null ? b : Store.file(name);
    }

    /** All items. */
    static synchronized JsonArray items() {
        return data.getAsJsonArray("items");
    }

    /** The item with the given object id, or null. */
    static synchronized JsonObject item(String objectId) {
        if (objectId == null) {
            return null;
        }
        for (JsonElement e : items()) {
            if (str(e.getAsJsonObject(), "objectID").equals(objectId.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The item of the request's obj parameter; IllegalArgumentException when there is none. */
    static JsonObject requireItem(Request r) {
        JsonObject item = item(r.p("key_obj"));
        if (item == null) {
            throw new IllegalArgumentException("The item " + r.p("key_obj") + " does not exist.");
        }
        return item;
    }

    /** All folders (containers of items). */
    static synchronized JsonArray folders() {
        return data.getAsJsonArray("folders");
    }

    /** The folder with the given id, or null. */
    static synchronized JsonObject folder(String id) {
        for (JsonElement e : folders()) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The option lists of content.json by name ("categories", "priorities", ...). */
    static synchronized JsonArray list(String name) {
        return data.getAsJsonArray(name);
    }

    /** The task definitions of content.json. */
    static synchronized JsonArray taskDefinitions() {
        return data.getAsJsonArray("tasks");
    }

    /**
     * The task definition (not a create-new task) whose targetActionID is action (any case), or
     * null.
     */
    static synchronized JsonObject taskDefinition(String action) {
        for (JsonElement e : taskDefinitions()) {
            JsonObject def = e.getAsJsonObject();
            if (str(def, "targetActionID").equalsIgnoreCase(action) && !isCreateTask(def)) {
                return def;
            }
        }
        return null;
    }

    /** The task definition with the given id, or null. */
    static synchronized JsonObject taskDefinitionById(String id) {
        for (JsonElement e : taskDefinitions()) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static boolean isCreateTask(JsonObject def) {
        return def.has("create") && def.get("create").getAsBoolean();
    }

    /** A new unused object id. */
    static synchronized String newObjectId() {
        int id = data.get("nextObjectID").getAsInt();
        data.addProperty("nextObjectID", id + 1);
        return String.valueOf(id);
    }

    /** A new relation id for an item's attachments. */
    static synchronized int newRelationId() {
        int id = data.get("nextRelationID").getAsInt();
        data.addProperty("nextRelationID", id + 1);
        return id;
    }

    /** Sets the modification date to now and the last modifier to user. */
    static void touch(JsonObject item, JsonObject user) {
        item.addProperty("lastModificationDate", DATE.format(LocalDateTime.now()));
        if (user != null) {
            item.addProperty("lastModifier", str(user, "displayName"));
        }
    }

    /** Adds a new item (its objectID already set) to the items. */
    static synchronized void addItem(JsonObject item) {
        items().add(item);
    }

    /** Removes the item from the items and from every related list. */
    static synchronized void removeItem(JsonObject item) {
        items().remove(item);
        String id = str(item, "objectID");
        for (JsonElement e : items()) {
            JsonArray related = e.getAsJsonObject().getAsJsonArray("related");
            if (related != null) {
                related.remove(new JsonPrimitive(id));
            }
        }
    }

    /**
     * A copy of item with a new object id in the given folder, created now by user; with
     * relation, the copy and the original list each other as related items.
     */
    static synchronized JsonObject copyItem(JsonObject item, String folderId, JsonObject user, boolean relation) {
        JsonObject copy = item.deepCopy();
        String id = newObjectId();
        copy.addProperty("objectID", id);
        copy.addProperty("folder", folderId);
        copy.remove("checkedOutBy");
        String now = DATE.format(LocalDateTime.now());
        copy.addProperty("creationDate", now);
        copy.addProperty("lastModificationDate", now);
        if (user != null) {
            copy.addProperty("creator", str(user, "displayName"));
            copy.addProperty("lastModifier", str(user, "displayName"));
        }
        if (relation) {
            relate(copy, item);
        }
        addItem(copy);
        return copy;
    }

    /** Lists a and b as related items of each other. */
    static void relate(JsonObject a, JsonObject b) {
        addRelated(a, str(b, "objectID"));
        addRelated(b, str(a, "objectID"));
    }

    private static void addRelated(JsonObject item, String id) {
        JsonArray related = item.getAsJsonArray("related");
        if (related == null) {
            related = new JsonArray();
            item.add("related", related);
        }
        if (!related.contains(new JsonPrimitive(id))) {
            related.add(id);
        }
    }

    /**
     * The folder of the screen key sk ("moduleID_screenID") for user, or null when sk names no
     * screen with a content folder.
     */
    static JsonObject folderOfScreen(String sk, JsonObject user) {
        if (sk == null || !sk.contains("_")) {
            return null;
        }
        JsonObject screen = UserApi.screen(sk.substring(sk.indexOf('_') + 1), user);
        return screen == null ? null : folder(str(screen, "targetObjectID"));
    }

    // ---------------------------------------------------------------------------------------
    // screen_content

    /**
     * GET screen_content: the items of the folder Obj, filtered by the keywords of query, the date
     * range d (type|0|0|from|to) and the statuses s, newest first, page p of OPP items.
     */
    private static synchronized Object screenContent(Request r) {
        JsonObject folder = folder(r.p("arg_file_obj"));
        if (folder == null) {
            return Envelope.fail(1, "The screen " + r.p("arg_file_obj") + " does not exist.");
        }
        JsonObject user = UserApi.current(r);
        String query = r.p("arg_file_query");
        List<String> words = new ArrayList<>();
        List<String> omitted = new ArrayList<>();
        if (query != null) {
            for (String w : query.trim().split("\\s+")) {
                if (w.length() > 1) {
                    words.add(w.toLowerCase(Locale.ROOT));
                } else if (!w.isEmpty()) {
                    omitted.add(w);
                }
            }
        }
        String d = r.p("arg_file_d");
        Set<String> statuses = new HashSet<>();
        String s = r.param("s");
        if (s != null) {
            for (String v : s.split(",")) {
                if (!v.trim().isEmpty()) {
                    statuses.add(v.trim());
                }
            }
        }

        List<JsonObject> found = new ArrayList<>();
        for (JsonObject item : folderItems(str(folder, "id"))) {
            if (matchesWords(item, words) && matchesDate(item, d)
                    && (statuses.isEmpty() || statuses.contains(str(item, "status")))) {
                found.add(item);
            }
        }

        int opp = Math.max(1, r.intParam(Strings.get("arg_file_opp"), data.get("objectsPerPage").getAsInt()));
        int oc = found.size();
        int pc = Math.max(1, (oc + opp - 1) / opp);
        int p = Math.max(1, r.intParam(Strings.get("arg_file_p"), 1));

        JsonArray contents = new JsonArray();
        for (int i = (p - 1) * opp; i < Math.min(oc, p * opp); i++) {
            contents.add(contentModel(found.get(i), words));
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("p", p);
        pagination.addProperty("pc", pc);
        pagination.addProperty("nextEnabled", p < pc);
        pagination.addProperty("previousEnabled", p > 1);

        JsonObject out = new JsonObject();
        out.addProperty("$id", "1");
        out.addProperty("omittedSearchKeywords", String.join(" ", omitted));
        out.add("contents", contents);
        out.addProperty("opp", opp);
        out.addProperty("pc", pc);
        out.addProperty("oc", oc);
        out.addProperty("p", p);
        out.addProperty("renderDateRTL", false);
        out.addProperty("ls", 0);
        out.add("paginationInfo", pagination);
        out.addProperty("showPagesNavigation", pc > 1);
        out.addProperty("d", d == null ? "" : d);
        out.add("dateOptionsList", options(list("dateOptions"), null));
        out.add("supportedCreateNewTasksList", createTasks(folder, user, r.p("arg_file_sk")));
        out.addProperty("v", 1);
        out.addProperty("obj", str(folder, "id"));
        out.addProperty("cls", str(folder, "classID"));
        return Envelope.ok(out);
    }

    /** The items of a folder, newest modification first. */
    static synchronized List<JsonObject> folderItems(String folderId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items()) {
            if (str(e.getAsJsonObject(), "folder").equals(folderId)) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort((a, b) -> parseDate(str(b, "lastModificationDate")).compareTo(parseDate(str(a, "lastModificationDate"))));
        return list;
    }

    private static boolean matchesWords(JsonObject item, List<String> words) {
        String text = (str(item, "title") + " " + str(item, "body") + " " + str(item, "tags") + " "
                + str(item, "serialNumber")).toLowerCase(Locale.ROOT);
        for (String w : words) {
            // a keyword matches the start of a word: "port" finds "Port" and "port," not "sports"
            if (!Pattern.compile("(?<![\\p{L}\\p{N}])" + Pattern.quote(w)).matcher(text).find()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Date filter type|0|0|from|to. Types (dateOptions of content.json): 0 any date, 1 today
     * (from..to), 2 the 7 days up to to, 3 modified on a day, 4 created on a day, 5 modified
     * between from and to, 6 created between from and to.
     */
    private static boolean matchesDate(JsonObject item, String d) {
        if (d == null || d.trim().isEmpty()) {
            return true;
        }
        String[] parts = d.split("\\|");
        String type = parts[0].trim();
        LocalDateTime from = parts.length > 3 ? parseDate(parts[3]) : null;
        LocalDateTime to = parts.length > 4 ? parseDate(parts[4]) : null;
        if (type.equals("0") || from == null) {
            return true;
        }
        if (to == null) {
            to = from.toLocalDate().atTime(23, 59);
        }
        boolean created = type.equals("4") || type.equals("6");
        LocalDateTime date = parseDate(str(item, created ? "creationDate" : "lastModificationDate"));
        if (type.equals("2")) {
            from = to.toLocalDate().minusDays(6).atStartOfDay();
        }
        to = to.withSecond(59);
        return !date.isBefore(from) && !date.isAfter(to);
    }

    /** Option items (text, value, selected, htmlAttributes, tag) of a {value, text} list. */
    static JsonArray options(JsonArray list, Set<String> selected) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            JsonObject o = e.getAsJsonObject();
            JsonObject opt = new JsonObject();
            opt.addProperty("text", str(o, "text"));
            opt.addProperty("value", str(o, "value"));
            opt.addProperty("selected", selected != null && selected.contains(str(o, "value")));
            opt.add("htmlAttributes", JsonNull.INSTANCE);
            opt.add("tag", JsonNull.INSTANCE);
            out.add(opt);
        }
        return out;
    }

    /** The create-new tasks (compose, upload files) of a folder; none for guests. */
    private static JsonArray createTasks(JsonObject folder, JsonObject user, String sk) {
        JsonArray out = new JsonArray();
        if (isGuest(user) || !folder.has("createTasks")) {
            return out;
        }
        for (JsonElement e : folder.getAsJsonArray("createTasks")) {
            JsonObject t = task(taskDefinitionById(e.getAsString()), sk, str(folder, "classID"));
            t.remove("saveCopy");
            t.addProperty("isValidForMultiple", false);
            t.addProperty("defaultToLanguage", "");
            out.add(t);
        }
        return out;
    }

    /** True for the guest account. */
    static boolean isGuest(JsonObject user) {
        return user != null && user.has("guest") && user.get("guest").getAsBoolean();
    }

    /** ContentTaskModel of a task definition for the screen sk and item class. */
    static JsonObject task(JsonObject def, String sk, String classId) {
        String module = sk != null && sk.contains("_") ? sk.substring(0, sk.indexOf('_')) : "";
        String screen = sk != null && sk.contains("_") ? sk.substring(sk.indexOf('_') + 1) : "";
        JsonObject t = new JsonObject();
        t.addProperty("moduleID", module);
        t.addProperty("screenID", screen);
        t.addProperty("classId", classId);
        t.addProperty("id", str(def, "id"));
        t.addProperty("targetActionID", str(def, "targetActionID"));
        t.addProperty("targetActionName", str(def, "targetActionName"));
        t.addProperty("caption", str(def, "caption"));
        t.addProperty("taskOpenLocation", str(def, "taskOpenLocation"));
        t.addProperty("saveCopy", "false");
        t.addProperty("needsConfirmation", def.has("needsConfirmation") && def.get("needsConfirmation").getAsBoolean());
        t.addProperty("isSendTask", def.has("isSendTask") && def.get("isSendTask").getAsBoolean());
        t.addProperty("hasDefaultInputForm", def.has("hasDefaultInputForm") && def.get("hasDefaultInputForm").getAsBoolean());
        t.addProperty("confirmationMessage", str(def, "confirmationMessage"));
        JsonElement before = def.get("beforeSubmitFormID");
        t.add("beforeSubmitFormID", before == null ? JsonNull.INSTANCE : before);
        return t;
    }

    /** FileContentModel of an item; searchKeywords = the query words found in it. */
    static JsonObject contentModel(JsonObject item, List<String> words) {
        JsonObject folder = folder(str(item, "folder"));
        JsonObject o = new JsonObject();
        o.addProperty("$id", str(item, "objectID"));
        boolean thumb = hasThumbnail(item);
        o.addProperty("showThumbnail", thumb);
        o.addProperty("thumbnailURl", thumbnailUrl(item));
        o.addProperty("isrtl", item.has("isrtl") && item.get("isrtl").getAsBoolean());
        o.addProperty("duration", str(item, "duration"));
        o.addProperty("serialNumber", str(item, "serialNumber"));
        o.addProperty("tags", str(item, "tags"));
        o.addProperty("body", excerpt(str(item, "body")));
        o.addProperty("fullBody", str(item, "body"));
        o.addProperty("sourceOrLastModifier", source(item));
        o.addProperty("fileURL", fileUrl(str(item, "file")));
        o.addProperty("objectID", str(item, "objectID"));
        o.addProperty("classID", str(item, "classID"));
        o.addProperty("containerObjectID", str(item, "folder"));
        o.addProperty("containerClassID", str(folder, "classID"));
        o.addProperty("hasThumbnail", thumb);
        o.addProperty("isDraft", "1".equals(str(item, "status")));
        o.addProperty("creator", str(item, "creator"));
        o.addProperty("creationDate", str(item, "creationDate"));
        o.addProperty("lastModificationDate", str(item, "lastModificationDate"));
        o.addProperty("lastModifier", str(item, "lastModifier"));
        o.addProperty("title", str(item, "title"));
        o.addProperty("searchKeywords", words == null ? "" : String.join(" ", words));
        return o;
    }

    /** Images (class 422) and videos (class 442) have thumbnails. */
    private static boolean hasThumbnail(JsonObject item) {
        String cls = str(item, "classID");
        return (cls.equals("422") || cls.equals("442")) && !str(item, "file").isEmpty();
    }

    private static String thumbnailUrl(JsonObject item) {
        if (!hasThumbnail(item)) {
            return "";
        }
        return fileUrl(str(item, "thumb").isEmpty() ? str(item, "file") : str(item, "thumb"));
    }

    private static String source(JsonObject item) {
        return str(item, "source").isEmpty() ? str(item, "lastModifier") : str(item, "source");
    }

    /** Plain-text start of a body: tags removed, <BR> as space, at most 160 characters. */
    private static String excerpt(String body) {
        String text = body.replaceAll("(?i)<br\\s*/?>", " ").replaceAll("<[^>]*>", "").replaceAll("\\s+", " ").trim();
        return text.length() <= 160 ? text : text.substring(0, 157) + "...";
    }

    // ---------------------------------------------------------------------------------------
    // File/AdvancePreview

    /**
     * GET File/AdvancePreview: the item Obj with its attachments (relatedItems), related stories
     * (contentRelatedItems, unless Related=false), neighbours in the list qid and its tasks.
     */
    private static synchronized Object preview(Request r) {
        JsonObject item = item(r.param("Obj"));
        if (item == null) {
            return Envelope.fail(1, "The item " + r.param("Obj") + " does not exist.");
        }
        JsonObject user = UserApi.current(r);
        String sk = r.param("SK");
        String qid = r.p("key_qid");
        String qclsid = r.p("key_qclsid");
        String cls = str(item, "classID");
        String file = str(item, "file");

        JsonObject o = new JsonObject();
        o.addProperty("notes", str(item, "notes"));
        o.addProperty("hasTags", !str(item, "tags").isEmpty());
        o.addProperty("isAttachment", false);
        JsonArray related = new JsonArray();
        if (item.has("attachments")) {
            for (JsonElement e : item.getAsJsonArray("attachments")) {
                related.add(relatedItem(item, e.getAsJsonObject()));
            }
        }
        o.add("relatedItems", related);
        o.addProperty("hasRelatedItems", related.size() > 0);
        JsonArray contentRelated = new JsonArray();
        if (!"false".equalsIgnoreCase(r.param("Related")) && item.has("related")) {
            for (JsonElement e : item.getAsJsonArray("related")) {
                JsonObject other = item(e.getAsString());
                if (other != null) {
                    contentRelated.add(contentRelatedItem(other, sk));
                }
            }
        }
        o.add("contentRelatedItems", contentRelated);
        o.addProperty("hasContentRelatedItems", contentRelated.size() > 0);
        o.addProperty("loadMoreEnabled", false);
        o.addProperty("getStreamingInfo", "");
        o.addProperty("title", str(item, "title"));
        if (str(item, "tags").isEmpty()) {
            o.add("tags", JsonNull.INSTANCE);
        } else {
            o.addProperty("tags", str(item, "tags"));
        }
        o.addProperty("body", str(item, "body"));
        o.addProperty("sourceOrLastModifier", source(item));
        o.addProperty("serialNumber", str(item, "serialNumber"));
        o.addProperty("displayDate", str(item, "lastModificationDate"));
        o.addProperty("hasThumbnail", hasThumbnail(item));
        o.addProperty("storageDeviceID", "1");
        o.addProperty("fileUrl", fileUrl(file));
        o.addProperty("thumbnailUrl", thumbnailUrl(item));
        o.addProperty("isPhysicalFileAvailable", !file.isEmpty() && fileBytes(file) != null);
        o.addProperty("langauge", str(item, "language"));

        List<JsonObject> list = folderItems(qid == null || folder(qid) == null ? str(item, "folder") : qid);
        int index = list.indexOf(item);
        int opp = data.get("objectsPerPage").getAsInt();
        JsonObject next = index >= 0 && index + 1 < list.size() ? list.get(index + 1) : null;
        JsonObject previous = index > 0 ? list.get(index - 1) : null;
        o.addProperty("nextItemObjectID", next == null ? "" : str(next, "objectID"));
        o.addProperty("nextItemClassID", next == null ? "" : str(next, "classID"));
        o.addProperty("nextEnabled", next != null);
        o.addProperty("previousItemObjectID", previous == null ? "" : str(previous, "objectID"));
        o.addProperty("previousItemClassID", previous == null ? "" : str(previous, "classID"));
        o.addProperty("previousEnabled", previous != null);
        o.addProperty("objectsPerPage", String.valueOf(opp));
        o.addProperty("pageNumber", index < 0 ? 1 : index / opp + 1);
        o.addProperty("queryID", qid == null ? "" : qid);
        o.addProperty("queryClassID", qclsid == null ? "" : qclsid);
        o.add("supportedTasksList", itemTasks(item, user, sk));
        o.addProperty("pageCount", Math.max(1, (list.size() + opp - 1) / opp));
        boolean video = cls.equals("442") && !file.isEmpty();
        if (video) {
            o.add("mediaSettings", mediaSettings(item));
            JsonArray qualities = new JsonArray();
            JsonObject q = new JsonObject();
            q.addProperty("text", "Original");
            q.addProperty("value", "0");
            q.addProperty("selected", true);
            q.add("htmlAttributes", JsonNull.INSTANCE);
            q.add("tag", JsonNull.INSTANCE);
            qualities.add(q);
            o.add("qualityList", qualities);
        } else {
            o.add("mediaSettings", JsonNull.INSTANCE);
            o.add("qualityList", JsonNull.INSTANCE);
        }
        o.addProperty("isMediaFile", video);
        o.addProperty("qi", 0);
        o.addProperty("qualityValue", 0);
        o.addProperty("ishlsVideo", false);
        return Envelope.ok(o);
    }

    /** Tasks of an item for user (none for guests), in the order of the task definitions. */
    private static JsonArray itemTasks(JsonObject item, JsonObject user, String sk) {
        JsonArray out = new JsonArray();
        if (isGuest(user)) {
            return out;
        }
        JsonArray allowed = item.has("tasks") ? item.getAsJsonArray("tasks") : null;
        for (JsonElement e : taskDefinitions()) {
            JsonObject def = e.getAsJsonObject();
            if (isCreateTask(def) || (def.has("sendOnly") && def.get("sendOnly").getAsBoolean())) {
                continue;
            }
            if (allowed != null && !allowed.contains(def.get("id"))) {
                continue;
            }
            out.add(task(def, sk, str(item, "classID")));
        }
        return out;
    }

    private static JsonObject mediaSettings(JsonObject item) {
        String url = fileUrl(str(item, "file"));
        JsonObject quality = new JsonObject();
        quality.addProperty("steps", 1);
        quality.addProperty("value", 0);
        JsonObject m = new JsonObject();
        m.add("videoQuality", quality);
        m.addProperty("startTimeOffset", "0");
        m.addProperty("streamingMode", 0);
        m.addProperty("mediaUrl", url);
        m.addProperty("mediaThumbnail", thumbnailUrl(item));
        m.addProperty("mediaStreamerFound", true);
        m.addProperty("isMediaPreviewSupported", true);
        m.addProperty("isPhysicalFileAvailable", true);
        m.addProperty("streamingMaterialType", 0);
        JsonArray streams = new JsonArray();
        JsonObject levels = new JsonObject();
        levels.addProperty("qLevel0", url);
        streams.add(levels);
        m.addProperty("availableStreams", streams.toString());
        return m;
    }

    /**
     * RelatedItem of an attachment of item: type 0 image, 1 video, 2 related story (class 419,
     * fileURL relative to /File/), 3 document.
     */
    private static JsonObject relatedItem(JsonObject item, JsonObject a) {
        int type = a.get("type").getAsInt();
        String file = str(a, "file");
        JsonObject o = new JsonObject();
        o.addProperty("type", type);
        o.addProperty("videoURL", type == 1 ? fileUrl(file) : "");
        o.addProperty("mediaStreamingURL", type == 1 ? fileUrl(file) : "");
        o.addProperty("storageDeviceID", "1");
        o.addProperty("thumbnailURl", fileUrl(str(a, "thumb").isEmpty() ? (type == 0 ? file : "") : str(a, "thumb")));
        o.addProperty("fileURL", fileUrl(file));
        o.addProperty("loadFromServer", false);
        o.addProperty("needsServerRequest", false);
        o.addProperty("isEntity", false);
        o.addProperty("showThumbnail", type == 0 || type == 1);
        o.addProperty("isrtl", item.has("isrtl") && item.get("isrtl").getAsBoolean());
        o.addProperty("duration", str(a, "duration"));
        o.addProperty("serialNumber", "");
        o.addProperty("tags", "");
        o.addProperty("body", "");
        o.addProperty("fullBody", "");
        o.addProperty("sourceOrLastModifier", source(item));
        o.addProperty("objectID", str(item, "objectID") + "-" + str(a, "relationID"));
        o.addProperty("classID", type == 0 ? "422" : type == 1 ? "442" : "5");
        o.addProperty("containerObjectID", str(item, "objectID"));
        o.addProperty("containerClassID", str(item, "classID"));
        o.addProperty("hasThumbnail", type == 0 || type == 1);
        o.addProperty("creator", str(item, "creator"));
        o.addProperty("creationDate", str(item, "creationDate"));
        o.addProperty("lastModificationDate", str(item, "lastModificationDate"));
        o.addProperty("lastModifier", str(item, "lastModifier"));
        o.addProperty("title", str(a, "title"));
        o.addProperty("searchKeywords", "");
        o.addProperty("isDraft", false);
        o.addProperty("ishlsVideo", false);
        return o;
    }

    /** ContentRelatedItem of a related story; fileURL = preview path relative to /File/. */
    private static JsonObject contentRelatedItem(JsonObject other, String sk) {
        JsonObject o = contentModel(other, null);
        o.remove("$id");
        o.addProperty("type", 2);
        o.addProperty("videoURL", "");
        o.addProperty("mediaStreamingURL", "");
        o.addProperty("storageDeviceID", "1");
        o.addProperty("fileURL", "AdvancePreview?SK=" + (sk == null ? "" : sk) + "&Cls=" + str(other, "classID")
                + "&Obj=" + str(other, "objectID") + "&qid=" + str(other, "folder")
                + "&qclsid=" + str(folder(str(other, "folder")), "classID") + "&Related=true");
        o.addProperty("loadFromServer", true);
        o.addProperty("needsServerRequest", true);
        o.addProperty("isEntity", false);
        return o;
    }

    // ---------------------------------------------------------------------------------------
    // Files and downloads

    /** GET files/NAME: a served file (seed file or in-memory upload/export). */
    private static Object serveFile(Request r) {
        String path = r.path();
        int i = path.toLowerCase(Locale.ROOT).indexOf("/files/");
        String name = path.substring(i + "/files/".length());
        byte[] bytes = fileBytes(name);
        return bytes == null ? null : new Request.Raw(name, bytes);
    }

    /**
     * GET DownloadFile?FilePath=path: the served file named by path (its last segment), as
     * base64 fileBytes, fileName without extension and fileExtension with its dot.
     */
    private static Object downloadFile(Request r) {
        String path = r.p("key_FilePath");
        if (path == null || path.trim().isEmpty()) {
            return Envelope.fail(1, "No file path given.");
        }
        String name = path.trim();
        byte[] bytes = fileBytes(name);
        if (bytes == null) {
            return Envelope.fail(1, "The file " + name + " does not exist.");
        }
        String fileName = name.substring(name.lastIndexOf('/') + 1);
        int dot = fileName.lastIndexOf('.');
        JsonObject d = new JsonObject();
        d.addProperty("fileBytes", Base64.getEncoder().encodeToString(bytes));
        d.addProperty("fileName", dot < 0 ? fileName : fileName.substring(0, dot));
        d.addProperty("fileExtension", dot < 0 ? "" : fileName.substring(dot));
        return Envelope.ok(d, "The file " + fileName + " has been downloaded.");
    }

    /** Plain-text export of a story (title, tags, body) as UTF-8 bytes. */
    static byte[] exportText(JsonObject item) {
        String text = str(item, "title") + "\n\n"
                + (str(item, "tags").isEmpty() ? "" : str(item, "tags") + "\n\n")
                + str(item, "body").replaceAll("(?i)<br\\s*/?>", "\n") + "\n";
        return text.getBytes(StandardCharsets.UTF_8);
    }

    // ---------------------------------------------------------------------------------------
    // execute_task

    /**
     * GET execute_task: runs the handler registered for the target action (Fn); any other action
     * is a form-less task.
     */
    private static Object executeTask(Request r) throws Exception {
        String action = r.p("key_user_task_target_action_id");
        if (action == null) {
            action = r.p("arg_news_fn");
        }
        if (action == null || action.trim().isEmpty()) {
            return Envelope.fail(1, "No task given.");
        }
        Handler h = null;
        for (Map.Entry<String, Handler> e : executeTaskActions.entrySet()) {
            if (e.getKey().equalsIgnoreCase(action.trim())) {
                h = e.getValue();
            }
        }
        return h != null ? h.handle(r) : TaskApi.formLess(r);
    }
}

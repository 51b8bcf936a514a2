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
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Composing and editing items (compose.json): the compose, upload-files, edit, quotation and
 * translate forms (NewsModel / TranslateModel), auto-save, save, close and cancel, and the
 * attachments uploaded under a form's attachmentsFolderGUID.
 */
public final class ComposeApi {

    private static final DateTimeFormatter LOAD_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
    /** Names of the six classification levels as NewsModel keys and as request key resources. */
    private static final String[] LEVELS = {"firstLevel", "secondLevel", "thirdLevel", "fourthLevel", "fifthLevel", "sixthLevel"};
    private static final String[] LEVEL_KEYS = {"arg_news_classification_firstlevel", "arg_news_classification_secondlevel",
        "arg_news_classification_thirdlevel", "arg_news_classification_forthlevel", "arg_news_classification_fifthlevel",
        "arg_news_classification_sixthlevel"};

    private static JsonObject data;
    /** The classification tree (classification.json of ClassificationApi), read-only here. */
    private static JsonArray classificationTree;
    /** The events {id, name} news can be linked to (events.json of EventApi), read-only here. */
    private static JsonArray events;
    /** Files uploaded under an attachments GUID: {serverName, displayName, path}. */
    private static final Map<String, List<JsonObject>> uploads = new HashMap<>();
    /** Auto-saved drafts by auto-save object id. */
    private static final Map<String, JsonObject> autoSaves = new HashMap<>();
    private static int nextUpload;

    private ComposeApi() {
    }

    /** Registers the compose routes and execute_task actions on s. */
    static void register(StubServer s) {
        s.route(Strings.get("ws_compose_news"), r -> Envelope.ok(newForm(r, false)));
        s.route(Strings.get("ws_compose_news_upload_files"), r -> Envelope.ok(newForm(r, true)));
        ContentApi.executeTaskActions.put("ctrlUploadFiles_New", r -> Envelope.ok(newForm(r, true)));
        ContentApi.executeTaskActions.put(Strings.get("cntrl_translate"), ComposeApi::translateForm);
        s.route(Strings.get("ws_quotation_get"), ComposeApi::itemForm);
        s.route(Strings.get("ws_auto_save_news"), ComposeApi::autoSave);
        s.route(Strings.get("ws_auto_save_news_translate"), ComposeApi::autoSave);
        for (String name : new String[] {"ws_save_compose_news", "ws_save_Quotation", "ws_save_compose_news_translate",
            "ws_upload_file_form", "ws_close_compose_news", "ws_close_Quotation", "ws_close_compose_news_translate"}) {
            s.route(Strings.get(name), ComposeApi::save);
        }
        for (String name : new String[] {"ws_cancel_compose_news", "ws_cancel_Quotation", "ws_cancel_compose_news_translate"}) {
            s.route(Strings.get(name), ComposeApi::cancel);
        }
        s.route(Strings.get("ws_upload_attachment"), ComposeApi::upload);
        s.route(Strings.get("ws_remove_attachment_file"), ComposeApi::removeUpload);
        s.route(Strings.get("ws_remove_upload_file"), ComposeApi::removeUpload);
    }

    /** Reloads compose.json and drops uploads and auto-saves. */
    static synchronized void reset() {
        data = Store.load("compose.json");
        classificationTree = Store.load("classification.json").getAsJsonArray("tree");
        events = Store.load("events.json").getAsJsonArray("events");
        uploads.clear();
        autoSaves.clear();
        nextUpload = 1;
    }

    private static String str(JsonObject o, String key) {
        return ContentApi.str(o, key);
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    // ---------------------------------------------------------------------------------------
    // Forms

    /**
     * A NewsModel with every key set to its empty value, a new attachments GUID, the categories,
     * events and send tasks; usePredefinedSlugs when the folder of the request's SK asks for it.
     */
    private static JsonObject baseForm(Request r, JsonObject user) {
        JsonObject folder = ContentApi.folderOfScreen(r.p("key_sk"), user);
        boolean slugs = folder != null && folder.has("usePredefinedSlugs") && folder.get("usePredefinedSlugs").getAsBoolean();
        boolean rtl = "2".equals(str(user.getAsJsonObject("preferences"), "languageID"));
        JsonObject m = new JsonObject();
        m.addProperty("originalEventTask", "");
        m.addProperty("operationCaption", "");
        m.addProperty("tags", "");
        m.addProperty("title", "");
        m.addProperty("body", "");
        m.addProperty("category", "");
        m.add("categoriesList", categories(new LinkedHashSet<>()));
        m.add("sendTasksList", sendTasks());
        m.addProperty("sendTaskID", "");
        m.addProperty("originalObjectID", "");
        m.addProperty("operationName", "");
        m.addProperty("autoSaveObjectID", "");
        m.addProperty("autoSaveCollectionMode", false);
        m.add("relatedObjects", new JsonArray());
        String guid = UUID.randomUUID().toString();
        uploads.put(guid, new ArrayList<>());
        m.addProperty("attachmentsFolderGUID", guid);
        m.addProperty("usePredefinedSlugs", slugs);
        m.addProperty("showSlugBeforeTitle", slugs);
        m.add("classifications", classifications(null));
        m.addProperty("langauge", rtl ? "ar" : "en");
        m.addProperty("isrtl", rtl);
        m.addProperty("showAttachButton", true);
        m.addProperty("checkedOutByMe", "false");
        m.addProperty("notes", "");
        m.addProperty("event", "");
        m.add("eventsList", events(""));
        m.addProperty("eventTaskID", "");
        m.add("eventTasksList", new JsonArray());
        m.addProperty("showEventTaskControl", true);
        m.addProperty("selectedEventTask", "");
        m.addProperty("disableEventTaskControl", false);
        m.addProperty("cls", data.get("storyClassID").getAsString());
        m.addProperty("obj", "-1");
        m.addProperty("rfc", false);
        m.addProperty("loadTime", LOAD_TIME.format(LocalDateTime.now()));
        return m;
    }

    /** compose_news (new story) or ctrlUploadFiles_New (upload files): an empty form. */
    private static synchronized JsonObject newForm(Request r, boolean uploadFiles) {
        JsonObject m = baseForm(r, UserApi.current(r));
        m.addProperty("operationCaption", uploadFiles ? "Upload files" : "New story");
        m.addProperty("operationName", uploadFiles ? "ctrlUploadFiles_New" : Strings.get("cntrl_editWithInternalEditor"));
        if (uploadFiles) {
            m.addProperty("cls", data.get("fileClassID").getAsString());
            m.addProperty("showEventTaskControl", false);
        }
        return m;
    }

    /**
     * quotation_get: the item obj as a form. Edit and open (Fn ctrlEditwithInternalEditor,
     * ctrlOpen) check the item out to the user and edit it in place; quotation (ctrlQuotation)
     * starts a new item (obj "-1") from its texts.
     */
    private static synchronized Object itemForm(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        JsonObject user = UserApi.current(r);
        String fn = r.p("arg_news_fn");
        boolean quotation = Strings.get("cntrl_quotation").equalsIgnoreCase(fn);
        if (!quotation) {
            String by = str(item, "checkedOutBy");
            if (!by.isEmpty() && !by.equals(str(user, "id"))) {
                JsonObject other = UserApi.userById(by);
                return Envelope.fail(1, "\"" + str(item, "title") + "\" is being edited by "
                        + (other == null ? by : str(other, "displayName")) + ".");
            }
            item.addProperty("checkedOutBy", str(user, "id"));
        }
        JsonObject m = itemModel(r, item, user);
        m.addProperty("operationCaption", quotation ? "Quote in a new story" : "Edit");
        m.addProperty("operationName", fn == null ? "" : fn);
        m.addProperty("checkedOutByMe", String.valueOf(!quotation));
        if (quotation) {
            m.addProperty("obj", "-1");
            m.add("relatedObjects", new JsonArray());
        }
        return Envelope.ok(m);
    }

    /** The form of an existing item: its texts, categories, classification, event, attachments. */
    private static JsonObject itemModel(Request r, JsonObject item, JsonObject user) {
        JsonObject m = baseForm(r, user);
        m.addProperty("title", str(item, "title"));
        m.addProperty("body", str(item, "body"));
        m.addProperty("tags", str(item, "tags"));
        m.addProperty("notes", str(item, "notes"));
        Set<String> selected = new LinkedHashSet<>();
        if (item.has("categories")) {
            for (JsonElement e : item.getAsJsonArray("categories")) {
                selected.add(e.getAsString());
            }
        }
        m.addProperty("category", String.join(",", selected));
        m.add("categoriesList", categories(selected));
        if (item.has("classifications")) {
            m.add("classifications", classifications(item.getAsJsonObject("classifications")));
        }
        m.addProperty("langauge", str(item, "language").isEmpty() ? "en" : str(item, "language"));
        m.addProperty("isrtl", item.has("isrtl") && item.get("isrtl").getAsBoolean());
        m.addProperty("event", str(item, "event"));
        m.add("eventsList", events(str(item, "event")));
        m.addProperty("eventTaskID", str(item, "eventTaskID"));
        m.addProperty("selectedEventTask", str(item, "eventTaskID"));
        JsonArray related = new JsonArray();
        if (item.has("attachments")) {
            for (JsonElement e : item.getAsJsonArray("attachments")) {
                JsonObject a = e.getAsJsonObject();
                JsonObject o = new JsonObject();
                o.addProperty("id", str(item, "objectID") + "-" + str(a, "relationID"));
                o.addProperty("fileName", str(a, "file"));
                o.addProperty("fileURl", ContentApi.fileUrl(str(a, "file")));
                o.addProperty("displayFileName", str(a, "title"));
                o.addProperty("relationID", a.get("relationID").getAsInt());
                related.add(o);
            }
        }
        m.add("relatedObjects", related);
        m.addProperty("cls", str(item, "classID"));
        m.addProperty("obj", str(item, "objectID"));
        m.addProperty("originalObjectID", str(item, "objectID"));
        return m;
    }

    /**
     * execute_task cntrl_translate: TranslateModel of the item: the form of a new item (obj "-1")
     * with the item's texts as the original, and the languages to translate into.
     */
    private static synchronized Object translateForm(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        JsonObject m = itemModel(r, item, UserApi.current(r));
        m.addProperty("operationCaption", "Translate");
        m.addProperty("operationName", Strings.get("cntrl_translate"));
        m.addProperty("obj", "-1");
        m.add("relatedObjects", new JsonArray());
        JsonArray languages = data.getAsJsonArray("translationLanguages");
        String from = str(item, "language").isEmpty() ? "en" : str(item, "language");
        String to = "";
        for (JsonElement e : languages) {
            String id = str(e.getAsJsonObject(), "id");
            if (to.isEmpty() && !id.equals(from)) {
                to = id;
            }
        }
        m.add("translationLanguagesList", languages.deepCopy());
        m.addProperty("orgTitle", str(item, "title"));
        m.addProperty("orgTags", str(item, "tags"));
        m.addProperty("orgBody", str(item, "body"));
        m.addProperty("fromLanguage", from);
        m.addProperty("toLanguage", to);
        m.addProperty("translationEnabled", true);
        return Envelope.ok(m);
    }

    /** CategoriesList items (text, value, selected, htmlAttributes, tag, disabled, group). */
    private static JsonArray categories(Set<String> selected) {
        JsonArray out = new JsonArray();
        for (JsonElement e : ContentApi.list("categories")) {
            JsonObject c = e.getAsJsonObject();
            out.add(listOption(str(c, "text"), str(c, "value"), selected.contains(str(c, "value"))));
        }
        return out;
    }

    /** The events (events.json of EventApi) as EventsList items. */
    private static JsonArray events(String selected) {
        JsonArray out = new JsonArray();
        for (JsonElement e : events) {
            JsonObject ev = e.getAsJsonObject();
            out.add(listOption(str(ev, "name"), str(ev, "id"), str(ev, "id").equals(selected)));
        }
        return out;
    }

    private static JsonObject listOption(String text, String value, boolean selected) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        o.addProperty("selected", selected);
        o.addProperty("htmlAttributes", "");
        o.add("tag", JsonNull.INSTANCE);
        o.addProperty("disabled", false);
        o.add("group", JsonNull.INSTANCE);
        return o;
    }

    /** The send tasks of compose.json as SendTasksList items. */
    private static JsonArray sendTasks() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("sendTasks")) {
            JsonObject t = ContentApi.task(ContentApi.taskDefinitionById(e.getAsString()), "", data.get("storyClassID").getAsString());
            t.remove("saveCopy");
            out.add(t);
        }
        return out;
    }

    /**
     * Classifications: the chosen level ids of saved (may be null) and the options of each level
     * (first level always; a deeper level once the level above is chosen).
     */
    private static JsonObject classifications(JsonObject saved) {
        JsonObject c = new JsonObject();
        String above = null;
        for (int i = 0; i < LEVELS.length; i++) {
            String chosen = saved == null ? "" : str(saved, LEVELS[i]);
            c.addProperty(LEVELS[i], chosen);
            JsonArray options = i == 0 ? classificationOptions("")
                    : above.isEmpty() ? null : classificationOptions(above);
            c.add(LEVELS[i] + "Options", options == null ? new JsonArray() : options);
            above = chosen;
        }
        return c;
    }

    /**
     * The children of the classification parentId (the first level for "") as LevelOption items
     * {id, name, selected}, or null when there is no such classification.
     */
    private static JsonArray classificationOptions(String parentId) {
        JsonArray nodes = classificationTree;
        if (!parentId.isEmpty()) {
            JsonObject node = findClassification(classificationTree, parentId);
            if (node == null) {
                return null;
            }
            nodes = node.has("children") ? node.getAsJsonArray("children") : new JsonArray();
        }
        JsonArray out = new JsonArray();
        for (JsonElement e : nodes) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(e.getAsJsonObject(), "id"));
            o.addProperty("name", str(e.getAsJsonObject(), "name"));
            o.addProperty("selected", false);
            out.add(o);
        }
        return out;
    }

    private static JsonObject findClassification(JsonArray nodes, String id) {
        for (JsonElement e : nodes) {
            JsonObject n = e.getAsJsonObject();
            if (str(n, "id").equals(id)) {
                return n;
            }
            if (n.has("children")) {
                JsonObject found = findClassification(n.getAsJsonArray("children"), id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    // ---------------------------------------------------------------------------------------
    // Auto-save, save, close, cancel

    /**
     * auto_save_news(_translate): stores the draft under its auto-save id (a new one when Obj is
     * "-1" or unknown) and answers autoSaveObjectID and obj.
     */
    private static synchronized Object autoSave(Request r) {
        String id = r.p("arg_news_obj");
        if (empty(id) || !autoSaves.containsKey(id)) {
            id = r.p("arg_news_AutoSaveObjectID");
        }
        if (empty(id) || !autoSaves.containsKey(id)) {
            int n = data.get("nextAutoSaveID").getAsInt();
            data.addProperty("nextAutoSaveID", n + 1);
            id = "AS" + n;
        }
        JsonObject draft = new JsonObject();
        draft.addProperty("autoSaveObjectID", id);
        draft.addProperty("obj", id);
        draft.addProperty("autoSaveCollectionMode", true);
        draft.addProperty("title", value(r.p("arg_news_Title")));
        draft.addProperty("body", value(r.p("arg_news_Body")));
        draft.addProperty("notes", value(r.p("arg_news_Notes")));
        draft.addProperty("tags", value(r.p("arg_news_tags")));
        draft.addProperty("category", value(r.p("arg_news_Category")));
        draft.addProperty("event", value(r.p("arg_news_eventID")));
        draft.addProperty("eventTaskID", value(r.p("arg_news_eventTaskID")));
        draft.addProperty("cls", value(r.p("arg_news_Cls")));
        draft.addProperty("savedBy", str(UserApi.current(r), "id"));
        draft.addProperty("loadTime", LOAD_TIME.format(LocalDateTime.now()));
        autoSaves.put(id, draft);
        JsonObject answer = draft.deepCopy();
        answer.remove("savedBy");
        return Envelope.ok(answer, "Draft saved.");
    }

    private static String value(String v) {
        return v == null ? "" : v;
    }

    /**
     * save_compose_news, save_Quotation, save_compose_news_translate, close_* and upload_file_form:
     * Obj "-1" creates the item in the folder of SK (upload: one item per uploaded file; a
     * quotation or translation linked to its original), any other Obj changes that item. Answers
     * data.objectID.
     */
    private static synchronized Object save(Request r) {
        JsonObject user = UserApi.current(r);
        boolean upload = "ctrlUploadFiles_New".equalsIgnoreCase(r.p("arg_news_fn"))
                || r.path().toLowerCase(Locale.ROOT).endsWith(Strings.get("ws_upload_file_form").toLowerCase(Locale.ROOT));
        String title = upload ? r.param("TitleFiles") : r.p("arg_news_Title");
        String obj = r.p("arg_news_obj");
        boolean isNew = empty(obj) || "-1".equals(obj.trim());
        JsonObject original = ContentApi.item(r.p("arg_news_OriginalObjectID"));
        List<JsonObject> files = uploads.getOrDefault(value(r.p("arg_news_attachmentsGUID")), new ArrayList<>());

        List<JsonObject> saved = new ArrayList<>();
        if (upload && isNew) {
            if (files.isEmpty()) {
                return Envelope.fail(1, "Attach at least one file to upload.");
            }
            JsonObject folder = targetFolder(r, user, original);
            int n = 0;
            for (JsonObject f : files) {
                n++;
                JsonObject item = newItem(folder, fileClass(str(f, "displayName")), user);
                item.addProperty("file", str(f, "path"));
                String t = empty(title) ? stripExtension(str(f, "displayName"))
                        : files.size() > 1 ? title.trim() + " (" + n + ")" : title.trim();
                apply(r, item, t, user);
                saved.add(item);
            }
            files.clear();
        } else {
            if (empty(title)) {
                return Envelope.fail(1, "The title must not be empty.");
            }
            JsonObject item;
            if (isNew) {
                item = newItem(targetFolder(r, user, original), value(r.p("arg_news_Cls")).isEmpty()
                        ? data.get("storyClassID").getAsString() : r.p("arg_news_Cls"), user);
                if (original != null && derivesFromOriginal(r)) {
                    ContentApi.relate(item, original);
                }
            } else {
                item = ContentApi.item(obj);
                if (item == null) {
                    return Envelope.fail(1, "The item " + obj + " does not exist.");
                }
                String by = str(item, "checkedOutBy");
                if (!by.isEmpty() && !by.equals(str(user, "id"))) {
                    return Envelope.fail(1, "\"" + str(item, "title") + "\" is being edited by another user.");
                }
            }
            apply(r, item, title.trim(), user);
            addAttachments(item, files);
            removeAttachments(item, r.p("arg_news_deletedRelatedObjects"));
            files.clear();
            item.remove("checkedOutBy");
            saved.add(item);
        }
        String autoSaveId = r.p("arg_news_AutoSaveObjectID");
        if (!empty(autoSaveId)) {
            autoSaves.remove(autoSaveId.trim());
        }
        if (original != null && original != saved.get(0) && str(user, "id").equals(str(original, "checkedOutBy"))) {
            original.remove("checkedOutBy");
        }
        JsonObject d = new JsonObject();
        d.addProperty("objectID", str(saved.get(0), "objectID"));
        String message = saved.size() > 1 ? saved.size() + " files have been uploaded."
                : "\"" + str(saved.get(0), "title") + "\" has been saved.";
        return Envelope.ok(d, message);
    }

    /**
     * Whether the request came to a quotation or translate endpoint, whose new item is made from
     * the original and so is linked to it; a new story from save_compose_news stands alone.
     */
    private static boolean derivesFromOriginal(Request r) {
        String path = r.path().toLowerCase(Locale.ROOT);
        for (String name : new String[] {"ws_save_Quotation", "ws_close_Quotation", "ws_save_compose_news_translate",
            "ws_close_compose_news_translate"}) {
            if (path.endsWith(Strings.get(name).toLowerCase(Locale.ROOT))) {
                return true;
            }
        }
        return false;
    }

    /** Folder for a new item: that of SK, else the original item's, else the documents folder. */
    private static JsonObject targetFolder(Request r, JsonObject user, JsonObject original) {
        JsonObject folder = ContentApi.folderOfScreen(r.p("arg_news_sk"), user);
        if (folder == null && original != null) {
            folder = ContentApi.folder(str(original, "folder"));
        }
        return folder != null ? folder : ContentApi.folder(data.get("defaultFolderID").getAsString());
    }

    /** A new draft item of class cls in folder, created now by user, added to the items. */
    private static JsonObject newItem(JsonObject folder, String cls, JsonObject user) {
        JsonObject item = new JsonObject();
        String id = ContentApi.newObjectId();
        String now = ContentApi.DATE.format(LocalDateTime.now());
        item.addProperty("objectID", id);
        item.addProperty("classID", cls);
        item.addProperty("folder", str(folder, "id"));
        item.addProperty("status", "1");
        item.addProperty("creator", str(user, "displayName"));
        item.addProperty("creationDate", now);
        item.addProperty("lastModificationDate", now);
        item.addProperty("lastModifier", str(user, "displayName"));
        item.addProperty("serialNumber", "FX-" + id);
        item.addProperty("source", "");
        item.addProperty("file", "");
        item.addProperty("thumb", "");
        item.addProperty("duration", "");
        item.addProperty("priority", "2");
        item.add("categories", new JsonArray());
        item.add("related", new JsonArray());
        item.add("attachments", new JsonArray());
        ContentApi.addItem(item);
        return item;
    }

    /** Writes the texts, categories, tags or classification and event of the request into item. */
    private static void apply(Request r, JsonObject item, String title, JsonObject user) {
        item.addProperty("title", title);
        item.addProperty("body", value(r.p("arg_news_Body")));
        item.addProperty("notes", value(r.p("arg_news_Notes")));
        boolean arabic = title.matches(".*[\\u0600-\\u06FF].*");
        item.addProperty("language", arabic ? "ar" : "en");
        item.addProperty("isrtl", arabic);
        JsonArray categories = new JsonArray();
        for (String c : value(r.p("arg_news_Category")).split(",")) {
            if (!c.trim().isEmpty()) {
                categories.add(c.trim());
            }
        }
        item.add("categories", categories);
        if (!empty(r.p(LEVEL_KEYS[0]))) {
            JsonObject levels = new JsonObject();
            List<String> names = new ArrayList<>();
            String parent = "";
            for (int i = 0; i < LEVELS.length; i++) {
                String id = value(r.p(LEVEL_KEYS[i])).trim();
                levels.addProperty(LEVELS[i], id);
                if (!id.isEmpty()) {
                    String name = optionName(parent, id);
                    if (name != null) {
                        names.add(name);
                    }
                    parent = id;
                }
            }
            item.add("classifications", levels);
            item.addProperty("tags", String.join(", ", names));
        } else {
            item.remove("classifications");
            item.addProperty("tags", value(r.p("arg_news_tags")));
        }
        String event = value(r.p("arg_news_eventID"));
        item.addProperty("event", "-1".equals(event) ? "" : event);
        item.addProperty("eventTaskID", value(r.p("arg_news_eventTaskID")));
        ContentApi.touch(item, user);
    }

    /** Name of the classification id among the children of parent, or null. */
    private static String optionName(String parent, String id) {
        JsonArray options = classificationOptions(parent);
        if (options != null) {
            for (JsonElement e : options) {
                if (str(e.getAsJsonObject(), "id").equals(id)) {
                    return str(e.getAsJsonObject(), "name");
                }
            }
        }
        return null;
    }

    /** Adds the uploaded files as attachments (type from the extension) of item. */
    private static void addAttachments(JsonObject item, List<JsonObject> files) {
        JsonArray attachments = item.getAsJsonArray("attachments");
        if (attachments == null) {
            attachments = new JsonArray();
            item.add("attachments", attachments);
        }
        for (JsonObject f : files) {
            String cls = fileClass(str(f, "displayName"));
            JsonObject a = new JsonObject();
            a.addProperty("relationID", ContentApi.newRelationId());
            a.addProperty("type", cls.equals("422") ? 0 : cls.equals("442") ? 1 : 3);
            a.addProperty("title", str(f, "displayName"));
            a.addProperty("file", str(f, "path"));
            attachments.add(a);
        }
    }

    /** Removes the attachments whose relation ids are listed ("12,15"). */
    private static void removeAttachments(JsonObject item, String relationIds) {
        if (empty(relationIds) || !item.has("attachments")) {
            return;
        }
        Set<String> ids = new LinkedHashSet<>();
        for (String id : relationIds.split(",")) {
            ids.add(id.trim());
        }
        JsonArray kept = new JsonArray();
        for (JsonElement e : item.getAsJsonArray("attachments")) {
            if (!ids.contains(str(e.getAsJsonObject(), "relationID"))) {
                kept.add(e);
            }
        }
        item.add("attachments", kept);
    }

    /** Item class of a file name: 422 image, 442 video, 5 other file. */
    private static String fileClass(String name) {
        String n = name.toLowerCase(Locale.ROOT);
        if (n.matches(".*\\.(jpg|jpeg|png|gif|bmp|webp)$")) {
            return "422";
        }
        if (n.matches(".*\\.(mp4|3gp|mov|m4v|webm)$")) {
            return "442";
        }
        return data.get("fileClassID").getAsString();
    }

    private static String stripExtension(String name) {
        int dot = name.lastIndexOf('.');
        return dot > 0 ? name.substring(0, dot) : name;
    }

    /**
     * cancel_compose_news, cancel_Quotation, cancel_compose_news_translate: drops the auto-saved
     * draft and releases the item the user had checked out.
     */
    private static synchronized Object cancel(Request r) {
        JsonObject user = UserApi.current(r);
        String autoSaveId = r.p("arg_news_AutoSaveObjectID");
        if (!empty(autoSaveId)) {
            autoSaves.remove(autoSaveId.trim());
        }
        for (String id : new String[] {r.p("arg_news_obj"), r.p("arg_news_OriginalObjectID")}) {
            JsonObject item = ContentApi.item(id);
            if (item != null && str(user, "id").equals(str(item, "checkedOutBy"))) {
                item.remove("checkedOutBy");
            }
        }
        return Envelope.ok(null, "Your changes have been discarded.");
    }

    // ---------------------------------------------------------------------------------------
    // Attachments

    /**
     * upload_attachment?Guid=..: stores the multipart part "file" under the GUID and answers its
     * server file name in data.filesName[0].
     */
    private static synchronized Object upload(Request r) {
        String guid = r.param("Guid");
        if (empty(guid)) {
            return Envelope.fail(1, "No attachments folder given.");
        }
        if (r.fileBytes() == null) {
            return Envelope.fail(1, "No file received.");
        }
        String display = empty(r.fileName()) ? "file" : r.fileName().replaceAll("[\\\\/]", "_");
        String serverName = (nextUpload++) + "_" + display.replaceAll("[^A-Za-z0-9._-]", "_");
        String path = "uploads/" + guid.trim() + "/" + serverName;
        ContentApi.putFile(path, r.fileBytes());
        JsonObject f = new JsonObject();
        f.addProperty("serverName", serverName);
        f.addProperty("displayName", display);
        f.addProperty("path", path);
        uploads.computeIfAbsent(guid.trim(), k -> new ArrayList<>()).add(f);
        JsonArray names = new JsonArray();
        names.add(serverName);
        JsonObject d = new JsonObject();
        d.add("filesName", names);
        return Envelope.ok(d, display + " has been uploaded.");
    }

    /**
     * remove_attachment_file / remove_upload_file: drops an uploaded file from its GUID; the app
     * names it by the file's own name.
     */
    private static synchronized Object removeUpload(Request r) {
        List<JsonObject> files = uploads.get(value(r.p("arg_news_guid")).trim());
        String name = value(r.p("arg_news_filename")).trim();
        if (files != null) {
            for (JsonObject f : files) {
                if (str(f, "displayName").equals(name)) {
                    files.remove(f);
                    return Envelope.ok(null, str(f, "displayName") + " has been removed.");
                }
            }
        }
        return Envelope.fail(1, "The file " + name + " is not among the uploaded files.");
    }
}

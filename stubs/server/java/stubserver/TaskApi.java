// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

/**
 * Item tasks (tasks.json for the route reasons and SMS settings): delete, save as, the forms and
 * submits of route to user, route to folder, send to mobile and assign category and priority, and
 * the form-less tasks whose effect content.json's task definitions give.
 */
public final class TaskApi {

    /** Value prefix of users in recipient lists ("2_101"). */
    private static final String USER = "2";
    /** Value prefix of departments in recipient lists ("15_7"). */
    private static final String DEPARTMENT = "15";
    private static final DateTimeFormatter LOAD_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);

    private static JsonObject data;
    /** SMS the send-to-mobile task would have sent: {to, name, text, objectID, sentBy, time}. */
    private static final List<JsonObject> sentSms = new ArrayList<>();
    /** Notices the route-to-user task would have sent to recipients: {to, text, objectID}. */
    private static final List<JsonObject> routeNotices = new ArrayList<>();

    private TaskApi() {
    }

    /** Registers the task routes and execute_task actions on s. */
    static void register(StubServer s) {
        ContentApi.executeTaskActions.put("1", TaskApi::delete);
        ContentApi.executeTaskActions.put(Strings.get("cntrl_delete"), TaskApi::delete);
        ContentApi.executeTaskActions.put(Strings.get("cntrl_ctrlSendToCOLD"), TaskApi::saveAs);
        ContentApi.executeTaskActions.put(Strings.get("cntrl_route_to_user"), TaskApi::routeToUserForm);
        ContentApi.executeTaskActions.put(Strings.get("cntrl_route_to_copy_user"), TaskApi::routeToUserForm);
        ContentApi.executeTaskActions.put(Strings.get("cntrl_route_to_folder"), TaskApi::routeToFolderForm);
        ContentApi.executeTaskActions.put(Strings.get("cntrl_route_to_copy_folder"), TaskApi::routeToFolderForm);
        ContentApi.executeTaskActions.put(Strings.get("cntrl_send_to_mobile"), TaskApi::sendToMobileForm);
        s.route(Strings.get("ws_get_assign_category_and_priority"), TaskApi::categoryAndPriorityForm);
        s.route(Strings.get("ws_submit_assign_category_and_priority"), TaskApi::submitCategoryAndPriority);
        s.route(Strings.get("ws_submit_route_to_user"), TaskApi::submitRouteToUser);
        s.route(Strings.get("ws_submit_route_to_folder"), TaskApi::submitRouteToFolder);
        s.route(Strings.get("ws_submit_send_to_mobile"), TaskApi::submitSendToMobile);
        s.route("/__sent_sms", r -> record(sentSms()));
        s.route("/__route_notices", r -> record(routeNotices()));
    }

    /** Reloads tasks.json and forgets the recorded SMS and notices. */
    static synchronized void reset() {
        data = Store.load("tasks.json");
        sentSms.clear();
        routeNotices.clear();
    }

    /** Copies of the SMS the send-to-mobile task recorded, oldest first. */
    public static synchronized List<JsonObject> sentSms() {
        return new ArrayList<>(sentSms);
    }

    /** Copies of the notices the route-to-user task recorded, oldest first. */
    public static synchronized List<JsonObject> routeNotices() {
        return new ArrayList<>(routeNotices);
    }

    /** A recorded list as the data of a success envelope. */
    private static JsonObject record(List<JsonObject> list) {
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return Envelope.ok(out);
    }

    private static String str(JsonObject o, String key) {
        return ContentApi.str(o, key);
    }

    private static String now() {
        return LOAD_TIME.format(LocalDateTime.now());
    }

    // ---------------------------------------------------------------------------------------
    // execute_task actions

    /** Delete (action "1" in the file view, cntrl_delete in compose): removes the item. */
    private static synchronized Object delete(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        ContentApi.removeItem(item);
        return Envelope.ok(null, "\"" + str(item, "title") + "\" has been deleted.");
    }

    /**
     * Form-less task: applies the effect of the task definition of the action (status change,
     * copy to or move to a folder) to the item.
     */
    static synchronized Object formLess(Request r) {
        String action = r.p("key_user_task_target_action_id");
        JsonObject def = ContentApi.taskDefinition(action);
        if (def == null || !def.has("effect")) {
            return Envelope.fail(1, "The task " + action + " cannot be run on this item.");
        }
        JsonObject item = ContentApi.requireItem(r);
        JsonObject user = UserApi.current(r);
        JsonObject effect = def.getAsJsonObject("effect");
        if (effect.has("status")) {
            item.addProperty("status", effect.get("status").getAsString());
            ContentApi.touch(item, user);
        }
        if (effect.has("copyTo")) {
            ContentApi.copyItem(item, effect.get("copyTo").getAsString(), user, false);
        }
        if (effect.has("moveTo")) {
            item.addProperty("folder", effect.get("moveTo").getAsString());
            ContentApi.touch(item, user);
        }
        return Envelope.ok(null, str(def, "doneMessage"));
    }

    /**
     * Save as (cntrl_ctrlSendToCOLD): data = the path of the item's file for DownloadFile; a story
     * without a file is exported as a text file first.
     */
    private static synchronized Object saveAs(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        String path = str(item, "file");
        if (path.isEmpty()) {
            path = "export/" + str(item, "objectID") + ".txt";
            ContentApi.putFile(path, ContentApi.exportText(item));
        }
        return Envelope.ok(new JsonPrimitive(path), "\"" + str(item, "title") + "\" is ready to download.");
    }

    /** Route reasons as {id, name, selected}. */
    private static JsonArray routeReasons() {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("routeReasons")) {
            JsonObject o = e.getAsJsonObject().deepCopy();
            o.addProperty("selected", false);
            out.add(o);
        }
        return out;
    }

    /** The name of the route reason id, or "" for none. */
    private static String routeReasonName(String id) {
        for (JsonElement e : data.getAsJsonArray("routeReasons")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return "";
    }

    /** Option item {text, value, selected, htmlAttributes, tag} with string attributes. */
    private static JsonObject recipientOption(String text, String value) {
        JsonObject o = new JsonObject();
        o.addProperty("text", text);
        o.addProperty("value", value);
        o.addProperty("selected", false);
        o.addProperty("htmlAttributes", "");
        o.addProperty("tag", "");
        return o;
    }

    /** Users (except guests) and departments as recipients "2_id" / "15_id". */
    private static JsonArray recipients(boolean withMobileOnly) {
        JsonArray out = new JsonArray();
        for (JsonElement e : UserApi.users()) {
            JsonObject u = e.getAsJsonObject();
            if (ContentApi.isGuest(u) || (withMobileOnly && str(u, "mobile").isEmpty())) {
                continue;
            }
            out.add(recipientOption(str(u, "displayName"), USER + "_" + str(u, "id")));
        }
        for (JsonElement e : UserApi.departments()) {
            JsonObject d = e.getAsJsonObject();
            out.add(recipientOption(str(d, "name"), DEPARTMENT + "_" + str(d, "id")));
        }
        return out;
    }

    /** Route to user (and copy to user) form: recipients, reasons and the default route type. */
    private static synchronized Object routeToUserForm(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        boolean copy = Strings.get("cntrl_route_to_copy_user").equalsIgnoreCase(r.p("key_user_task_target_action_id"));
        JsonObject d = new JsonObject();
        d.addProperty(Strings.get("key_user_task_recipientsId"), "");
        d.addProperty(Strings.get("key_user_task_recipientsname"), "");
        d.addProperty(Strings.get("key_user_task_routeType"), copy ? 0 : 1);
        d.addProperty(Strings.get("key_route_to_user_routeToDept"), 0);
        d.addProperty(Strings.get("key_user_task_loadTime"), now());
        d.addProperty(Strings.get("key_user_task_routeReason"), "");
        d.add(Strings.get("key_route_to_user_routeReasonList"), routeReasons());
        d.add(Strings.get("key_route_to_user_userAndOrgUnitsList"), recipients(false));
        d.addProperty(Strings.get("key_route_to_user_sendMessage"), false);
        d.addProperty(Strings.get("key_route_to_user_routeToSubOrgUnits"), false);
        d.addProperty(Strings.get("key_obj"), str(item, "objectID"));
        d.addProperty(Strings.get("key_cls"), str(item, "classID"));
        d.addProperty(Strings.get("key_route_to_user_isRtl"), item.has("isrtl") && item.get("isrtl").getAsBoolean());
        return Envelope.ok(d);
    }

    /**
     * Submit of route to user: routeType 0 copies, 1 moves (one target only), 3 copies with a
     * relation, into the inbox of each user; a department sends to its inbox when routeToDept,
     * else to the inboxes of its members (and of its sub-units' members with routeToSubOrgUnits).
     */
    private static synchronized Object submitRouteToUser(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        JsonObject user = UserApi.current(r);
        String ids = r.p("key_user_task_recipientsId");
        if (ids == null || ids.trim().isEmpty()) {
            return Envelope.fail(1, "Choose at least one recipient.");
        }
        boolean toDeptInbox = r.bool(Strings.get("key_route_to_user_routeToDept"));
        boolean subUnits = r.bool(Strings.get("key_route_to_user_routeToSubOrgUnits"));
        Map<String, String> targets = new LinkedHashMap<>();
        for (String value : ids.split(",")) {
            String v = value.trim();
            int sep = v.indexOf('_');
            if (sep < 0) {
                continue;
            }
            String kind = v.substring(0, sep);
            String id = v.substring(sep + 1);
            if (kind.equals(USER)) {
                JsonObject u = UserApi.userById(id);
                if (u == null) {
                    return Envelope.fail(1, "Unknown recipient " + v + ".");
                }
                targets.put(str(u, "inboxFolderID"), str(u, "displayName"));
            } else if (kind.equals(DEPARTMENT)) {
                JsonObject dept = department(id);
                if (dept == null) {
                    return Envelope.fail(1, "Unknown recipient " + v + ".");
                }
                addDepartment(dept, toDeptInbox, subUnits, targets);
            }
        }
        if (targets.isEmpty()) {
            return Envelope.fail(1, "Choose at least one recipient.");
        }
        String routeType = r.p("key_user_task_routeType");
        String reason = routeReasonName(r.p("key_user_task_routeReason"));
        if ("1".equals(routeType)) {
            if (targets.size() > 1) {
                return Envelope.fail(1, "An item can be moved to one recipient only.");
            }
            item.addProperty("folder", targets.keySet().iterator().next());
            item.addProperty("routeReason", reason);
            ContentApi.touch(item, user);
        } else {
            for (String folder : targets.keySet()) {
                JsonObject copy = ContentApi.copyItem(item, folder, user, "3".equals(routeType));
                copy.addProperty("routeReason", reason);
            }
        }
        if (r.bool(Strings.get("key_route_to_user_sendMessage"))) {
            for (String name : targets.values()) {
                JsonObject notice = new JsonObject();
                notice.addProperty("to", name);
                notice.addProperty("text", str(user, "displayName") + " sent you \"" + str(item, "title") + "\""
                        + (reason.isEmpty() ? "" : " (" + reason + ")"));
                notice.addProperty("objectID", str(item, "objectID"));
                routeNotices.add(notice);
            }
        }
        return Envelope.ok(null, "\"" + str(item, "title") + "\" has been routed to " + String.join(", ", targets.values()) + ".");
    }

    private static JsonObject department(String id) {
        for (JsonElement e : UserApi.departments()) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Adds the target inboxes of a department (folder id → name) to targets. */
    private static void addDepartment(JsonObject dept, boolean toDeptInbox, boolean subUnits, Map<String, String> targets) {
        if (toDeptInbox) {
            targets.put(str(dept, "inboxFolderID"), str(dept, "name"));
        } else {
            for (JsonElement m : dept.getAsJsonArray("members")) {
                JsonObject u = UserApi.userById(m.getAsString());
                if (u != null) {
                    targets.put(str(u, "inboxFolderID"), str(u, "displayName"));
                }
            }
        }
        if (subUnits) {
            for (JsonElement s : dept.getAsJsonArray("subUnits")) {
                JsonObject sub = department(s.getAsString());
                if (sub != null) {
                    addDepartment(sub, toDeptInbox, true, targets);
                }
            }
        }
    }

    /** Route to folder (and copy to folder) form: the folders other than the item's own. */
    private static synchronized Object routeToFolderForm(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        boolean copy = Strings.get("cntrl_route_to_copy_folder").equalsIgnoreCase(r.p("key_user_task_target_action_id"));
        JsonArray folders = new JsonArray();
        for (JsonElement e : ContentApi.folders()) {
            JsonObject f = e.getAsJsonObject();
            if (!f.has("routable") || str(f, "id").equals(str(item, "folder"))) {
                continue;
            }
            JsonObject attributes = new JsonObject();
            attributes.addProperty("id", str(f, "id"));
            attributes.addProperty("clsID", str(f, "classID"));
            JsonObject o = new JsonObject();
            o.addProperty("text", str(f, "name"));
            o.addProperty("value", str(f, "id"));
            o.addProperty("selected", false);
            o.add("htmlAttributes", attributes);
            o.addProperty("tag", "");
            folders.add(o);
        }
        JsonObject d = new JsonObject();
        d.addProperty("routeType", copy ? 0 : 1);
        d.addProperty("routeReason", "");
        d.addProperty("selectedFolderID", "");
        d.addProperty("loadTime", now());
        d.addProperty("selectedFolderClassID", "");
        d.add("routeReasonList", routeReasons());
        d.add("foldersList", folders);
        d.addProperty("cls", str(item, "classID"));
        d.addProperty("obj", str(item, "objectID"));
        d.addProperty("isrtl", item.has("isrtl") && item.get("isrtl").getAsBoolean());
        return Envelope.ok(d);
    }

    /** Submit of route to folder: routeType 0 copies, 1 moves the item into the folder. */
    private static synchronized Object submitRouteToFolder(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        JsonObject folder = ContentApi.folder(r.p("key_route_to_folder_selectedfolderId"));
        if (folder == null) {
            return Envelope.fail(1, "Choose a folder.");
        }
        JsonObject user = UserApi.current(r);
        String reason = routeReasonName(r.p("key_user_task_routeReason"));
        if ("1".equals(r.p("key_user_task_routeType"))) {
            item.addProperty("folder", str(folder, "id"));
            item.addProperty("routeReason", reason);
            ContentApi.touch(item, user);
            return Envelope.ok(null, "\"" + str(item, "title") + "\" has been moved to " + str(folder, "name") + ".");
        }
        JsonObject copy = ContentApi.copyItem(item, str(folder, "id"), user, false);
        copy.addProperty("routeReason", reason);
        return Envelope.ok(null, "\"" + str(item, "title") + "\" has been copied to " + str(folder, "name") + ".");
    }

    /** Send to mobile form: contacts with a mobile number and the item's title as text. */
    private static synchronized Object sendToMobileForm(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        JsonObject d = new JsonObject();
        d.addProperty("recipientsIDs", "");
        d.addProperty("recipientsNames", "");
        d.addProperty("freeTextMobiles", "");
        d.addProperty("smsContents", str(item, "title"));
        d.add("contactsContactGroupsSubscribersList", recipients(true));
        d.addProperty("bodyChanged", false);
        d.addProperty("maxSMSLength", data.get("maxSMSLength").getAsInt());
        d.addProperty("cls", str(item, "classID"));
        d.addProperty("obj", str(item, "objectID"));
        d.addProperty("isrtl", item.has("isrtl") && item.get("isrtl").getAsBoolean());
        d.addProperty("loadTime", now());
        return Envelope.ok(d);
    }

    /**
     * Submit of send to mobile: records one SMS per mobile number of the chosen users and
     * departments and of the typed numbers (SMS cannot really be sent here).
     */
    private static synchronized Object submitSendToMobile(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        JsonObject user = UserApi.current(r);
        String text = r.p("key_send_to_mobile_sms_content");
        if (text == null || text.trim().isEmpty()) {
            return Envelope.fail(1, "The message must not be empty.");
        }
        int max = data.get("maxSMSLength").getAsInt();
        if (text.length() > max) {
            return Envelope.fail(1, "The message is longer than " + max + " characters.");
        }
        Map<String, String> numbers = new LinkedHashMap<>();
        String ids = r.p("key_user_task_recipientsId");
        if (ids != null) {
            for (String value : ids.split(",")) {
                String v = value.trim();
                int sep = v.indexOf('_');
                if (sep < 0) {
                    continue;
                }
                String id = v.substring(sep + 1);
                if (v.startsWith(USER + "_")) {
                    addMobile(UserApi.userById(id), numbers);
                } else if (v.startsWith(DEPARTMENT + "_") && department(id) != null) {
                    for (JsonElement m : department(id).getAsJsonArray("members")) {
                        addMobile(UserApi.userById(m.getAsString()), numbers);
                    }
                }
            }
        }
        String typed = r.p("key_send_to_mobile_mobile_numbers");
        if (typed != null) {
            for (String n : typed.split("[,;\\s]+")) {
                if (!n.trim().isEmpty()) {
                    if (!n.trim().matches("\\+?[0-9]{6,15}")) {
                        return Envelope.fail(1, "\"" + n.trim() + "\" is not a mobile number.");
                    }
                    numbers.putIfAbsent(n.trim(), n.trim());
                }
            }
        }
        if (numbers.isEmpty()) {
            return Envelope.fail(1, "Choose at least one recipient or type a mobile number.");
        }
        Set<String> sentTo = new LinkedHashSet<>();
        for (Map.Entry<String, String> n : numbers.entrySet()) {
            JsonObject sms = new JsonObject();
            sms.addProperty("to", n.getKey());
            sms.addProperty("name", n.getValue());
            sms.addProperty("text", text.trim());
            sms.addProperty("objectID", str(item, "objectID"));
            sms.addProperty("sentBy", str(user, "id"));
            sms.addProperty("time", now());
            sentSms.add(sms);
            sentTo.add(n.getValue());
        }
        return Envelope.ok(null, "The SMS has been sent to " + String.join(", ", sentTo) + ".");
    }

    private static void addMobile(JsonObject u, Map<String, String> numbers) {
        if (u != null && !str(u, "mobile").isEmpty()) {
            numbers.putIfAbsent(str(u, "mobile"), str(u, "displayName"));
        }
    }

    /** Assign category and priority form: the item's categories and priority with the lists. */
    private static synchronized Object categoryAndPriorityForm(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        Set<String> selected = new LinkedHashSet<>();
        if (item.has("categories")) {
            for (JsonElement e : item.getAsJsonArray("categories")) {
                selected.add(e.getAsString());
            }
        }
        Set<String> priority = new LinkedHashSet<>();
        priority.add(str(item, "priority"));
        JsonObject d = new JsonObject();
        d.addProperty("category", String.join(",", selected));
        d.add("categoriesList", ContentApi.options(ContentApi.list("categories"), selected));
        d.addProperty("priority", str(item, "priority"));
        d.add("prioritiesList", ContentApi.options(ContentApi.list("priorities"), priority));
        d.addProperty("cls", str(item, "classID"));
        d.addProperty("obj", str(item, "objectID"));
        d.addProperty("isrtl", item.has("isrtl") && item.get("isrtl").getAsBoolean());
        d.addProperty("loadTime", now());
        return Envelope.ok(d);
    }

    /** Submit of assign category and priority: stores the categories ("1,3") and priority. */
    private static synchronized Object submitCategoryAndPriority(Request r) {
        JsonObject item = ContentApi.requireItem(r);
        String priority = r.p("key_priority");
        if (!hasValue(ContentApi.list("priorities"), priority)) {
            return Envelope.fail(1, "Choose a priority.");
        }
        JsonArray categories = new JsonArray();
        String category = r.p("key_category");
        if (category != null) {
            for (String c : category.split(",")) {
                if (c.trim().isEmpty()) {
                    continue;
                }
                if (!hasValue(ContentApi.list("categories"), c.trim())) {
                    return Envelope.fail(1, "Unknown category " + c.trim() + ".");
                }
                categories.add(c.trim());
            }
        }
        item.add("categories", categories);
        item.addProperty("priority", priority);
        ContentApi.touch(item, UserApi.current(r));
        return Envelope.ok(null, "Categories and priority have been saved.");
    }

    private static boolean hasValue(JsonArray list, String value) {
        for (JsonElement e : list) {
            if (str(e.getAsJsonObject(), "value").equals(value)) {
                return true;
            }
        }
        return false;
    }
}

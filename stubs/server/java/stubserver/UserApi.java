// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * Users (users.json): mobile settings, login, logout, change password, preferences and personal
 * settings. Also the side-menu modules and screens that login hands to the app.
 */
public final class UserApi {

    private static JsonObject data;
    /** Login tokens (header "UT") → user id. */
    private static final Map<String, String> tokens = new HashMap<>();
    /** Id of the user who logged in last; stands in when a request carries no token. */
    private static String lastUserId;

    private UserApi() {
    }

    /** Registers the user routes on s. */
    static void register(StubServer s) {
        s.route(Strings.get("ws_mobile_settings"), UserApi::mobileSettings);
        s.route(Strings.get("ws_login"), UserApi::login);
        s.route(Strings.get("ws_logout"), UserApi::logout);
        s.route(Strings.get("ws_change_password"), UserApi::changePassword);
        s.route(Strings.get("ws_user_preferences"), UserApi::preferences);
        s.route(Strings.get("ws_personal_settings"), UserApi::personalSettings);
        s.route(URI.create(Strings.get("privacy_policy_url")).getPath(), UserApi::privacyPolicy);
    }

    /** The plain privacy page that the login and change-password screens' link opens in a browser. */
    private static Object privacyPolicy(Request r) throws IOException {
        return new Request.Raw("privacy-policy.html", Files.readAllBytes(Store.DATA_DIR.resolve("privacy-policy.html")));
    }

    /** Reloads users.json and forgets all logins. */
    static synchronized void reset() {
        data = Store.load("users.json");
        tokens.clear();
        lastUserId = null;
    }

    /** The user whose login token is token, or null. */
    static synchronized JsonObject userByToken(String token) {
        if (token == null || data == null) {
            return null;
        }
        String id = tokens.get(token.trim());
        return id == null ? null : userById(id);
    }

    /** The user with the given id, or null. */
    static synchronized JsonObject userById(String id) {
        for (JsonElement e : users()) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The user with the given login name (any case), or null. */
    static synchronized JsonObject userByLogin(String login) {
        if (login == null) {
            return null;
        }
        for (JsonElement e : users()) {
            if (e.getAsJsonObject().get("login").getAsString().equalsIgnoreCase(login.trim())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * The user of the request: the one of its "UT" token, else the one who logged in last, else
     * the first user of users.json (the app's token is not required).
     */
    static synchronized JsonObject current(Request r) {
        JsonObject u = r.user();
        if (u == null && lastUserId != null) {
            u = userById(lastUserId);
        }
        if (u == null) {
            u = users().get(0).getAsJsonObject();
        }
        return u;
    }

    /** All users of users.json. */
    static synchronized JsonArray users() {
        return data.getAsJsonArray("users");
    }

    /** The departments (org units) of users.json, each with its member user ids. */
    static synchronized JsonArray departments() {
        return data.getAsJsonArray("departments");
    }

    /** The side-menu modules as stored in users.json (screen "$inbox" objects unresolved). */
    static synchronized JsonArray modules() {
        return data.getAsJsonArray("modules");
    }

    /**
     * The screen with the given id, its targetObjectID resolved for user (may be null), or null.
     */
    static synchronized JsonObject screen(String screenId, JsonObject user) {
        for (JsonElement m : modules()) {
            for (JsonElement s : m.getAsJsonObject().getAsJsonArray("screens")) {
                JsonObject screen = s.getAsJsonObject();
                if (screen.get("id").getAsString().equals(screenId)) {
                    return resolve(screen, user);
                }
            }
        }
        return null;
    }

    /**
     * A copy of screen whose targetObjectID "$inbox" is replaced by the inbox folder of user and
     * whose iconURL (a served file name) is made absolute.
     */
    private static JsonObject resolve(JsonObject screen, JsonObject user) {
        JsonObject copy = screen.deepCopy();
        if ("$inbox".equals(copy.get("targetObjectID").getAsString()) && user != null) {
            copy.addProperty("targetObjectID", user.get("inboxFolderID").getAsString());
        }
        copy.addProperty("iconURL", ContentApi.fileUrl(copy.get("iconURL").getAsString()));
        return copy;
    }

    /** The guest account, or null when there is none. */
    private static JsonObject guest() {
        for (JsonElement e : users()) {
            JsonObject u = e.getAsJsonObject();
            if (u.has("guest") && u.get("guest").getAsBoolean()) {
                return u;
            }
        }
        return null;
    }

    /** GET mobile_settings: whether guests may log in, and the guest account's credentials. */
    private static synchronized Object mobileSettings(Request r) {
        JsonObject g = guest();
        JsonObject d = new JsonObject();
        d.addProperty("allowAnonymous", g != null);
        d.addProperty("anonymousUserName", g == null ? "" : g.get("login").getAsString());
        d.addProperty("anonymousPassword", g == null ? "" : g.get("password").getAsString());
        return Envelope.ok(d);
    }

    /**
     * POST login: user name and password (AuthenticationType "1" = the guest account). Answers the
     * token, the user's ids and languages and the side menu; result -9 when the password must be
     * changed first.
     */
    private static synchronized Object login(Request r) {
        String name = r.p("arg_username");
        String password = r.p("arg_password");
        boolean asGuest = "1".equals(r.p("arg_AuthenticationType"));
        JsonObject u = asGuest ? guest() : userByLogin(name);
        if (u == null || (!asGuest && u.has("guest") && u.get("guest").getAsBoolean())) {
            return Envelope.fail(1, asGuest ? "Guest login is not allowed." : "Invalid user name or password.");
        }
        if (password == null || !password.equals(u.get("password").getAsString())
                || (asGuest && name != null && !name.equalsIgnoreCase(u.get("login").getAsString()))) {
            return Envelope.fail(1, "Invalid user name or password.");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        String id = u.get("id").getAsString();
        tokens.put(token, id);
        lastUserId = id;
        String lastLanguage = r.p("arg_LastLoginLanguageID");
        if (lastLanguage != null && !lastLanguage.isEmpty()) {
            u.addProperty("lastLoginLanguageID", lastLanguage);
        }
        JsonObject prefs = u.getAsJsonObject("preferences");

        JsonObject d = new JsonObject();
        d.addProperty("$id", "1");
        d.addProperty(Strings.get("params_user_token"), token);
        d.addProperty("loggedUserID", id);
        d.addProperty("userName", u.get("displayName").getAsString());
        d.addProperty(Strings.get("params_lastLoginLanguageID"),
                u.has("lastLoginLanguageID") ? u.get("lastLoginLanguageID").getAsString() : prefs.get("languageID").getAsString());
        d.addProperty(Strings.get("params_userPreferredLanguageID"), prefs.get("languageID").getAsString());
        d.addProperty(Strings.get("params_homeScreenID"), prefs.get("homeScreen").getAsString());
        JsonArray modules = new JsonArray();
        for (JsonElement m : modules()) {
            JsonObject module = m.getAsJsonObject().deepCopy();
            module.addProperty("iconURL", ContentApi.fileUrl(module.get("iconURL").getAsString()));
            JsonArray screens = new JsonArray();
            for (JsonElement s : module.getAsJsonArray("screens")) {
                JsonObject screen = s.getAsJsonObject();
                if (screen.has("guest") && !screen.get("guest").getAsBoolean() && asGuest) {
                    continue;
                }
                JsonObject copy = resolve(screen, u);
                copy.remove("guest");
                screens.add(copy);
            }
            module.add("screens", screens);
            if (screens.size() > 0) {
                modules.add(module);
            }
        }
        d.add("availableModules", modules);
        if (u.has("mustChangePassword") && u.get("mustChangePassword").getAsBoolean()) {
            JsonObject env = Envelope.ok(d, "Your password must be changed before you continue.");
            env.addProperty("result", -9);
            return env;
        }
        return Envelope.ok(d, "Welcome " + u.get("displayName").getAsString());
    }

    /** GET logout: forgets the token of the request. */
    private static synchronized Object logout(Request r) {
        String token = r.header("UT");
        if (token != null) {
            tokens.remove(token.trim());
        }
        return Envelope.ok(null, "You have been logged out.");
    }

    /**
     * POST change_password: either user name + current password, or ObjectID (the logged user id
     * after a -9 login); then new password and its confirmation.
     */
    private static synchronized Object changePassword(Request r) {
        String objectId = r.p("arg_ObjectID");
        JsonObject u;
        if (objectId != null && !objectId.isEmpty()) {
            u = userById(objectId);
            if (u == null) {
                return Envelope.fail(1, "Unknown user.");
            }
        } else {
            u = userByLogin(r.p("arg_UserName"));
            if (u == null || !u.get("password").getAsString().equals(r.p("arg_Password"))) {
                return Envelope.fail(1, "The current password is not correct.");
            }
        }
        String newPassword = r.p("arg_NewPassword");
        if (newPassword == null || newPassword.isEmpty()) {
            return Envelope.fail(1, "The new password must not be empty.");
        }
        if (!newPassword.equals(r.p("arg_ConfirmingPassword"))) {
            return Envelope.fail(1, "The new password and its confirmation do not match.");
        }
        u.addProperty("password", newPassword);
        u.addProperty("mustChangePassword", false);
        return Envelope.ok(null, "Your password has been changed.");
    }

    /** GET user_preferences loads the lists and the user's choices; POST stores the choices. */
    private static synchronized Object preferences(Request r) {
        JsonObject u = current(r);
        JsonObject prefs = u.getAsJsonObject("preferences");
        if ("POST".equals(r.method())) {
            String calendar = r.p("arg_CalendarType");
            String format = r.p("arg_DateTimeFormat");
            String page = r.p("arg_PageId");
            String language = r.p("arg_LanguageID");
            if (!hasId(data.getAsJsonArray("calendarTypes"), calendar)
                    || !hasId(data.getAsJsonArray("dateTimeFormats"), format)
                    || !hasId(data.getAsJsonArray("languages"), language)
                    || !hasId(screensList(u), page)) {
                return Envelope.fail(1, "Unknown preference value.");
            }
            prefs.addProperty("calendarType", calendar);
            prefs.addProperty("dateTimeFormat", format);
            prefs.addProperty("homeScreen", page);
            prefs.addProperty("languageID", language);
            String custom = r.p("arg_CustomDateTimeFormat");
            prefs.addProperty("customDateTimeFormat", custom == null ? "" : custom);
            return Envelope.ok(null, "Your preferences have been saved.");
        }
        JsonObject d = new JsonObject();
        d.addProperty("$id", "1");
        d.add("calendarTypesList", data.getAsJsonArray("calendarTypes").deepCopy());
        d.add("dateTimeFormatsList", data.getAsJsonArray("dateTimeFormats").deepCopy());
        d.add("languagesList", data.getAsJsonArray("languages").deepCopy());
        d.add("screensList", screensList(u));
        d.addProperty("calendarType", prefs.get("calendarType").getAsString());
        d.addProperty("dateTimeFormat", prefs.get("dateTimeFormat").getAsString());
        d.addProperty("customDateTimeFormat", prefs.get("customDateTimeFormat").getAsString());
        d.addProperty("languageID", prefs.get("languageID").getAsString());
        d.addProperty("groupedHomeScreenContentByCategry", "false");
        d.addProperty("homeScreen", prefs.get("homeScreen").getAsString());
        return Envelope.ok(d);
    }

    /** Home screen choices: "-1" (default) and every side-menu screen the user sees. */
    private static JsonArray screensList(JsonObject u) {
        boolean guest = u.has("guest") && u.get("guest").getAsBoolean();
        JsonArray list = new JsonArray();
        list.add(option("-1", "Default"));
        for (JsonElement m : modules()) {
            for (JsonElement s : m.getAsJsonObject().getAsJsonArray("screens")) {
                JsonObject screen = s.getAsJsonObject();
                if (guest && screen.has("guest") && !screen.get("guest").getAsBoolean()) {
                    continue;
                }
                list.add(option(screen.get("id").getAsString(), screen.get("caption").getAsString()));
            }
        }
        return list;
    }

    private static JsonObject option(String id, String name) {
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        o.addProperty("name", name);
        return o;
    }

    private static boolean hasId(JsonArray list, String id) {
        if (id == null) {
            return false;
        }
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /** GET personal_settings loads e-mail, name and mobile; POST stores them. */
    private static synchronized Object personalSettings(Request r) {
        JsonObject u = current(r);
        if ("POST".equals(r.method())) {
            String email = r.p("arg_email");
            String name = r.p("arg_userName");
            String mobile = r.p("arg_mobile");
            if (name == null || name.trim().isEmpty()) {
                return Envelope.fail(1, "The name must not be empty.");
            }
            u.addProperty("email", email == null ? "" : email.trim());
            u.addProperty("displayName", name.trim());
            u.addProperty("mobile", mobile == null ? "" : mobile.trim());
            return Envelope.ok(null, "Your personal settings have been saved.");
        }
        JsonObject d = new JsonObject();
        d.addProperty("$id", "1");
        d.addProperty("email", u.get("email").getAsString());
        d.addProperty("userName", u.get("displayName").getAsString());
        d.addProperty("mobile", u.get("mobile").getAsString());
        d.addProperty("obj", u.get("id").getAsString());
        return Envelope.ok(d);
    }
}

// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonObject;

/**
 * Machine translation of an item's title, tags and body. No translation engine is available
 * here, so this is a plain stand-in: it answers the given texts marked with the target language
 * ("[fr] " + text) instead of translating them.
 */
public final class TranslateApi {

    private TranslateApi() {
    }

    /** Registers the translation route on s. */
    static void register(StubServer s) {
        s.route(Strings.get("ws_perform_translate"), TranslateApi::translate);
    }

    /** Nothing to reload: the translation keeps no state. */
    static void reset() {
    }

    /**
     * POST perform_translate: the original title, tags and body (orgTitle, orgTags, orgBody)
     * marked with the target language toLanguage, in PerformTranslateModel's keys; an
     * errorDescription when no target language or nothing to translate was given.
     */
    private static Object translate(Request r) {
        String to = value(r.p("key_translate_to_language"));
        String title = value(r.p("key_translate_org_title"));
        String tags = value(r.p("key_translate_org_tags"));
        String body = value(r.p("key_translate_org_body"));
        JsonObject d = new JsonObject();
        if (to.isEmpty()) {
            d.addProperty("errorDescription", "Please choose the language to translate into.");
        } else if (title.isEmpty() && tags.isEmpty() && body.isEmpty()) {
            d.addProperty("errorDescription", "There is no text to translate.");
        } else {
            d.addProperty("errorDescription", "");
        }
        String mark = "[" + to + "] ";
        d.addProperty("translatedTitle", to.isEmpty() || title.isEmpty() ? title : mark + title);
        d.addProperty("translatedTags", to.isEmpty() || tags.isEmpty() ? tags : mark + tags);
        d.addProperty("translatedBody", to.isEmpty() || body.isEmpty() ? body : mark + body);
        return Envelope.ok(d);
    }

    private static String value(String v) {
        return v == null ? "" : v.trim();
    }
}

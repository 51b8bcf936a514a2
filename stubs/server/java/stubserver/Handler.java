// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

/**
 * Handles one route. Returns a JsonElement written as the JSON body, or a byte[] / Request.Raw
 * written as a file; null answers 404 (not found).
 */
@FunctionalInterface
public interface Handler {

    /**
     * Answers the request r.
     */
    Object handle(Request r) throws Exception;
}

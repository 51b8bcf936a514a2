// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Reads the seed files under stubs/server/data (relative to the working directory).
 */
public final class Store {

    /** Directory of the seed files. */
    public static final Path DATA_DIR = Paths.get("stubs", "server", "data");

    private Store() {
    }

    /**
     * Parses stubs/server/data/fileName into a fresh JsonObject.
     */
    public static JsonObject load(String fileName) {
        try {
            String text = new String(Files.readAllBytes(DATA_DIR.resolve(fileName)), StandardCharsets.UTF_8);
            return JsonParser.parseString(text).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Reads the bytes of a served file under stubs/server/data/files, or null when there is none.
     */
    public static byte[] file(String name) {
        Path p = DATA_DIR.resolve("files").resolve(name).normalize();
        if (!p.startsWith(DATA_DIR.resolve("files")) || !Files.isRegularFile(p)) {
            return null;
        }
        try {
            return Files.readAllBytes(p);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}

// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;

/**
 * One incoming request: method, path, headers, and the parameters of the query and the body
 * merged (names matched case-insensitively). Bodies may be form-urlencoded, multipart or a flat
 * JSON object.
 */
public final class Request {

    /**
     * A file answer: bytes written with the content type of the file name's extension.
     */
    public static final class Raw {

        final byte[] bytes;
        final String fileName;

        /**
         * A file answer of bytes named fileName.
         */
        public Raw(String fileName, byte[] bytes) {
            this.fileName = fileName;
            this.bytes = bytes;
        }

        /**
         * Content type chosen from the extension of name.
         */
        static String contentType(String name) {
            String n = name == null ? "" : name.toLowerCase();
            if (n.endsWith(".png")) {
                return "image/png";
            }
            if (n.endsWith(".jpg") || n.endsWith(".jpeg")) {
                return "image/jpeg";
            }
            if (n.endsWith(".gif")) {
                return "image/gif";
            }
            if (n.endsWith(".pdf")) {
                return "application/pdf";
            }
            if (n.endsWith(".mp4")) {
                return "video/mp4";
            }
            if (n.endsWith(".m3u8")) {
                return "application/vnd.apple.mpegurl";
            }
            if (n.endsWith(".txt")) {
                return "text/plain; charset=utf-8";
            }
            if (n.endsWith(".htm") || n.endsWith(".html")) {
                return "text/html; charset=utf-8";
            }
            return "application/octet-stream";
        }
    }

    private final String method;
    private final String path;
    private final Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, String> params = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private byte[] fileBytes;
    private String fileName;

    /**
     * Builds a request from its parts; rawQuery is the undecoded query string (may be null),
     * contentType and body those of the request body.
     */
    public Request(String method, String path, Map<String, String> headers, String rawQuery, String contentType, byte[] body) {
        this.method = method == null ? "GET" : method.toUpperCase();
        this.path = path;
        if (headers != null) {
            this.headers.putAll(headers);
        }
        parseUrlEncoded(rawQuery);
        if (body != null && body.length > 0) {
            String ct = contentType == null ? "" : contentType.toLowerCase();
            if (ct.startsWith("multipart/")) {
                parseMultipart(body, contentType);
            } else if (ct.contains("json") || (body[0] == '{' && !ct.contains("urlencoded"))) {
                parseJson(new String(body, StandardCharsets.UTF_8));
            } else {
                parseUrlEncoded(new String(body, StandardCharsets.ISO_8859_1));
            }
        }
    }

    /** "GET" or "POST". */
    public String method() {
        return method;
    }

    /** Path relative to "/api", "//" collapsed. */
    public String path() {
        return path;
    }

    /** Value of the header name, or null. */
    public String header(String name) {
        return headers.get(name);
    }

    /** Value of the parameter name (query and body merged, any case), or null. */
    public String param(String name) {
        return params.get(name);
    }

    /** Value of the parameter whose name is the string resource resourceName. */
    public String p(String resourceName) {
        return param(Strings.get(resourceName));
    }

    /** True when the parameter name is "true" or "1". */
    public boolean bool(String name) {
        String v = param(name);
        return v != null && (v.trim().equalsIgnoreCase("true") || v.trim().equals("1"));
    }

    /** The parameter name as int, or def when missing or not a number. */
    public int intParam(String name, int def) {
        String v = param(name);
        if (v == null) {
            return def;
        }
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** Bytes of the multipart part named "file", or null. */
    public byte[] fileBytes() {
        return fileBytes;
    }

    /** File name of the multipart part named "file", or null. */
    public String fileName() {
        return fileName;
    }

    /** The user whose token came in the header "UT", or null. */
    public JsonObject user() {
        return UserApi.userByToken(header("UT"));
    }

    private void put(String name, String value) {
        if (name != null && !name.isEmpty() && !params.containsKey(name)) {
            params.put(name, value);
        }
    }

    /**
     * Parses k=v&k=v. Values are decoded leniently: %XX sequences become UTF-8 bytes, a '%' not
     * followed by two hex digits stays as it is, '+' becomes a space.
     */
    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            put(decode(k), decode(v));
        }
    }

    /** Lenient URL decoding (see parseUrlEncoded). */
    static String decode(String s) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '%' && i + 2 < s.length() && isHex(s.charAt(i + 1)) && isHex(s.charAt(i + 2))) {
                out.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
                i += 2;
            } else if (c == '+') {
                out.write(' ');
            } else {
                byte[] b = String.valueOf(c).getBytes(c < 0x100 ? StandardCharsets.ISO_8859_1 : StandardCharsets.UTF_8);
                out.write(b, 0, b.length);
            }
        }
        byte[] bytes = out.toByteArray();
        String utf8 = new String(bytes, StandardCharsets.UTF_8);
        // Bytes that are no valid UTF-8 (raw Latin-1 text) are kept as Latin-1.
        return utf8.contains("\uFFFD") ? new String(bytes, StandardCharsets.ISO_8859_1) : utf8;
    }

    private static boolean isHex(char c) {
        return Character.digit(c, 16) >= 0;
    }

    private void parseJson(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            if (!e.isJsonObject()) {
                return;
            }
            for (Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                JsonElement v = en.getValue();
                if (v.isJsonNull()) {
                    put(en.getKey(), null);
                } else if (v.isJsonPrimitive()) {
                    put(en.getKey(), v.getAsString());
                } else {
                    put(en.getKey(), v.toString());
                }
            }
        } catch (RuntimeException ignored) {
            // not JSON: no body parameters
        }
    }

    private void parseMultipart(byte[] body, String contentType) {
        String boundary = null;
        for (String part : contentType.split(";")) {
            String t = part.trim();
            if (t.toLowerCase().startsWith("boundary=")) {
                boundary = t.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start = skipLineEnd(body, start);
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            } else if (end >= 1 && body[end - 1] == '\n') {
                end -= 1;
            }
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
        int dataStart;
        if (headerEnd >= 0 && headerEnd < end) {
            dataStart = headerEnd + 4;
        } else {
            headerEnd = indexOf(body, "\n\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd >= end) {
                return;
            }
            dataStart = headerEnd + 2;
        }
        String head = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
        String name = attribute(head, "name");
        String file = attribute(head, "filename");
        byte[] data = new byte[Math.max(0, end - dataStart)];
        System.arraycopy(body, dataStart, data, 0, data.length);
        if (file != null || "file".equalsIgnoreCase(name)) {
            if ("file".equalsIgnoreCase(name) && fileBytes == null) {
                fileBytes = data;
                fileName = file;
            }
        } else {
            put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    /** Value of attribute attr="..." in the Content-Disposition header text head, or null. */
    private static String attribute(String head, String attr) {
        String lower = head.toLowerCase();
        int i = 0;
        while ((i = lower.indexOf(attr + "=", i)) >= 0) {
            char before = i > 0 ? lower.charAt(i - 1) : ' ';
            if (before == ' ' || before == ';') {
                int s = i + attr.length() + 1;
                if (s < head.length() && head.charAt(s) == '"') {
                    int e = head.indexOf('"', s + 1);
                    return head.substring(s + 1, e < 0 ? head.length() : e);
                }
                int e = s;
                while (e < head.length() && head.charAt(e) != ';' && head.charAt(e) != '\r' && head.charAt(e) != '\n') {
                    e++;
                }
                return head.substring(s, e).trim();
            }
            i += attr.length();
        }
        return null;
    }

    private static int skipLineEnd(byte[] b, int i) {
        if (i < b.length && b[i] == '\r') {
            i++;
        }
        if (i < b.length && b[i] == '\n') {
            i++;
        }
        return i;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}

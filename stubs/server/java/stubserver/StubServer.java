// Part of the small replacement of the app's content server, written from the app's calls; it is
// not the real server.
package stubserver;

import com.google.gson.JsonElement;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The replacement server: an HTTP server on localhost whose routes (relative to "/api") are
 * registered by the area classes. GET and POST both reach a route's handler.
 *
 * <p>It reads HTTP/1.1 requests from plain sockets rather than through com.sun.net.httpserver,
 * because the app puts characters into query strings that java.net.URI rejects (for example
 * '|' in d=type|0|0|from|to), and that server answers such requests with 400 before any handler
 * sees them. One request is served per connection.
 */
public final class StubServer {

    /** Default port, the one the app's ws_host names. */
    public static final int PORT = 18089;

    private static StubServer instance;

    private final ServerSocket socket;
    private final ExecutorService executor;
    private final Map<String, Handler> routes = new HashMap<>();
    private final int port;

    /**
     * Binds to localhost:port, registers every area and loads the seed data. The server is
     * started by start().
     */
    public StubServer(int port) throws IOException {
        this.port = port;
        socket = new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "stubserver");
            t.setDaemon(true);
            return t;
        });
        route("/__reset", r -> {
            reset();
            return Envelope.ok(null);
        });
        UserApi.register(this);
        ContentApi.register(this);
        TaskApi.register(this);
        ComposeApi.register(this);
        MessageApi.register(this);
        EventApi.register(this);
        MediaApi.register(this);
        TranslateApi.register(this);
        ClassificationApi.register(this);
        reset();
    }

    /**
     * Starts the server on the port of args[0] (default 18089) and keeps running.
     */
    public static void main(String[] args) throws IOException, InterruptedException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : PORT;
        StubServer s = new StubServer(port);
        s.start();
        System.out.println("listening on http://localhost:" + port + "/api");
        // The server threads are daemons (so tests can leave them running); main keeps the JVM.
        Thread.currentThread().join();
    }

    /**
     * Starts one server per class loader on localhost:18089 and returns it; returns null when the
     * port is already taken (for example by another copy of the server).
     */
    public static synchronized StubServer ensureStarted() {
        if (instance == null) {
            try {
                StubServer s = new StubServer(PORT);
                s.start();
                instance = s;
            } catch (BindException e) {
                return null;
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        return instance;
    }

    /** Starts answering requests. */
    public void start() {
        Thread accept = new Thread(() -> {
            while (!socket.isClosed()) {
                try {
                    Socket client = socket.accept();
                    executor.execute(() -> serve(client));
                } catch (IOException e) {
                    // socket closed by stop()
                }
            }
        }, "stubserver-accept");
        accept.setDaemon(true);
        accept.start();
    }

    /** Stops the server. */
    public void stop() {
        try {
            socket.close();
        } catch (IOException ignored) {
            // already closed
        }
        executor.shutdownNow();
        synchronized (StubServer.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }

    /** The port the server listens on. */
    public int port() {
        return port;
    }

    /** Reloads every seed file into memory. */
    public synchronized void reset() {
        UserApi.reset();
        ContentApi.reset();
        TaskApi.reset();
        ComposeApi.reset();
        MessageApi.reset();
        EventApi.reset();
        MediaApi.reset();
        TranslateApi.reset();
        ClassificationApi.reset();
    }

    /**
     * Registers h for path (relative to "/api", any case). A path ending in "/*" matches every
     * path below it.
     */
    public void route(String path, Handler h) {
        routes.put(normalize(path), h);
    }

    /** Lower-cases path, collapses "//" and drops a trailing "/". */
    static String normalize(String path) {
        String p = path.replaceAll("/{2,}", "/").toLowerCase(Locale.ROOT);
        if (!p.startsWith("/")) {
            p = "/" + p;
        }
        if (p.length() > 1 && p.endsWith("/")) {
            p = p.substring(0, p.length() - 1);
        }
        return p;
    }

    /** Handler for the normalized path: exact route, else the longest "/*" route above it. */
    private Handler find(String path) {
        Handler h = routes.get(path);
        if (h != null) {
            return h;
        }
        String p = path;
        while (p.lastIndexOf('/') > 0) {
            p = p.substring(0, p.lastIndexOf('/'));
            h = routes.get(p + "/*");
            if (h != null) {
                return h;
            }
        }
        return null;
    }

    /** Reads one request from client, answers it and closes the connection. */
    private void serve(Socket client) {
        try (Socket c = client) {
            InputStream in = new BufferedInputStream(c.getInputStream());
            OutputStream out = c.getOutputStream();
            String requestLine = readLine(in);
            if (requestLine == null || requestLine.isEmpty()) {
                return;
            }
            // The target is everything between the method and the version, so that raw spaces
            // in a query survive.
            int first = requestLine.indexOf(' ');
            int last = requestLine.lastIndexOf(' ');
            if (first < 0) {
                write(out, "GET", 400, "text/plain", "bad request".getBytes(StandardCharsets.UTF_8));
                return;
            }
            if (last <= first || !requestLine.substring(last + 1).startsWith("HTTP/")) {
                last = requestLine.length();
            }
            String method = requestLine.substring(0, first).toUpperCase(Locale.ROOT);
            String target = requestLine.substring(first + 1, last).trim();
            Map<String, String> headers = new HashMap<>();
            String line;
            while ((line = readLine(in)) != null && !line.isEmpty()) {
                int colon = line.indexOf(':');
                if (colon > 0) {
                    headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
                }
            }
            if ("100-continue".equalsIgnoreCase(headers.get("expect"))) {
                out.write("HTTP/1.1 100 Continue\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
            }
            byte[] body = readBody(in, headers);

            int q = target.indexOf('?');
            String rawPath = q < 0 ? target : target.substring(0, q);
            String rawQuery = q < 0 ? null : target.substring(q + 1);
            if (rawPath.startsWith("http://") || rawPath.startsWith("https://")) {
                int slash = rawPath.indexOf('/', rawPath.indexOf("//") + 2);
                rawPath = slash < 0 ? "/" : rawPath.substring(slash);
            }
            String path = Request.decode(rawPath.replace("+", "%2B")).replaceAll("/{2,}", "/");
            if (path.toLowerCase(Locale.ROOT).startsWith("/api/") || path.equalsIgnoreCase("/api")) {
                path = path.substring(4);
            }
            Handler h = find(normalize(path));
            if (h == null) {
                writeJson(out, method, 404, Envelope.fail(-1, "no such endpoint: " + path));
                return;
            }
            Request r = new Request(method, path, headers, rawQuery, headers.get("content-type"), body);
            Object result;
            try {
                synchronized (this) {
                    result = h.handle(r);
                }
            } catch (Exception e) {
                e.printStackTrace();
                result = Envelope.fail(-1, e.getMessage() != null ? e.getMessage() : String.valueOf(e));
            }
            if (result instanceof Request.Raw) {
                Request.Raw f = (Request.Raw) result;
                write(out, method, 200, Request.Raw.contentType(f.fileName), f.bytes);
            } else if (result instanceof byte[]) {
                write(out, method, 200, Request.Raw.contentType(path), (byte[]) result);
            } else if (result == null) {
                writeJson(out, method, 404, Envelope.fail(-1, "not found: " + path));
            } else {
                writeJson(out, method, 200, (JsonElement) result);
            }
        } catch (IOException | RuntimeException e) {
            if (!(e instanceof IOException)) {
                e.printStackTrace();
            }
        }
    }

    /** One header line (ISO-8859-1) without its line end; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) != -1) {
            if (c == '\n') {
                break;
            }
            if (c != '\r') {
                b.write(c);
            }
        }
        if (c == -1 && b.size() == 0) {
            return null;
        }
        return b.toString(StandardCharsets.ISO_8859_1);
    }

    /** The request body: Content-Length bytes, or the chunks of a chunked body. */
    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream b = new ByteArrayOutputStream();
            while (true) {
                String size = readLine(in);
                if (size == null) {
                    break;
                }
                int n = Integer.parseInt(size.split(";")[0].trim(), 16);
                if (n == 0) {
                    while ((size = readLine(in)) != null && !size.isEmpty()) {
                        // trailer lines
                    }
                    break;
                }
                b.write(in.readNBytes(n));
                readLine(in);
            }
            return b.toByteArray();
        }
        String length = headers.get("content-length");
        if (length == null) {
            return new byte[0];
        }
        return in.readNBytes(Integer.parseInt(length.trim()));
    }

    private static void writeJson(OutputStream out, String method, int status, JsonElement json) throws IOException {
        write(out, method, status, "application/json; charset=utf-8", json.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static void write(OutputStream out, String method, int status, String contentType, byte[] bytes) throws IOException {
        String reason = status == 200 ? "OK" : status == 404 ? "Not Found" : status == 400 ? "Bad Request" : "Error";
        String head = "HTTP/1.1 " + status + " " + reason + "\r\n"
                + "Content-Type: " + contentType + "\r\n"
                + "Content-Length: " + bytes.length + "\r\n"
                + "Connection: close\r\n\r\n";
        out.write(head.getBytes(StandardCharsets.ISO_8859_1));
        if (!"HEAD".equals(method)) {
            out.write(bytes);
        }
        out.flush();
    }
}

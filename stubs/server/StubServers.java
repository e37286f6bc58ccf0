// Local replacement for the servers the app calls: starts them on loopback and points their hosts
// at them.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.cert.X509Certificate;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Replaces, for the JVM that runs the tests or Launch, every server the app calls by URL: the app's
 * backend (every api.*.example host, see {@link Backend}), the YouTube Data API v3, its resumable
 * upload and OAuth userinfo at www.googleapis.com and suggestqueries.google.com (see
 * {@link YouTubeApi}), and the country lookup at ip-api.com (here). Facebook's Graph API and
 * Google sign-in are not replaced.
 * <p>
 * {@link #start()} starts the servers once per class loader (Robolectric gives each sandbox its
 * own) on loopback, with daemon threads, and on every call points the JVM at them: a default
 * {@link ProxySelector} sends those hosts, and only those, to a local HTTP server (http URLs, as
 * proxy requests) or to a local CONNECT tunnel into a local HTTPS server (https URLs). The app's
 * URLs stay as written. The HTTPS certificate comes from the keystore that the build's keytool
 * step (pom.xml) makes, target/stub-server.p12 (another path in the system property
 * stubs.server.keystore). It is trusted through
 * javax.net.ssl.trustStore, set to a copy of the JVM's trusted certificates plus this one, so
 * other HTTPS still verifies. The song catalogue is read from stubs/server/catalogue.tsv (another
 * path in stubs.server.catalogue).
 */
public final class StubServers {
    private static final String PASSWORD = "changeit";
    private static StubServers running;

    public final Backend backend = new Backend();
    public final YouTubeApi youtube;
    /** The place ip-api.com reports for every caller. */
    public volatile String country, regionName, city;

    private final ExecutorService workers = Executors.newFixedThreadPool(8, StubServers::daemon);
    private final ThreadPoolExecutor tunnels = new ThreadPoolExecutor(0, 64, 30, TimeUnit.SECONDS,
            new SynchronousQueue<>(), StubServers::daemon);
    private final HttpServer http;
    private final HttpsServer https;
    private final ServerSocket tunnel;
    private final ProxySelector selector;

    /** Starts the servers if this class loader has none yet, and points the JVM at them. */
    public static synchronized StubServers start() {
        try {
            if (running == null) {
                running = new StubServers();
            }
        } catch (Exception e) {
            throw new IllegalStateException("stub servers could not start", e);
        }
        ProxySelector.setDefault(running.selector);
        return running;
    }

    private StubServers() throws Exception {
        youtube = new YouTubeApi(Paths.get(System.getProperty("stubs.server.catalogue", "stubs/server/catalogue.tsv")));
        SSLContext tls = setUpTls(Paths.get(System.getProperty("stubs.server.keystore", "target/stub-server.p12")));
        InetSocketAddress loopback = new InetSocketAddress(InetAddress.getLoopbackAddress(), 0);
        http = HttpServer.create(loopback, 0);
        https = HttpsServer.create(loopback, 0);
        https.setHttpsConfigurator(new HttpsConfigurator(tls));
        tunnel = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", this::handle);
            server.setExecutor(workers);
        }
        // HttpServer's dispatcher thread takes the daemon flag of the thread that starts it.
        Thread starter = daemon(() -> {
            http.start();
            https.start();
        });
        starter.start();
        starter.join();
        daemon(this::acceptTunnels).start();
        reset();
        selector = new Selector(ProxySelector.getDefault(), http.getAddress(), tunnel.getLocalSocketAddress());
    }

    /** Empties every store and puts the settings back to their defaults. */
    public void reset() {
        backend.reset();
        youtube.reset();
        country = "India";
        regionName = "Maharashtra";
        city = "Mumbai";
    }

    /**
     * Points the JVM at a closed port instead, for every host: each connection fails, as with no
     * network, until the next start().
     */
    public static void unreachable() throws IOException {
        ServerSocket closed = new ServerSocket(0);
        closed.close();
        Proxy nowhere = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(InetAddress.getLoopbackAddress(), closed.getLocalPort()));
        ProxySelector.setDefault(new ProxySelector() {
            @Override
            public List<Proxy> select(URI uri) {
                return List.of(nowhere);
            }

            @Override
            public void connectFailed(URI uri, SocketAddress address, IOException e) {
            }
        });
    }

    /** The hosts replaced here; everything else keeps its own route. */
    static boolean served(String host) {
        host = host.toLowerCase();
        return host.equals("www.googleapis.com") || host.equals("suggestqueries.google.com") || host.equals("ip-api.com")
                || host.startsWith("api.") && host.endsWith(".example");
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String host = String.valueOf(ex.getRequestHeaders().getFirst("Host")).replaceFirst(":\\d+$", "").toLowerCase();
            String path = ex.getRequestURI().getPath();
            byte[] body = ex.getRequestBody().readNBytes(YouTubeApi.MAX_UPLOAD + 1);
            Map<String, String> params = params(ex, body);
            if (host.equals("ip-api.com") && path.equals("/json")) {
                // Real ip-api.com answers with more fields and the caller's public address; here
                // there are only these five, and query is a loopback address.
                send(ex, 200, json(obj("status", "success", "country", country, "regionName", regionName, "city", city,
                        "query", ex.getRemoteAddress().getAddress().getHostAddress())));
            } else if (host.startsWith("api.") && host.endsWith(".example") && path.startsWith("/v1/mobile/")) {
                String answer = backend.handle(path.substring(path.lastIndexOf('/') + 1), params);
                send(ex, answer == null ? 404 : 200, answer == null ? json(Backend.status("FAILURE", "no such service " + path, List.of())) : answer);
            } else if (host.equals("www.googleapis.com") || host.equals("suggestqueries.google.com")) {
                youtube.handle(ex, path, params, body);
            } else {
                send(ex, 404, json(obj("error", "not served here: " + host + path)));
            }
        } catch (RuntimeException e) {
            send(ex, 500, json(obj("error", String.valueOf(e))));
        } finally {
            ex.close();
        }
    }

    /** The query's parameters, and a form body's; nameless pairs are dropped. */
    static Map<String, String> params(HttpExchange ex, byte[] body) {
        Map<String, String> params = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        String form = type.contains("x-www-form-urlencoded") ? new String(body, StandardCharsets.UTF_8) : "";
        for (String query : new String[]{ex.getRequestURI().getRawQuery(), form}) {
            for (String pair : query == null ? new String[0] : query.split("&")) {
                int eq = pair.indexOf('=');
                String name = decode(eq < 0 ? pair : pair.substring(0, eq));
                if (!name.isEmpty()) {
                    params.put(name, eq < 0 ? "" : decode(pair.substring(eq + 1)));
                }
            }
        }
        return params;
    }

    private static String decode(String s) {
        return URLDecoder.decode(s, StandardCharsets.UTF_8);
    }

    static void send(HttpExchange ex, int code, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
        ex.getResponseBody().write(bytes);
    }

    /** A JSON object from key, value, key, value... in that order. */
    static Map<String, Object> obj(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    /** Writes maps, collections, numbers, booleans and strings as JSON. */
    static String json(Object value) {
        StringBuilder b = new StringBuilder();
        write(b, value);
        return b.toString();
    }

    private static void write(StringBuilder b, Object value) {
        if (value == null || value instanceof Number || value instanceof Boolean) {
            b.append(value);
        } else if (value instanceof Map) {
            String comma = "{";
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                b.append(comma);
                write(b, String.valueOf(e.getKey()));
                b.append(':');
                write(b, e.getValue());
                comma = ",";
            }
            b.append(comma.equals("{") ? "{}" : "}");
        } else if (value instanceof Collection) {
            String comma = "[";
            for (Object item : (Collection<?>) value) {
                b.append(comma);
                write(b, item);
                comma = ",";
            }
            b.append(comma.equals("[") ? "[]" : "]");
        } else {
            b.append('"');
            for (char c : value.toString().toCharArray()) {
                if (c == '"' || c == '\\') {
                    b.append('\\').append(c);
                } else if (c < 0x20) {
                    b.append(String.format("\\u%04x", (int) c));
                } else {
                    b.append(c);
                }
            }
            b.append('"');
        }
    }

    /**
     * The server's key from the keystore, and the JVM's trust: javax.net.ssl.trustStore becomes a
     * copy of the certificates trusted so far plus the stub's, also set as the default context.
     */
    private static SSLContext setUpTls(Path keystore) throws Exception {
        if (!Files.isReadable(keystore)) {
            throw new IllegalStateException("no keystore at " + keystore.toAbsolutePath() + ": run the build (its keytool step in pom.xml)");
        }
        char[] password = PASSWORD.toCharArray();
        // Default providers throughout: under Robolectric Conscrypt comes first, and forcing
        // SunJSSE there fails in its static initialisation.
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = Files.newInputStream(keystore)) {
            keys.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        SSLContext server = SSLContext.getInstance("TLS");
        server.init(kmf.getKeyManagers(), null, null);

        KeyStore trust = KeyStore.getInstance("PKCS12");
        trust.load(null, password);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init((KeyStore) null);
        int n = 0;
        for (TrustManager tm : tmf.getTrustManagers()) {
            for (X509Certificate ca : tm instanceof X509TrustManager ? ((X509TrustManager) tm).getAcceptedIssuers() : new X509Certificate[0]) {
                trust.setCertificateEntry("ca" + n++, ca);
            }
        }
        trust.setCertificateEntry("stub-server", keys.getCertificate("stub"));
        Path file = Files.createTempFile("stub-trust", ".p12");
        file.toFile().deleteOnExit();
        try (OutputStream out = Files.newOutputStream(file)) {
            trust.store(out, password);
        }
        System.setProperty("javax.net.ssl.trustStore", file.toString());
        System.setProperty("javax.net.ssl.trustStorePassword", PASSWORD);
        System.setProperty("javax.net.ssl.trustStoreType", "PKCS12");
        // The properties only reach a default context made after this; set one for the JVM now.
        tmf.init(trust);
        SSLContext client = SSLContext.getInstance("TLS");
        client.init(null, tmf.getTrustManagers(), null);
        SSLContext.setDefault(client);
        HttpsURLConnection.setDefaultSSLSocketFactory(client.getSocketFactory());
        return server;
    }

    /** Answers CONNECT for a served host and then relays bytes to and from the HTTPS server. */
    private void acceptTunnels() {
        while (true) {
            Socket client;
            try {
                client = tunnel.accept();
            } catch (IOException e) {
                return;
            }
            try {
                tunnels.execute(() -> connect(client));
            } catch (RuntimeException e) {
                close(client);
            }
        }
    }

    private void connect(Socket client) {
        try (client) {
            InputStream in = client.getInputStream();
            StringBuilder head = new StringBuilder();
            for (int c; !head.toString().endsWith("\r\n\r\n") && head.length() < 8192 && (c = in.read()) >= 0; ) {
                head.append((char) c);
            }
            String[] line = head.toString().split(" ", 3);
            OutputStream out = client.getOutputStream();
            if (line.length < 3 || !line[0].equals("CONNECT") || !served(line[1].replaceFirst(":\\d+$", ""))) {
                out.write("HTTP/1.1 502 Bad Gateway\r\nContent-Length: 0\r\nConnection: close\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                return;
            }
            try (Socket server = new Socket(InetAddress.getLoopbackAddress(), https.getAddress().getPort())) {
                out.write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                tunnels.execute(() -> relay(server, client));
                relay(client, server);
            }
        } catch (IOException | RuntimeException ignored) {
            // The client sees the connection close.
        }
    }

    private static void relay(Socket from, Socket to) {
        byte[] buffer = new byte[16384];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            for (int n; (n = in.read(buffer)) >= 0; ) {
                out.write(buffer, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // Either side closed.
        } finally {
            close(from);
            close(to);
        }
    }

    private static void close(Socket socket) {
        try {
            socket.close();
        } catch (IOException ignored) {
        }
    }

    private static Thread daemon(Runnable task) {
        Thread thread = new Thread(task, "stub-server");
        thread.setDaemon(true);
        return thread;
    }

    /** Sends the served hosts to the stub (http as proxy requests, https through the tunnel). */
    private static final class Selector extends ProxySelector {
        private final ProxySelector others;
        private final Proxy http, https;

        Selector(ProxySelector others, SocketAddress http, SocketAddress tunnel) {
            this.others = others instanceof Selector ? ((Selector) others).others : others;
            this.http = new Proxy(Proxy.Type.HTTP, http);
            this.https = new Proxy(Proxy.Type.HTTP, tunnel);
        }

        @Override
        public List<Proxy> select(URI uri) {
            String scheme = String.valueOf(uri.getScheme()).toLowerCase();
            if (uri.getHost() != null && served(uri.getHost()) && (scheme.equals("http") || scheme.equals("https"))) {
                return List.of(scheme.equals("http") ? http : https);
            }
            return others == null ? List.of(Proxy.NO_PROXY) : others.select(uri);
        }

        @Override
        public void connectFailed(URI uri, SocketAddress address, IOException e) {
            if (others != null) {
                others.connectFailed(uri, address, e);
            }
        }
    }
}

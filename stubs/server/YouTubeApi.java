// Local replacement for the YouTube Data API v3, Google's OAuth userinfo and suggest queries, for
// the tests and the start.
package stubs.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubs.server.StubServers.json;
import static stubs.server.StubServers.obj;
import static stubs.server.StubServers.send;

/**
 * Replaces the YouTube Data API v3 at www.googleapis.com (search, playlistItems, videos,
 * channels?mine=true, videoCategories, the resumable upload), its OAuth userinfo, and
 * suggestqueries.google.com. Songs come from the catalogue file (playlist id, video id,
 * publishedAt, title, tab-separated); uploads are kept in memory. A bearer token (or access_token)
 * stands for one Google user whose id is made from the token.
 */
public final class YouTubeApi {
    static final int MAX_UPLOAD = 64 << 20;
    private static final Pattern RANGE = Pattern.compile("bytes (\\d+)-\\d+/(\\d+)");
    private static final String[][] CATEGORIES = {{"1", "Film & Animation"}, {"10", "Music"}, {"17", "Sports"},
            {"22", "People & Blogs"}, {"23", "Comedy"}, {"24", "Entertainment"}, {"27", "Education"}};

    /** A song of the catalogue, or a video uploaded here (then owner and data are set). */
    public static final class Video {
        public String playlist, id, publishedAt, title, description = "", categoryId = "10", owner;
        public byte[] data;
    }

    /** The name and email userinfo gives every user. */
    public volatile String userName, userEmail;
    private final List<Video> catalogue = new ArrayList<>();
    private final List<Video> uploads = new ArrayList<>();
    private final Map<String, Session> sessions = new LinkedHashMap<>();

    private static final class Session {
        Video video = new Video();
        long total = -1;
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        boolean done;
    }

    YouTubeApi(Path catalogueFile) {
        try {
            for (String line : Files.readAllLines(catalogueFile, StandardCharsets.UTF_8)) {
                String[] f = line.split("\t");
                if (f.length == 4 && !line.startsWith("#")) {
                    Video v = new Video();
                    v.playlist = f[0];
                    v.id = f[1];
                    v.publishedAt = f[2];
                    v.title = f[3];
                    v.description = f[3];
                    catalogue.add(v);
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException("no song catalogue at " + catalogueFile.toAbsolutePath(), e);
        }
    }

    synchronized void reset() {
        uploads.clear();
        sessions.clear();
        userName = "Stub Singer";
        userEmail = "singer@mail.example";
    }

    /** The videos uploaded so far, oldest first. */
    public synchronized List<Video> uploads() {
        return new ArrayList<>(uploads);
    }

    synchronized void handle(HttpExchange ex, String path, Map<String, String> p, byte[] body) throws IOException {
        String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization"));
        // Any non-empty token is accepted and turned into a user id without being checked, unlike
        // Google, which answers an unknown or expired token with 401.
        String user = userId(auth.startsWith("Bearer ") ? auth.substring(7).trim() : p.get("access_token"));
        int max = Math.min(50, number(p.get("maxResults"), 5));
        List<Object> items = new ArrayList<>();
        // The part parameter is ignored here and every resource comes back with all its parts,
        // unlike the YouTube Data API, which requires part and returns only the parts it names.
        switch (path) {
            case "/complete/search":
                Set<String> titles = new LinkedHashSet<>();
                for (Video v : catalogue) {
                    String title = v.title.replaceAll("\\s*\\(.*\\)", "").toLowerCase();
                    if (matches(title, p.get("q")) && titles.size() < 10) {
                        titles.add(title);
                    }
                }
                send(ex, 200, json(Arrays.asList(p.get("q"), titles)));
                return;
            case "/youtube/v3/search":
                if (p.containsKey("forMine") && user == null) {
                    break;
                }
                List<Video> found = new ArrayList<>();
                for (Video v : p.containsKey("forMine") ? reversed(uploads) : catalogue) {
                    // A catalogue video is found only when every query word starts a word of its
                    // title, with no ranking, unlike YouTube search, which orders results by
                    // relevance and does not require every word to match.
                    boolean mine = p.containsKey("forMine") ? user.equals(v.owner) : matches(v.title, p.get("q"));
                    if (mine && found.stream().noneMatch(f -> f.id.equals(v.id)) && found.size() < max) {
                        found.add(v);
                        items.add(obj("kind", "youtube#searchResult", "id", obj("kind", "youtube#video", "videoId", v.id),
                                "snippet", snippet(v)));
                    }
                }
                send(ex, 200, json(obj("kind", "youtube#searchListResponse", "pageInfo", obj("totalResults", items.size()), "items", items)));
                return;
            case "/youtube/v3/playlistItems":
                for (Video v : catalogue) {
                    if (v.playlist.equals(p.get("playlistId")) && items.size() < max) {
                        Map<String, Object> snippet = snippet(v);
                        snippet.put("playlistId", v.playlist);
                        snippet.put("position", items.size());
                        snippet.put("resourceId", obj("kind", "youtube#video", "videoId", v.id));
                        items.add(obj("kind", "youtube#playlistItem", "id", v.playlist + "." + v.id, "snippet", snippet));
                    }
                }
                if (items.isEmpty()) {
                    send(ex, 404, error(404, "playlistNotFound: " + p.get("playlistId")));
                    return;
                }
                // At most maxResults items are returned and no nextPageToken is given, so later
                // pages cannot be fetched, unlike the YouTube Data API, which pages list results.
                send(ex, 200, json(obj("kind", "youtube#playlistItemListResponse", "items", items)));
                return;
            case "/youtube/v3/videos":
                if (!ex.getRequestMethod().equals("GET")) {
                    break;
                }
                List<String> ids = Arrays.asList(String.valueOf(p.get("id")).split(","));
                for (Video v : all()) {
                    if (ids.contains(v.id) && items.size() < 50) {
                        items.add(resource(v));
                    }
                }
                send(ex, 200, json(obj("kind", "youtube#videoListResponse", "items", items)));
                return;
            case "/youtube/v3/channels":
                if (user == null) {
                    break;
                }
                if (p.containsKey("mine")) {
                    items.add(obj("kind", "youtube#channel", "id", "UC" + user));
                }
                send(ex, 200, json(obj("kind", "youtube#channelListResponse", "items", items)));
                return;
            case "/youtube/v3/videoCategories":
                for (String[] c : CATEGORIES) {
                    items.add(obj("kind", "youtube#videoCategory", "id", c[0], "snippet", obj("title", c[1], "assignable", true)));
                }
                send(ex, 200, json(obj("kind", "youtube#videoCategoryListResponse", "items", items)));
                return;
            case "/oauth2/v1/userinfo":
                if (user == null) {
                    break;
                }
                String[] names = (userName + " ").split(" ", 2);
                send(ex, 200, json(obj("id", user, "email", userEmail, "verified_email", true, "name", userName,
                        "given_name", names[0], "family_name", names[1].trim(), "picture", "https://lh3.googleusercontent.com/a/" + user,
                        "locale", "en")));
                return;
            case "/upload/youtube/v3/videos":
                if (user != null) {
                    upload(ex, p, body, user);
                    return;
                }
                break;
            default:
                send(ex, 404, error(404, "Not Found: " + path));
                return;
        }
        send(ex, user == null ? 401 : 400, error(user == null ? 401 : 400, user == null ? "Login Required" : "Bad Request"));
    }

    /**
     * POST ...?uploadType=resumable opens a session (its Location is where the bytes go); PUT there
     * adds the body at the start its Content-Range gives (no Content-Range: the body is the whole
     * file). Until all bytes are in, the answer is 308; then 200 with the stored video.
     */
    private void upload(HttpExchange ex, Map<String, String> p, byte[] body, String user) throws IOException {
        if (ex.getRequestMethod().equals("POST") && "resumable".equals(p.get("uploadType"))) {
            Session s = new Session();
            String metadata = new String(body, StandardCharsets.UTF_8);
            s.video.title = field(metadata, "title", "Unknown");
            s.video.description = field(metadata, "description", "");
            s.video.categoryId = field(metadata, "categoryId", "22");
            s.video.owner = user;
            s.total = number(ex.getRequestHeaders().getFirst("X-Upload-Content-Length"), -1);
            String id = "upload" + (sessions.size() + 1);
            sessions.put(id, s);
            ex.getResponseHeaders().set("Location", "https://www.googleapis.com/upload/youtube/v3/videos?uploadType=resumable&upload_id=" + id);
            send(ex, 200, "");
            return;
        }
        Session s = sessions.get(p.get("upload_id"));
        if (s == null || !ex.getRequestMethod().equals("PUT") || body.length > MAX_UPLOAD - s.bytes.size()) {
            send(ex, s == null ? 404 : 400, error(s == null ? 404 : 400, "no such upload, or too big"));
            return;
        }
        String range = ex.getRequestHeaders().getFirst("Content-Range");
        Matcher m = RANGE.matcher(String.valueOf(range));
        boolean hasRange = range != null && m.matches();
        if (!s.done && (!hasRange || Long.parseLong(m.group(1)) == s.bytes.size())) {
            s.bytes.write(body);
            s.total = hasRange ? Long.parseLong(m.group(2)) : s.bytes.size();
        }
        if (!s.done && s.bytes.size() == s.total) {
            s.done = true;
            Video v = s.video;
            v.id = String.format("up%09d", uploads.size() + 1);
            v.publishedAt = Instant.now().truncatedTo(ChronoUnit.SECONDS).toString().replace("Z", ".000Z");
            v.data = s.bytes.toByteArray();
            uploads.add(v);
        }
        if (s.done) {
            send(ex, 200, json(resource(s.video)));
        } else {
            // The 308 carries no Range header, unlike YouTube's resumable upload, which states in
            // Range how many bytes it has stored.
            send(ex, 308, "");
        }
    }

    private List<Video> all() {
        List<Video> all = new ArrayList<>(catalogue);
        all.addAll(uploads);
        return all;
    }

    private static List<Video> reversed(List<Video> videos) {
        List<Video> list = new ArrayList<>(videos);
        Collections.reverse(list);
        return list;
    }

    private static Map<String, Object> resource(Video v) {
        return obj("kind", "youtube#video", "id", v.id, "snippet", snippet(v),
                "status", obj("uploadStatus", v.owner == null ? "processed" : "uploaded", "privacyStatus", "public", "embeddable", true));
    }

    private static Map<String, Object> snippet(Video v) {
        return obj("publishedAt", v.publishedAt, "channelId", "UC" + (v.owner == null ? "catalogue" : v.owner), "title", v.title,
                "description", v.description, "categoryId", v.categoryId,
                "thumbnails", obj("high", obj("url", "https://i.ytimg.com/vi/" + v.id + "/hqdefault.jpg", "width", 480, "height", 360)));
    }

    /** True when every word of the query starts a word of the text. */
    private static boolean matches(String text, String query) {
        List<String> words = Arrays.asList(text.toLowerCase().split("[^\\p{L}\\p{N}]+"));
        for (String q : String.valueOf(query).toLowerCase().split("[^\\p{L}\\p{N}]+")) {
            if (!q.isEmpty() && words.stream().noneMatch(w -> w.startsWith(q))) {
                return false;
            }
        }
        return true;
    }

    /** A user id made from the token, or null without one. */
    private static String userId(String token) {
        return token == null || token.isEmpty() || token.equals("null") ? null : String.format("1%010d", token.hashCode() & 0x7fffffffL);
    }

    /** The first string value of the key in a JSON text, unescaped. */
    private static String field(String json, String key, String otherwise) {
        Matcher m = Pattern.compile("\"" + key + "\"\\s*:\\s*\"((?:[^\"\\\\]|\\\\.)*)\"").matcher(json);
        if (!m.find()) {
            return otherwise;
        }
        String s = m.group(1);
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\\' && s.charAt(i + 1) == 'u') {
                b.append((char) Integer.parseInt(s.substring(i + 2, i + 6), 16));
                i += 5;
            } else if (c == '\\') {
                c = s.charAt(++i);
                b.append(c == 'n' ? '\n' : c == 't' ? '\t' : c == 'r' ? '\r' : c);
            } else {
                b.append(c);
            }
        }
        return b.toString();
    }

    private static int number(String s, int otherwise) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static String error(int code, String message) {
        return json(obj("error", obj("code", code, "message", message)));
    }
}

// Local replacement for the app's backend (the api.*.example hosts), for the tests and the start.
package stubs.server;

import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

import static stubs.server.StubServers.json;
import static stubs.server.StubServers.obj;

/**
 * Replaces the app's backend, every api.*.example host in the code (all of them share one store
 * here, as the paths under /v1/mobile/ are the same on each): the posted users, video records and
 * subscriptions, and the ads flag. Answers are
 * {"status":{"resMessage":...,"sql":...},"response":[...]} and each video record carries every key
 * the app reads. Tests seed and read the store through {@link #addVideo}, {@link #videos},
 * {@link #users}, {@link #subscriptions} and {@link #adsStatus}.
 */
public final class Backend {
    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    private static final String[] VIDEO_KEYS = {"username", "userid", "videoid", "Karaoke_video_id", "karaoke_name",
            "karaoke_description", "Upload_platform", "country", "picture_url", "avg_rating", "Upload_time"};

    /** What v1-get-ads-status answers in response[0].status. */
    public volatile String adsStatus;
    private final List<Map<String, String>> videos = new ArrayList<>();
    private final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private final List<Map<String, String>> subscriptions = new ArrayList<>();

    synchronized void reset() {
        videos.clear();
        users.clear();
        subscriptions.clear();
        adsStatus = "true";
    }

    /**
     * Stores a video record as if it had been posted: missing keys get "" (avg_rating "0",
     * Upload_platform "youtube", Upload_time now as yyyy-MM-dd HH:mm:ss). Returns a copy.
     */
    public synchronized Map<String, String> addVideo(Map<String, String> fields) {
        Map<String, String> record = new LinkedHashMap<>();
        for (String key : VIDEO_KEYS) {
            record.put(key, "");
        }
        record.put("avg_rating", "0");
        record.put("Upload_platform", "youtube");
        record.put("Upload_time", LocalDateTime.now().format(TIME));
        record.putAll(fields);
        videos.add(record);
        return new LinkedHashMap<>(record);
    }

    /** Copies of the stored video records, oldest first. */
    public synchronized List<Map<String, String>> videos() {
        return copy(videos);
    }

    /** Copies of the posted subscriptions, oldest first. */
    public synchronized List<Map<String, String>> subscriptions() {
        return copy(subscriptions);
    }

    /** Copies of the posted users, by user_identifier. */
    public synchronized List<Map<String, String>> users() {
        return copy(users.values());
    }

    private static List<Map<String, String>> copy(Iterable<Map<String, String>> maps) {
        List<Map<String, String>> list = new ArrayList<>();
        maps.forEach(m -> list.add(new LinkedHashMap<>(m)));
        return list;
    }

    /** The JSON answer of the service at the end of the path, or null if there is none. */
    synchronized String handle(String service, Map<String, String> p) {
        switch (service) {
            case "v36_user-details":
                if (blank(p.get("user_identifier"))) {
                    return json(status("FAILURE", "user_identifier missing", List.of()));
                }
                users.put(p.get("user_identifier"), new LinkedHashMap<>(p));
                return json(status("SUCCESS", "REPLACE INTO users WHERE user_identifier=?", List.of(p)));
            case "v3.5-upload-video":
                return uploadVideo(p);
            case "v3.2-my-videos":
                List<String> ids = new ArrayList<>();
                for (String id : new String[]{p.get("User_id"), p.get("User_id2")}) {
                    if (!blank(id)) {
                        ids.add(id);
                    }
                }
                return list(p, "userid IN (?)", v -> ids.contains(v.get("userid")), "Upload_time DESC", null);
            case "v3.7-what_others_did":
                if (p.containsKey("recent")) {
                    return list(p, "1", v -> true, "Upload_time DESC", null);
                }
                if (p.containsKey("country")) {
                    return list(p, "country=?", v -> v.get("country").equalsIgnoreCase(p.get("country")),
                            "avg_rating DESC", byRating());
                }
                return list(p, "1", v -> true, "avg_rating DESC", byRating());
            case "last_two_hour_upload_video":
                LocalDateTime since = LocalDateTime.now().minusHours(2);
                return list(p, "country=? AND Upload_time>?",
                        v -> v.get("country").equalsIgnoreCase(String.valueOf(p.get("country"))) && time(v).isAfter(since),
                        "Upload_time DESC", null);
            case "delete-video":
                boolean removed = !blank(p.get("Video_id")) && !blank(p.get("User_id"))
                        && videos.removeIf(v -> v.get("videoid").equals(p.get("Video_id")) && v.get("userid").equals(p.get("User_id")));
                return json(status(removed ? "SUCCESS" : "FAILURE", "DELETE FROM videos WHERE videoid=? AND userid=?", List.of()));
            case "v1-get-ads-status":
                return json(status("SUCCESS", "SELECT status FROM ads", List.of(obj("status", adsStatus))));
            case "subscription-details":
                if (blank(p.get("user_id"))) {
                    return json(status("FAILURE", "user_id missing", List.of()));
                }
                subscriptions.add(new LinkedHashMap<>(p));
                return json(status("SUCCESS", "INSERT INTO subscriptions VALUES (?)", List.of(p)));
            default:
                return null;
        }
    }

    /**
     * Creates or updates the record of the posted videoid with the posted fields (the app may post
     * the same form again with more fields); Upload_time is the server's time of the first post.
     */
    private String uploadVideo(Map<String, String> p) {
        String id = p.get("videoid");
        if (blank(id)) {
            return json(status("FAILURE", "videoid missing", List.of()));
        }
        Map<String, String> fields = new LinkedHashMap<>(p);
        fields.remove("Upload_time");
        for (Map<String, String> v : videos) {
            if (v.get("videoid").equals(id)) {
                v.putAll(fields);
                return json(status("SUCCESS", "UPDATE videos WHERE videoid=?", List.of(v)));
            }
        }
        return json(status("SUCCESS", "INSERT INTO videos VALUES (?)", List.of(addVideo(fields))));
    }

    /** The records that pass, newest first then in the given order, paged by offset and limit. */
    private String list(Map<String, String> p, String where, Predicate<Map<String, String>> filter, String order,
                        Comparator<Map<String, String>> comparator) {
        List<Map<String, String>> found = new ArrayList<>();
        for (Map<String, String> v : videos) {
            if (filter.test(v)) {
                found.add(v);
            }
        }
        Collections.reverse(found);
        found.sort(Comparator.comparing(Backend::time).reversed());
        if (comparator != null) {
            found.sort(comparator);
        }
        int offset = Math.min(number(p.get("offset"), 0), found.size());
        int limit = Math.min(number(p.get("limit"), found.size()), found.size() - offset);
        String sql = "SELECT * FROM videos WHERE " + where + " ORDER BY " + order + " LIMIT ?,?";
        return json(status("SUCCESS", sql, found.subList(offset, offset + Math.max(limit, 0))));
    }

    private static Comparator<Map<String, String>> byRating() {
        return Comparator.comparingDouble((Map<String, String> v) -> {
            try {
                return Double.parseDouble(v.get("avg_rating"));
            } catch (NumberFormatException e) {
                return 0;
            }
        }).reversed();
    }

    private static LocalDateTime time(Map<String, String> v) {
        try {
            return LocalDateTime.parse(v.get("Upload_time"), TIME);
        } catch (DateTimeParseException e) {
            return LocalDateTime.MIN;
        }
    }

    private static int number(String s, int otherwise) {
        try {
            return Math.max(0, Integer.parseInt(s.trim()));
        } catch (RuntimeException e) {
            return otherwise;
        }
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty() || s.equals("null");
    }

    static Map<String, Object> status(String message, String sql, List<?> response) {
        return obj("status", obj("resMessage", message, "sql", sql), "response", response);
    }
}

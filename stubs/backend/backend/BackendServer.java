// Stand-in for the app's backend server (a working replacement, for tests and the start): an OkHttp
// MockWebServer on loopback whose Dispatcher answers every ApiService endpoint and the maintenance
// URL from in-memory state (users, tokens, wishlists, loves, play positions, subscriptions) seeded
// from the catalogue stubs/data/catalogue.json. No redeem code and no purchase is ever valid.
package backend;

import com.caldavan.ganggartoonandroid.d.Constants;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.logging.Level;
import java.util.logging.Logger;

import okhttp3.HttpUrl;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

public class BackendServer {
    public static final String DEMO_EMAIL = "demo@example.com";
    public static final String DEMO_PASSWORD = "demo1234";

    // Endpoints that answer 401 without a known G-Authorization token.
    private static final Set<String> NEEDS_USER = new HashSet<>(Arrays.asList("user/isSubscription",
            "user/toggleWishlist/{id}", "user/wishlist", "user/toggleLove/{id}", "movies/streamlinks/{id}",
            "user/playMovie/{id}", "user/redeem", "payment/iap/android"));
    // A 1x1 PNG, served for every /img/ URL.
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAQAAAC1HAwCAAAAC0lEQVR42mNkYAAAAAYAAjCB0C8AAAAASUVORK5CYII=");

    // MockWebServer logs every request at INFO; held here so the level setting is kept.
    private static final Logger QUIET = Logger.getLogger(MockWebServer.class.getName());
    private static BackendServer shared;

    private final MockWebServer server = new MockWebServer();
    private final Gson gson = new GsonBuilder().serializeNulls().create();
    private final List<RecordedRequest> recorded = new ArrayList<>();
    private final Map<Integer, Title> titles = new LinkedHashMap<>();
    private final Map<Integer, Ep> episodes = new HashMap<>();
    private final Map<String, User> users = new HashMap<>();
    private final Map<String, User> tokens = new HashMap<>();
    private Catalogue cat;
    private int maintenanceStatus;
    private int transactions;
    // Path prefix -> the HTTP status every request under it answers, until the next reset.
    private final Map<String, Integer> failures = new HashMap<>();

    /**
     * Starts the shared server on first use, resets it and points the app's Constants at it.
     */
    public static synchronized BackendServer start() {
        if (shared == null) {
            QUIET.setLevel(Level.WARNING);
            BackendServer s = new BackendServer();
            s.server.setDispatcher(new Dispatcher() {
                @Override
                public MockResponse dispatch(RecordedRequest request) {
                    return s.answer(request);
                }
            });
            try {
                s.server.start(InetAddress.getLoopbackAddress(), 0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            shared = s;
        }
        shared.reset();
        Constants.Host.loginTypeOneUrl = shared.url("/v1/");
        Constants.Host.loginTypeTwoUrl = shared.url("/v1/");
        Constants.Host.maintenanceUrl = shared.url("/maintenance/android.php");
        return shared;
    }

    /**
     * Back to the catalogue: the file is read again, so every change made since is dropped.
     */
    public synchronized void reset() {
        try (Reader in = new InputStreamReader(BackendServer.class.getResourceAsStream("/catalogue.json"), "UTF-8")) {
            cat = gson.fromJson(in, Catalogue.class);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        titles.clear();
        episodes.clear();
        for (Title t : cat.titles) {
            titles.put(t.id, t);
            if (t.episodes != null) {
                for (Ep e : t.episodes) {
                    e.series = t;
                    episodes.put(e.id, e);
                }
            }
        }
        users.clear();
        tokens.clear();
        for (User u : cat.users) {
            users.put(key(u.email), u);
            if (u.token != null) {
                tokens.put(u.token, u);
            }
        }
        recorded.clear();
        maintenanceStatus = 200;
        transactions = 0;
        failures.clear();
    }

    public String url(String path) {
        return server.url(path).toString();
    }

    public synchronized void setMaintenance(String description) {
        cat.maintenance.isMaintain = description != null;
        cat.maintenance.descMaintain = description == null ? "" : description;
    }

    public synchronized void setVersion(int versionCode, boolean forceUpdate) {
        cat.maintenance.versionCode = versionCode;
        cat.maintenance.isForceUpdate = forceUpdate;
    }

    public synchronized void setMaintenanceStatus(int httpStatus) {
        maintenanceStatus = httpStatus;
    }

    /**
     * Answers every request whose path starts with the prefix (e.g. "/v1/grid/all") with the
     * HTTP status, or answers normally again for a status of 200.
     */
    public synchronized void setFailure(String pathPrefix, int httpStatus) {
        if (httpStatus == 200) {
            failures.remove(pathPrefix);
        } else {
            failures.put(pathPrefix, httpStatus);
        }
    }

    /**
     * No live channel on air: page/live answers without its live object, until the next reset.
     */
    public synchronized void setOffAir() {
        cat.live = null;
    }

    public synchronized void setSubscription(String email, int secondsLeft) {
        User u = users.get(key(email));
        if (u == null) {
            throw new IllegalArgumentException("No user " + email);
        }
        u.subscribedUntil = System.currentTimeMillis() + secondsLeft * 1000L;
    }

    /**
     * Gives the home section of that title these titles, as the editors change the home page.
     */
    public synchronized void setHomeSection(String title, Integer... ids) {
        for (Section s : cat.home) {
            if (s.title.equals(title)) {
                s.items = Arrays.asList(ids);
            }
        }
    }

    /**
     * Takes a series' episodes away: it keeps an empty episode list when listed, else none at all.
     */
    public synchronized void dropEpisodes(int titleId, boolean listed) {
        titles.get(titleId).episodes = listed ? new ArrayList<Ep>() : null;
    }

    public synchronized List<RecordedRequest> requests(String pathPrefix) {
        List<RecordedRequest> found = new ArrayList<>();
        for (RecordedRequest r : recorded) {
            if (r.getPath().split("\\?")[0].startsWith(pathPrefix)) {
                found.add(r);
            }
        }
        return found;
    }

    public synchronized Integer lastPosition(String email, int episodeId) {
        User u = users.get(key(email));
        return u == null ? null : u.positions.get(episodeId);
    }

    public synchronized List<Integer> wishlist(String email) {
        User u = users.get(key(email));
        return u == null ? new ArrayList<Integer>() : new ArrayList<>(u.wishlist);
    }

    public synchronized String tokenOf(String email) {
        User u = users.get(key(email));
        return u == null ? null : u.token;
    }

    private synchronized MockResponse answer(RecordedRequest req) {
        recorded.add(req);
        HttpUrl u = HttpUrl.parse("http://localhost" + req.getPath());
        String path = u.encodedPath();
        for (Map.Entry<String, Integer> f : failures.entrySet()) {
            if (path.startsWith(f.getKey())) {
                return reply(f.getValue(), "The service is unavailable");
            }
        }
        if (path.startsWith("/img/")) {
            return new MockResponse().setHeader("Content-Type", "image/png").setBody(new Buffer().write(PNG));
        }
        if (path.equals("/maintenance/android.php")) {
            return maintenanceStatus != 200 ? reply(maintenanceStatus, "The status service is unavailable")
                    : json(200, cat.maintenance);
        }
        if (!path.startsWith("/v1/")) {
            return reply(404, "Not found");
        }
        // "user/toggleLove/101" becomes the route "user/toggleLove/{id}" with id 101.
        String route = path.substring(4);
        Integer id = null;
        int slash = route.lastIndexOf('/');
        if (slash > 0 && route.substring(slash + 1).matches("\\d{1,9}")) {
            id = Integer.valueOf(route.substring(slash + 1));
            route = route.substring(0, slash) + "/{id}";
        }
        String text = req.getBody().clone().readUtf8();
        JsonObject body = text.isEmpty() ? new JsonObject() : gson.fromJson(text, JsonObject.class);
        User user = tokens.get(req.getHeader("G-Authorization"));
        if (user == null && NEEDS_USER.contains(route)) {
            return reply(401, "Please log in first");
        }
        if (route.startsWith("grid/")) {
            Category c = category(route.substring(5));
            return c == null ? reply(404, "No such category") : ok(page(members(c), c.title, null, "grid", u, null));
        }
        switch (route) {
            case "page/{id}":
                return id == 1 ? ok(home()) : id == 3 ? ok(browse()) : reply(404, "No such page");
            case "page/live":
                return cat.live == null ? ok(map()) : ok(map("live", map("liveUrl", abs(cat.live.liveUrl), "schedules", cat.live.schedules)));
            case "movie/search":
                return ok(search(u, user));
            case "movie/{id}":
                return detail(id, user);
            case "user/register":
                return register(str(body, "email"), str(body, "password"));
            case "user/auth":
                return auth(str(body, "email"), str(body, "password"));
            case "user/loginByFacebook":
                return facebook(str(body, "email"), str(body, "facebookToken"));
            case "user/forgotpassword":
                return users.containsKey(key(str(body, "username")))
                        ? reply(200, "A password reset link has been sent to " + str(body, "username"))
                        : reply(404, "No account uses this email address");
            case "user/logout":
                String token = req.getHeader("G-Authorization");
                User out = tokens.remove(token);
                if (out != null && token.equals(out.token)) {
                    out.token = null;
                }
                return reply(200, "Logged out");
            case "user/isSubscription":
                long left = secondsLeft(user);
                return ok(map("isSubscription", left > 0, "timeLeft", left));
            case "user/toggleWishlist/{id}":
                if (!titles.containsKey(id)) {
                    return reply(404, "This cartoon was not found");
                }
                return ok(map("favored", toggle(user.wishlist, id)));
            case "user/wishlist":
                List<Title> wished = new ArrayList<>();
                for (Integer w : user.wishlist) {
                    wished.add(titles.get(w));
                }
                return ok(page(wished, "Wish List", null, "wishlist", u, user));
            case "user/toggleLove/{id}":
                Title loved = titles.get(id);
                if (loved == null) {
                    return reply(404, "This cartoon was not found");
                }
                boolean on = toggle(user.loved, id);
                loved.loves += on ? 1 : -1;
                return ok(map("loved", on, "loves", loved.loves));
            case "movies/streamlinks/{id}":
                return streamLinks(id, user);
            case "user/playMovie/{id}":
                return play(id, user, body);
            case "user/redeem":
                return reply(400, "This code is not valid");
            case "payment/iap/android":
                return reply(400, "This purchase could not be verified");
            default:
                return reply(404, "Not found");
        }
    }

    private Map<String, Object> home() {
        List<Object> sections = new ArrayList<>();
        for (Section s : cat.home) {
            List<Object> items = new ArrayList<>();
            for (Integer i : s.items) {
                items.add(anime(titles.get(i), null));
            }
            sections.add(map("style", s.style, "title", s.title, "link", abs(s.link), "items", items));
        }
        return map("customViews", sections);
    }

    private Map<String, Object> browse() {
        List<Object> items = new ArrayList<>();
        for (String name : cat.browse) {
            items.add(map("title", category(name).title, "url", url("/v1/grid/" + name)));
        }
        return map("browse", items);
    }

    private Map<String, Object> search(HttpUrl u, User user) {
        String keyword = u.queryParameter("keyword") == null ? "" : u.queryParameter("keyword");
        String k = keyword.toLowerCase(Locale.ROOT);
        List<Title> found = new ArrayList<>();
        for (Title t : titles.values()) {
            if (t.title.toLowerCase(Locale.ROOT).contains(k) || t.titleEng.toLowerCase(Locale.ROOT).contains(k)) {
                found.add(t);
            }
        }
        return page(found, keyword, keyword, "search", u, user);
    }

    /**
     * GridContentModel: the slice [offset, offset + max) of all, with total = all.size().
     */
    private Map<String, Object> page(List<Title> all, String title, String keyword, String type, HttpUrl u, User user) {
        int max = number(u.queryParameter("max"), 30);
        int offset = Math.max(0, number(u.queryParameter("offset"), 0));
        List<Object> items = new ArrayList<>();
        for (int i = offset; i < Math.min(all.size(), offset + max); i++) {
            items.add(anime(all.get(i), user));
        }
        return map("gridContent", map("items", items, "keyword", keyword, "title", title, "titleEng", title,
                "total", all.size(), "type", type));
    }

    private Map<String, Object> anime(Title t, User user) {
        boolean favored = user != null && user.wishlist.contains(t.id);
        boolean loved = user != null && user.loved.contains(t.id);
        String link = url("/v1/movie/" + t.id);
        Map<String, Object> movie = map("id", t.id, "title", t.title, "titleEng", t.titleEng, "year", t.year,
                "imageUrl", abs(t.imageUrl), "freed", t.freed, "favored", favored, "loved", loved, "views", t.views,
                "loves", t.loves, "type", t.type, "url", link);
        Map<String, Object> anime = new LinkedHashMap<>(movie);
        anime.put("synopsis", t.synopsis);
        anime.put("description", t.description);
        anime.put("movie", movie);
        return anime;
    }

    private MockResponse detail(Integer id, User user) {
        Title t = titles.get(id);
        if (t == null) {
            return reply(404, "This cartoon was not found");
        }
        int minutes = t.duration;
        List<Object> eps = null;
        if (t.episodes != null) {
            eps = new ArrayList<>();
            for (Ep e : t.episodes) {
                minutes += e.duration;
                eps.add(map("id", e.id, "title", e.title, "titleEng", e.titleEng, "duration", e.duration,
                        "freed", e.freed));
            }
        }
        List<String> sounds = new ArrayList<>();
        for (Group g : cat.streams) {
            sounds.add(g.sound);
        }
        Object last = null;
        if (user != null && user.lastEpisode.containsKey(t.id)) {
            int e = user.lastEpisode.get(t.id);
            last = map("lastPlaySec", user.positions.get(e), "episodeId", e,
                    "episodeTitle", episodes.containsKey(e) ? episodes.get(e).title : t.title);
        }
        return ok(map("movieDetail", map("id", t.id, "title", t.title, "titleEng", t.titleEng, "year", t.year,
                "imageUrl", abs(t.imageUrl), "synopsis", t.synopsis, "description", t.description, "freed", t.freed,
                "loved", user != null && user.loved.contains(t.id),
                "favored", user != null && user.wishlist.contains(t.id),
                "views", t.views, "loves", t.loves, "type", t.type, "totalMin", minutes + " min", "duration", minutes,
                "sound", String.join(", ", sounds), "lastPlayEpisode", last, "episodes", eps)));
    }

    /**
     * The video Episode for an episode id or a movie id; subscriber-only ones answer 403.
     */
    private MockResponse streamLinks(Integer id, User user) {
        Ep ep = episodes.get(id);
        Title t = ep != null ? ep.series : titles.get(id);
        if (t == null || (ep == null && t.episodes != null)) {
            return reply(404, "This episode was not found");
        }
        if (!(ep != null ? ep.freed : t.freed) && secondsLeft(user) <= 0) {
            return envelope(403, "Please subscribe to watch this episode", map("isSubscription", false, "timeLeft", 0));
        }
        int index = ep == null ? 0 : t.episodes.indexOf(ep);
        List<Object> groups = new ArrayList<>();
        for (Group g : cat.streams) {
            List<Object> links = new ArrayList<>();
            for (Map<String, String> l : g.streamLinks) {
                links.add(map("streamingUrl", abs(l.get("streamingUrl").replace("{id}", String.valueOf(id))),
                        "streamQuality", l.get("streamQuality")));
            }
            groups.add(map("sound", g.sound, "streamLinks", links));
        }
        Integer last = user.positions.get(id);
        return ok(map("id", id, "type", t.type, "title", ep != null ? ep.title : t.title,
                "titleEn", ep != null ? ep.titleEng : t.titleEng, "mainTitle", t.title, "season", ep != null ? "1" : "",
                "imageUrl", abs(t.imageUrl), "isPrevious", index > 0,
                "isNext", ep != null && index < t.episodes.size() - 1,
                "lastPlay", last == null ? 0 : last, "videoGroups", groups));
    }

    /**
     * Records the position for any id (the live channel plays as an id outside the catalogue).
     */
    private MockResponse play(Integer id, User user, JsonObject body) {
        String transactionId = str(body, "transactionId");
        if (transactionId == null || transactionId.isEmpty()) {
            transactionId = "tx-" + (++transactions);
        }
        if (body.has("movieTimeSec")) {
            user.positions.put(id, body.get("movieTimeSec").getAsInt());
            Ep ep = episodes.get(id);
            if (ep != null || titles.containsKey(id)) {
                user.lastEpisode.put(ep != null ? ep.series.id : id, id);
            }
        }
        return ok(map("transactionId", transactionId));
    }

    private MockResponse register(String email, String password) {
        if (email == null || email.trim().isEmpty() || password == null || password.isEmpty()) {
            return reply(400, "Email and password are required");
        }
        if (users.containsKey(key(email))) {
            return reply(409, "This email address is already registered");
        }
        User u = new User();
        u.email = email.trim();
        u.password = password;
        users.put(key(email), u);
        return reply(200, "Registration complete, you can log in now");
    }

    private MockResponse auth(String email, String password) {
        User u = users.get(key(email));
        if (u == null || u.password == null || !u.password.equals(password)) {
            return reply(401, "Incorrect email or password");
        }
        return ok(map("accessToken", newToken(u)));
    }

    private MockResponse facebook(String email, String facebookToken) {
        if (facebookToken == null || facebookToken.isEmpty()) {
            return reply(401, "Facebook login failed");
        }
        if (email == null || email.trim().isEmpty()) {
            return reply(400, "The Facebook account gave no email address");
        }
        User u = users.get(key(email));
        if (u == null) {
            u = new User();
            u.email = email.trim();
            users.put(key(email), u);
        }
        return ok(map("accessToken", newToken(u)));
    }

    private String newToken(User u) {
        u.token = UUID.randomUUID().toString();
        tokens.put(u.token, u);
        return u.token;
    }

    private long secondsLeft(User u) {
        return u == null ? 0 : Math.max(0, Math.round((u.subscribedUntil - System.currentTimeMillis()) / 1000.0));
    }

    private Category category(String name) {
        for (Category c : cat.categories) {
            if (c.name.equals(name)) {
                return c;
            }
        }
        return null;
    }

    private List<Title> members(Category c) {
        List<Title> found = new ArrayList<>();
        if (c.items != null) {
            for (Integer i : c.items) {
                found.add(titles.get(i));
            }
        } else {
            for (Title t : titles.values()) {
                if (c.type == null || c.type.equals(t.type)) {
                    found.add(t);
                }
            }
        }
        return found;
    }

    private static boolean toggle(Set<Integer> set, Integer id) {
        if (set.remove(id)) {
            return false;
        }
        set.add(id);
        return true;
    }

    private String abs(String link) {
        return link != null && link.startsWith("/") ? url(link) : link;
    }

    private static String key(String email) {
        return email == null ? "" : email.trim().toLowerCase(Locale.ROOT);
    }

    private static String str(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static int number(String text, int fallback) {
        return text != null && text.matches("-?\\d{1,9}") ? Integer.parseInt(text) : fallback;
    }

    private MockResponse ok(Object data) {
        return envelope(200, "Success", data);
    }

    private MockResponse reply(int code, String message) {
        return envelope(code, message, null);
    }

    // The app's error decoder needs all three keys, so responseObject is written even when null.
    private MockResponse envelope(int code, String message, Object data) {
        return json(code, map("code", code, "message", message, "responseObject", data));
    }

    private MockResponse json(int status, Object body) {
        return new MockResponse().setResponseCode(status)
                .setHeader("Content-Type", "application/json; charset=utf-8").setBody(gson.toJson(body));
    }

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            m.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return m;
    }

    // The catalogue file, read by Gson; its field names are the file's keys.
    static class Catalogue {
        Maintenance maintenance;
        List<User> users;
        List<Title> titles;
        List<Category> categories;
        List<String> browse;
        List<Section> home;
        Live live;
        List<Group> streams;
    }

    // Serialized as it is for the maintenance URL (the SplashResponse keys).
    static class Maintenance {
        boolean isMaintain;
        String descMaintain;
        boolean isForceUpdate;
        int versionCode;
        boolean isUpdatePlayStore;
        String link;
    }

    static class Title {
        int id;
        String type;
        String title;
        String titleEng;
        String year;
        String imageUrl;
        String synopsis;
        String description;
        int views;
        int loves;
        boolean freed;
        int duration;
        List<Ep> episodes;
    }

    static class Ep {
        int id;
        String title;
        String titleEng;
        int duration;
        boolean freed;
        transient Title series;
    }

    static class Category {
        String name;
        String title;
        String type;
        List<Integer> items;
    }

    static class Section {
        String style;
        String title;
        String link;
        List<Integer> items;
    }

    static class Live {
        String liveUrl;
        List<Map<String, String>> schedules;
    }

    static class Group {
        String sound;
        List<Map<String, String>> streamLinks;
    }

    // A registered user and everything the server keeps for them.
    static class User {
        String email;
        String password;
        String name;
        String token;
        long subscribedUntil;
        final Set<Integer> wishlist = new LinkedHashSet<>();
        final Set<Integer> loved = new HashSet<>();
        final Map<Integer, Integer> positions = new HashMap<>();
        // series or movie id -> the episode (or movie) id played last
        final Map<Integer, Integer> lastEpisode = new HashMap<>();
    }
}

// Stand-in for the app's backend, written from the app's calls (Network/ApiService paths, the
// Urlmanager pages, the picture and page URLs, and the place search the app queries). It keeps its
// data in memory (Store) and prints what the real service would send by SMS.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.stream.Stream;

public class StubServer {
    static final String API = "/engine/modules/dorlara.Rabia/Services/v2/";
    static final String ADDRESS_PICS = "/userimages/address-pic/";
    static final String PROFILE_PICS = "/userimages/profile-pic/";
    /** Every service, with the lists its reply always carries (the app iterates them without null checks). */
    static final Map<String, String> REPLY_LISTS = new HashMap<>();

    static {
        for (String name : new String[]{"rabia_sgn", "rabia_login", "rabia_snd_msg", "rabia_adr_ed", "rabia_adr_sh",
                "rabia_adr_shdel", "rabia_google_sh", "rabia_google_mrk_add", "rabia_invt_frnd", "rabia_adr_mrk_add",
                "rabia_adr_mrk_del", "rabia_adr_del", "rabia_prf_ed", "rabia_viewed", "rabia_resnd",
                "rabia_cnfcode", "rabia_prf_pic", "rabia_v1_mrk_add", "rabia_v1_mrk_del", "rabia_v1_adr_ed",
                "rabia_adr_dtl", "rabia_set"}) {
            REPLY_LISTS.put(name + ".ashx", "");
        }
        for (String name : new String[]{"rabia_adr_shw", "rabia_adr_add", "rabia_nearist", "rabia_adr_pblc"}) {
            REPLY_LISTS.put(name + ".ashx", "PublicAddress,PrivateAddress");
        }
        REPLY_LISTS.put("rabia_srch.ashx", "SearchedAddress");
        REPLY_LISTS.put("rabia_ctg.ashx", "CategoryList");
        REPLY_LISTS.put("rabia_adr_mrk.ashx", "MarkedAddress");
        REPLY_LISTS.put("rabia_mrk_p.ashx", "MarkedAddress");
        REPLY_LISTS.put("rabia_v1_mrk.ashx", "MarkedAddress");
        REPLY_LISTS.put("rabia_adr_shlst.ashx", "SharedAddress");
        REPLY_LISTS.put("rabia_ibx.ashx", "InboxList");
        REPLY_LISTS.put("rabia_pnt.ashx", "PointList");
        REPLY_LISTS.put("rabia_tpscor.ashx", "TopScorer,TopScorerMonthly");
    }
    /** The app's own fallback position, used when a request carries none. */
    static final double DEFAULT_LAT = 35.7152980, DEFAULT_LON = 51.4043430;

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final Path pictures;
    private long nextPicture = 1;

    private StubServer(int port) throws IOException {
        store = new Store();
        pictures = Files.createTempDirectory("stubserver-pictures");
        Files.createDirectories(pictures.resolve("address-pic"));
        Files.createDirectories(pictures.resolve("profile-pic"));
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        http.createContext("/", this::serve);
        executor = Executors.newFixedThreadPool(4);
        http.setExecutor(executor);
    }

    /** Starts a server on 127.0.0.1:port (0 picks a free port) and returns it running. */
    public static StubServer start(int port) throws IOException {
        StubServer server = new StubServer(port);
        server.http.start();
        return server;
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
        try (Stream<Path> files = Files.walk(pictures)) {
            files.sorted(Comparator.reverseOrder()).forEach(p -> p.toFile().delete());
        } catch (IOException ignored) {
            // only temporary pictures are left behind
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port();
    }

    /** The last sign-up or login code "sent by SMS" to this mobile, or null. */
    public String lastSms(String mobile) {
        synchronized (store) {
            return store.lastCode.get(mobile);
        }
    }

    /** The full text of the last SMS of any kind (codes, invitations, share notices) to this mobile. */
    public String lastSmsText(String mobile) {
        synchronized (store) {
            return store.lastSmsText.get(mobile);
        }
    }

    /** What the service's support desk does (no app call for it): answer a user in the chat. */
    public void adminMessage(String mobile, String text) {
        synchronized (store) {
            store.message("admin", mobile, 3, "", text, null);
        }
    }

    public static void main(String[] args) throws IOException {
        StubServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8580);
        System.out.println("Stub server listening on " + server.url());
    }

    // ================================================================ HTTP

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            String method = ex.getRequestMethod();
            if (path.startsWith(API)) {
                api(ex, path.substring(API.length()));
            } else if ("GET".equals(method) && path.startsWith(ADDRESS_PICS)) {
                file(ex, pictures.resolve("address-pic"), path.substring(ADDRESS_PICS.length()));
            } else if ("GET".equals(method) && path.startsWith(PROFILE_PICS)) {
                file(ex, pictures.resolve("profile-pic"), path.substring(PROFILE_PICS.length()));
            } else if ("GET".equals(method) && path.equals("/guide.html")) {
                send(ex, 200, "text/html; charset=utf-8", page("Guide",
                        "Save your private addresses, register public places, mark the ones you use and share them with friends.")
                        .getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.equals("/rules.html")) {
                send(ex, 200, "text/html; charset=utf-8", page("Rules",
                        "Register only real places. Public addresses are checked before they are confirmed. Do not share other people's numbers without consent.")
                        .getBytes(StandardCharsets.UTF_8));
            } else if ("GET".equals(method) && path.equals("/v1/search")) {
                sendJson(ex, 200, placeSearch(Wire.query(ex.getRequestURI().getRawQuery())));
            } else {
                sendJson(ex, 404, put(new JsonObject(), "message", "not found"));
            }
        } catch (Exception e) {
            e.printStackTrace();
            sendJson(ex, 500, put(new JsonObject(), "message", String.valueOf(e)));
        } finally {
            ex.close();
        }
    }

    private static String page(String title, String text) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>"
                + title + "</h1><p>" + text + "</p></body></html>";
    }

    private void file(HttpExchange ex, Path dir, String name) throws IOException {
        Path p = dir.resolve(name).normalize();
        if (name.isEmpty() || name.contains("/") || !p.startsWith(dir) || !Files.isRegularFile(p)) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        String lower = name.toLowerCase(Locale.ROOT);
        String type = lower.endsWith(".png") ? "image/png" : lower.endsWith(".gif") ? "image/gif"
                : lower.endsWith(".webp") ? "image/webp" : "image/jpeg";
        send(ex, 200, type, Files.readAllBytes(p));
    }

    private static void sendJson(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", Wire.json(body));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }

    /** One request: the JSON body (or the JSON text part), the query string and an uploaded file. */
    static final class Req {
        JsonObject json = new JsonObject();
        Map<String, String> query;
        Wire.Part file;

        /** A value by key, case ignored (the app spells Mo/mo, Cn/cn, ..): JSON first, then the query. */
        String str(String key) {
            for (Map.Entry<String, JsonElement> e : json.entrySet()) {
                if (e.getKey().equalsIgnoreCase(key)) {
                    JsonElement v = e.getValue();
                    return v == null || v.isJsonNull() ? null : v.isJsonPrimitive() ? v.getAsString() : v.toString();
                }
            }
            return query.get(key);
        }

        String aes(String key) {
            return Wire.aesDecrypt(str(key));
        }

        long num(String key, long def) {
            String v = str(key);
            try {
                return v == null ? def : (long) Double.parseDouble(v.trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        boolean bool(String key) {
            String v = str(key);
            return v != null && (v.equalsIgnoreCase("true") || v.equals("1"));
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        Req r = new Req();
        r.query = Wire.query(ex.getRequestURI().getRawQuery());
        byte[] body = Wire.readAll(ex.getRequestBody());
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/")) {
            for (Wire.Part part : Wire.multipart(type, body)) {
                if (part.filename != null) {
                    if (r.file == null || part.name.equals("file")) r.file = part;
                } else {
                    JsonObject o = parseObject(part.text());
                    if (o != null) r.json = o;
                }
            }
        } else if (body.length > 0) {
            JsonObject o = parseObject(new String(body, StandardCharsets.UTF_8));
            if (o != null) r.json = o;
        }
        boolean keyOk = Wire.SERVICE_KEY.equals(r.str("k")) && Wire.SERVICE_TYPE.equals(r.str("a"));

        if (name.equals("rabia_prf_pic.ashx")) {
            int status;
            synchronized (store) {
                status = keyOk ? profilePicture(r) : 403;
            }
            sendJson(ex, status, reply(name, status == 200 ? 0 : -1));
            return;
        }
        JsonObject out = reply(name, -1);
        if (out == null) {
            sendJson(ex, 404, put(new JsonObject(), "message", "unknown service " + name));
            return;
        }
        if (keyOk) {
            int state;
            synchronized (store) {
                state = handle(name, r, out);
            }
            out.addProperty("State", state);
            out.addProperty("state", state);
        }
        sendJson(ex, 200, out);
    }

    private static JsonObject parseObject(String text) {
        try {
            JsonElement e = JsonParser.parseString(text);
            return e.isJsonObject() ? e.getAsJsonObject() : null;
        } catch (Exception e) {
            return null;
        }
    }

    /** Adds key/value pairs (strings, numbers, booleans, JSON) to o and returns it. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int i = 0; i < kv.length; i += 2) {
            String key = (String) kv[i];
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add(key, (JsonElement) v);
            else if (v instanceof Number) o.addProperty(key, (Number) v);
            else if (v instanceof Boolean) o.addProperty(key, (Boolean) v);
            else if (v == null) o.add(key, JsonNull.INSTANCE);
            else o.addProperty(key, v.toString());
        }
        return o;
    }

    /**
     * The reply skeleton of a service: both state keys and every list or object the app reads,
     * present even on errors. Null for an unknown service.
     */
    private JsonObject reply(String name, int state) {
        String lists = REPLY_LISTS.get(name);
        if (lists == null) return null;
        JsonObject o = put(new JsonObject(), "State", state, "state", state, "message", "");
        for (String key : lists.split(",")) {
            if (!key.isEmpty()) o.add(key, new JsonArray());
        }
        if (lists.startsWith("PublicAddress") || lists.startsWith("SearchedAddress")) o.addProperty("AddressCount", 0);
        if (name.equals("rabia_adr_dtl.ashx")) o.add("DetailInfo", blankAddress());
        if (name.equals("rabia_set.ashx")) o.add("UserSetting", setting(null));
        return o;
    }

    // ================================================================ services

    private int handle(String name, Req r, JsonObject out) throws IOException {
        switch (name) {
            case "rabia_sgn.ashx": return signUp(r, out);
            case "rabia_login.ashx": return login(r, out);
            case "rabia_resnd.ashx": return code(r.aes("Mo"), r.str("Rndm"), r.bool("Cnf"));
            case "rabia_cnfcode.ashx": return code(r.str("mo"), r.str("rndm"), r.bool("cnf"));
            case "rabia_ctg.ashx": return categories(out);
            case "rabia_srch.ashx": return search(r, out);
            case "rabia_adr_shw.ashx": return addressesOf(r.aes("Mo"), (int) r.num("Typ", 1), r.num("indx", 0), out);
            case "rabia_adr_dtl.ashx": return detail(r, out);
            case "rabia_adr_mrk.ashx": return marks(r.aes("Mo"), out);
            case "rabia_v1_mrk.ashx": return marks(r.str("usr"), out);
            case "rabia_adr_shlst.ashx": return sharedList(r, out);
            case "rabia_adr_add.ashx": return add(r);
            case "rabia_adr_ed.ashx": return edit(r.num("Ac", 0), r.str("T"), r.aes("addr"), r.aes("lat"), r.aes("lon"),
                    r.str("C"), r.str("P"), r.aes("Cn"), r.file);
            case "rabia_v1_adr_ed.ashx": return edit(r.num("ac", 0), r.str("t"), r.str("addr"), r.str("lat"), r.str("lon"),
                    r.str("c"), null, r.str("mo"), r.file);
            case "rabia_adr_sh.ashx": return share(r);
            case "rabia_adr_shdel.ashx": return deleteShare(r);
            case "rabia_nearist.ashx": return nearest(r, out);
            case "rabia_google_sh.ashx": return shareGoogle(r);
            case "rabia_google_mrk_add.ashx": return markGoogle(r);
            case "rabia_invt_frnd.ashx": return invite(r);
            case "rabia_adr_pblc.ashx": return addressesOf(r.aes("Mo"), 2, r.num("Indx", 0), out);
            case "rabia_adr_mrk_add.ashx": return addMark(r.aes("Mo"), r.num("Ac", 0));
            case "rabia_v1_mrk_add.ashx": return addMark(r.str("usr"), r.num("adr", 0));
            case "rabia_adr_mrk_del.ashx": return deleteMark(r.num("Mc", 0));
            case "rabia_v1_mrk_del.ashx": return deleteMark(r.num("mc", 0));
            case "rabia_adr_del.ashx": return deleteAddress(r);
            case "rabia_mrk_p.ashx": return priority(r, out);
            case "rabia_ibx.ashx": return inbox(r, out);
            case "rabia_snd_msg.ashx": return sendMessage(r);
            case "rabia_set.ashx": return settings(r, out);
            case "rabia_viewed.ashx": return viewed(r);
            case "rabia_pnt.ashx": return pointList(r, out);
            case "rabia_tpscor.ashx": return topScore(out);
            case "rabia_prf_ed.ashx": return editProfile(r);
            default: return -1;
        }
    }

    private Store.User user(String mobile) {
        return mobile == null ? null : store.users.get(mobile);
    }

    // ---------------------------------------------------------------- sign-up, login, codes

    private int signUp(Req r, JsonObject out) {
        String mobile = r.aes("Mo");
        String code = r.str("Rndm");
        if (mobile == null || mobile.length() < 11 || code == null || code.isEmpty()) return -1;
        Store.User u = user(mobile);
        if (u != null && u.active) return -2;
        u = store.register(mobile, r.str("Fn"), r.str("Ln"), r.str("D"), r.str("Ic"));
        store.sms(mobile, "Your sign-up code: " + code, code);
        out.add("UserInfo", put(new JsonObject(), "UserName", u.mobile, "BirthDate", "", "FirstName", u.firstName,
                "LastName", u.lastName, "Mobile", u.mobile, "Father", "", "v", 0, "InviteCode", u.inviteCode,
                "Picture", u.picture, "Email", u.email, "Grade", "", "Address", "", "Tel", "", "Gender", 0,
                "Latitude", u.latitude, "Longitude", u.longitude, "Active", u.active ? 1 : 0));
        return 0;
    }

    private int login(Req r, JsonObject out) {
        String mobile = r.aes("Mo");
        String code = r.str("Rndm");
        if (mobile == null || code == null || code.isEmpty()) return -1;
        Store.User u = user(mobile);
        if (u == null) return -2;
        if (r.str("D") != null) u.device = r.str("D");
        store.sms(mobile, "Your login code: " + code, code);
        put(out, "UserName", Wire.shift(u.mobile, Wire.ENCRYPT_KEY), "Mobile", u.mobile, "FirstName", u.firstName,
                "LastName", u.lastName, "Picture", u.picture, "Email", u.email, "InviteCode", u.inviteCode,
                "Latitude", u.latitude, "Longitude", u.longitude);
        return 0;
    }

    /** confirm: activate the account when the code is the one sent; otherwise send the code again. */
    private int code(String mobile, String code, boolean confirm) {
        Store.User u = user(mobile);
        if (u == null) return -1;
        if (confirm) return store.activate(u, code) ? 0 : -3;
        String again = code != null && !code.isEmpty() ? code : store.lastCode.get(mobile);
        if (again == null) return -1;
        store.sms(mobile, "Your code: " + again, again);
        return 0;
    }

    // ---------------------------------------------------------------- categories, addresses

    private int categories(JsonObject out) {
        JsonArray list = out.getAsJsonArray("CategoryList");
        for (Store.Category c : store.categories) {
            list.add(put(new JsonObject(), "ParentCode", c.parent, "CategoryCode", c.code, "Title", c.title,
                    "Picture", "", "IsActive", true, "isCategory", c.parent != 0));
        }
        return 0;
    }

    /** An address item as MyAddress reads it; from != null fills Distance. search leaves ContactNo plain. */
    private JsonObject item(Store.Addr a, double[] from, boolean search) {
        Store.User owner = store.users.get(a.owner);
        String key = Wire.ADDRESS_KEY;
        return put(new JsonObject(), "AddressCode", a.code, "Title", a.title, "Address", Wire.shift(a.address, key),
                "ContactNo", search ? a.contact : Wire.shift(a.contact, key), "CategoryCode", a.category,
                "ParentCode", a.parent, "UserName", Wire.shift(a.owner, key),
                "Latitude", Wire.shift(String.valueOf(a.lat), key), "Longitude", Wire.shift(String.valueOf(a.lon), key),
                "AddressType", a.type, "Picture", a.picture, "IsConfirmed", false, "CDate", Wire.day(a.cdate),
                "CanSave", false, "UserTitle", owner == null ? "" : owner.title(), "ShowName", false, "State", false,
                "Sender", "", "CategoryTitle", store.categoryTitle(a.parent, a.category), "IsRegistered", true,
                "RegisterInRabia", true,
                "Distance", from == null ? 0 : (int) Math.round(Wire.distance(from[0], from[1], a.lat, a.lon)));
    }

    private static JsonObject blankAddress() {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"Title", "Address", "ContactNo", "UserName", "Latitude", "Longitude", "Picture",
                "CDate", "UserTitle", "Sender", "CategoryTitle"}) {
            o.addProperty(key, "");
        }
        return o;
    }

    /** Position from the AES fields lat/lon, or the app's fallback. */
    private static double[] position(Req r) {
        Double lat = Wire.parseDouble(r.aes("lat")), lon = Wire.parseDouble(r.aes("lon"));
        return lat == null || lon == null ? new double[]{DEFAULT_LAT, DEFAULT_LON} : new double[]{lat, lon};
    }

    private static void sortByDistance(List<Store.Addr> list, final double[] from) {
        list.sort(Comparator.comparingDouble(a -> Wire.distance(from[0], from[1], a.lat, a.lon)));
    }

    private static <T> List<T> page(List<T> list, long index) {
        int start = (int) Math.max(0, index) * Store.PAGE;
        if (start >= list.size()) return Collections.emptyList();
        return list.subList(start, Math.min(list.size(), start + Store.PAGE));
    }

    private boolean matches(Store.Addr a, String word) {
        String w = word.trim().toLowerCase(Locale.ROOT);
        return a.title.toLowerCase(Locale.ROOT).contains(w)
                || a.address.replace('-', ' ').toLowerCase(Locale.ROOT).contains(w.replace('-', ' '))
                || store.categoryTitle(a.parent, a.category).toLowerCase(Locale.ROOT).contains(w);
    }

    private int search(Req r, JsonObject out) {
        String word = r.str("w");
        String me = r.aes("Mo");
        if (word == null || word.trim().isEmpty()) return -1;
        double[] from = position(r);
        List<Store.Addr> found = new ArrayList<>();
        for (Store.Addr a : store.addresses.values()) {
            if (a.deleted || a.google) continue;
            if ((a.type == 2 || a.owner.equals(me)) && matches(a, word)) found.add(a);
        }
        sortByDistance(found, from);
        JsonArray list = out.getAsJsonArray("SearchedAddress");
        for (Store.Addr a : page(found, r.num("indx", 0))) list.add(item(a, from, true));
        out.addProperty("AddressCount", found.size());
        return 0;
    }

    /** A user's own addresses of one type, newest first (also another user's public ones). */
    private int addressesOf(String mobile, int type, long index, JsonObject out) {
        if (user(mobile) == null) return -1;
        List<Store.Addr> own = store.ownAddresses(mobile, type);
        JsonArray list = out.getAsJsonArray(type == 1 ? "PrivateAddress" : "PublicAddress");
        for (Store.Addr a : page(own, index)) list.add(item(a, null, false));
        out.addProperty("AddressCount", own.size());
        return 0;
    }

    private int detail(Req r, JsonObject out) {
        Store.Addr a = store.addresses.get(r.num("Ac", 0));
        if (a == null) return -1;
        out.add("DetailInfo", item(a, null, false));
        return 0;
    }

    private int nearest(Req r, JsonObject out) {
        Store.User u = user(r.aes("Mo"));
        if (u == null) return -1;
        int[] c = pair(r.str("C"));
        if (c == null) c = new int[]{0, 0};
        double[] from = position(r);
        List<Store.Addr> found = new ArrayList<>();
        for (Store.Addr a : store.publicAddresses()) {
            if (Store.inCategory(a, c[0], c[1]) && Wire.distance(from[0], from[1], a.lat, a.lon) <= u.radius) found.add(a);
        }
        sortByDistance(found, from);
        JsonArray list = out.getAsJsonArray("PublicAddress");
        for (Store.Addr a : found) list.add(item(a, from, false));
        out.addProperty("AddressCount", found.size());
        return 0;
    }

    /** "P-C" as {P, C}; null when it is not two numbers. */
    private static int[] pair(String c) {
        if (c == null) return null;
        String[] parts = c.trim().split("-");
        try {
            return parts.length == 2 ? new int[]{Integer.parseInt(parts[0].trim()), Integer.parseInt(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /** A public category pair the table knows, as stored: (P,0) "all of P" is kept as (0,P). */
    private int[] publicCategory(String c) {
        int[] p = pair(c);
        if (p == null) return null;
        if (p[0] != 0 && p[1] == 0) p = new int[]{0, p[0]};
        return p[1] != 0 && p[1] != 50 && store.isCategory(p[0], p[1]) ? p : null;
    }

    private String savePicture(String dir, String prefix, Wire.Part file) throws IOException {
        String ext = ".jpg";
        if (file.filename != null && file.filename.lastIndexOf('.') >= 0) {
            String e = file.filename.substring(file.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT);
            if (e.matches("\\.[a-z0-9]{1,5}")) ext = e;
        }
        String name = prefix + "_" + (nextPicture++) + "_" + System.currentTimeMillis() + ext;
        Files.write(pictures.resolve(dir).resolve(name), file.data);
        return name;
    }

    /** The icon index the private forms send under P ("0" or "" for none). */
    private static String icon(String p) {
        return p == null || p.trim().isEmpty() || p.trim().equals("0") ? "" : p.trim();
    }

    private int add(Req r) throws IOException {
        String me = r.aes("Mo");
        if (user(me) == null) return -1;
        int type = (int) r.num("Typ", 1);
        Double lat = Wire.parseDouble(r.aes("lat")), lon = Wire.parseDouble(r.aes("lon"));
        String title = r.str("T");
        if (lat == null || lon == null || title == null || title.trim().isEmpty() || (type != 1 && type != 2)) return -1;
        int[] c = type == 2 ? publicCategory(r.str("C")) : new int[]{0, 0};
        if (c == null) return -1;
        String contact = r.aes("Cn");
        Store.Addr a = store.addAddress(me, type, title, r.aes("addr"), contact, lat, lon, c[0], c[1],
                type == 1 ? icon(r.str("P")) : "", false);
        if (r.file != null && r.file.data.length > 0) a.picture = savePicture("address-pic", "adr" + a.code, r.file);
        if (type == 2) store.award(me, 1, "Public address added: " + a.title, Store.POINTS_PUBLIC_ADDRESS);
        return 0;
    }

    /** Edits by address code (the app sends no mobile). */
    private int edit(long code, String title, String address, String lat, String lon, String c, String p,
                     String contact, Wire.Part file) throws IOException {
        Store.Addr a = store.live(code);
        if (a == null || a.google) return -1;
        Double la = Wire.parseDouble(lat), lo = Wire.parseDouble(lon);
        if ((lat != null && la == null) || (lon != null && lo == null)) return -1;
        int[] cat = null;
        if (a.type == 2) {
            cat = publicCategory(c);
            if (cat == null) return -1;
        }
        if (title != null && !title.trim().isEmpty()) a.title = title;
        if (address != null) a.address = address;
        if (contact != null) a.contact = contact;
        if (la != null) a.lat = la;
        if (lo != null) a.lon = lo;
        if (cat != null) {
            a.parent = cat[0];
            a.category = cat[1];
        }
        if (file != null && file.data.length > 0) a.picture = savePicture("address-pic", "adr" + a.code, file);
        else if (a.type == 1 && p != null && !p.trim().isEmpty()) a.picture = icon(p);
        return 0;
    }

    private int deleteAddress(Req r) {
        Store.Addr a = store.live(r.num("Ac", 0));
        if (a == null) return -1;
        store.delete(a);
        return 0;
    }

    // ---------------------------------------------------------------- marks

    private int marks(String me, JsonObject out) {
        if (user(me) == null) return -1;
        JsonArray list = out.getAsJsonArray("MarkedAddress");
        for (Store.Mark m : store.marksOf(me)) {
            Store.Addr a = store.addresses.get(m.address);
            JsonObject o = item(a, null, false);
            o.addProperty("MarkCode", m.code);
            o.addProperty("Priority", m.priority);
            list.add(o);
        }
        return 0;
    }

    private int addMark(String me, long code) {
        if (user(me) == null || store.live(code) == null) return -1;
        if (store.marksOf(me).stream().anyMatch(m -> m.address == code)) return -2;
        store.mark(me, code);
        return 0;
    }

    private int deleteMark(long code) {
        Store.Mark m = store.markByCode(code);
        if (m == null) return -1;
        store.marks.remove(m);
        store.renumber(m.owner);
        return 0;
    }

    private int priority(Req r, JsonObject out) {
        String me = r.aes("Mo");
        int[] p = pair(r.str("Pri"));
        boolean moved = user(me) != null && p != null && store.move(me, p[0], p[1]);
        int state = marks(me, out);
        return moved ? state : -1;
    }

    private int markGoogle(Req r) {
        String me = r.aes("Mo");
        Double lat = Wire.parseDouble(r.aes("lat")), lon = Wire.parseDouble(r.aes("lon"));
        String title = r.str("T");
        if (user(me) == null || lat == null || lon == null) return -1;
        for (Store.Mark m : store.marksOf(me)) {
            Store.Addr a = store.addresses.get(m.address);
            if (samePlace(a, lat, lon, title)) return -2;
        }
        Store.Addr a = store.addAddress(me, 2, title, r.str("Addr"), "", lat, lon, 0, 50, "", true);
        store.mark(me, a.code);
        return 0;
    }

    /** Whether a stored address is the map place with this position and title, as place marks and shares send it. */
    private static boolean samePlace(Store.Addr a, double lat, double lon, String title) {
        return a.google && a.lat == lat && a.lon == lon && a.title.equals(title == null ? "" : title);
    }

    // ---------------------------------------------------------------- shares

    private int share(Req r) {
        String recipient = r.aes("mo");
        String sender = r.aes("Usr");
        Store.Addr a = store.live(r.num("Ac", 0));
        if (user(sender) == null || a == null || recipient == null || recipient.length() < 11 || recipient.equals(sender)) return -3;
        if (store.hasShare(sender, recipient, a.code)) return -2;
        store.share(sender, recipient, a, r.bool("Del"), r.bool("Shno"), r.bool("Shna"), r.str("Eaddr"));
        return store.users.containsKey(recipient) ? 0 : -1;
    }

    private int shareGoogle(Req r) {
        String recipient = r.aes("Mo");
        String sender = r.aes("Usr");
        Double lat = Wire.parseDouble(r.aes("lat")), lon = Wire.parseDouble(r.aes("lon"));
        if (user(sender) == null || recipient == null || recipient.length() < 11 || recipient.equals(sender)
                || lat == null || lon == null) return -3;
        for (Store.Share s : store.shares) {
            if (s.sender.equals(sender) && s.recipient.equals(recipient)
                    && samePlace(store.addresses.get(s.address), lat, lon, r.str("T"))) return -2;
        }
        String addr = r.str("Addr") == null ? "" : r.str("Addr");
        int edad = addr.indexOf("&edad=");
        String override = edad < 0 ? "" : addr.substring(edad + 6);
        int cn = addr.indexOf("&cn=");
        String address = Wire.urlDecode(cn >= 0 ? addr.substring(0, cn) : edad < 0 ? addr : addr.substring(0, edad));
        String contact = Wire.urlDecode(r.str("Cn") == null ? "" : r.str("Cn"));
        Store.Addr a = store.addAddress(sender, 2, r.str("T"), address, contact, lat, lon, 0, 50, "", true);
        store.share(sender, recipient, a, r.bool("Del"), r.bool("Shno"), r.bool("Shna"), override);
        return 0;
    }

    private int deleteShare(Req r) {
        long code = r.num("ShCo", 0);
        return store.shares.removeIf(s -> s.code == code) ? 0 : -1;
    }

    private int sharedList(Req r, JsonObject out) {
        String me = r.aes("mo");
        if (user(me) == null) return -1;
        boolean received = r.num("Pt", 1) == 1;
        JsonArray list = out.getAsJsonArray("SharedAddress");
        for (Store.Share s : store.shares) {
            if (!(received ? s.recipient : s.sender).equals(me)) continue;
            Store.Addr a = store.addresses.get(s.address);
            Store.User from = store.users.get(s.sender);
            JsonObject o = item(a, null, false);
            if (!s.title.isEmpty()) o.addProperty("Title", s.title);
            String userName = !received ? s.recipient : (a.owner.equals(s.sender) && !s.showNumber ? "" : a.owner);
            list.add(put(o, "ShareAddressCode", s.code, "Sender", s.showNumber ? s.sender : "", "State", s.showNumber,
                    "ShowName", s.showName, "UserTitle", s.showName && from != null ? from.title() : "",
                    "CanSave", s.canSave, "Viewed", s.viewed, "UserName", Wire.shift(userName, Wire.ADDRESS_KEY)));
        }
        return 0;
    }

    // ---------------------------------------------------------------- invitations

    private int invite(Req r) {
        Store.User u = user(r.aes("mo"));
        String numbers = r.str("Ml");
        if (u == null || numbers == null) return -1;
        int asked = 0, sent = 0;
        for (String raw : numbers.split(",")) {
            String mobile = raw.trim().replace(" ", "");
            if (mobile.startsWith("+98")) mobile = "0" + mobile.substring(3);
            if (mobile.isEmpty() || mobile.equals(u.mobile)) continue;
            asked++;
            if (u.invited.contains(mobile) || store.users.containsKey(mobile)) continue;
            u.invited.add(mobile);
            sent++;
            String who = u.title().isEmpty() ? u.mobile : u.title();
            store.sms(mobile, who + " invites you to the app. Sign up with invite code " + u.inviteCode + ".", null);
            store.award(u.mobile, 2, "Invitation sent: " + mobile, Store.POINTS_INVITE);
        }
        if (asked == 0) return -1;
        return sent == 0 ? -2 : 0;
    }

    // ---------------------------------------------------------------- inbox

    private int inbox(Req r, JsonObject out) {
        String me = r.aes("Mo");
        if (user(me) == null) return -1;
        JsonArray list = out.getAsJsonArray("InboxList");
        for (Store.Msg m : store.inbox) {
            if (!m.receiver.equals(me) && !(m.type == 3 && m.sender.equals(me))) continue;
            list.add(put(new JsonObject(), "InboxCode", m.code, "Sender", m.sender, "Receiver", m.receiver,
                    "AddressCode", m.address, "Type", m.type, "Subject", m.subject, "Content", m.content,
                    "FileLink", m.fileLink, "Viewed", m.viewed, "CDate", Wire.messageDate(m.cdate),
                    "messageType", m.type == 3 && m.sender.equals("admin") ? 1 : 0));
        }
        return 0;
    }

    private int sendMessage(Req r) {
        String sender = r.aes("Sndr");
        String receiver = r.aes("Rcvr");
        String text = r.aes("Msg");
        if (user(sender) == null || text == null || text.trim().isEmpty()) return -1;
        store.message(sender, receiver == null || receiver.isEmpty() ? "admin" : receiver, (int) r.num("Mt", 3), "", text, null);
        return 0;
    }

    /** Inc is a comma-separated list of inbox codes; a share notice also marks its share viewed. */
    private int viewed(Req r) {
        String codes = r.str("Inc");
        if (codes == null) return 0;
        for (String c : codes.split(",")) {
            long code;
            try {
                code = Long.parseLong(c.trim());
            } catch (NumberFormatException e) {
                continue;
            }
            for (Store.Msg m : store.inbox) {
                if (m.code != code) continue;
                m.viewed = true;
                for (Store.Share s : store.shares) {
                    if (m.type == 1 && s.inbox == code) s.viewed = true;
                }
            }
        }
        return 0;
    }

    // ---------------------------------------------------------------- settings, profile, points

    private JsonObject setting(Store.User u) {
        if (u == null) {
            return put(new JsonObject(), "CoveredRadius", Store.DEFAULT_RADIUS, "FurtherCode", 0, "UserName", "",
                    "PrivateAddressQty", 0, "Picture", "", "PublicAddressQty", 0, "UserPoint", 0, "InvationCode", "",
                    "Latitude", "", "Longitude", "");
        }
        return put(new JsonObject(), "CoveredRadius", u.radius, "FurtherCode", 0, "UserName", u.mobile,
                "PrivateAddressQty", store.ownAddresses(u.mobile, 1).size(), "Picture", u.picture,
                "PublicAddressQty", store.ownAddresses(u.mobile, 2).size(), "UserPoint", store.pointsOf(u.mobile, null),
                "InvationCode", u.inviteCode, "Latitude", u.latitude, "Longitude", u.longitude);
    }

    /** Read and write share the call: Ray > 0 sets the radius, non-empty Lat/Lon/P set those. */
    private int settings(Req r, JsonObject out) {
        Store.User u = user(r.aes("Mo"));
        if (u == null) return -1;
        long ray = r.num("Ray", 0);
        if (ray > 0) u.radius = (int) ray;
        if (r.str("Lat") != null && !r.str("Lat").isEmpty()) u.latitude = r.str("Lat");
        if (r.str("Lon") != null && !r.str("Lon").isEmpty()) u.longitude = r.str("Lon");
        if (r.str("P") != null && !r.str("P").isEmpty()) u.picture = r.str("P");
        out.add("UserSetting", setting(u));
        return 0;
    }

    private int editProfile(Req r) {
        Store.User u = user(r.aes("Mo"));
        if (u == null) return -1;
        if (r.str("Fn") != null) u.firstName = r.str("Fn");
        if (r.str("Ln") != null) u.lastName = r.str("Ln");
        if (r.str("Em") != null && !r.str("Em").isEmpty()) u.email = r.str("Em");
        return 0;
    }

    /** The profile picture page: part image uploads a photo, &pic=N picks built-in icon N. HTTP status. */
    private int profilePicture(Req r) throws IOException {
        Store.User u = user(r.str("usr"));
        if (u == null) return 404;
        if (r.file != null && r.file.data.length > 0) {
            u.picture = savePicture("profile-pic", "usr" + u.mobile, r.file);
        } else if (r.str("pic") != null && r.str("pic").trim().matches("\\d+")) {
            u.picture = r.str("pic").trim();
        } else {
            return 400;
        }
        return 200;
    }

    private int pointList(Req r, JsonObject out) {
        String me = r.aes("mo");
        if (user(me) == null) return -1;
        JsonArray list = out.getAsJsonArray("PointList");
        for (Store.Point p : store.points) {
            if (!p.user.equals(me)) continue;
            list.add(put(new JsonObject(), "Code", p.code, "UserName", p.user, "Score", p.score, "Type", p.type,
                    "Title", p.title, "CDate", Wire.day(p.cdate)));
        }
        return 0;
    }

    private int topScore(JsonObject out) {
        String month = Wire.month(System.currentTimeMillis());
        fillRanking(out.getAsJsonArray("TopScorer"), null);
        fillRanking(out.getAsJsonArray("TopScorerMonthly"), month);
        return 0;
    }

    private void fillRanking(JsonArray list, String month) {
        for (Store.User u : store.ranking(month)) {
            list.add(put(new JsonObject(), "UserName", Wire.shift(u.mobile, Wire.ENCRYPT_KEY),
                    "UserPoint", store.pointsOf(u.mobile, month), "Picture", u.picture, "UserTitle", u.title(),
                    "AddressQty", store.ownAddresses(u.mobile, 2).size()));
        }
    }

    // ---------------------------------------------------------------- place search (map search API shape)

    private JsonObject placeSearch(Map<String, String> q) {
        String term = q.get("term");
        Double lat = Wire.parseDouble(q.get("lat")), lng = Wire.parseDouble(q.get("lng"));
        final double[] from = lat == null || lng == null ? new double[]{DEFAULT_LAT, DEFAULT_LON} : new double[]{lat, lng};
        JsonArray items = new JsonArray();
        synchronized (store) {
            List<Store.Addr> found = new ArrayList<>();
            // Only the public addresses registered on this server are searched here (by title, by
            // address with dashes read as spaces, or by category title), nearest first and cut to
            // one page; a real map place search also finds places that nobody registered. A
            // missing or blank term gives a count of 0 and an empty items list.
            if (term != null && !term.trim().isEmpty()) {
                for (Store.Addr a : store.publicAddresses()) {
                    if (matches(a, term)) found.add(a);
                }
            }
            sortByDistance(found, from);
            for (Store.Addr a : page(found, 0)) {
                items.add(put(new JsonObject(), "title", a.title, "address", a.address,
                        "category", store.categoryTitle(a.parent, a.category),
                        "location", put(new JsonObject(), "x", a.lon, "y", a.lat)));
            }
        }
        return put(new JsonObject(), "count", items.size(), "items", items);
    }
}

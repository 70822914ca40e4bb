// Stand-in for the app's backend, written from the app's calls. This file is its in-memory store:
// users keyed by mobile, addresses, marks, shares, inbox, points, invitations, categories, and the
// console that stands in for the SMS gateway.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

class Store {
    static final int PAGE = 10;
    static final int DEFAULT_RADIUS = 500;
    static final String CATEGORY_FILE = "stubs/server/categories.json";
    /** Point rules: a public address, an invitation sent, an invited friend who joined. */
    static final int POINTS_PUBLIC_ADDRESS = 10, POINTS_INVITE = 5, POINTS_FRIEND_JOINED = 20;

    static class User {
        String mobile, firstName = "", lastName = "", email = "", picture = "", inviteCode, invitedBy = "", device = "";
        String latitude = "", longitude = "";
        boolean active, inviteRewarded;
        int radius = DEFAULT_RADIUS;
        final Set<String> invited = new LinkedHashSet<>();

        String title() {
            return (firstName + " " + lastName).trim();
        }
    }

    static class Addr {
        long code, cdate;
        String owner, title = "", address = "", contact = "", picture = "";
        int type, parent, category;
        double lat, lon;
        boolean google, deleted;
    }

    static class Mark {
        long code, address;
        String owner;
        int priority;
    }

    static class Share {
        long code, address, inbox, cdate;
        String sender, recipient, title = "";
        boolean canSave, showNumber, showName, viewed;
    }

    static class Msg {
        long code, cdate;
        String sender, receiver, subject = "", content = "", fileLink = "";
        Long address;
        int type;
        boolean viewed;
    }

    static class Point {
        long code, cdate;
        String user, title;
        int type, score;
    }

    static class Category {
        int parent, code;
        String title;
    }

    final Map<String, User> users = new LinkedHashMap<>();
    final Map<Long, Addr> addresses = new LinkedHashMap<>();
    final List<Mark> marks = new ArrayList<>();
    final List<Share> shares = new ArrayList<>();
    final List<Msg> inbox = new ArrayList<>();
    final List<Point> points = new ArrayList<>();
    final List<Category> categories = new ArrayList<>();
    final Map<String, String> lastCode = new HashMap<>();
    final Map<String, String> lastSmsText = new HashMap<>();
    private long nextAddress = 1001, nextMark = 1, nextShare = 1, nextMsg = 1, nextPoint = 1, nextUser = 1;

    Store() throws IOException {
        Path file = Paths.get(CATEGORY_FILE);
        JsonObject root = JsonParser.parseString(new String(Files.readAllBytes(file), StandardCharsets.UTF_8)).getAsJsonObject();
        for (JsonElement e : root.getAsJsonArray("categories")) {
            JsonObject o = e.getAsJsonObject();
            Category c = new Category();
            c.parent = o.get("ParentCode").getAsInt();
            c.code = o.get("CategoryCode").getAsInt();
            c.title = o.get("Title").getAsString();
            categories.add(c);
        }
    }

    // ---------------------------------------------------------------- SMS gateway stand-in

    void sms(String mobile, String text, String code) {
        System.out.println("SMS to " + mobile + ": " + text);
        lastSmsText.put(mobile, text);
        if (code != null) lastCode.put(mobile, code);
    }

    // ---------------------------------------------------------------- users

    User register(String mobile, String first, String last, String device, String inviterCode) {
        User u = users.get(mobile);
        if (u == null) {
            u = new User();
            u.mobile = mobile;
            u.inviteCode = "PB" + (100000 + nextUser++);
            users.put(mobile, u);
        }
        u.firstName = first == null ? "" : first;
        u.lastName = last == null ? "" : last;
        u.device = device == null ? "" : device;
        u.invitedBy = "";
        User inviter = byInviteCode(inviterCode);
        if (inviter != null && !inviter.mobile.equals(mobile)) u.invitedBy = inviter.mobile;
        return u;
    }

    User byInviteCode(String code) {
        if (code == null || code.trim().isEmpty()) return null;
        return users.values().stream().filter(u -> u.inviteCode.equalsIgnoreCase(code.trim())).findFirst().orElse(null);
    }

    /** Activates a user whose code matches the last one sent; the inviter earns the join points once. */
    boolean activate(User u, String code) {
        if (code == null || !code.equals(lastCode.get(u.mobile))) return false;
        u.active = true;
        if (!u.invitedBy.isEmpty() && !u.inviteRewarded && users.containsKey(u.invitedBy)) {
            u.inviteRewarded = true;
            award(u.invitedBy, 3, "Invited friend joined: " + u.mobile, POINTS_FRIEND_JOINED);
        }
        return true;
    }

    // ---------------------------------------------------------------- points and leaderboard

    void award(String mobile, int type, String title, int score) {
        Point p = new Point();
        p.code = nextPoint++;
        p.user = mobile;
        p.type = type;
        p.title = title;
        p.score = score;
        p.cdate = System.currentTimeMillis();
        points.add(p);
    }

    /** Sum of a user's points; with a month ("yyyy/MM") only the points earned in it. */
    int pointsOf(String mobile, String month) {
        return points.stream().filter(p -> p.user.equals(mobile) && (month == null || Wire.month(p.cdate).equals(month)))
                .mapToInt(p -> p.score).sum();
    }

    /** Users with points, most first. */
    List<User> ranking(String month) {
        return users.values().stream().filter(u -> pointsOf(u.mobile, month) > 0)
                .sorted(Comparator.comparingInt((User u) -> -pointsOf(u.mobile, month)).thenComparing(u -> u.mobile))
                .collect(Collectors.toList());
    }

    // ---------------------------------------------------------------- categories

    boolean isCategory(int parent, int code) {
        return categories.stream().anyMatch(c -> c.parent == parent && c.code == code);
    }

    String categoryTitle(int parent, int code) {
        return categories.stream().filter(c -> c.parent == parent && c.code == code).map(c -> c.title).findFirst().orElse("");
    }

    /** Does the address fall under the filter "P-C" of the nearby call? */
    static boolean inCategory(Addr a, int parent, int code) {
        if (parent == 0 && code == 0) return true;
        if (parent == 0 || code == 0) {
            int top = parent == 0 ? code : parent;
            return a.parent == top || (a.parent == 0 && a.category == top);
        }
        return a.parent == parent && a.category == code;
    }

    // ---------------------------------------------------------------- addresses

    Addr addAddress(String owner, int type, String title, String address, String contact, double lat, double lon,
                    int parent, int category, String picture, boolean google) {
        Addr a = new Addr();
        a.code = nextAddress++;
        a.owner = owner;
        a.type = type;
        a.title = title == null ? "" : title;
        a.address = address == null ? "" : address;
        a.contact = contact == null ? "" : contact;
        a.lat = lat;
        a.lon = lon;
        a.parent = parent;
        a.category = category;
        a.picture = picture == null ? "" : picture;
        a.google = google;
        a.cdate = System.currentTimeMillis();
        addresses.put(a.code, a);
        return a;
    }

    /** A live address: stored, not deleted. */
    Addr live(long code) {
        Addr a = addresses.get(code);
        return a == null || a.deleted ? null : a;
    }

    /** Public addresses of the app's own (not external places), not deleted. */
    List<Addr> publicAddresses() {
        return addresses.values().stream().filter(a -> a.type == 2 && !a.google && !a.deleted).collect(Collectors.toList());
    }

    /** Newest first. */
    List<Addr> ownAddresses(String owner, int type) {
        List<Addr> list = addresses.values().stream()
                .filter(a -> a.owner.equals(owner) && a.type == type && !a.google && !a.deleted).collect(Collectors.toList());
        Collections.reverse(list);
        return list;
    }

    /** Soft delete: shares keep showing what was sent, marks on it go. */
    void delete(Addr a) {
        a.deleted = true;
        Set<String> owners = new LinkedHashSet<>();
        for (int i = marks.size() - 1; i >= 0; i--) {
            if (marks.get(i).address == a.code) owners.add(marks.remove(i).owner);
        }
        for (String owner : owners) renumber(owner);
    }

    // ---------------------------------------------------------------- marks

    List<Mark> marksOf(String owner) {
        return marks.stream().filter(m -> m.owner.equals(owner)).sorted(Comparator.comparingInt(m -> m.priority))
                .collect(Collectors.toList());
    }

    Mark mark(String owner, long address) {
        Mark m = new Mark();
        m.code = nextMark++;
        m.owner = owner;
        m.address = address;
        m.priority = marksOf(owner).size() + 1;
        marks.add(m);
        return m;
    }

    Mark markByCode(long code) {
        return marks.stream().filter(m -> m.code == code).findFirst().orElse(null);
    }

    void renumber(String owner) {
        int p = 1;
        for (Mark m : marksOf(owner)) m.priority = p++;
    }

    /** Moves the mark at priority from to priority to, shifting the ones between. */
    boolean move(String owner, int to, int from) {
        List<Mark> list = marksOf(owner);
        if (from < 1 || to < 1 || from > list.size() || to > list.size()) return false;
        Mark m = list.remove(from - 1);
        list.add(to - 1, m);
        int p = 1;
        for (Mark x : list) x.priority = p++;
        return true;
    }

    // ---------------------------------------------------------------- shares and inbox

    boolean hasShare(String sender, String recipient, long address) {
        return shares.stream().anyMatch(s -> s.sender.equals(sender) && s.recipient.equals(recipient) && s.address == address);
    }

    /** Stores a share and tells the recipient: an inbox notice for members, an SMS for others. */
    Share share(String sender, String recipient, Addr a, boolean canSave, boolean showNumber, boolean showName, String title) {
        Share s = new Share();
        s.code = nextShare++;
        s.sender = sender;
        s.recipient = recipient;
        s.address = a.code;
        s.canSave = canSave;
        s.showNumber = showNumber;
        s.showName = showName;
        s.title = title == null ? "" : title;
        s.cdate = System.currentTimeMillis();
        User from = users.get(sender);
        String who = showName && from != null && !from.title().isEmpty() ? from.title() : (showNumber ? sender : "A member");
        String shown = s.title.isEmpty() ? a.title : s.title;
        Msg m = message(showNumber ? sender : "", recipient, 1, "Shared address",
                who + " shared the address \"" + shown + "\" with you.", a.code);
        s.inbox = m.code;
        shares.add(s);
        if (!users.containsKey(recipient)) {
            User inviter = users.get(sender);
            sms(recipient, who + " shared an address with you. Install the app to see it"
                    + (inviter == null ? "." : " (invite code " + inviter.inviteCode + ")."), null);
        }
        return s;
    }

    Msg message(String sender, String receiver, int type, String subject, String content, Long address) {
        Msg m = new Msg();
        m.code = nextMsg++;
        m.sender = sender;
        m.receiver = receiver;
        m.type = type;
        m.subject = subject;
        m.content = content;
        m.address = address;
        m.cdate = System.currentTimeMillis();
        inbox.add(m);
        return m;
    }
}

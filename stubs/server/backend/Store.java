// Replacement of the app's backend (not part of the app): the in-memory store and the helpers
// every handler shares (records, relations, users, paging, sorting, notifications, points).
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;

final class Store {
    static final Gson G = new GsonBuilder().disableHtmlEscaping().create();
    static final String FOLLOW_USER = "ATTENTION_USER", LIKE = "LIKE";

    static JsonObject data;                 // backend-owned content (data.json)
    static Map<String, JsonObject> all;     // every record by id; each has "kind" and "seq"
    static Set<String> rel;                 // relations "type|from|to", oldest first
    static Map<String, String> tokens;      // token -> user id
    static long seq;

    static void reset() {
        all = new LinkedHashMap<>();
        rel = new LinkedHashSet<>();
        tokens = new HashMap<>();
        seq = 1000;
        try (Reader r = new InputStreamReader(Store.class.getResourceAsStream("data.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(r).getAsJsonObject();
        } catch (Exception e) {
            throw new IllegalStateException("backend/data.json not readable", e);
        }
        JsonObject p = data.getAsJsonObject("platform");
        add("USER", put(p.deepCopy(), "approveStatus", "YES", "auTypeEnum", "ENTERPRISE", "integral", 0));
        for (JsonElement e : data.getAsJsonArray("drugs")) add("DRUG", e.getAsJsonObject().deepCopy());
        for (JsonElement e : data.getAsJsonArray("articles"))
            add("ARTICLE", put(e.getAsJsonObject().deepCopy(), "userId", s(p, "id"), "publicity", "PUBLICITY"));
        for (JsonElement e : data.getAsJsonArray("groups")) add("GROUP", e.getAsJsonObject().deepCopy());
    }

    // ---- records ----
    static JsonObject add(String kind, JsonObject o) {
        seq++;
        if (!o.has("id")) o.addProperty("id", String.valueOf(seq));
        o.addProperty("kind", kind);
        o.addProperty("seq", seq);
        if (!o.has("createTime")) o.addProperty("createTime", now());
        all.put(s(o, "id"), o);
        return o;
    }

    static JsonObject get(String id, String kind) {
        JsonObject o = id == null ? null : all.get(id);
        return o != null && kind.equals(s(o, "kind")) && !b(o, "deleted") ? o : null;
    }

    static JsonObject need(String id, String kind, String msg) {
        JsonObject o = get(id, kind);
        if (o == null) throw new ApiServer.Fail(msg);
        return o;
    }

    static Stream<JsonObject> of(String kind) {
        return new ArrayList<>(all.values()).stream().filter(o -> kind.equals(s(o, "kind")) && !b(o, "deleted"));
    }

    // ---- relations (likes, follows, memberships) ----
    static boolean has(String t, String a, String b) { return a != null && rel.contains(t + "|" + a + "|" + b); }

    static boolean link(String t, String a, String b) { return rel.add(t + "|" + a + "|" + b); }

    static boolean toggle(String t, String a, String b) {
        if (rel.remove(t + "|" + a + "|" + b)) return false;
        return link(t, a, b);
    }

    /** Targets of a, newest first. */
    static List<String> to(String t, String a) { return side(t + "|" + a + "|", 2); }

    /** Sources pointing at b, newest first. */
    static List<String> from(String t, String b) {
        List<String> out = new ArrayList<>();
        for (String k : rel) {
            String[] p = k.split("\\|", 3);
            if (p[0].equals(t) && p[2].equals(b)) out.add(p[1]);
        }
        Collections.reverse(out);
        return out;
    }

    private static List<String> side(String prefix, int idx) {
        List<String> out = new ArrayList<>();
        for (String k : rel) if (k.startsWith(prefix)) out.add(k.split("\\|", 3)[idx]);
        Collections.reverse(out);
        return out;
    }

    // ---- users ----
    static JsonObject user(String id) { return get(id, "USER"); }

    static String uid(JsonObject u) { return u == null ? null : s(u, "id"); }

    static boolean member(JsonObject u) { return u != null && l(u, "memberEnd") > System.currentTimeMillis(); }

    static String userType(JsonObject u) { return member(u) ? "member" : "mandarin"; }

    /** The certification title shown beside a name: the approved certification type. */
    static String titleEnum(JsonObject u) {
        return u != null && "YES".equals(s(u, "approveStatus")) ? s(u, "auTypeEnum") : null;
    }

    /** Author fields as the list beans name them (headImg, nikeName, userType, titleEnum, userId). */
    static JsonObject who(JsonObject out, JsonObject u, ApiServer.Ctx c) {
        return put(out, "userId", uid(u), "headImg", c.url(s(u, "headImg")), "nikeName", s(u, "nickname"),
                "userType", userType(u), "titleEnum", titleEnum(u));
    }

    static void inform(String to, JsonObject actor, String type, String objId, String msg) {
        if (to == null || to.equals(uid(actor))) return;
        add("INFORM", put(new JsonObject(), "to", to, "userId", uid(actor), "informType", type, "objId", objId,
                "informMessage", msg, "messageType", "UNREAD"));
    }

    // ---- points ----
    static void points(JsonObject u, int n, String name) {
        u.addProperty("integral", i(u, "integral") + n);
        add("INTEGRAL", put(new JsonObject(), "userId", uid(u), "number", n, "name", name));
    }

    /** Points for an action as the rules in data.json say, within the daily upper limit. */
    static void award(JsonObject u, String code) {
        for (JsonElement e : data.getAsJsonArray("integralAcquire")) {
            JsonObject r = e.getAsJsonObject();
            if (!code.equals(s(r, "code"))) continue;
            String today = today();
            int got = of("INTEGRAL").filter(x -> uid(u).equals(s(x, "userId")) && s(r, "name").equals(s(x, "name"))
                    && s(x, "createTime").startsWith(today)).mapToInt(x -> i(x, "number")).sum();
            int n = Math.min(i(r, "number"), i(r, "upper") - got);
            if (n > 0) points(u, n, s(r, "name"));
        }
    }

    // ---- lists ----
    static JsonObject page(JsonObject q, List<JsonObject> rows, Function<JsonObject, JsonElement> map) {
        int size = Math.max(1, i(q, "pageSize") > 0 ? i(q, "pageSize") : 10);
        int from = (Math.max(1, i(q, "pageNumber")) - 1) * size;
        JsonArray out = new JsonArray();
        for (int k = from; k < Math.min(rows.size(), from + size); k++) out.add(map.apply(rows.get(k)));
        return put(new JsonObject(), "rows", out, "total", rows.size());
    }

    static boolean stick(JsonObject o) { return l(o, "stickEnd") > System.currentTimeMillis(); }

    /** Sorted as a Search bean asks (properties[0] createTime|pageView, sort ASC|DESC), placed posts first. */
    static List<JsonObject> sorted(Stream<JsonObject> st, JsonObject q) {
        JsonArray props = arr(q, "properties");
        String prop = props.size() > 0 ? props.get(0).getAsString() : "createTime";
        Comparator<JsonObject> c = Comparator.comparingLong(o -> l(o, "seq"));
        if ("pageView".equals(prop)) c = Comparator.<JsonObject>comparingInt(o -> i(o, "pageView")).thenComparing(c);
        if (!"ASC".equalsIgnoreCase(s(q, "sort"))) c = c.reversed();
        return st.sorted(Comparator.comparing((JsonObject o) -> !stick(o)).thenComparing(c)).collect(Collectors.toList());
    }

    static List<JsonObject> newest(Stream<JsonObject> st) {
        return st.sorted(Comparator.comparingLong((JsonObject o) -> -l(o, "seq"))).collect(Collectors.toList());
    }

    static boolean contains(String v, String key) { return empty(key) || (v != null && v.contains(key.trim())); }

    /** An address filter "省 市 县" matches when each of its parts is in the address ("全部" from the filter's picker: any). */
    static boolean inAddr(String v, String filter) {
        if (empty(filter)) return true;
        for (String part : filter.trim().split("\\s+")) if (!"全部".equals(part) && !contains(v, part)) return false;
        return true;
    }

    static boolean eq(String v, String filter) { return empty(filter) || filter.equals(v); }

    // ---- JSON access ----
    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static String nz(String v) { return v == null ? "" : v; }

    static boolean empty(String v) { return v == null || v.trim().isEmpty(); }

    static int i(JsonObject o, String k) { return (int) d(o, k); }

    static long l(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsLong(); } catch (RuntimeException x) { return 0; }
    }

    static double d(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        try { return e == null || e.isJsonNull() ? 0 : e.getAsDouble(); } catch (RuntimeException x) { return 0; }
    }

    static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && (e.getAsJsonPrimitive().isBoolean() ? e.getAsBoolean() : "true".equals(e.getAsString()));
    }

    static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    static List<String> strings(JsonArray a) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : a) if (e.isJsonPrimitive()) out.add(e.getAsString());
        return out;
    }

    /** Adds key/value pairs; values may be JsonElement, String, Number, Boolean, null or a collection. */
    static JsonObject put(JsonObject o, Object... kv) {
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], json(kv[k + 1]));
        return o;
    }

    static JsonElement json(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String) return new JsonPrimitive((String) v);
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        if (v instanceof Collection) {
            JsonArray a = new JsonArray();
            for (Object x : (Collection<?>) v) a.add(json(x));
            return a;
        }
        return G.toJsonTree(v);
    }

    // ---- time, checks ----
    static String now() { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()); }

    static String today() { return LocalDate.now().toString(); }

    static String date(long millis) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(millis)); }

    static boolean phone(String v) { return v != null && v.trim().matches("1\\d{10}|0\\d{2,3}-?\\d{7,8}"); }

    static String hash(String v) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte x : MessageDigest.getInstance("SHA-256").digest(v.getBytes(StandardCharsets.UTF_8)))
                sb.append(String.format("%02x", x));
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private Store() {
    }
}

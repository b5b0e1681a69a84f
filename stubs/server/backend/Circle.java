// Replacement of the app's backend (not part of the app): the herb circle (posts, forwards, likes,
// comments and replies, visibility), the market news of data.json with its likes and comments,
// banners and hot words.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static backend.ApiServer.on;
import static backend.Store.*;

final class Circle {
    static final List<String> PUBLICITY = Arrays.asList("PUBLICITY", "SOME_FRIENDS", "FRIEND_CIRCLE", "ONESELF");
    static final Map<String, String> TYPES = Map.of("DRUG_MARKET", "药材行情", "PLACE_FLASH", "产地快讯", "DRUG_LINE", "药典在线");

    static void routes() {
        on("app/release/releaseCharacter", c -> {
            JsonObject q = c.o(), me = c.me();
            if (empty(s(q, "contentInfo")) && arr(q, "imgs").size() == 0 && empty(s(q, "voideUrl")))
                throw new ApiServer.Fail("请输入内容");
            JsonObject a = add("ARTICLE", put(new JsonObject(), "userId", uid(me), "category", "ATTESTATION",
                    "contentInfo", nz(s(q, "contentInfo")), "imgs", arr(q, "imgs"), "videoUrl", s(q, "voideUrl"),
                    "coverImg", s(q, "coverImg")));
            scope(a, q);
            award(me, "ARTICLE");
            return s(a, "id");
        });
        on("app/article/articleTranspond", c -> {
            JsonObject q = c.o(), me = c.me();
            JsonObject a = put(new JsonObject(), "userId", uid(me), "category", "ATTESTATION", "transpond", true,
                    "speech", nz(s(q, "message")), "contentInfo", "");
            String to;
            if (!empty(s(q, "characterId"))) {
                JsonObject src = get(s(q, "characterId"), "ARTICLE");
                if (!visible(src, me)) throw new ApiServer.Fail("原文不存在或已删除");
                if ("INFORMATION".equals(s(src, "transpondType"))) throw new ApiServer.Fail("该内容暂不支持转发");
                put(a, "transpondType", "ARTICLE", "targetId", s(src, "id"),
                        "transpondId", b(src, "transpond") ? s(src, "transpondId") : s(src, "id"));
                to = s(src, "userId");
            } else if (!empty(s(q, "drugId"))) {
                JsonObject d = need(s(q, "drugId"), "DRUG", "资讯不存在");
                put(a, "transpondType", "INFORMATION", "targetId", s(d, "id"), "transpondId", s(d, "id"));
                to = null;
            } else throw new ApiServer.Fail("请选择要转发的内容");
            scope(add("ARTICLE", a), q);
            inform(to, me, "TRANSPOND", s(a, "id"), empty(s(a, "speech")) ? "转发了你的药圈" : s(a, "speech"));
            return true;
        });
        on("app/article/searchArticle", c -> {
            JsonObject q = c.o();
            String cat = s(q, "article"), key = s(q, "key");
            return page(q, newest(of("ARTICLE").filter(a -> "PUBLICITY".equals(s(a, "publicity")) && eq(s(a, "category"), cat)
                    && (contains(s(a, "contentInfo"), key) || contains(s(a, "title"), key) || contains(s(a, "speech"), key)
                    || contains(s(user(s(a, "userId")), "nickname"), key)))), a -> article(a, c));
        });
        on("app/article/userFollowArticle", c -> {
            JsonObject me = c.me();
            List<String> authors = to(FOLLOW_USER, uid(me));
            authors.add(uid(me));
            return page(c.o(), newest(of("ARTICLE").filter(a -> authors.contains(s(a, "userId")) && visible(a, me))), a -> article(a, c));
        });
        on("app/searchUserLike", c -> page(c.o(), to(LIKE, uid(c.me())).stream().map(id -> get(id, "ARTICLE"))
                .filter(a -> visible(a, c.user)).collect(Collectors.toList()), a -> article(a, c)));
        on("app/searchUserArticle", c -> {
            JsonObject q = c.o();
            String user = c.userId();
            return page(q, newest(of("ARTICLE").filter(a -> user.equals(s(a, "userId")) && visible(a, c.user)
                    && !(b(q, "releaseType") && b(a, "transpond")))), a -> article(a, c));
        });
        on("app/seachUserPhoto", c -> {
            JsonObject q = c.o();
            String user = c.userId();
            return page(q, newest(of("ARTICLE").filter(a -> user.equals(s(a, "userId")) && visible(a, c.user) && arr(a, "imgs").size() > 0)),
                    a -> put(new JsonObject(), "id", s(a, "id"), "time", s(a, "createTime"), "imgs", urls(arr(a, "imgs"), c)));
        });
        on("app/seachUserVideo", c -> {
            JsonObject q = c.o();
            String user = c.userId();
            return page(q, newest(of("ARTICLE").filter(a -> user.equals(s(a, "userId")) && visible(a, c.user) && !empty(s(a, "videoUrl")))),
                    a -> put(new JsonObject(), "id", s(a, "id"), "time", s(a, "createTime"), "url", s(a, "videoUrl"),
                            "imgUrl", c.url(s(a, "coverImg"))));
        });
        on("app/article/searchChearacterDetail", c -> {
            JsonObject a = get(c.str(), "ARTICLE");
            if (!visible(a, c.user)) throw new ApiServer.Fail("内容不存在或已删除");
            a.addProperty("readNumber", i(a, "readNumber") + 1);
            return article(a, c);
        });
        on("app/saveUserLike", c -> {
            JsonObject a = get(c.str(), "ARTICLE"), me = c.me();
            if (!visible(a, me)) throw new ApiServer.Fail("内容不存在或已删除");
            boolean liked = toggle(LIKE, uid(me), s(a, "id"));
            if (liked) inform(s(a, "userId"), me, "LIKE", s(a, "id"), "赞了你的药圈");
            return liked;
        });
        on("app/article/editUserArticleStatus", c -> {
            JsonObject q = c.o();
            JsonObject a = need(s(q, "id"), "ARTICLE", "内容不存在或已删除");
            if (!uid(c.me()).equals(s(a, "userId"))) throw new ApiServer.Fail("只能修改自己发布的内容");
            if ("DELETE".equals(s(q, "publicity"))) a.addProperty("deleted", true);
            else scope(a, q);
            return true;
        });
        on("app/article/articleTranspondLeave", c -> {
            JsonObject q = c.o();
            String t = nz(empty(s(q, "id")) ? s(q, "characterId") : s(q, "id"));
            return page(q, newest(forwards(t, c).stream()), a -> put(who(new JsonObject(), user(s(a, "userId")), c), "message", nz(s(a, "speech")),
                    "createTime", s(a, "createTime")));
        });
        on("app/article/reviewArticle", c -> review(c, "ARTICLE"));
        on("app/drug/reviewDrug", c -> review(c, "DRUG"));
        on("app/article/searchArticleReview", Circle::reviews);
        on("app/drug/searchDrugReview", Circle::reviews);
        on("app/article/userArticleReviewLike", Circle::reviewLike);
        on("app/drug/saveUserReviewDrugLike", Circle::reviewLike);
        on("app/article/searchArticleLike", Circle::likes);
        on("app/drug/searchDrugLike", Circle::likes);

        on("app/drug/searchDrugRingInformation", c -> {
            JsonObject q = c.o();
            String key = s(q, "key");
            return page(q, of("DRUG").filter(d -> eq(s(d, "informationType"), s(q, "informationType"))
                            && (contains(s(d, "title"), key) || contains(s(d, "contentInfo"), key)))
                            .sorted(Comparator.comparing((JsonObject d) -> s(d, "createTime")).reversed()).collect(Collectors.toList()),
                    d -> put(new JsonObject(), "id", s(d, "id"), "title", s(d, "title"), "informationType", TYPES.get(s(d, "informationType")),
                            "imgs", urls(arr(d, "imgs"), c), "isLike", has(LIKE, uid(c.user), s(d, "id")),
                            "link", from(LIKE, s(d, "id")).size(), "linkUrl", s(d, "linkUrl"), "createTime", s(d, "createTime"),
                            "transmit", forwards(s(d, "id"), c).size(), "review", reviewCount(s(d, "id"))));
        });
        on("app/drug/searchDrugRingInformationDetail", c -> {
            JsonObject d = need(c.str(), "DRUG", "资讯不存在");
            d.addProperty("readNumber", i(d, "readNumber") + 1);
            return put(who(new JsonObject(), user(s(data.getAsJsonObject("platform"), "id")), c), "id", s(d, "id"), "title", s(d, "title"),
                    "contentInfo", nz(s(d, "contentInfo")), "imgs", urls(arr(d, "imgs"), c), "linkUrl", nz(s(d, "linkUrl")),
                    "time", s(d, "createTime"), "readNumber", i(d, "readNumber"), "like", has(LIKE, uid(c.user), s(d, "id")),
                    "likeNumber", from(LIKE, s(d, "id")).size(), "reviewNumber", reviewCount(s(d, "id")),
                    "transpondNumber", forwards(s(d, "id"), c).size(), "transpond", false);
        });
        on("app/drug/userDrugLike", c -> toggle(LIKE, uid(c.me()), s(need(c.str(), "DRUG", "资讯不存在"), "id")));
        on("app/drug/searchDrugRingBanner", Circle::banners);
        on("app/herbal/searchHerbalBanner", Circle::banners);
        on("app/article/searchHotWord", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("hotWords")) out.add(put(new JsonObject(), "name", e.getAsString()));
            return out;
        });
    }

    /** Who may see a post: everyone, its author's friends (the users the author follows), some of them, or its author only. */
    static void scope(JsonObject a, JsonObject q) {
        String p = empty(s(q, "publicity")) ? "PUBLICITY" : s(q, "publicity");
        if (!PUBLICITY.contains(p)) throw new ApiServer.Fail("可见范围有误");
        if ("SOME_FRIENDS".equals(p) && arr(q, "userAssigns").size() == 0) throw new ApiServer.Fail("请选择可见的好友");
        put(a, "publicity", p, "userAssigns", arr(q, "userAssigns"));
        if (q.has("lat")) put(a, "lat", d(q, "lat"), "lng", d(q, "lng"), "addr", s(q, "addr"));
    }

    static boolean visible(JsonObject a, JsonObject me) {
        if (a == null || b(a, "deleted")) return false;
        String owner = s(a, "userId"), p = s(a, "publicity"), id = uid(me);
        if (owner.equals(id) || "PUBLICITY".equals(p)) return true;
        if ("FRIEND_CIRCLE".equals(p)) return has(FOLLOW_USER, owner, id);
        return "SOME_FRIENDS".equals(p) && id != null && strings(arr(a, "userAssigns")).contains(id);
    }

    static JsonArray urls(JsonArray a, ApiServer.Ctx c) {
        JsonArray out = new JsonArray();
        for (String s : strings(a)) out.add(c.url(s));
        return out;
    }

    static List<JsonObject> forwards(String id, ApiServer.Ctx c) {
        return of("ARTICLE").filter(a -> b(a, "transpond") && (id.equals(s(a, "targetId")) || id.equals(s(a, "transpondId")))
                && visible(a, c.user)).collect(Collectors.toList());
    }

    static long reviewCount(String id) { return of("REVIEW").filter(r -> id.equals(s(r, "objId"))).count(); }

    /** A post as the Article bean has it; a forward carries its original's content. */
    static JsonObject article(JsonObject a, ApiServer.Ctx c) {
        String id = s(a, "id"), me = uid(c.user);
        JsonObject r = put(who(new JsonObject(), user(s(a, "userId")), c), "id", id, "memberType", userType(user(s(a, "userId"))),
                "attention", has(FOLLOW_USER, me, s(a, "userId")), "time", s(a, "createTime"), "addr", s(a, "addr"),
                "lat", d(a, "lat"), "lng", d(a, "lng"), "readNumber", i(a, "readNumber"), "likeNumber", from(LIKE, id).size(),
                "reviewNumber", reviewCount(id), "transpondNumber", forwards(id, c).size(), "like", has(LIKE, me, id),
                "articleStatus", s(a, "publicity"), "transpond", b(a, "transpond"),
                "transpondType", b(a, "transpond") ? s(a, "transpondType") : "ARTICLE", "transpondId", s(a, "transpondId"),
                "transpondSpeech", s(a, "speech"), "linkUrl", nz(s(a, "linkUrl")), "shieldArticle", false);
        JsonObject src = a;
        if ("INFORMATION".equals(s(a, "transpondType"))) {
            JsonObject d = all.get(s(a, "transpondId"));
            src = put(new JsonObject(), "title", s(d, "title"), "imgs", arr(d, "imgs"));
        } else if (b(a, "transpond")) {
            JsonObject o = get(s(a, "transpondId"), "ARTICLE");
            src = o != null ? o : put(new JsonObject(), "contentInfo", "原文已删除");
            put(r, "transpondUserId", s(o, "userId"), "transpondNikeName", s(user(s(o, "userId")), "nickname"));
        }
        return put(r, "title", s(src, "title"), "contentInfo", nz(s(src, "contentInfo")), "imgs", urls(arr(src, "imgs"), c),
                "videoUrl", s(src, "videoUrl"), "coverImg", c.url(s(src, "coverImg")));
    }

    static Object review(ApiServer.Ctx c, String kind) {
        JsonObject q = c.o(), me = c.me();
        if (empty(s(q, "content"))) throw new ApiServer.Fail("请输入评论内容");
        JsonObject parent = empty(s(q, "reviewId")) ? null : need(s(q, "reviewId"), "REVIEW", "评论不存在或已删除");
        String objId = parent != null ? s(parent, "objId") : s(q, "characterId");
        JsonObject target = get(objId, kind);
        if (target == null || "ARTICLE".equals(kind) && !visible(target, me)) throw new ApiServer.Fail("内容不存在或已删除");
        add("REVIEW", put(new JsonObject(), "objId", objId, "objKind", kind, "userId", uid(me), "content", s(q, "content").trim(),
                "parentId", s(parent, "id"), "rootId", parent == null ? null : empty(s(parent, "rootId")) ? s(parent, "id") : s(parent, "rootId"),
                "byUserId", s(parent, "userId")));
        String to = parent != null ? s(parent, "userId") : s(target, "userId");
        inform(to, me, "ARTICLE".equals(kind) ? "REVIEW" : "INFORMATION_REVIEW", objId, s(q, "content").trim());
        award(me, "REVIEW");
        return true;
    }

    /** Top comments of a post (sort DESC: most liked and replied first; ASC: oldest first), or the replies of one comment. */
    static Object reviews(ApiServer.Ctx c) {
        JsonObject q = c.o();
        String rid = s(q, "reviewId"), obj = empty(s(q, "characterId")) ? s(q, "id") : s(q, "characterId");
        Comparator<JsonObject> bySeq = Comparator.comparingLong(r -> l(r, "seq"));
        List<JsonObject> rows;
        if (!empty(rid)) rows = of("REVIEW").filter(r -> rid.equals(s(r, "rootId"))).sorted(bySeq).collect(Collectors.toList());
        else {
            Comparator<JsonObject> order = "ASC".equalsIgnoreCase(s(q, "sort")) ? bySeq
                    : Comparator.comparingLong((JsonObject r) -> heat(r)).thenComparing(bySeq).reversed();
            rows = of("REVIEW").filter(r -> eq(s(r, "objId"), obj) && empty(s(r, "parentId"))).sorted(order).collect(Collectors.toList());
        }
        return page(q, rows, r -> put(who(new JsonObject(), user(s(r, "userId")), c), "id", s(r, "id"), "content", s(r, "content"),
                "reviewTime", s(r, "createTime"), "support", from(LIKE, s(r, "id")).size(), "replyCount", replies(r),
                "checkSupport", has(LIKE, uid(c.user), s(r, "id")), "byUserId", s(r, "byUserId"),
                "byNikeName", s(user(s(r, "byUserId")), "nickname")));
    }

    static long replies(JsonObject r) { return of("REVIEW").filter(x -> s(r, "id").equals(s(x, "rootId"))).count(); }

    static long heat(JsonObject r) { return from(LIKE, s(r, "id")).size() + replies(r); }

    static Object reviewLike(ApiServer.Ctx c) {
        JsonObject r = need(c.str(), "REVIEW", "评论不存在或已删除"), me = c.me();
        boolean liked = toggle(LIKE, uid(me), s(r, "id"));
        if (liked) inform(s(r, "userId"), me, "ARTICLE".equals(s(r, "objKind")) ? "LIKE" : "INFORMATION_LIKE", s(r, "objId"), "赞了你的评论");
        return liked;
    }

    static Object likes(ApiServer.Ctx c) {
        JsonObject q = c.o();
        String obj = empty(s(q, "characterId")) ? s(q, "id") : s(q, "characterId");
        List<JsonObject> users = from(LIKE, nz(obj)).stream().map(Store::user).filter(u -> u != null).collect(Collectors.toList());
        return page(q, users, u -> who(new JsonObject(), u, c));
    }

    static Object banners(ApiServer.Ctx c) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("banners")) {
            JsonObject b = e.getAsJsonObject();
            out.add(put(new JsonObject(), "imgUrl", c.url(s(b, "imgUrl")), "linkUrl", s(b, "linkUrl"), "contentInfo", s(b, "contentInfo")));
        }
        return out;
    }

    private Circle() {
    }
}

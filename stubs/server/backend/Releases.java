// Replacement of the app's backend (not part of the app): supply, purchase, warehouse and truck
// posts (publish, edit, list with filters/sorts/paging, detail, follow, remove) and herb shops.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import static backend.ApiServer.on;
import static backend.Store.*;

final class Releases {
    static final String PHONE = "phone:请输入联系电话", MAN = "linkman:请输入联系人";
    static final Map<String, String[]> RULES = new java.util.HashMap<>();
    static final Map<String, String> BAZAAR = Map.of("REAL", "道地市场", "SPECIALIZED", "专业市场");
    /** Fields the server keeps: an edit doesn't overwrite them. */
    static final List<String> OWN = Arrays.asList("id", "kind", "seq", "userId", "createTime", "pageView", "stickEnd", "stick",
            "attention", "auditStatus");
    static final Map<String, String> SPEC = Map.of("ALL", "统货", "OTHER", "其他");

    static {
        RULES.put("SUPPLY", new String[]{"drugName:请输入药材名称", "imgs:请上传照片", "#supply:请输入供应数量", "#volume:请输入起售数量",
                "#price:请输入售价", "inventory:请选择省", "origin:请选择省", MAN, PHONE, "endTime:请选择时间"});
        RULES.put("BUY", new String[]{"drugName:请输入药材名称", "imgs:请上传图片", "#buyNumber:请输入求购数量", "inventory:请选择省",
                "placed:请选择省", MAN, PHONE, "endTime:请选择时间"});
        RULES.put("ENTREPOT", new String[]{"imgs:请上传图片", "addr:请选择省", "inventoryBeginTime:请选择开始时间",
                "inventoryEndTime:请选择结束时间", "#tonnage:请输入吨位", "#guessArea:请输入估摸面积", MAN, PHONE, "endTime:请选择时间"});
        RULES.put("TRUCKS", new String[]{"departure:请选择省", "destination:请选择省", "endTime:请选择出发时间", "#tonnage:请输入吨位",
                "#acreage:请输入估摸面积", MAN, PHONE, "imgs:请上传图片"});
        RULES.put("HERBAL", new String[]{"herbalName:请输入药铺名称", "herbalImg:请上传药铺照片", "business:请上传营业执照",
                "userMedicinalHerbalVOList:请选择主营药材", "addrDetail:请输入详细地址", "linkName:请输入联系人", PHONE});
    }

    static void routes() {
        on("app/release/releaseSupply", c -> s(save(c, "SUPPLY"), "id"));
        on("app/release/releaseBuy", c -> s(save(c, "BUY"), "id"));
        on("app/release/releaseEntrepot", c -> s(save(c, "ENTREPOT"), "id"));
        on("app/release/releaseTrucks", c -> s(save(c, "TRUCKS"), "id"));
        on("app/supplybuy/searchSupplyBuy", c -> list(c, "SUPPLY", "BUY"));
        on("app/supplybuy/searchSupply", c -> list(c, "SUPPLY"));
        on("app/supplybuy/searchBuy", c -> list(c, "BUY"));
        on("app/received/searchEntrepotTrucks", c -> list(c, "ENTREPOT", "TRUCKS"));
        on("app/received/searchEntrepot", c -> list(c, "ENTREPOT"));
        on("app/received/searchTrucks", c -> list(c, "TRUCKS"));
        on("app/supplybuy/searchSupplyDetail", c -> detail(c, "SUPPLY"));
        on("app/supplybuy/searchBuyDetail", c -> detail(c, "BUY"));
        on("app/received/searchEntrepotDetail", c -> detail(c, "ENTREPOT"));
        on("app/received/searchTrucksDetail", c -> detail(c, "TRUCKS"));
        on("app/release/removeReleaseInfo", c -> {
            JsonObject q = c.o();
            String type = nz(s(q, "followType"));
            JsonObject p = get(s(q, "id"), type.replaceFirst("^ATTENTION_", ""));
            if (p == null) throw new ApiServer.Fail("信息不存在");
            if (!uid(c.me()).equals(s(p, "userId"))) throw new ApiServer.Fail("无权删除该信息");
            p.addProperty("deleted", true);
            return true;
        });
        on("app/searchUserRelease", c -> {
            JsonObject q = c.o();
            String user = c.userId();
            return page(q, sorted(of(kind(q)).filter(p -> user.equals(s(p, "userId"))), q), Releases::release);
        });
        on("app/searchUserFollow", c -> {
            JsonObject q = c.o();
            String kind = kind(q);
            List<JsonObject> rows = to(s(q, "followTypeEnum"), uid(c.me())).stream().map(id -> get(id, kind))
                    .filter(p -> p != null).collect(Collectors.toList());
            return page(q, rows, Releases::release);
        });
        on("app/searchUserReleasePast", c -> {
            String me = uid(c.me());
            String[] flags = {"userIssueSupply", "SUPPLY", "userIssueBug", "BUY", "userIssueTrucks", "TRUCKS", "userIssueEntrepot", "ENTREPOT"};
            JsonObject out = new JsonObject();
            for (int k = 0; k < flags.length; k += 2)
                out.addProperty(flags[k], of(flags[k + 1]).anyMatch(p -> me.equals(s(p, "userId")) && past(p)));
            return out;
        });

        on("app/herbal/saveUserHerbal", c -> {
            JsonObject h = save(c, "HERBAL");
            c.msg = "药铺已提交，审核通过";
            return h != null;
        });
        on("app/herbal/removeHerbal", c -> {
            JsonObject h = need(c.str(), "HERBAL", "药铺不存在");
            if (!uid(c.me()).equals(s(h, "userId"))) throw new ApiServer.Fail("无权删除该药铺");
            h.addProperty("deleted", true);
            return true;
        });
        on("app/herbal/searchHerbal", c -> {
            JsonObject q = c.o();
            return page(q, sorted(of("HERBAL").filter(h -> "审核通过".equals(s(h, "auditStatus")) && eq(s(h, "bazaar"), s(q, "bazaar"))
                    && shopHas(h, s(q, "herbalName")) && inAddr(s(h, "addrDetail"), s(q, "addr"))), q), h -> herbal(h, c));
        });
        on("app/herbal/searchUserHerbal", c -> {
            JsonObject q = c.o();
            String user = c.userId();
            boolean own = user.equals(uid(c.user));
            return page(q, sorted(of("HERBAL").filter(h -> user.equals(s(h, "userId")) && (own || "审核通过".equals(s(h, "auditStatus")))
                    && shopHas(h, s(q, "drugName"))), q), h -> herbal(h, c));
        });
        on("app/herbal/searchFollowUserHerbal", c -> {
            JsonObject q = c.o();
            List<JsonObject> rows = to("HERBAL", uid(c.me())).stream().map(id -> get(id, "HERBAL"))
                    .filter(h -> h != null && shopHas(h, s(q, "drugName"))).collect(Collectors.toList());
            return page(q, rows, h -> herbal(h, c));
        });
        on("app/herbal/searchUserHerbalDetail", c -> {
            JsonObject h = need(c.str(), "HERBAL", "药铺不存在");
            if (!s(h, "userId").equals(uid(c.user))) h.addProperty("pageView", i(h, "pageView") + 1);
            return herbal(h, c);
        });
        on("app/herbal/saveUserHerbalAttention", c -> {
            JsonObject h = need(c.str(), "HERBAL", "药铺不存在");
            if (s(h, "userId").equals(uid(c.me()))) throw new ApiServer.Fail("不能关注自己的药铺");
            return toggle("HERBAL", uid(c.me()), s(h, "id"));
        });
        on("app/herbal/searchMedicinalInfo", c -> {
            JsonObject q = c.o();
            List<JsonObject> rows = new ArrayList<>();
            for (JsonElement e : data.getAsJsonArray("medicinal"))
                if (contains(s(e.getAsJsonObject(), "name"), s(q, "name"))) rows.add(e.getAsJsonObject());
            return page(q, rows, m -> put(new JsonObject(), "id", s(m, "id"), "name", s(m, "name"), "img", c.url(s(m, "img")),
                    "isSelect", false));
        });
    }

    static String kind(JsonObject q) { return nz(s(q, "followTypeEnum")).replaceFirst("^ATTENTION_", ""); }

    static long count(JsonObject u, String kind) { return of(kind).filter(p -> uid(u).equals(s(p, "userId"))).count(); }

    /** Publishes (no id) or edits (own id) a post; answers its id. */
    static JsonObject save(ApiServer.Ctx c, String kind) {
        JsonObject q = c.o(), me = c.me();
        for (String rule : RULES.get(kind)) {
            String f = rule.substring(0, rule.indexOf(':')), msg = rule.substring(rule.indexOf(':') + 1);
            boolean missing = f.startsWith("#") ? d(q, f.substring(1)) <= 0
                    : q.has(f) && q.get(f).isJsonArray() ? arr(q, f).size() == 0 : empty(s(q, f));
            if (missing) throw new ApiServer.Fail(msg);
        }
        if (!phone(s(q, "phone"))) throw new ApiServer.Fail("请输入正确的电话号码");
        String id = s(q, "id");
        JsonObject p;
        if (empty(id)) {
            if ("HERBAL".equals(kind) && count(me, kind) >= i(data, "herbalMax")) throw new ApiServer.Fail("药铺数量已达上限");
            p = add(kind, put(new JsonObject(), "userId", uid(me), "pageView", 0));
            award(me, "HERBAL".equals(kind) ? "HERBAL" : "RELEASE");
        } else {
            p = need(id, kind, "信息不存在");
            if (!uid(me).equals(s(p, "userId"))) throw new ApiServer.Fail("无权修改该信息");
        }
        for (Map.Entry<String, JsonElement> e : q.entrySet())
            if (!OWN.contains(e.getKey())) p.add(e.getKey(), e.getValue());
        if ("HERBAL".equals(kind)) {
            // the review desk is this stand-in: it passes the shop at once and says so
            p.addProperty("auditStatus", "审核通过");
            inform(uid(me), null, "DRUG_REVIEW", s(p, "id"), "您的药铺「" + s(p, "herbalName") + "」已通过审核");
        }
        return p;
    }

    // ---- lists ----
    static Object list(ApiServer.Ctx c, String... kinds) {
        JsonObject q = c.o();
        Stream<JsonObject> st = Stream.of(kinds).flatMap(Store::of).filter(p -> eq(s(p, "userId"), s(q, "userId")) && matches(p, q));
        return page(q, sorted(st, q), Releases::release);
    }

    static boolean matches(JsonObject p, JsonObject q) {
        switch (s(p, "kind")) {
            case "SUPPLY":
            case "BUY":
                return contains(s(p, "drugName"), s(q, "drugName")) && eq(s(p, "bill"), s(q, "bill"))
                        && eq(s(p, "quality"), s(q, "quality")) && eq(s(p, "payMethod"), s(q, "payMethod"))
                        && (s(q, "sample") == null || b(p, "sample") == b(q, "sample")) && inAddr(s(p, "inventory"), s(q, "inventory"))
                        && inAddr(s(p, "SUPPLY".equals(s(p, "kind")) ? "origin" : "placed"), s(q, "placed"));
            case "ENTREPOT":
                return eq(s(p, "myIdentity"), s(q, "myIdentity")) && inAddr(s(p, "addr"), s(q, "addr"))
                        && eq(s(p, "warehouseType"), s(q, "warehouseType")) && eq(s(p, "insurance"), s(q, "insurance"))
                        && d(p, "tonnage") >= d(q, "minTonnage") && atLeast(s(p, "inventoryEndTime"), s(q, "inventoryBeginTime"))
                        && atLeast(s(q, "inventoryEndTime"), s(p, "inventoryBeginTime"));
            default:
                return eq(s(p, "identity"), s(q, "identityEnum")) && inAddr(s(p, "departure"), s(q, "departure"))
                        && inAddr(s(p, "destination"), s(q, "destination")) && d(p, "tonnage") >= d(q, "tonnage")
                        && atLeast(s(p, "endTime"), s(q, "beginDate")) && atLeast(s(q, "endDate"), s(p, "endTime"));
        }
    }

    /** a >= b for "yyyy-MM-dd" dates; true when either is not given. */
    static boolean atLeast(String a, String b) { return empty(a) || empty(b) || a.compareTo(b) >= 0; }

    static LocalDate end(JsonObject p) {
        try {
            return LocalDate.parse(nz(s(p, "endTime")).trim().substring(0, 10));
        } catch (RuntimeException e) {
            return null;
        }
    }

    static boolean due(JsonObject p) {
        LocalDate end = end(p);
        return end != null && end.isBefore(LocalDate.now());
    }

    /** Ends within data.json "pastDays": shown as about to expire. */
    static boolean past(JsonObject p) {
        LocalDate end = end(p);
        return end != null && !end.isBefore(LocalDate.now()) && !end.isAfter(LocalDate.now().plusDays(i(data, "pastDays")));
    }

    /** A post as the list bean UserRelease has it. */
    static JsonElement release(JsonObject p) {
        String k = s(p, "kind");
        JsonArray imgs = arr(p, "imgs");
        JsonObject r = put(new JsonObject(), "id", s(p, "id"), "type", k, "specimen", imgs.size() > 0 ? imgs.get(0).getAsString() : null,
                "due", due(p), "isPast", past(p), "stick", stick(p), "pageView", i(p, "pageView"),
                "drugName", s(p, "drugName"), "endDate", s(p, "endTime"));
        if ("SUPPLY".equals(k)) put(r, "supply", d(p, "supply"), "supplyUnit", s(p, "supplyUnit"), "price", d(p, "price"),
                "origin", s(p, "origin"), "inventory", s(p, "inventory"));
        if ("BUY".equals(k)) put(r, "supply", d(p, "buyNumber"), "supplyUnit", s(p, "buyUnit"), "origin", s(p, "placed"),
                "inventory", s(p, "inventory"), "specification", SPEC.getOrDefault(nz(s(p, "specification")), s(p, "specification")));
        if ("ENTREPOT".equals(k)) put(r, "tonnage", d(p, "tonnage"), "acreage", d(p, "guessArea"), "addr", s(p, "addr"),
                "identity", s(p, "myIdentity"));
        if ("TRUCKS".equals(k)) put(r, "tonnage", d(p, "tonnage"), "acreage", d(p, "acreage"), "departure", s(p, "departure"),
                "destination", s(p, "destination"), "identity", s(p, "identity"));
        return r;
    }

    /** The detail beans (SuppyDetail, BuyDetail, EntrepotDetail, TrucksDetail). */
    static Object detail(ApiServer.Ctx c, String kind) {
        JsonObject p = need(c.str(), kind, "信息不存在或已删除");
        JsonObject u = user(s(p, "userId"));
        if (!uid(u).equals(uid(c.user))) p.addProperty("pageView", i(p, "pageView") + 1);
        String follow = "ATTENTION_" + kind;
        JsonObject r = put(new JsonObject(), "id", s(p, "id"), "userId", uid(u), "nickname", s(u, "nickname"),
                "headImg", c.url(s(u, "headImg")), "emchat", s(u, "emchat"), "followNumber", from(follow, s(p, "id")).size(),
                "follow", has(follow, uid(c.user), s(p, "id")), "pageView", i(p, "pageView"), "stick", stick(p), "isStick", stick(p),
                "due", due(p), "imgs", arr(p, "imgs"), "phone", s(p, "phone"), "linkName", s(p, "linkman"));
        JsonArray others = new JsonArray();
        newest(of(kind).filter(x -> uid(u).equals(s(x, "userId")) && x != p)).stream().limit(5).forEach(x -> others.add(release(x)));
        switch (kind) {
            case "SUPPLY":
                return put(r, "drugName", s(p, "drugName"), "supply", d(p, "supply"), "supplyUnit", s(p, "supplyUnit"),
                        "volume", d(p, "volume"), "volumeUnit", s(p, "volumeUnit"), "price", d(p, "price"), "priceUnit", s(p, "priceUnit"),
                        "inventory", nz(s(p, "inventory")), "origin", nz(s(p, "origin")), "placed", nz(s(p, "origin")), "bill", s(p, "bill"),
                        "ipma", s(p, "ipma"), "quality", s(p, "quality"), "sample", b(p, "sample"), "packaging", s(p, "pack"),
                        "payMethod", s(p, "payMethod"), "endTime", s(p, "endTime"), "attentionInfoVOS", others);
            case "BUY":
                return put(r, "drugName", s(p, "drugName"), "buyNumber", d(p, "buyNumber"), "buyUnit", s(p, "buyUnit"),
                        "inventory", nz(s(p, "inventory")), "placed", nz(s(p, "placed")), "specification", s(p, "specification"),
                        "bill", s(p, "bill"), "ipma", s(p, "ipma"), "quality", s(p, "quality"), "sample", b(p, "sample"),
                        "packaging", s(p, "packaging"), "payMethod", s(p, "payMethod"), "endTime", s(p, "endTime"), "attentionInfoVOS", others);
            case "ENTREPOT":
                return put(r, "myIdentity", s(p, "myIdentity"), "addr", nz(s(p, "addr")), "warehouseType", s(p, "warehouseType"),
                        "insurance", s(p, "insurance"), "inventoryBeginTime", s(p, "inventoryBeginTime"), "inventoryEndTime", s(p, "inventoryEndTime"),
                        "inventoryDate", s(p, "inventoryBeginTime") + " 至 " + s(p, "inventoryEndTime"), "tonnage", d(p, "tonnage"),
                        "guessArea", d(p, "guessArea"), "endDate", s(p, "endTime"));
            default:
                return put(r, "identityEnum", s(p, "identity"), "departure", nz(s(p, "departure")), "destination", nz(s(p, "destination")),
                        "createTime", s(p, "endTime"), "tonnage", d(p, "tonnage"), "acreage", d(p, "acreage"));
        }
    }

    // ---- herb shops ----
    static boolean shopHas(JsonObject h, String key) { return contains(s(h, "herbalName"), key) || contains(herbs(h), key); }

    static String herbs(JsonObject h) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : arr(h, "userMedicinalHerbalVOList")) if (e.isJsonObject()) names.add(s(e.getAsJsonObject(), "name"));
        return String.join(",", names);
    }

    static JsonObject herbal(JsonObject h, ApiServer.Ctx c) {
        JsonObject u = user(s(h, "userId"));
        return put(new JsonObject(), "id", s(h, "id"), "userId", uid(u), "nickname", s(u, "nickname"), "headImg", c.url(s(u, "headImg")),
                "emchat", s(u, "emchat"), "herbalName", s(h, "herbalName"), "bazaar", BAZAAR.getOrDefault(nz(s(h, "bazaar")), s(h, "bazaar")), "linkName", s(h, "linkName"),
                "phone", s(h, "phone"), "business", s(h, "business"), "addrDetail", s(h, "addrDetail"), "showEvaluation", b(h, "showEvaluation"),
                "auditStatus", s(h, "auditStatus"), "stick", stick(h), "attention", has("HERBAL", uid(c.user), s(h, "id")),
                "drugName", herbs(h), "herbalImg", arr(h, "herbalImg"), "userMedicinalHerbalVOList", arr(h, "userMedicinalHerbalVOList"));
    }

    private Releases() {
    }
}

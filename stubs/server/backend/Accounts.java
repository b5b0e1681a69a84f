// Replacement of the app's backend (not part of the app): accounts (SMS, register, login, third-party
// login), profiles, follows, friends and fans, sign-in and points, VIP and top-placement orders,
// certification, groups and notifications.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.stream.Collectors;

import static backend.ApiServer.on;
import static backend.Store.*;

final class Accounts {
    static final long DAY = 24L * 3600 * 1000;

    static void routes() {
        on("app/buildAndSendSms", c -> {
            JsonObject q = c.o();
            String phone = s(q, "phone"), type = s(q, "smsType");
            checkPhone(phone);
            if ("USER_REGISTER".equals(type) && byPhone(phone) != null) throw new ApiServer.Fail("该手机号已注册");
            if ("FIND_PASSWORD".equals(type) && byPhone(phone) == null) throw new ApiServer.Fail("该手机号未注册");
            if (empty(type)) throw new ApiServer.Fail("短信类型有误");
            SmsGateway.send(phone, type);
            return put(new JsonObject(), "phone", phone, "smsType", type);
        });
        on("app/phoneLogin", c -> {
            JsonObject q = c.o();
            if (!"ACCOUNT_PASSWORD".equals(s(q, "loginType"))) throw new ApiServer.Fail("不支持的登录方式");
            if (empty(s(q, "phone"))) throw new ApiServer.Fail("请输入手机号");
            if (empty(s(q, "password"))) throw new ApiServer.Fail("请输入密码");
            JsonObject u = byPhone(s(q, "phone"));
            if (u == null) throw new ApiServer.Fail("该手机号未注册");
            if (!hash(s(q, "password")).equals(s(u, "password"))) throw new ApiServer.Fail("密码错误");
            return login(u, q);
        });
        on("app/wxLogin", Accounts::thirdLogin);
        on("app/qqLogin", Accounts::thirdLogin);
        on("app/registered", Accounts::register);
        on("app/findPassword", c -> {
            JsonObject q = c.o();
            JsonObject u = byPhone(s(q, "phone"));
            if (u == null) throw new ApiServer.Fail("该手机号未注册");
            fail(SmsGateway.check(s(q, "phone"), "FIND_PASSWORD", s(q, "code")));
            checkPassword(q);
            SmsGateway.used(s(q, "phone"));
            u.addProperty("password", hash(s(q, "password")));
            return true;
        });
        on("app/seachUserBaseInfo", c -> userData(c.me()));
        on("app/seachUserInfo", c -> infoHead(target(c, c.str()), c));
        on("app/seachUserHomePage", c -> homePage(target(c, c.str())));
        on("app/saveUserHomeBackdrop", c -> {
            if (empty(c.str())) throw new ApiServer.Fail("请选择图片");
            c.me().addProperty("homeBackImg", c.str());
            return true;
        });
        on("app/saveUserAttention", Accounts::attention);
        on("app/article/searchFriendList", c -> friends(c, to(FOLLOW_USER, uid(target(c, s(c.o(), "userId"))))));
        on("app/article/searchVermicelliList", c -> friends(c, from(FOLLOW_USER, uid(target(c, s(c.o(), "userId"))))));
        on("app/searchUserList", c -> friends(c, newest(of("USER").filter(u -> !empty(s(u, "phone"))
                && !uid(u).equals(uid(c.user)))).stream().map(Store::uid).collect(Collectors.toList())));
        on("app/seachMemberPhoneBookMember", c -> {
            List<String> book = strings(arr(c.me(), "phoneBook"));
            return friends(c, of("USER").filter(u -> book.contains(s(u, "phone"))).map(Store::uid).collect(Collectors.toList()));
        });
        on("app/phoneBookMember", c -> {
            JsonObject me = c.me();
            me.add("phoneBook", c.body != null && c.body.isJsonArray() ? c.body : new JsonArray());
            return true;
        });
        on("app/recommendUsers", c -> {
            String me = uid(c.me());
            JsonArray out = new JsonArray();
            of("USER").filter(u -> !empty(s(u, "phone")) && !uid(u).equals(me) && !has(FOLLOW_USER, me, uid(u)))
                    .sorted(Comparator.comparingInt((JsonObject u) -> -from(FOLLOW_USER, uid(u)).size())).limit(12)
                    .forEach(u -> out.add(put(new JsonObject(), "userId", uid(u), "nikeName", s(u, "nickname"),
                            "headImg", c.url(s(u, "headImg")), "isSelect", false)));
            return out;
        });
        on("app/seachUserSign", c -> signWeek(c.me()));
        on("app/userSign", c -> {
            JsonObject u = c.me();
            if (strings(arr(u, "signs")).contains(today())) throw new ApiServer.Fail("今天已经签到过了");
            JsonArray week = signWeek(u);
            for (JsonElement e : week) {
                JsonObject d = e.getAsJsonObject();
                if (today().equals(s(d, "signDate"))) points(u, i(d, "integral"), "每日签到");
            }
            JsonArray signs = arr(u, "signs");
            signs.add(today());
            u.add("signs", signs);
            return true;
        });
        on("app/integral/searchUserIntegral", c -> {
            JsonObject u = c.me();
            JsonArray rows = new JsonArray();
            newest(of("INTEGRAL").filter(x -> uid(u).equals(s(x, "userId")))).forEach(x ->
                    rows.add(put(new JsonObject(), "number", i(x, "number"), "createTime", s(x, "createTime"), "name", s(x, "name"))));
            return put(new JsonObject(), "count", i(u, "integral"), "integralDetailVOS", rows,
                    "intrgralExplain", s(data, "integralExplain"));
        });
        on("app/integral/searchIntegralAcquire", c -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("integralAcquire")) {
                JsonObject r = e.getAsJsonObject();
                out.add(put(new JsonObject(), "name", s(r, "name"), "number", i(r, "number"), "upper", i(r, "upper")));
            }
            return out;
        });
        on("app/member/searchOpenMemberInfo", c -> {
            JsonObject u = c.me();
            List<String> invited = of("USER").filter(x -> uid(u).equals(s(x, "recommender"))).map(Store::uid).collect(Collectors.toList());
            JsonObject rec = data.getAsJsonObject("recommend");
            return put(new JsonObject(),
                    "userIntegralMemberVO", put(new JsonObject(), "count", i(u, "integral"), "userMemberPackageVOList", packages("integralPackages")),
                    "userMemberPayVO", put(new JsonObject(), "userMemberPackageVOS", packages("payPackages")),
                    "userRecommendVO", put(new JsonObject(), "explain", s(rec, "explain"), "referralCode", s(u, "referralCode"),
                            "registereds", friends(c, invited).get("rows")));
        });
        on("app/order/preCreateOrder", Accounts::order);
        on("app/member/searchStickPrice", c -> {
            JsonObject q = c.o();
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("stickPrices")) {
                JsonObject p = e.getAsJsonObject();
                if (eq(s(p, "stickType"), s(q, "stickType")) && (!p.has("stickPriceType") || s(p, "stickPriceType").equals(s(q, "stickPriceType"))))
                    out.add(put(new JsonObject(), "id", s(p, "id"), "day", i(p, "day"), "price", d(p, "price"), "stickId", s(p, "stickId")));
            }
            return out;
        });
        on("app/member/stickExplain", c -> nz(s(data.getAsJsonObject("stickExplains"), nz(c.str()))));
        on("app/searchUserStick", c -> {
            boolean active = !"STICK_END".equals(s(c.o(), "stickStatus"));
            JsonArray out = new JsonArray();
            newest(of("ORDER").filter(o -> uid(c.me()).equals(s(o, "userId")) && "STICK".equals(s(o, "priceTypeEnum"))
                    && "PAID".equals(s(o, "status")) && (l(o, "end") > System.currentTimeMillis()) == active)).forEach(o -> {
                JsonObject t = all.get(s(o, "stickId"));
                JsonArray imgs = "HERBAL".equals(s(t, "kind")) ? arr(t, "herbalImg") : arr(t, "imgs");
                String img = imgs.size() == 0 ? null : imgs.get(0).isJsonObject() ? s(imgs.get(0).getAsJsonObject(), "img") : imgs.get(0).getAsString();
                String name = s(t, "drugName") != null ? s(t, "drugName") : s(t, "herbalName") != null ? s(t, "herbalName")
                        : s(t, "addr") != null ? s(t, "addr") : nz(s(t, "departure")) + " - " + nz(s(t, "destination"));
                out.add(put(new JsonObject(), "img", img, "name", name, "price", d(o, "amount"), "stickPriceType", s(o, "stickPriceType"),
                        "stickType", s(o, "stickType"), "date", date(l(o, "start")) + " 至 " + date(l(o, "end"))));
            });
            return out;
        });
        on("app/ac/saveUserAcInfo", Accounts::certify);
        on("app/ac/searchUserAcInfo", c -> {
            JsonObject u = c.me();
            JsonObject ac = u.has("ac") ? u.getAsJsonObject("ac").deepCopy() : new JsonObject();
            return put(ac, "id", uid(u), "approveStatus", s(u, "approveStatus"), "approveStatusMsg", s(u, "approveStatusMsg"));
        });
        on("app/group/searchGroupOwnerInfoList", c -> {
            JsonArray out = new JsonArray();
            of("GROUP").filter(g -> contains(s(g, "groupName"), c.str()) || contains(s(g, "synopsis"), c.str()))
                    .forEach(g -> out.add(group(g, c)));
            return out;
        });
        on("app/group/searchAddGroupOwnerInfoList", c -> {
            JsonArray out = new JsonArray();
            of("GROUP").filter(g -> members(g).contains(uid(c.me()))).forEach(g -> out.add(group(g, c)));
            return out;
        });
        on("app/group/searchGroupOwnerInfoDetail", c -> group(need(c.str(), "GROUP", "群组不存在"), c));
        on("app/group/addGroupMember", Accounts::join);
        on("app/group/consentUserAddGroup", c -> answerJoin(c, true));
        on("app/group/rejectUserAddGroup", c -> answerJoin(c, false));
        on("app/group/seachUserInform", c -> {
            JsonObject q = c.o();
            String key = s(q, "key");
            return page(q, newest(of("INFORM").filter(x -> uid(c.me()).equals(s(x, "to")) && (contains(s(x, "informMessage"), key)
                    || contains(s(user(s(x, "userId")), "nickname"), key)))), x -> put(who(new JsonObject(), user(s(x, "userId")), c),
                    "id", s(x, "id"), "objId", s(x, "objId"), "informMessage", s(x, "informMessage"), "time", s(x, "createTime"),
                    "messageType", s(x, "messageType"), "informType", s(x, "informType")));
        });
        on("app/group/editUserInform", c -> {
            JsonObject x = need(c.str(), "INFORM", "消息不存在");
            if (!uid(c.me()).equals(s(x, "to"))) throw new ApiServer.Fail("消息不存在");
            x.addProperty("messageType", "READ");
            return true;
        });
        on("app/group/seachUserUnreadMessageCount", c ->
                of("INFORM").filter(x -> uid(c.me()).equals(s(x, "to")) && "UNREAD".equals(s(x, "messageType"))).count());
        on("app/userAgreement", c -> s(data, "agreement"));
        on("app/searchAboutUs", c -> data.getAsJsonObject("about"));
    }

    // ---- accounts ----
    static JsonObject byPhone(String phone) {
        return phone == null ? null : of("USER").filter(u -> phone.trim().equals(s(u, "phone"))).findFirst().orElse(null);
    }

    static void fail(String msg) {
        if (msg != null) throw new ApiServer.Fail(msg);
    }

    static void checkPhone(String phone) {
        if (empty(phone)) throw new ApiServer.Fail("请输入手机号");
        if (!phone.trim().matches("1\\d{10}")) throw new ApiServer.Fail("请输入正确的手机号");
    }

    static void checkPassword(JsonObject q) {
        String pw = s(q, "password");
        if (empty(pw)) throw new ApiServer.Fail("请输入密码");
        if (pw.length() < 6 || pw.length() > 18) throw new ApiServer.Fail("请输入6-18位密码");
        if (!pw.equals(s(q, "rePass"))) throw new ApiServer.Fail("两次密码不一致");
    }

    static JsonObject login(JsonObject u, JsonObject q) {
        tokens.values().remove(uid(u));
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, uid(u));
        put(u, "token", token, "registrationId", s(q, "registrationId"));
        return userData(u);
    }

    static JsonObject userData(JsonObject u) {
        long shops = of("HERBAL").filter(h -> uid(u).equals(s(h, "userId"))).count();
        return put(new JsonObject(), "id", uid(u), "nickname", s(u, "nickname"), "userType", userType(u),
                "approveStatus", s(u, "approveStatus"), "auTypeEnum", s(u, "auTypeEnum"), "headImg", s(u, "headImg"),
                "releaseHerbal", shops < i(data, "herbalMax"), "releaseHerbalCount", shops, "phone", s(u, "phone"),
                "emchat", s(u, "emchat"), "token", s(u, "token"), "memberEndTime", member(u) ? date(l(u, "memberEnd")) : null);
    }

    /** A known openId logs in; an unknown one answers a profile to complete (modelId, no phone). */
    static Object thirdLogin(ApiServer.Ctx c) {
        JsonObject q = c.o();
        String key = c.path.endsWith("wxLogin") ? "wxOpenId" : "qqOpenId", openId = s(q, "openId");
        if (empty(openId)) throw new ApiServer.Fail("授权失败，请重试");
        JsonObject u = of("USER").filter(x -> openId.equals(s(x, key))).findFirst().orElse(null);
        if (u != null) return login(u, q);
        JsonObject m = of("MODEL").filter(x -> openId.equals(s(x, "openId")) && key.equals(s(x, "key"))).findFirst()
                .orElseGet(() -> add("MODEL", put(new JsonObject(), "key", key, "openId", openId)));
        put(m, "nickname", s(q, "nickname"), "sex", s(q, "sex"),
                "headImg", s(q, key.startsWith("wx") ? "headimgurl" : "figureurlQq1"));
        return put(new JsonObject(), "modelId", s(m, "id"), "nickname", s(m, "nickname"), "headImg", s(m, "headImg"));
    }

    static Object register(ApiServer.Ctx c) {
        JsonObject q = c.o();
        String phone = s(q, "phone"), nick = s(q, "nickname"), rc = s(q, "recommendCode");
        checkPhone(phone);
        fail(SmsGateway.check(phone, "USER_REGISTER", s(q, "code")));
        checkPassword(q);
        if (empty(nick)) throw new ApiServer.Fail("请输入用户名");
        if (!nick.matches("[\\u4e00-\\u9fa5A-Za-z0-9]+")) throw new ApiServer.Fail("用户名只能是中文、英文、数字或者三者的组合");
        if (!b(q, "agree")) throw new ApiServer.Fail("请阅读并同意云帆平台用户协议");
        JsonObject model = empty(s(q, "modelId")) ? null : need(s(q, "modelId"), "MODEL", "资料已失效，请重新登录");
        JsonObject u = byPhone(phone);
        if (u != null && (model == null || !hash(s(q, "password")).equals(s(u, "password"))))
            throw new ApiServer.Fail("该手机号已注册");
        if (u == null) {
            JsonObject ref = empty(rc) ? null : of("USER").filter(x -> rc.trim().equalsIgnoreCase(s(x, "referralCode"))).findFirst()
                    .orElseThrow(() -> new ApiServer.Fail("推荐码不存在"));
            String identity = empty(s(q, "identityTypeEnum")) ? "UNIT" : s(q, "identityTypeEnum");
            u = add("USER", put(new JsonObject(), "phone", phone.trim(), "password", hash(s(q, "password")), "nickname", nick,
                    "identity", identity, "auTypeEnum", "UNIT".equals(identity) ? "ENTERPRISE" : "PERSONAGE",
                    "approveStatus", "NOT_FILED", "integral", 0, "recommender", uid(ref),
                    "referralCode", Long.toString(seq * 7919 + 100000, 36).toUpperCase()));
            u.addProperty("emchat", "yf" + uid(u));
            if (ref != null) referred(ref);
        }
        if (model != null) {
            u.addProperty(s(model, "key"), s(model, "openId"));
            if (empty(s(u, "headImg"))) put(u, "headImg", s(model, "headImg"), "sex", s(model, "sex"));
            model.addProperty("deleted", true);
        }
        SmsGateway.used(phone);
        return login(u, q);
    }

    /** Every N users registered with a referral code give its owner VIP days (data.json "recommend"). */
    static void referred(JsonObject ref) {
        JsonObject rule = data.getAsJsonObject("recommend");
        long n = of("USER").filter(x -> uid(ref).equals(s(x, "recommender"))).count();
        if (i(rule, "count") > 0 && n % i(rule, "count") == 0) {
            extendMember(ref, i(rule, "days"));
            inform(uid(ref), null, "MEANAGE", null, "您推荐注册的用户已满" + n + "人，获赠" + i(rule, "days") + "天会员");
        }
    }

    static void extendMember(JsonObject u, int days) {
        u.addProperty("memberEnd", Math.max(System.currentTimeMillis(), l(u, "memberEnd")) + days * DAY);
    }

    // ---- profiles ----
    /** The user an id names, or the caller when it names none. */
    static JsonObject target(ApiServer.Ctx c, String id) {
        return empty(id) ? c.me() : need(id, "USER", "用户不存在");
    }

    static JsonObject infoHead(JsonObject u, ApiServer.Ctx c) {
        long articles = of("ARTICLE").filter(a -> uid(u).equals(s(a, "userId"))).count();
        return put(new JsonObject(), "userId", uid(u), "headImg", c.url(s(u, "headImg")), "nikeName", s(u, "nickname"),
                "synopsis", s(u, "synopsis"), "userType", userType(u), "certification", titleEnum(u), "titleEnum", titleEnum(u),
                "attention", to(FOLLOW_USER, uid(u)).size(), "fans", from(FOLLOW_USER, uid(u)).size(), "emchat", s(u, "emchat"),
                "sumIntegral", i(u, "integral"), "drugNumber", String.valueOf(articles), "approveStatus", s(u, "approveStatus"),
                "attentionStatus", has(FOLLOW_USER, uid(c.user), uid(u)), "chat", true, "homeBackImg", s(u, "homeBackImg"),
                "personageData", 1, "memberEndTime", member(u) ? date(l(u, "memberEnd")) : null);
    }

    static JsonObject homePage(JsonObject u) {
        JsonObject ac = u.has("ac") ? u.getAsJsonObject("ac") : new JsonObject();
        return put(new JsonObject(), "nikeName", s(u, "nickname"), "synopsis", s(u, "synopsis"), "addr", s(u, "addr"),
                "birthday", s(u, "birthday"), "sex", s(u, "sex"), "identity", s(u, "identity"), "member", userType(u),
                "certification", titleEnum(u), "cerContent", s(ac, "cerContent"), "jobInfo", s(ac, "position"),
                "enterpriseAddr", s(ac, "companyName"),
                "releaseBuyNumber", Releases.count(u, "BUY"), "releaseSupplyNumber", Releases.count(u, "SUPPLY"),
                "releaseTrucksNumber", Releases.count(u, "TRUCKS"), "releaseEntrepotNumber", Releases.count(u, "ENTREPOT"));
    }

    // ---- follows, friends ----
    /** One id toggles and answers whether it is now followed; several ids (or none) are all followed. */
    static Object attention(ApiServer.Ctx c) {
        JsonObject q = c.o(), me = c.me();
        String type = s(q, "followType");
        List<String> ids = strings(arr(q, "objId"));
        String kind = FOLLOW_USER.equals(type) ? "USER" : type != null && type.startsWith("ATTENTION_") ? type.substring(10) : "";
        if (!kind.matches("USER|SUPPLY|BUY|TRUCKS|ENTREPOT")) throw new ApiServer.Fail("关注类型有误");
        for (String id : ids) {
            if (get(id, kind) == null) throw new ApiServer.Fail("USER".equals(kind) ? "用户不存在" : "信息不存在");
            if (id.equals(uid(me))) throw new ApiServer.Fail("不能关注自己");
        }
        boolean on = true;
        for (String id : ids) {
            boolean added = ids.size() == 1 ? on = toggle(type, uid(me), id) : link(type, uid(me), id);
            if (added && "USER".equals(kind)) inform(id, me, "USER_FOLLOW", uid(me), "关注了你");
        }
        return on;
    }

    static JsonObject friends(ApiServer.Ctx c, List<String> ids) {
        JsonObject q = c.o();
        String name = s(q, "name") != null ? s(q, "name") : s(q, "key");
        List<JsonObject> users = new ArrayList<>();
        for (String id : ids) {
            JsonObject u = user(id);
            if (u != null && contains(s(u, "nickname"), name)) users.add(u);
        }
        return page(q, users, u -> friend(u, c));
    }

    static JsonObject friend(JsonObject u, ApiServer.Ctx c) {
        boolean att = has(FOLLOW_USER, uid(c.user), uid(u));
        return put(who(new JsonObject(), u, c), "id", uid(u), "select", false, "isAttention", att,
                "synopsis", s(u, "synopsis"), "emchat", s(u, "emchat"));
    }

    // ---- sign-in ----
    /** The 7-day sign-in cycle: consecutive days earn the points of data.json "signIntegral". */
    static JsonArray signWeek(JsonObject u) {
        Set<String> signs = new HashSet<>(strings(arr(u, "signs")));
        JsonArray rule = data.getAsJsonArray("signIntegral");
        int n = rule.size();
        LocalDate today = LocalDate.now();
        LocalDate end = signs.contains(today.toString()) ? today : signs.contains(today.minusDays(1).toString()) ? today.minusDays(1) : null;
        int streak = 0;
        while (end != null && signs.contains(end.minusDays(streak).toString())) streak++;
        int pos = (streak - 1) % n;
        boolean fresh = end == null || (!end.equals(today) && pos == n - 1);
        LocalDate start = fresh ? today : end.minusDays(pos);
        int checked = fresh ? 0 : pos + 1;
        JsonArray out = new JsonArray();
        for (int k = 0; k < n; k++)
            out.add(put(new JsonObject(), "day", k + 1, "integral", rule.get(k).getAsInt(),
                    "signDate", start.plusDays(k).toString(), "checkSign", k < checked));
        return out;
    }

    // ---- orders ----
    static JsonArray packages(String list) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray(list))
            out.add(put(new JsonObject(), "id", s(e.getAsJsonObject(), "id"), "name", s(e.getAsJsonObject(), "name")));
        return out;
    }

    static JsonObject find(String list, String id) {
        for (JsonElement e : data.getAsJsonArray(list)) if (s(e.getAsJsonObject(), "id").equals(id)) return e.getAsJsonObject();
        return null;
    }

    /** Points orders are paid at once; money orders wait for the payment gateway (see ApiServer.notifyPaid). */
    static Object order(ApiServer.Ctx c) {
        JsonObject q = c.o(), u = c.me();
        String pay = s(q, "paymentEnum"), type = s(q, "priceTypeEnum");
        boolean points = "INTEGRAL".equals(pay);
        if (!points && !"ALIPAY".equals(pay) && !"WXPAY".equals(pay)) throw new ApiServer.Fail("请选择支付方式");
        JsonObject o = put(new JsonObject(), "userId", uid(u), "paymentEnum", pay, "priceTypeEnum", type, "status", "UNPAID");
        if ("MEMBER".equals(type)) {
            JsonObject p = find(points ? "integralPackages" : "payPackages", s(q, "id"));
            if (p == null) throw new ApiServer.Fail("请选择会员套餐");
            put(o, "name", s(p, "name"), "days", i(p, "days"), "amount", d(p, "price"), "integral", i(p, "integral"));
        } else if ("STICK".equals(type)) {
            JsonObject p = find("stickPrices", s(q, "id"));
            String stickType = nz(s(q, "stickType"));
            if (p == null || !stickType.equals(s(p, "stickType"))) throw new ApiServer.Fail("请选择置顶时长");
            JsonObject t = get(s(q, "stickId"), stickType.replaceFirst("^STICK_", ""));
            if (t == null) throw new ApiServer.Fail("置顶的信息不存在");
            if (!uid(u).equals(s(t, "userId"))) throw new ApiServer.Fail("只能置顶自己发布的信息");
            put(o, "name", "置顶" + i(p, "day") + "天", "days", i(p, "day"), "amount", d(p, "price"), "stickId", s(t, "id"),
                    "stickType", stickType, "stickPriceType", s(q, "stickPriceType"));
        } else throw new ApiServer.Fail("订单类型有误");
        if (points) {
            if (i(o, "integral") <= 0) throw new ApiServer.Fail("该订单不支持积分支付");
            if (i(u, "integral") < i(o, "integral")) throw new ApiServer.Fail("积分不足");
            points(u, -i(o, "integral"), "兑换" + s(o, "name"));
        }
        add("ORDER", o);
        if (points) {
            paid(s(o, "id"));
            return put(new JsonObject(), "orderId", s(o, "id"));
        }
        String amount = String.format("%.2f", d(o, "amount")), nonce = UUID.randomUUID().toString().replace("-", "");
        String ts = String.valueOf(System.currentTimeMillis() / 1000), sign = hash(s(o, "id") + amount + nonce).substring(0, 32);
        Object signStr = "ALIPAY".equals(pay)
                ? "out_trade_no=" + s(o, "id") + "&total_amount=" + amount + "&subject=" + s(o, "name") + "&sign=" + sign
                : put(new JsonObject(), "appid", "yunfan", "appId", "yunfan", "partnerid", "yunfan", "partnerId", "yunfan",
                "prepayid", "wx" + s(o, "id"), "prepayId", "wx" + s(o, "id"), "package2", "Sign=WXPay", "packageValue", "Sign=WXPay",
                "noncestr", nonce, "nonceStr", nonce, "timestamp", ts, "timeStamp", ts, "sign", sign);
        return put(new JsonObject(), "orderId", s(o, "id"), "signStr", signStr);
    }

    static boolean paid(String orderId) {
        JsonObject o = get(orderId, "ORDER");
        if (o == null || !"UNPAID".equals(s(o, "status"))) return false;
        o.addProperty("status", "PAID");
        JsonObject u = user(s(o, "userId"));
        long now = System.currentTimeMillis();
        if ("MEMBER".equals(s(o, "priceTypeEnum"))) {
            extendMember(u, i(o, "days"));
            inform(uid(u), null, "MEANAGE", orderId, "您已开通会员，有效期至" + date(l(u, "memberEnd")));
        } else {
            JsonObject t = all.get(s(o, "stickId"));
            long start = Math.max(now, l(t, "stickEnd"));
            put(t, "stickEnd", start + i(o, "days") * DAY);
            put(o, "start", start, "end", l(t, "stickEnd"));
            inform(uid(u), null, "MEANAGE", orderId, "置顶成功，置顶至" + date(l(t, "stickEnd")));
        }
        return true;
    }

    // ---- certification (the review desk is this stand-in: it approves at once) ----
    static Object certify(ApiServer.Ctx c) {
        JsonObject q = c.o(), u = c.me();
        String type = s(q, "auType");
        String[][] need = "PERSONAGE".equals(type) ? new String[][]{{"name", "请输入真实姓名"}, {"cardCode", "请输入身份证号码"},
                {"phone", "请输入联系电话"}, {"cerContent", "请输入您认证的内容"}, {"cardFrontImgUrl", "请选择身份证正面照"},
                {"cardReverseImgUrl", "请选择身份证背面照"}, {"employeeCard", "请选择证件照"}}
                : "ENTERPRISE".equals(type) ? new String[][]{{"companyName", "请输入您企业的名称"}, {"companyLinkName", "请输入企业联系人"},
                {"companyPhone", "请输入联系电话"}, {"cerContent", "请输入您认证的内容"}, {"businessNo", "请输入营业执照注册号"},
                {"business", "请选择营业执照"}} : null;
        if (need == null) throw new ApiServer.Fail("认证类型有误");
        for (String[] f : need) if (empty(s(q, f[0]))) throw new ApiServer.Fail(f[1]);
        if ("PERSONAGE".equals(type) && !s(q, "cardCode").trim().matches("\\d{17}[\\dXx]")) throw new ApiServer.Fail("请输入正确的身份证号码");
        if (!phone(s(q, "PERSONAGE".equals(type) ? "phone" : "companyPhone"))) throw new ApiServer.Fail("请输入正确的电话号码");
        JsonObject ac = q.deepCopy();
        ac.remove("id");
        put(u, "ac", ac, "auTypeEnum", type, "approveStatus", "YES", "approveStatusMsg", "审核通过");
        put(ac, "auType", type);
        inform(uid(u), null, "MEANAGE", uid(u), "您的认证资料已审核通过");
        c.msg = "认证资料已提交，审核通过";
        return true;
    }

    // ---- groups ----
    static List<String> members(JsonObject g) {
        List<String> out = new ArrayList<>();
        JsonObject owner = byPhone(s(g, "ownerPhone"));
        if (owner != null) out.add(uid(owner));
        for (String id : from("MEMBER", s(g, "id"))) if (!out.contains(id)) out.add(id);
        return out;
    }

    static JsonObject group(JsonObject g, ApiServer.Ctx c) {
        List<String> m = members(g);
        boolean in = m.contains(uid(c.user));
        JsonArray vos = new JsonArray();
        for (String id : m) {
            JsonObject u = user(id);
            vos.add(put(new JsonObject(), "id", id, "headImg", c.url(s(u, "headImg")), "nikeName", s(u, "nickname"), "userType", userType(u)));
        }
        return put(new JsonObject(), "id", s(g, "id"), "groupName", s(g, "groupName"), "groupImg", c.url(s(g, "groupImg")),
                "synopsis", s(g, "synopsis"), "notice", s(g, "notice"), "gourpSum", i(g, "gourpSum"), "count", m.size(),
                "groupAudit", b(g, "groupAudit"), "emchatGroupId", "group" + s(g, "id"), "joined", in, "addGourp", in,
                "shield", false, "topChat", false, "forbid", false, "groupUserInfoVOS", vos);
    }

    static Object join(ApiServer.Ctx c) {
        JsonObject q = c.o(), me = c.me();
        JsonObject g = need(s(q, "gourpId"), "GROUP", "群组不存在");
        List<String> m = members(g);
        if (m.contains(uid(me))) throw new ApiServer.Fail("您已在该群组中");
        if (m.size() >= i(g, "gourpSum")) throw new ApiServer.Fail("群成员已满");
        if (!b(g, "groupAudit")) {
            link("MEMBER", uid(me), s(g, "id"));
            return true;
        }
        JsonObject owner = byPhone(s(g, "ownerPhone"));
        if (owner == null) throw new ApiServer.Fail("群主暂时无法处理申请");
        if (of("JOIN").anyMatch(j -> uid(me).equals(s(j, "userId")) && s(g, "id").equals(s(j, "groupId")) && "PENDING".equals(s(j, "status"))))
            throw new ApiServer.Fail("已申请，请等待群主审核");
        JsonObject j = add("JOIN", put(new JsonObject(), "groupId", s(g, "id"), "userId", uid(me), "status", "PENDING"));
        inform(uid(owner), me, "APPLY_ADD_GROUP", s(j, "id"),
                empty(s(q, "message")) ? "申请加入群聊「" + s(g, "groupName") + "」" : s(q, "message"));
        c.msg = "已提交申请，请等待群主审核";
        return true;
    }

    static Object answerJoin(ApiServer.Ctx c, boolean yes) {
        JsonObject j = need(c.str(), "JOIN", "申请不存在");
        JsonObject g = get(s(j, "groupId"), "GROUP");
        if (g == null || !uid(c.me()).equals(uid(byPhone(s(g, "ownerPhone"))))) throw new ApiServer.Fail("无权处理该申请");
        if (!"PENDING".equals(s(j, "status"))) throw new ApiServer.Fail("该申请已处理");
        if (yes && members(g).size() >= i(g, "gourpSum")) throw new ApiServer.Fail("群成员已满");
        j.addProperty("status", yes ? "AGREED" : "REJECTED");
        if (yes) link("MEMBER", s(j, "userId"), s(g, "id"));
        of("INFORM").filter(x -> s(j, "id").equals(s(x, "objId"))).forEach(x -> x.addProperty("messageType", "READ"));
        inform(s(j, "userId"), c.me(), "MEANAGE", s(g, "id"), (yes ? "同意" : "拒绝") + "了您加入群聊「" + s(g, "groupName") + "」的申请");
        return true;
    }

    private Accounts() {
    }
}

// Part of the stand-in for the app's backend server: module user (login, sign-up, profile, settings, home data).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.ibm.icu.util.Calendar;
import com.ibm.icu.util.ChineseCalendar;
import com.ibm.icu.util.TimeZone;
import com.ibm.icu.util.ULocale;

import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class UserModule extends Module {
    private static final String[] NOTICE = {"is_receive_notice", "is_nvh", "is_sound"};
    private static final String[] PRIVACY = {"friends_verify", "news_view", "bbs_view", "phone_findme",
            "meilinno_findme", "address_friend"};

    UserModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        switch (a) {
            case "get_login": return getLogin(r);
            case "get_thirdlogin": return thirdLogin(r);
            case "friends_list": member(r); token(r); return ok(new JsonArray());
            case "register_user_info": return register(r);
            case "perfect_info": return perfectInfo(r);
            case "manual_audit": return manualAudit(r);
            case "get_face_phone": return facePhone(r);
            case "edit_phone": return editPhone(r);
            case "home": return home(r);
            case "meilin": return meilin(r);
            case "notice_article": return noticeArticle(r);
            case "notice": return settings(r, "notice", NOTICE, false);
            case "privacy": return settings(r, "privacy", PRIVACY, true);
            case "agent_application": return agent(r);
            case "account_history": return accountHistory(r);
            default: return null;
        }
    }

    private JsonObject getLogin(Req r) {
        if (store.upgrade != null) return upgrade();
        Store.Member m = store.member(r.s("user[mobile_phone]"));
        if (m == null) return fail("该手机号未注册");
        if (!m.password.equals(r.s("user[user_password]"))) return fail("密码错误");
        store.newSession(m);
        return ok(login(m));
    }

    private JsonObject thirdLogin(Req r) {
        if (store.upgrade != null) return upgrade();
        String mode = r.s("user[from_mode]"), id = r.s("user[onekeyid]");
        if (mode.equals("2")) id = weChatOpenid(id);
        for (Store.Member m : store.members)
            if (!id.isEmpty() && m.onekeyid.equals(id) && m.from_mode.equals(mode)) {
                store.newSession(m);
                return ok(login(m));
            }
        return reply("404", obj("from_mode", mode, "avatar", r.s("user[avatar]"), "nick_name", r.s("user[nick_name]")));
    }

    /** The openid a WeChat sign-in code stands for (the WeChat stand-in's codes carry it in URL-safe Base64); "" for none. */
    private static String weChatOpenid(String code) {
        try {
            return new String(Base64.getUrlDecoder().decode(code), StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return "";
        }
    }

    private JsonObject register(Req r) {
        token(r);
        String phone = r.s("user[mobile_phone]"), pw = r.s("user[user_password]");
        if (!store.verifiedPhones.contains(phone)) return fail("请先验证手机号");
        if (store.member(phone) != null) return fail("该手机号已注册");
        if (pw.isEmpty() || !pw.equals(r.s("user[user_password_confirm]"))) return fail("两次输入的密码不一致");
        Store.Community c = store.community(r.s("user[community_id]", "audit[community_id]"));
        if (c == null) return fail("小区不存在");
        if (!c.certification_level.equals("3") && r.files.size() < 3) return fail("请上传证件照片");
        Store.Member m = new Store.Member();
        m.member_id = store.nextId();
        m.mobile_phone = phone;
        m.password = pw;
        profile(m, r);
        m.true_name = m.nick_name;
        m.meilin_code = "ML" + m.member_id;
        m.my_qrcode = server.url() + "files/placeholder.png";
        m.chat_account = "im" + m.member_id;
        m.chat_pwd = "imtoken" + store.digits(12);
        store.members.add(m);
        store.verifiedPhones.remove(phone);
        Store.Binding b = store.bind(m, c);
        store.makeDefault(b);
        audit(m, b, c, r);
        if (!r.s("subd[door_type]").isEmpty()) SdeModule.apply(store, m, c, r, "subd[face_img]");
        store.newSession(m);
        return ok(login(m));
    }

    private JsonObject perfectInfo(Req r) {
        Store.Member m = member(r);
        token(r);
        profile(m, r);
        Store.Community c = store.community(r.s("user[community_id]"));
        if (c != null && store.bindings(m.member_id).stream().noneMatch(b -> b.community_id.equals(c.community_id)))
            store.bind(m, c);
        m.is_perfect_info = "Y";
        return ok(login(m));
    }

    private JsonObject manualAudit(Req r) {
        Store.Member m = member(r);
        token(r);
        Store.Community c = store.community(r.s("audit[community_id]"));
        if (c == null) return fail("小区不存在");
        if (!c.certification_level.equals("3") && r.files.size() < 3) return fail("请上传证件照片");
        String id = r.s("audit[mycommunity_id]");
        Store.Binding b = store.bindings(m.member_id).stream()
                .filter(x -> x.mycommunity_id.equals(id) || x.community_id.equals(c.community_id))
                .min(Comparator.comparing((Store.Binding x) -> !x.mycommunity_id.equals(id)))
                .orElseGet(() -> store.bind(m, c));
        audit(m, b, c, r);
        return ok("提交成功，请等待审核");
    }

    /** Records a verification request with its ID photos and puts the binding in the room given. */
    private void audit(Store.Member m, Store.Binding b, Store.Community c, Req r) {
        Map<String, String> row = group(r, "audit");
        String building = r.s("audit[building_name]"), unit = r.s("audit[unit_number]"), number = r.s("audit[room_number]");
        Map<String, String> room = store.room(r.s("subd[room_id]"));
        if (room == null || !room.get("community_id").equals(c.community_id))
            room = store.rooms.stream().filter(x -> x.get("community_id").equals(c.community_id)
                    && (building.equals(x.get("building_name")) || building.equals(x.get("building_id")))
                    && unit.equals(x.get("unit_number")) && number.equals(x.get("room_number"))).findFirst().orElse(null);
        if (room != null) store.placeInRoom(b, room);
        else if (!number.isEmpty()) b.room_address = c.community_name + building + unit + "单元" + number;
        b.owner_type = r.s("audit[owner_type]");
        b.family_role = r.s("audit[family_role]");
        List<String> images = new ArrayList<>();
        for (Req.Part p : r.files) images.add(server.url() + "files/" + UploadModule.save(store, p));
        row.put("member_id", m.member_id);
        row.put("mycommunity_id", b.mycommunity_id);
        row.put("community_id", c.community_id);
        row.put("images", String.join(",", images));
        row.put("status", "待审核");
        row.put("post_time", store.now());
        store.audits.add(row);
    }

    private static void profile(Store.Member m, Req r) {
        m.avatar = r.or("user[avatar]", m.avatar);
        m.avatar_big = r.or("user[avatar_big]", m.avatar_big);
        m.nick_name = r.or("user[nick_name]", m.nick_name);
        m.sex = r.or("user[sex]", m.sex);
        m.birthday = r.or("user[birthday]", m.birthday);
    }

    private JsonObject facePhone(Req r) {
        String phone = r.s("mobile_phone");
        if (!store.checkSms(phone, "face", r.s("phone_pin"))) return fail("验证码错误");
        Store.Member m = store.member(phone);
        if (m == null) return fail("该手机号未注册");
        return ok(obj("member_id", m.member_id, "phone", phone));
    }

    private JsonObject editPhone(Req r) {
        Store.Member m = store.memberById(token(r));
        if (m == null) return fail("会员不存在！");
        String phone = r.s("phone");
        if (store.member(phone) != null) return fail("该手机号已被使用");
        if (!store.checkSms(phone, "edit_phone", r.s("phone_pin"))) return fail("验证码错误");
        m.mobile_phone = phone;
        return ok(obj("phone", phone));
    }

    /** The "me" summary; its screens read return_data without a state check, so it always comes complete. */
    private JsonObject home(Req r) {
        Store.Member m = memberOrNull(r);
        int integral = m == null ? 0 : m.integral;
        Map<String, String> grade = null;
        for (Map<String, String> g : store.grades)
            if (Integer.parseInt(g.get("min_integral")) <= integral) grade = g;
        JsonObject o = obj("balance", m == null ? "0.00" : store.balance(m.member_id), "integral", integral,
                "coupon", m == null ? 0 : store.rows(store.coupons, "member_id", m.member_id).size(),
                "is_true_name", m == null ? "N" : m.is_true_name, "share_txt", store.share.get("content"),
                "at_nums", m == null ? 0 : store.rows(store.follows, "member_id", m.member_id).size(),
                "fans", m == null ? 0 : store.rows(store.follows, "at_member_id", m.member_id).size(),
                "signature", m == null ? "" : m.signature, "rank", grade == null ? "" : grade.get("name"),
                "member_reward", grade == null ? "" : grade.get("reward"), "member_level", store.grades);
        return reply(m == null ? sessionState(r) : "1", o);
    }

    private String sessionState(Req r) {
        try {
            member(r);
            return "1";
        } catch (Stop e) {
            return e.reply.get("state").getAsString();
        }
    }

    private JsonObject meilin(Req r) {
        Store.Member m = member(r);
        Store.Community c = community(r, m);
        if (c == null) return fail("小区不存在");
        JsonObject o = obj("hcmenu", obj("is_show_service", c.is_show_service, "is_show_help", c.is_show_help),
                "boot_adv", c.boot_adv, "week_data", "星期" + "一二三四五六日".charAt(store.today().getDayOfWeek().ordinal()),
                "weadata", weather(c), "lunar_data", lunar(store.today()), "car_limit", carLimit(c),
                "any_notice", articles(c, "help"),
                "community", obj("app_home_menu", c.menu, "property_id", c.property.get("property_id"),
                        "property_full_name", c.property.get("property_full_name")),
                "hot_goods", store.goods, "notice_bbs", arr(articles(c, "notice"),
                        n -> obj("notice_content", n.get("article_title"), "article_id", n.get("article_id"))),
                "adv_list", c.banners, "headlines_news", articles(c, "headline"));
        if (c.lottery.equals("Y")) {
            LocalDate day = store.today();
            ZoneId zone = store.clock.getZone();
            o.add("hongbao", obj("is_show_hongbao", "Y", "is_open", CouponModule.drawsLeft(store, m) > 0 ? "Y" : "N",
                    "start_time", new JsonPrimitive(day.atStartOfDay(zone).toEpochSecond()),
                    "last_time", new JsonPrimitive(day.plusDays(1).atStartOfDay(zone).toEpochSecond() - 1)));
        }
        List<Store.Member> neighbours = store.bindings.stream()
                .filter(b -> b.community_id.equals(c.community_id) && !b.member_id.equals(m.member_id))
                .map(b -> store.memberById(b.member_id)).distinct().collect(Collectors.toList());
        o.addProperty("is_show_at_freinds", neighbours.isEmpty() ? "N" : "Y");
        o.add("recom_at_freinds", arr(neighbours, x -> obj("avatar", x.avatar, "member_id", x.member_id, "nick_name", x.nick_name)));
        return ok(o);
    }

    /** Today's weather in the community's city, or null where none is known. */
    private JsonObject weather(Store.Community c) {
        Map<String, String> w = Store.find(store.weather, "city_id", c.city_id);
        return w == null ? null : pick(new JsonObject(), w, "temp1", "weather", "pol", "img1");
    }

    /** The day in the Chinese calendar, e.g. 农历正月初三. */
    static String lunar(LocalDate day) {
        ChineseCalendar cal = new ChineseCalendar(TimeZone.getTimeZone("UTC"), ULocale.CHINA);
        cal.setTimeInMillis(day.toEpochDay() * 86400000L);
        int m = cal.get(Calendar.MONTH), d = cal.get(Calendar.DAY_OF_MONTH);
        return "农历" + (cal.get(ChineseCalendar.IS_LEAP_MONTH) == 1 ? "闰" : "") + "正二三四五六七八九十冬腊".charAt(m) + "月"
                + (d == 20 ? "二十" : d == 30 ? "三十" : "初十廿".charAt((d - 1) / 10) + "" + "一二三四五六七八九十".charAt((d - 1) % 10));
    }

    /** The tail numbers barred today in the community's city; its region's car_limit lists them Monday to Friday. */
    private String carLimit(Store.Community c) {
        Map<String, String> city = Store.find(store.regions, "region_id", c.city_id);
        int day = store.today().getDayOfWeek().ordinal();
        return city == null || city.get("car_limit") == null || day > 4 ? "" : "限行尾号" + city.get("car_limit").split(",")[day];
    }

    static List<Map<String, String>> articles(Store.Community c, String kind) {
        return c.articles.stream().filter(x -> kind.equals(x.get("kind")))
                .sorted((x, y) -> y.get("post_time").compareTo(x.get("post_time"))).collect(Collectors.toList());
    }

    private JsonObject noticeArticle(Req r) {
        Store.Member m = member(r);
        Store.Community c = community(r, m);
        if (c == null) return fail("小区不存在");
        return ok(obj("notice_article", arr(articles(c, "notice"), n -> obj("notice_content", n.get("article_title"),
                "article_id", n.get("article_id"), "article_title", n.get("article_title"), "post_time", n.get("post_time")))));
    }

    /**
     * View or set a member's flags (message reminders, privacy); a set answers with the flags as stored. The privacy
     * screen reads return_data without a state check, so it gets the flags even for a bad session.
     */
    private JsonObject settings(Req r, String group, String[] keys, boolean alwaysComplete) {
        Store.Member m = memberOrNull(r);
        if (m == null && !alwaysComplete) member(r);
        if (m != null && r.s(group + "[type]").equals("set"))
            for (String k : keys) {
                String v = r.s(group + "[" + k + "]");
                if (v.equals("Y") || v.equals("N")) m.settings.put(k, v);
            }
        JsonObject o = new JsonObject();
        for (String k : keys) o.addProperty(k, m == null ? "Y" : m.setting(k));
        return reply(m == null ? sessionState(r) : "1", o);
    }

    private JsonObject agent(Req r) {
        Store.Member m = member(r);
        token(r);
        if (r.s("agent[contacts]").isEmpty() || r.s("agent[agent_tel]").isEmpty()) return fail("请填写联系人和电话");
        Map<String, String> row = group(r, "agent");
        row.put("member_id", m.member_id);
        row.put("status", "待审核");
        row.put("post_time", store.now());
        store.agentApplications.add(row);
        return ok("提交成功");
    }

    private JsonObject accountHistory(Req r) {
        Store.Member m = member(r);
        List<Map<String, String>> rows = store.rows(store.ledger, "member_id", m.member_id);
        rows.sort((x, y) -> y.get("post_time").compareTo(x.get("post_time")));
        return ok(arr(page(rows, r, 20), x -> pick(new JsonObject(), x, "post_time", "account_name", "ac_type", "fee", "remarks")));
    }
}

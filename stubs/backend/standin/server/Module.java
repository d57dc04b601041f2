// Part of the stand-in for the app's backend server: what every module shares (replies, JSON, session, save token).
package standin.server;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Function;

abstract class Module {
    static final Gson GSON = new Gson();

    /** Ends a request early with the reply it carries. */
    static final class Stop extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final JsonObject reply;

        Stop(JsonObject reply) {
            super(null, null, false, false);
            this.reply = reply;
        }
    }

    final BackendServer server;
    final Store store;

    Module(BackendServer server) {
        this.server = server;
        this.store = server.store;
    }

    /** The reply to action a, or null for an action this module does not have. */
    abstract JsonObject handle(String a, Req r);

    // ---- replies and JSON ----

    static JsonObject reply(String state, Object data) {
        return obj("state", state, "return_data", data);
    }

    static JsonObject ok(Object data) {
        return reply("1", data);
    }

    static JsonObject fail(String message) {
        return reply("0", message);
    }

    static Stop stop(String state, Object data) {
        return new Stop(reply(state, data));
    }

    /** An object from key/value pairs; numbers become digit strings, null an empty string. */
    static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) o.add((String) pairs[i], tree(pairs[i + 1]));
        return o;
    }

    static JsonElement tree(Object v) {
        if (v == null) return new JsonPrimitive("");
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof String || v instanceof Number || v instanceof Boolean) return new JsonPrimitive(String.valueOf(v));
        return GSON.toJsonTree(v);
    }

    static <T> JsonArray arr(Collection<T> items, Function<T, ?> each) {
        JsonArray a = new JsonArray();
        for (T t : items) a.add(tree(each.apply(t)));
        return a;
    }

    /** A record from key/value pairs. */
    static Map<String, String> row(String... pairs) {
        Map<String, String> m = new HashMap<>();
        for (int i = 0; i < pairs.length; i += 2) m.put(pairs[i], pairs[i + 1]);
        return m;
    }

    /** The fields group[...] of a request (save_token left out), under their inner names. */
    static Map<String, String> group(Req r, String group) {
        Map<String, String> m = new HashMap<>();
        r.fields.forEach((k, v) -> {
            if (k.startsWith(group + "[") && k.endsWith("]") && !k.endsWith("[save_token]"))
                m.put(k.substring(group.length() + 1, k.length() - 1), v);
        });
        return m;
    }

    /** Copies the keys from a map (or "" where absent) into o. */
    static JsonObject pick(JsonObject o, Map<String, String> from, String... keys) {
        for (String k : keys) o.addProperty(k, from == null || from.get(k) == null ? "" : from.get(k));
        return o;
    }

    /** The slice asked for by start_num and per_pager_nums. */
    static <T> List<T> page(List<T> all, Req r, int perPage) {
        int start = Math.max(0, r.i("start_num", 0)), n = Math.max(1, r.i("per_pager_nums", perPage));
        return all.subList(Math.min(start, all.size()), Math.min(start + n, all.size()));
    }

    /** State 3 carrying the announced update (Store.upgrade), or null when there is none. */
    JsonObject upgrade() {
        if (store.upgrade == null) return null;
        JsonObject o = reply("3", "请升级到新版本");
        o.add("upgrade_info", tree(store.upgrade));
        return o;
    }

    // ---- session and save token ----

    /** The member of user_id whose current session_key was sent; otherwise the request ends (0 or 405). */
    Store.Member member(Req r) {
        Store.Member m = store.memberById(r.s("user_id"));
        if (m == null) throw stop("0", "会员不存在！");
        if (m.session_key.isEmpty() || !m.session_key.equals(r.s("session_key")))
            throw stop("405", "您的账号已在其他设备登录，请重新登录");
        return m;
    }

    Store.Member memberOrNull(Req r) {
        try {
            return member(r);
        } catch (Stop e) {
            return null;
        }
    }

    /** Uses up the save token sent; a missing or used one ends the request with state 4. */
    String token(Req r) {
        String owner = store.useToken(r.s("save_token", "subd[save_token]", "user[save_token]"));
        if (owner == null) throw stop("4", "操作频繁,请稍后重试");
        return owner;
    }

    /** The community asked for, else the member's current one; null when neither is known. */
    Store.Community community(Req r, Store.Member m) {
        Store.Community c = store.community(r.s("community_id"));
        if (c == null && m != null) {
            Store.Binding b = store.defaultBinding(m.member_id);
            if (b != null) c = store.community(b.community_id);
        }
        return c;
    }

    static boolean phoneOk(String phone) {
        return phone.matches("1\\d{10}");
    }

    // ---- payloads shared by several modules ----

    JsonObject userInfo(Store.Member m) {
        JsonObject o = GSON.toJsonTree(m).getAsJsonObject();
        for (String k : new String[]{"password", "onekeyid", "from_mode", "courier", "settings"}) o.remove(k);
        o.addProperty("integral", String.valueOf(m.integral));
        o.addProperty("coupon_nums", String.valueOf(store.rows(store.coupons, "member_id", m.member_id).size()));
        o.addProperty("balance", store.balance(m.member_id));
        o.addProperty("is_receive_notice", m.setting("is_receive_notice"));
        return o;
    }

    /** One "my community" entry: the binding with its community's details. */
    JsonObject myCommunity(Store.Binding b) {
        Store.Community c = store.community(b.community_id);
        JsonObject o = GSON.toJsonTree(b).getAsJsonObject();
        o.remove("member_id");
        JsonObject cj = GSON.toJsonTree(c).getAsJsonObject();
        for (String k : new String[]{"city_id", "community_name", "verify_type", "certification_tips",
                "certification_level", "is_pay", "counter_fee_rate", "agent_id", "alipay", "wxpay", "unionpay", "longpay"})
            o.add(k, cj.get(k));
        o.addProperty("city_name", store.regionName(c.city_id));
        return pick(o, c.property, "property_id", "property_full_name", "property_telephone");
    }

    JsonArray myCommunities(Store.Member m) {
        return arr(store.bindings(m.member_id), this::myCommunity);
    }

    /** The reply of a login or a completed sign-up. */
    JsonObject login(Store.Member m) {
        return obj("is_perfect_info", m.is_perfect_info, "user_info", userInfo(m), "my_community", myCommunities(m),
                "address", store.rows(store.addresses, "member_id", m.member_id));
    }

    /** A community search entry (community/auto, community/city_id). */
    JsonObject communityEntry(Store.Community c) {
        return obj("community_id", c.community_id, "community_name", c.community_name, "certification_tips",
                c.certification_tips, "certification_level", c.certification_level, "verify_type", c.verify_type,
                "city", store.regionName(c.city_id), "city_id", c.city_id);
    }
}

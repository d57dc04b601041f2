// Part of the stand-in for the app's backend server: module sde (door keys, key applications, door opening).
package standin.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class SdeModule extends Module {
    private static final String[] DOOR = {"door_eq_id", "door_eq_name", "device_sncode", "deviceId", "bluetooth_mac",
            "smd_opwd", "door_type", "is_WIFI", "is_Bluetooth", "is_QRC", "is_NFC", "is_oneline", "chat_account", "chat_pwd"};

    SdeModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        switch (a) {
            case "get_my_sdkeys": return myKeys(r);
            case "get_owner_qrc": return ownerQrc(r);
            case "get_door_pwd": return doorPassword(r);
            case "net_open_door": return netOpen(r);
            case "open_log_submit": return openLog(r);
            case "sdkey_submit": {
                Store.Member m = member(r);
                token(r);
                Store.Community c = store.community(r.s("subd[community_id]"));
                if (c == null) return fail("小区不存在");
                apply(store, m, c, r, "face_img");
                return ok("申请已提交，请等待审核");
            }
            default: return null;
        }
    }

    /** Records a key application and gives the member a pending key for each door it asks for. */
    static void apply(Store store, Store.Member m, Store.Community c, Req r, String faceField) {
        Map<String, String> row = group(r, "subd");
        String type = r.s("subd[door_type]"), building = r.s("subd[building_id]"), unit = r.s("subd[unit_number]");
        row.put("face_img", r.s(faceField));
        row.put("apply_id", store.nextId());
        row.put("member_id", m.member_id);
        row.put("status", "待审核");
        row.put("post_time", store.now());
        store.keyApplications.add(row);
        for (Map<String, String> d : store.rows(store.doors, "community_id", c.community_id)) {
            boolean common = "公共门".equals(d.get("door_type"));
            boolean ours = building.equals(d.get("building_id")) && unit.equals(d.get("unit_number"));
            boolean wanted = type.equals("全部") ? common || ours : type.equals("公共门") ? common : !common && ours;
            if (!wanted || store.keys(m.member_id).stream().anyMatch(k -> k.door_eq_id.equals(d.get("door_eq_id")))) continue;
            Store.Key k = new Store.Key();
            k.key_id = store.nextId();
            k.member_id = m.member_id;
            k.door_eq_id = d.get("door_eq_id");
            k.sdkKey = store.digits(16);
            k.is_used = "N";
            k.key_status = "待审核";
            store.keys.add(k);
        }
    }

    private JsonObject keyEntry(Store.Key k) {
        JsonObject o = pick(new JsonObject(), store.door("door_eq_id", k.door_eq_id), DOOR);
        GSON.toJsonTree(k).getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        o.remove("member_id");
        return o;
    }

    private List<Store.Key> keysIn(Store.Member m, Store.Community c, boolean grantedOnly) {
        return store.keys(m.member_id).stream().filter(k -> (!grantedOnly || k.is_used.equals("Y"))
                && c.community_id.equals(store.door("door_eq_id", k.door_eq_id).get("community_id")))
                .collect(Collectors.toList());
    }

    private JsonObject myKeys(Req r) {
        Store.Member m = member(r);
        Store.Community c = community(r, m);
        if (c == null) return fail("小区不存在");
        Map<String, String> qrc = store.qrCodes.stream().filter(q -> q.get("member_id").equals(m.member_id)
                && q.get("community_id").equals(c.community_id) && q.get("qrc_invalid_time").compareTo(store.now()) > 0)
                .reduce((x, y) -> y).orElse(null);
        return ok(obj("key_list", arr(page(keysIn(m, c, false), r, 15), this::keyEntry), "is_open", c.lottery,
                "limit_per_day", CouponModule.drawsLeft(store, m), "owner_qrc", qrc == null ? "" : qrc.get("owner_qrc")));
    }

    private JsonObject ownerQrc(Req r) {
        Store.Member m = member(r);
        Store.Community c = community(r, m);
        if (c == null || keysIn(m, c, true).isEmpty()) return fail("暂无开门权限");
        Map<String, String> q = row("member_id", m.member_id, "community_id", c.community_id,
                "owner_qrc", "QR" + m.member_id + store.digits(10), "qrc_invalid_time", store.later(30));
        store.qrCodes.add(q);
        return ok(obj("owner_qrc", q.get("owner_qrc"), "qrc_invalid_time", q.get("qrc_invalid_time")));
    }

    /** The member's usable key for the door, or null. */
    private Store.Key key(Store.Member m, Map<String, String> door) {
        if (door == null) return null;
        return store.keys(m.member_id).stream().filter(k -> k.is_used.equals("Y")
                && k.door_eq_id.equals(door.get("door_eq_id"))).findFirst().orElse(null);
    }

    private JsonObject doorPassword(Req r) {
        Store.Member m = member(r);
        Map<String, String> door = store.door("device_sncode", r.s("device_sncode"));
        if (key(m, door) == null) return fail("您没有该门的钥匙");
        Map<String, String> p = row("member_id", m.member_id, "device_sncode", door.get("device_sncode"),
                "pwd_word", store.digits(6), "expire_time", store.later(60));
        store.doorPasswords.add(p);
        return ok(obj("pwd_word", p.get("pwd_word"), "expire_time", p.get("expire_time")));
    }

    private JsonObject netOpen(Req r) {
        Store.Member m = member(r);
        Map<String, String> door = store.door("device_sncode", r.s("device_sncode"));
        Store.Key k = key(m, door);
        boolean success = k != null && door.get("smd_opwd").equals(r.s("smd_opwd"));
        log(m, k, door == null ? "" : door.get("door_eq_id"), "NET", "NET", success);
        if (success) return ok("开门成功");
        return fail(k == null ? "您没有该门的钥匙" : "开门失败");
    }

    private JsonObject openLog(Req r) {
        Store.Member m = member(r);
        token(r);
        Store.Key k = store.keys(m.member_id).stream().filter(x -> x.key_id.equals(r.s("subd[key_id]")))
                .findFirst().orElse(null);
        log(m, k, r.s("subd[door_eq_id]"), r.s("subd[open_type]"), r.s("subd[link_type]"), r.s("subd[is_success]").equals("Y"));
        return ok("提交成功");
    }

    private void log(Store.Member m, Store.Key k, String doorId, String openType, String linkType, boolean success) {
        Map<String, String> door = store.door("door_eq_id", doorId);
        store.openLogs.add(row("member_id", m.member_id, "key_id", k == null ? "" : k.key_id, "door_eq_id", doorId,
                "community_id", door == null ? "" : door.get("community_id"), "open_type", openType,
                "link_type", linkType, "is_success", success ? "Y" : "N", "post_time", store.now()));
        if (success && k != null) k.last_open_time = store.now();
    }
}

// Part of the stand-in for the app's backend server: module community (a member's communities, community search, rooms).
package standin.server;

import com.google.gson.JsonObject;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

final class CommunityModule extends Module {
    CommunityModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        switch (a) {
            case "my_community": return ok(myCommunities(member(r)));
            case "change_community": return change(r);
            case "del_my_community": return delete(r);
            case "add_community": return add(r);
            case "auto": return near(r);
            case "city_id": return search(r, store.communities.stream()
                    .filter(c -> c.city_id.equals(r.s("city_id"))).collect(Collectors.toList()));
            case "community_config": {
                Store.Community c = store.community(r.s("community_id"));
                return c == null ? fail("小区不存在") : ok(obj("apply_show_type", c.apply_show_type));
            }
            case "room_list": return rooms(r);
            default: return null;
        }
    }

    private Store.Binding binding(Store.Member m, String mycommunityId) {
        return store.bindings(m.member_id).stream().filter(b -> b.mycommunity_id.equals(mycommunityId))
                .findFirst().orElse(null);
    }

    private JsonObject change(Req r) {
        Store.Member m = member(r);
        Store.Binding b = binding(m, r.s("comn[mycommunity_id]"));
        if (b == null) b = store.bindings(m.member_id).stream()
                .filter(x -> x.community_id.equals(r.s("comn[community_id]"))).findFirst().orElse(null);
        if (b == null) return fail("您未绑定该小区");
        store.makeDefault(b);
        return ok("切换成功");
    }

    private JsonObject delete(Req r) {
        Store.Member m = member(r);
        Store.Binding b = binding(m, r.s("mycommunity_id"));
        if (b == null) return fail("小区不存在");
        if (store.bindings(m.member_id).size() == 1) return fail("至少保留一个小区");
        if (b.is_real.equals("Y")) return fail("已认证的小区不能删除");
        store.bindings.remove(b);
        if (b.is_default.equals("Y")) store.makeDefault(store.bindings(m.member_id).get(0));
        return ok("删除成功");
    }

    private JsonObject add(Req r) {
        Store.Member m = member(r);
        Store.Community c = store.community(r.s("comn[community_id]"));
        if (c == null) return fail("小区不存在");
        for (Store.Binding b : store.bindings(m.member_id))
            if (b.community_id.equals(c.community_id)) return ok(b.mycommunity_id);
        Store.Binding b = store.bind(m, c);
        return ok(obj("city_id", c.city_id, "city_name", store.regionName(c.city_id), "community_id", c.community_id,
                "community_name", c.community_name, "mycommunity_id", b.mycommunity_id, "room_id", b.room_id,
                "verify_type", c.verify_type, "certification_tips", c.certification_tips,
                "certification_level", c.certification_level));
    }

    private JsonObject near(Req r) {
        double lat, lng;
        try {
            lat = Double.parseDouble(r.s("gps_lat"));
            lng = Double.parseDouble(r.s("gps_lng"));
        } catch (NumberFormatException e) {
            return fail("没有查询到小区");
        }
        return search(r, store.communities.stream().sorted(Comparator.comparingDouble(
                c -> Math.pow(c.lat - lat, 2) + Math.pow(c.lng - lng, 2))).collect(Collectors.toList()));
    }

    /** The rooms of a community, each with its building, unit and the address the app shows. */
    private JsonObject rooms(Req r) {
        Store.Community c = store.community(r.s("community_id"));
        if (c == null) return fail("小区不存在");
        return ok(arr(store.rows(store.rooms, "community_id", c.community_id), room -> obj("room_id", room.get("room_id"),
                "building_id", room.get("building_id"), "building_no", room.get("building_name"), "unit_number",
                room.get("unit_number"), "room_number", room.get("room_number"), "room_address", c.community_name
                        + room.get("building_name") + room.get("unit_number") + "单元" + room.get("room_number"))));
    }

    private JsonObject search(Req r, List<Store.Community> found) {
        List<Store.Community> page = page(found, r, 15);
        if (page.isEmpty()) return fail(r.i("start_num", 0) == 0 ? "没有查询到小区" : "没有更多小区");
        return ok(arr(page, this::communityEntry));
    }
}

// Part of the stand-in for the app's backend server: module repair (the repair records of a member's room, by status).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;

final class RepairModule extends Module {
    /** The status texts of each page of the repair records ("0" is every record). */
    private static final Map<String, List<String>> PAGES = Map.of("1", List.of("待处理"),
            "2", List.of("处理中", "已分配", "已处理"), "3", List.of("已完成"), "4", List.of("已取消", "已无效"));

    RepairModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        if (!a.equals("repair_list")) return null;
        Store.Member m = member(r);
        String room = r.s("room_id"), status = r.s("status");
        if (store.bindings(m.member_id).stream().noneMatch(b -> b.room_id.equals(room))) return fail("房间不存在");
        JsonArray out = new JsonArray();
        for (JsonObject repair : store.repairs)
            if (repair.get("room_id").getAsString().equals(room)
                    && (status.equals("0") || PAGES.getOrDefault(status, List.of()).contains(repair.get("repair_status").getAsString())))
                out.add(bill(repair));
        return ok(out);
    }

    /** A repair order flattened into the fields of the app's RepairBill (the last voice and video, as a scan keeps them). */
    private static JsonObject bill(JsonObject repair) {
        JsonObject o = repair.deepCopy();
        JsonObject ivv = o.remove("ivv_json").getAsJsonObject();
        for (String k : new String[]{"repaird", "room_info"})
            o.remove(k).getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        for (String k : new String[]{"voice", "video"}) {
            JsonArray list = ivv.getAsJsonArray(k);
            if (list.size() > 0) list.get(list.size() - 1).getAsJsonObject().entrySet().forEach(e -> o.add(e.getKey(), e.getValue()));
        }
        JsonArray images = new JsonArray();
        ivv.getAsJsonArray("images").forEach(i -> images.add(i.getAsJsonObject().get("images")));
        o.add("images", images);
        return o;
    }
}

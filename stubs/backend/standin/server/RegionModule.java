// Part of the stand-in for the app's backend server: module region (coordinates to the nearest known city; provinces
// with their cities).
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;

final class RegionModule extends Module {
    RegionModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        if (a.equals("province_list"))
            return ok(arr(store.rows(store.regions, "parent_id", "0"), p -> obj("region_id", p.get("region_id"),
                    "region_name", p.get("region_name"), "city", store.rows(store.regions, "parent_id", p.get("region_id")))));
        if (!a.equals("gps2add")) return null;
        double lat, lng;
        try {
            lat = Double.parseDouble(r.s("gps_lat"));
            lng = Double.parseDouble(r.s("gps_lng"));
        } catch (NumberFormatException e) {
            return fail("定位失败");
        }
        Map<String, String> best = null;
        double bestD = Double.MAX_VALUE;
        for (Map<String, String> c : store.regions) {
            if (c.get("lat") == null) continue;
            double d = Math.pow(Double.parseDouble(c.get("lat")) - lat, 2) + Math.pow(Double.parseDouble(c.get("lng")) - lng, 2);
            if (d < bestD) {
                bestD = d;
                best = c;
            }
        }
        if (best == null) return fail("定位失败");
        String province = best.get("parent_id");
        return ok(obj("province", store.regionName(province), "province_id", province, "city", best.get("region_name"),
                "city_id", best.get("region_id"), "district", "", "address", store.regionName(province) + best.get("region_name")));
    }
}

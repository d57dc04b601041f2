// Part of the stand-in for the app's backend server: module app_config (save tokens, the app's config).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class AppConfigModule extends Module {
    /** The points rules the config lists: the key of each in Store.rules and its option text. */
    private static final String[][] RULES = {{"sign_points", "每日签到"}, {"share_integral", "分享"}};

    AppConfigModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        switch (a) {
            case "get_save_token": return ok(obj("save_token", store.newToken(r.s("save_id", "user_id"))));
            case "app_config": return ok(config());
            default: return null;
        }
    }

    /** Cities (the hot ones, and all by letter), member grades, points rules, family roles and owner types. */
    private JsonObject config() {
        JsonArray hot = new JsonArray();
        Map<String, JsonArray> byLetter = new TreeMap<>();
        for (Map<String, String> c : store.regions) {
            if (c.get("parent_id").equals("0")) continue;
            JsonObject city = obj("letter", c.get("letter"), "region_id", c.get("region_id"), "region_name", c.get("region_name"));
            if ("Y".equals(c.get("hot"))) hot.add(obj("region_id", c.get("region_id"), "region_name", c.get("region_name")));
            byLetter.computeIfAbsent(c.get("letter"), k -> new JsonArray()).add(city);
        }
        JsonArray other = new JsonArray();
        byLetter.forEach((letter, cities) -> other.add(obj("letter", letter, "city", cities)));
        JsonArray grades = new JsonArray();
        List<Map<String, String>> g = store.grades;
        for (int i = 0; i < g.size(); i++)
            grades.add(obj("grade_id", i + 1, "grade_name", g.get(i).get("name"), "start_integral",
                    g.get(i).get("min_integral"), "end_integral", g.get(i).get("max_integral")));
        JsonArray rules = new JsonArray();
        for (int i = 0; i < RULES.length; i++)
            rules.add(obj("rule_id", i + 1, "option", RULES[i][1], "point", store.rules.get(RULES[i][0])));
        return obj("city_list", obj("hot_city", hot, "other_city", other), "integral_grade", grades, "itegral_rule", rules,
                "family_role", store.familyRoles, "owner_type", store.ownerTypes);
    }
}

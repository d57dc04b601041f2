// Part of the stand-in for the app's backend server: module property (property office details, community map).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class PropertyModule extends Module {
    PropertyModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        Store.Community c = store.communities.stream()
                .filter(x -> r.s("property_id").equals(x.property.get("property_id"))).findFirst().orElse(null);
        if (c == null || !r.s("community_id").isEmpty()) c = community(r, memberOrNull(r));
        switch (a) {
            case "intro": {
                // The service page reads return_data without a state check, so it always comes complete.
                JsonObject o = pick(new JsonObject(), c == null ? null : c.property, "property_telephone",
                        "property_full_name", "manager", "property_logo");
                o.add("roll_notice", c == null ? new JsonArray() : arr(UserModule.articles(c, "notice"),
                        n -> pick(new JsonObject(), n, "article_id", "article_title", "post_time")));
                return reply(c == null ? "0" : "1", o);
            }
            case "traffic":
                return c == null ? fail("加载失败！") : ok(obj("map_lat", c.lat, "map_lng", c.lng));
            default: return null;
        }
    }
}

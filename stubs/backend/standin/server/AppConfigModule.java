// Part of the stand-in for the app's backend server: module app_config (save tokens).
package standin.server;

import com.google.gson.JsonObject;

final class AppConfigModule extends Module {
    AppConfigModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        if (!a.equals("get_save_token")) return null;
        return ok(obj("save_token", store.newToken(r.s("save_id", "user_id"))));
    }
}

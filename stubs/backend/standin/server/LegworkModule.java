// Part of the stand-in for the app's backend server: module legwork (a member's courier application status).
package standin.server;

import com.google.gson.JsonObject;

final class LegworkModule extends Module {
    LegworkModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        return a.equals("leger_home") ? ok(obj("audit_result", member(r).courier)) : null;
    }
}

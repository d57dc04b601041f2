// Part of the stand-in for the app's backend server: module share (the invitation a member shares).
package standin.server;

import com.google.gson.JsonObject;

final class ShareModule extends Module {
    ShareModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        if (!a.equals("share_reg")) return null;
        Store.Member m = member(r);
        return ok(obj("title", store.share.get("title"), "content", store.share.get("content"),
                "images", store.share.get("images"), "url", store.share.get("url") + "?code=" + m.meilin_code));
    }
}

// Part of the stand-in for the app's backend server: module qrc (scanned visitor passes and repair orders).
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;

final class QrcModule extends Module {
    QrcModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        if (!a.equals("auto_qrc")) return null;
        member(r);
        token(r);
        String type = r.s("subd[qr_type]"), code = r.s("subd[qr_code]");
        if (type.equals("V")) {
            Map<String, String> pass = Store.find(store.visitorPasses, "qr_code", code);
            if (pass == null) return fail("无效的二维码");
            if (pass.get("valid_until").compareTo(store.now()) < 0) return fail("通行证已过期");
            return ok(pass);
        }
        if (type.equals("R"))
            for (JsonObject repair : store.repairs)
                if (repair.get("repair_qrcode").getAsString().equals(code)) return ok(repair.deepCopy());
        return fail("无效的二维码");
    }
}

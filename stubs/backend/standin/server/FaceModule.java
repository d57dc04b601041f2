// Part of the stand-in for the app's backend server: module face (face check of an uploaded picture).
package standin.server;

import com.google.gson.JsonObject;

final class FaceModule extends Module {
    FaceModule(BackendServer server) {
        super(server);
    }

    /** A picture passes when it is one uploaded here (the stand-in sees a face in every stored picture). */
    @Override
    JsonObject handle(String a, Req r) {
        if (!a.equals("face_detect2")) return null;
        String img = r.s("detect_img"), prefix = server.url() + "files/";
        if (!img.startsWith(prefix) || !store.files.containsKey(img.substring(prefix.length())))
            return fail("人脸识别失败，请重新上传");
        return ok("检测成功");
    }
}

// Part of the stand-in for the app's backend server: module upload (files kept in memory, served under /files/).
package standin.server;

import com.google.gson.JsonObject;

final class UploadModule extends Module {
    UploadModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        if (!a.equals("upload_one")) return null;
        if (r.files.isEmpty()) return fail("请选择图片");
        String name = save(store, r.files.get(0));
        store.files.put("ico_" + name, store.files.get(name));
        return ok(obj("save_fileurl", server.url() + "files/" + name, "save_fileurl_ico", server.url() + "files/ico_" + name));
    }

    /** Keeps an uploaded file; its name under /files/. */
    static String save(Store store, Req.Part p) {
        String ext = p.filename.contains(".") ? p.filename.substring(p.filename.lastIndexOf('.')).toLowerCase() : "";
        String name = store.nextId() + (ext.matches("\\.[a-z0-9]{1,5}") ? ext : ".bin");
        store.files.put(name, p.data);
        return name;
    }
}

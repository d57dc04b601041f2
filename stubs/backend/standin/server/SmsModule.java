// Part of the stand-in for the app's backend server: module sms, the SMS gateway with it (codes go to the console).
package standin.server;

import com.google.gson.JsonObject;

final class SmsModule extends Module {
    SmsModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        String phone = r.s("mobile_phone");
        if ((a.equals("getreg_vercode") || a.equals("get_face_vercode") || a.equals("getpwd_sms")) && store.upgrade != null)
            return upgrade();
        switch (a) {
            case "getreg_vercode":
                if (store.member(phone) != null) return fail("该手机号已注册，请直接登录");
                return send(phone, "reg");
            case "get_face_vercode":
                return send(phone, "face");
            case "getpwd_sms":
                if (store.member(phone) == null) return fail("该手机号未注册");
                return send(phone, "pwd");
            case "edit_phone":
                Store.Member m = member(r);
                Store.Member other = store.member(phone);
                if (other != null) return fail(other == m ? "新手机号与原手机号相同" : "该手机号已被使用");
                return send(phone, "edit_phone");
            case "getreg":
                if (!store.checkSms(phone, "reg", r.s("veri_code"))) return fail("验证码错误");
                store.verifiedPhones.add(phone);
                return ok(obj("mobile_phone", phone, "save_token", store.newToken("")));
            case "getpwd_veri":
                if (!store.checkSms(phone, "pwd", r.s("veri_code"))) return fail("验证码错误");
                return ok(obj("mobile_phone", phone, "save_token", store.newToken(store.member(phone).member_id)));
            default:
                return null;
        }
    }

    private JsonObject send(String phone, String purpose) {
        if (!phoneOk(phone)) return fail("请输入正确的手机号");
        store.sendSms(phone, purpose);
        return ok("发送成功！");
    }
}

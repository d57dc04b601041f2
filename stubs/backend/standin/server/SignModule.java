// Part of the stand-in for the app's backend server: module sign (daily sign-in and the points page).
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;

final class SignModule extends Module {
    SignModule(BackendServer server) {
        super(server);
    }

    /** Points for a sign-in that makes a run of the given days: the base, plus a bonus per earlier day, capped. */
    private int points(int days) {
        Map<String, String> rules = store.rules;
        return Integer.parseInt(rules.get("sign_points")) + Math.min(days - 1,
                Integer.parseInt(rules.get("sign_bonus_days"))) * Integer.parseInt(rules.get("sign_bonus"));
    }

    @Override
    JsonObject handle(String a, Req r) {
        switch (a) {
            case "sign_on": {
                Store.Member m = member(r);
                token(r);
                if (store.signedOn(m.member_id, store.today())) return fail("您今天已经签到过了");
                int add = points(store.consecutiveDays(m.member_id) + 1);
                store.signIns.add(row("member_id", m.member_id, "day", store.today().toString(), "points", "" + add));
                m.integral += add;
                return ok("签到成功，积分+" + add);
            }
            case "info": {
                Store.Member m = member(r);
                boolean signed = store.signedOn(m.member_id, store.today());
                int days = store.consecutiveDays(m.member_id), today = 0;
                for (Map<String, String> s : store.rows(store.signIns, "member_id", m.member_id))
                    if (s.get("day").equals(store.today().toString())) today += Integer.parseInt(s.get("points"));
                long above = store.members.stream().filter(x -> x.integral > m.integral).count();
                Map<String, String> sh = store.share;
                return ok(obj("integral_ranking", above + 1, "total_integral", m.integral, "tody_integral", today,
                        "finish_task_integral", today, "tomorrow_integral", points(signed ? days + 1 : 1),
                        "consecutive_days", days, "tody_is_sign", signed ? "Y" : "N",
                        "share_task", obj("share_integral", store.rules.get("share_integral"),
                                "share_integral_more", store.rules.get("share_integral_more"), "share_content",
                                sh.get("content"), "share_url", sh.get("url"), "share_title", sh.get("title"),
                                "share_images", sh.get("images")), "exchange", store.exchange));
            }
            default: return null;
        }
    }
}

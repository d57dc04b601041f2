// Part of the stand-in for the app's backend server: module feedback (a member's complaints and their rating).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

final class FeedbackModule extends Module {
    FeedbackModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        switch (a) {
            case "get_feedback_info": {
                Store.Member m = member(r);
                Store.Feedback f = store.feedback(r.s("feedback_id"));
                if (f == null || !f.member_id.equals(m.member_id)) return fail("反馈不存在");
                return ok(obj("feedback_id", f.feedback_id, "title", f.title, "state", f.state, "room_info", f.room_info,
                        "contact_uname", f.contact_uname, "is_anonymous", f.is_anonymous, "user_info", obj("avatar", m.avatar),
                        "reply_images", f.reply_images, "ivv_json", obj("images", f.images, "voice", f.voice,
                                "video", new JsonArray()), "content", f.content, "feedback_history", f.feedback_history,
                        "reply_content", f.reply_content, "reply_time", f.reply_time, "evaluation", f.evaluation));
            }
            case "submit_feedback_comment": {
                Store.Member m = member(r);
                token(r);
                Store.Feedback f = store.feedback(r.s("subd[feedback_id]"));
                if (f == null || !f.member_id.equals(m.member_id)) return fail("反馈不存在");
                if (f.evaluation != null) return fail("您已经评价过了");
                if (!f.state.equals("已回复") && !f.state.equals("已完成")) return fail("该反馈尚未处理，暂不能评价");
                if (r.s("subd[service_quality]").isEmpty() || r.s("subd[satisfied]").isEmpty()) return fail("请选择评价");
                f.evaluation = row("service_quality", r.s("subd[service_quality]"), "satisfied", r.s("subd[satisfied]"),
                        "contents", r.s("subd[contents]"), "post_time", store.now());
                f.state = "已完成";
                f.feedback_history.add(row("content", "业主已评价", "post_time", store.now()));
                return ok("评价成功");
            }
            default: return null;
        }
    }
}

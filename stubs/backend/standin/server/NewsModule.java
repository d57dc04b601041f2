// Part of the stand-in for the app's backend server: module news (the neighbours' feed).
package standin.server;

import com.google.gson.JsonObject;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class NewsModule extends Module {
    NewsModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        switch (a) {
            case "news_list": return list(r);
            case "nosee": {
                Store.Member m = member(r);
                token(r);
                Store.Post p = store.post(r.s("news_id"));
                if (p == null) return fail("动态不存在");
                p.hidden.add(m.member_id);
                return ok("设置成功");
            }
            case "news_del": {
                Store.Member m = member(r);
                token(r);
                Store.Post p = store.post(r.s("news_id"));
                if (p == null) return fail("动态不存在");
                if (!p.member_id.equals(m.member_id)) return fail("只能删除自己的动态");
                store.posts.remove(p);
                return ok("删除成功");
            }
            case "likes": {
                Store.Member m = member(r);
                token(r);
                Store.Post p = store.post(r.s("likes[news_id]"));
                if (p == null) return fail("动态不存在");
                boolean like = r.s("likes[is_like]").equals("Y");
                if (like) p.likes.add(m.member_id);
                else p.likes.remove(m.member_id);
                return ok(like ? "点赞成功" : "已取消点赞");
            }
            case "submit": return submit(r);
            case "headlines": {
                Store.Community c = community(r, member(r));
                return c == null ? fail("小区不存在") : ok(UserModule.articles(c, "headline"));
            }
            default: return null;
        }
    }

    private JsonObject list(Req r) {
        Store.Member m = member(r);
        Store.Community c = community(r, m);
        if (c == null) return fail("小区不存在");
        List<Store.Post> posts = store.posts.stream().filter(p -> p.community_id.equals(c.community_id)
                && !p.hidden.contains(m.member_id)).sorted((x, y) -> y.post_time.compareTo(x.post_time))
                .collect(Collectors.toList());
        List<Store.Post> page = page(posts, r, 15);
        if (page.isEmpty()) return fail(r.i("start_num", 0) == 0 ? "暂无动态" : "没有更多数据");
        return ok(arr(page, p -> post(p, m.member_id)));
    }

    private JsonObject post(Store.Post p, String viewer) {
        Store.Member a = store.memberById(p.member_id);
        Store.Community c = store.community(p.community_id);
        return obj("news_id", p.news_id, "member_id", p.member_id, "nick_name", a.nick_name, "sex", a.sex,
                "avatar", a.avatar, "community_id", p.community_id, "community_name", c.community_name,
                "post_location", p.post_location, "news_content", p.news_content, "post_time", p.post_time,
                "nosee", p.hidden.contains(viewer) ? "Y" : "N", "likes", p.likes.size(),
                "is_like", p.likes.contains(viewer) ? "Y" : "N", "is_me", p.member_id.equals(viewer) ? "Y" : "N",
                "comments", p.comment_list.size(),
                "share", obj("content", p.news_content, "images", p.images_json.isEmpty() ? ""
                        : p.images_json.get(0).get("images_small"), "title", a.nick_name + "的动态",
                        "url", server.url() + "share/news/" + p.news_id),
                "video_json", p.video_json, "images_json", p.images_json,
                "like_list", arr(p.likes, id -> fill(new JsonObject(), store.memberById(id))),
                "comment_list", arr(p.comment_list, x -> comment(p, x, viewer)));
    }

    /** Adds a member's face and name. */
    private static JsonObject fill(JsonObject o, Store.Member m) {
        o.addProperty("avatar", m == null ? "" : m.avatar);
        o.addProperty("member_id", m == null ? "" : m.member_id);
        o.addProperty("nick_name", m == null ? "" : m.nick_name);
        o.addProperty("sex", m == null ? "" : m.sex);
        return o;
    }

    private JsonObject comment(Store.Post p, Map<String, String> x, String viewer) {
        Store.Member re = store.memberById(x.getOrDefault("reply_member_id", ""));
        return fill(pick(obj("news_id", p.news_id, "is_my_reply", x.get("member_id").equals(viewer) ? "Y" : "N",
                "is_replay", re == null ? "N" : "Y", "reply_member_id", re == null ? "" : re.member_id,
                "re_nick_name", re == null ? "" : re.nick_name), x, "comment", "post_location", "post_time", "newscom_id"),
                store.memberById(x.get("member_id")));
    }

    private JsonObject submit(Req r) {
        Store.Member m = member(r);
        token(r);
        Store.Community c = store.community(r.s("news[community_id]"));
        if (c == null) return fail("小区不存在");
        if (r.s("news[news_content]").isEmpty() && r.files.isEmpty()) return fail("请输入内容");
        Store.Post p = new Store.Post();
        p.news_id = store.nextId();
        p.member_id = m.member_id;
        p.community_id = c.community_id;
        p.news_type = r.or("news[type]", "IT");
        p.news_content = r.s("news[news_content]");
        p.post_location = r.s("news[post_location]");
        p.who_see = r.s("news[who_see]");
        p.post_time = store.now();
        String video = "", cover = "";
        for (Req.Part f : r.files) {
            String url = server.url() + "files/" + UploadModule.save(store, f);
            boolean isVideo = "video".equals(f.name) || f.filename.toLowerCase().endsWith(".mp4")
                    || String.valueOf(f.type).startsWith("video");
            if (isVideo) video = url;
            else if (p.news_type.equals("VIDEO")) cover = url;
            else p.images_json.add(row("images_big", url, "images_small", url, "ico_width", "300", "ico_height", "300"));
        }
        if (!video.isEmpty()) p.video_json.add(row("video_file", video, "video_img", cover,
                "video_time", r.s("vv[video_time]"), "ico_width", "300", "ico_height", "300"));
        store.posts.add(0, p);
        return ok("发布成功");
    }
}

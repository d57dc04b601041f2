// Part of the stand-in for the app's backend server: module coupon (the draw after opening a door).
package standin.server;

import com.google.gson.JsonObject;

import java.util.Map;

final class CouponModule extends Module {
    CouponModule(BackendServer server) {
        super(server);
    }

    /** Draws the member has left today. */
    static int drawsLeft(Store store, Store.Member m) {
        long used = store.draws.stream().filter(d -> d.get("member_id").equals(m.member_id)
                && d.get("day").equals(store.today().toString())).count();
        return (int) Math.max(0, Integer.parseInt(store.rules.get("limit_per_day")) - used);
    }

    @Override
    JsonObject handle(String a, Req r) {
        switch (a) {
            case "lottery_start": {
                Store.Member m = member(r);
                token(r);
                Store.Community c = store.community(r.s("subd[community_id]"));
                if (c == null || !c.lottery.equals("Y")) return fail("该小区暂无抽奖活动");
                int left = drawsLeft(store, m);
                if (left == 0) return fail("今日抽奖次数已用完");
                Map<String, String> prize = store.prizes.get(store.nextRandom(store.prizes.size()));
                store.draws.add(row("member_id", m.member_id, "day", store.today().toString(), "coupon_id", prize.get("coupon_id")));
                store.pendingPrizes.put(m.member_id, prize);
                return ok(obj("times", left - 1, "lottery", pick(new JsonObject(), prize, "coupon_id", "coupon_name", "coupon_amount")));
            }
            case "lottery_receive": {
                Store.Member m = member(r);
                token(r);
                Map<String, String> prize = store.pendingPrizes.get(m.member_id);
                if (prize == null || !prize.get("coupon_id").equals(r.s("subd[coupon_id]"))) return fail("没有可领取的奖品");
                store.pendingPrizes.remove(m.member_id);
                store.coupons.add(row("member_id", m.member_id, "coupon_id", prize.get("coupon_id"), "coupon_name",
                        prize.get("coupon_name"), "coupon_amount", prize.get("coupon_amount"), "from_type",
                        r.s("subd[from_type]"), "post_time", store.now()));
                return ok(pick(obj("info", "领取成功，已放入您的账户"), prize, "is_share_coupon", "coupon_id",
                        "coupon_name", "coupon_amount"));
            }
            default: return null;
        }
    }
}

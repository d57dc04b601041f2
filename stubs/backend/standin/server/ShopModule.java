// Part of the stand-in for the app's backend server: module shop (a member's orders by status).
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

final class ShopModule extends Module {
    ShopModule(BackendServer server) {
        super(server);
    }

    @Override
    JsonObject handle(String a, Req r) {
        switch (a) {
            case "order_list2": return list(r);
            case "cancel_order": return move(r, "代付款", "已取消", "取消");
            case "confirm_order": return move(r, "待收货", "待评价", "确认");
            case "del_order": return move(r, "已完成 待评价 已取消", null, "删除");
            default: return null;
        }
    }

    private JsonObject list(Req r) {
        Store.Member m = member(r);
        List<Store.Order> orders = store.orders.stream().filter(o -> !o.deleted && o.member_id.equals(m.member_id)
                && o.order_type.equals(r.s("order_type"))).sorted((x, y) -> y.add_time.compareTo(x.add_time))
                .collect(Collectors.toList());
        List<Store.Order> page = page(orders, r, 15);
        if (page.isEmpty()) return fail(r.i("start_num", 0) == 0 ? "暂无订单" : "没有更多数据!");
        return ok(arr(page, this::order));
    }

    private JsonObject order(Store.Order o) {
        double total = 0;
        int count = 0;
        JsonObject out = obj("gorder_id", o.gorder_id, "order_no", o.order_no, "order_type", o.order_type, "add_time", o.add_time);
        JsonArray goods = new JsonArray();
        for (Map<String, String> item : o.goods) {
            Map<String, String> g = Store.find(store.goods, "goods_id", item.get("goods_id"));
            int n = Integer.parseInt(item.get("goods_nums"));
            total += n * Double.parseDouble(g.get("goods_price"));
            count += n;
            goods.add(pick(obj("goods_nums", n), g, "goods_id", "goods_name", "goods_price", "goods_img"));
        }
        out.addProperty("total_price", String.format("%.2f", total));
        out.addProperty("goods_nums", String.valueOf(count));
        out.add("goods", goods);
        return out;
    }

    /** Moves one of the member's orders from one of the given states to the next (null: deleted). */
    private JsonObject move(Req r, String from, String to, String verb) {
        Store.Member m = member(r);
        token(r);
        Store.Order o = store.order(r.s("order_id"));
        if (o == null || !o.member_id.equals(m.member_id) || !Arrays.asList(from.split(" ")).contains(o.order_type)) return fail(verb + "失败！");
        if (to == null) o.deleted = true;
        else o.order_type = to;
        return ok(verb + "成功");
    }
}

/*
 * Builds my_order_item2 rows for the member's orders and turns button taps into Handler messages
 * for the owner to act on. getView fills the order number, state, goods lines and total. It then
 * picks the two button labels from the order-state string. Each button's listener goes through
 * send, which puts the row index in arg1, and the caller's handler decides what 514 and 515 mean
 * for that row's state.
 */
package com.sellenex.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.yijiamen.R;

import java.util.List;

/**
 * The member's goods orders. The row's two buttons send 514 (left) and 515 (right) with the row
 * index as arg1; what they do depends on the order's state.
 */
public class MyOrderAdapter2 extends BaseAdapter {

    private List<OrderListBean.ReturnDataBean> list;
    private Context context;
    private Handler handler;

    public MyOrderAdapter2(List<OrderListBean.ReturnDataBean> list, Context context, Handler handler) {
        this.list = list;
        this.context = context;
        this.handler = handler;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.my_order_item2, parent, false);
        }
        OrderListBean.ReturnDataBean order = list.get(position);
        // Builds one line per goods item as name, ×, count; trim drops the final newline, so goods
        // (A, 2) and (B, 1) give "A ×2\nB ×1". getGoods must not return null.
        StringBuilder goods = new StringBuilder();
        for (OrderListBean.ReturnDataBean.GoodsBean item : order.getGoods()) {
            goods.append(item.getGoods_name()).append(" ×").append(item.getGoods_nums()).append("\n");
        }
        ((TextView) convertView.findViewById(R.id.tv_order_no)).setText("订单号:" + order.getOrder_no());
        ((TextView) convertView.findViewById(R.id.tv_state)).setText(order.getOrder_type());
        ((TextView) convertView.findViewById(R.id.tv_goods)).setText(goods.toString().trim());
        ((TextView) convertView.findViewById(R.id.tv_total)).setText("共" + order.getGoods_nums() + "件 合计:￥" + order.getTotal_price());
        Button left = (Button) convertView.findViewById(R.id.btn_left);
        Button right = (Button) convertView.findViewById(R.id.btn_right);
        // A switch on a String throws on null, so getOrder_type must be non-null. Any state other
        // than the three named ones gets the buy-again and delete-order labels.
        switch (order.getOrder_type()) {
            case "代付款":
                left.setText("取消订单");
                right.setText("去付款");
                break;
            case "待收货":
                left.setText("再次购买");
                right.setText("确认收货");
                break;
            case "待评价":
                left.setText("再次购买");
                right.setText("去评价");
                break;
            default:
                left.setText("再次购买");
                right.setText("删除订单");
                break;
        }
        // Listeners are replaced on each getView, so a recycled row sends its current position,
        // not the one it was made for.
        left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(514, position);
            }
        });
        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send(515, position);
            }
        });
        return convertView;
    }

    /**
     * obtainMessage returns a pooled Message already targeted at handler; it is delivered on that
     * handler's thread.
     */
    private void send(int what, int position) {
        Message msg = handler.obtainMessage(what);
        msg.arg1 = position;
        handler.sendMessage(msg);
    }
}

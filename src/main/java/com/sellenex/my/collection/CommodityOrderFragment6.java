/*
 * Shows a paged list of the user's shop orders for one order state, given when the fragment is
 * created, and runs the per-order actions for that state. Every server call goes through
 * Futil.xutils with the shared handler and a message code. The handler's -113 branch appends each
 * page of results to data, which the adapter also holds. The adapter gets the same handler, and
 * messages 515 and 514 carry a row position in arg1, which is stored in index. For some states
 * this leads to a save-token request (-10000), whose reply sends a cancel, confirm or delete
 * request by mState; a successful result removes data.get(index), so index must still name the
 * same row when the reply arrives.
 */
package com.sellenex.my.collection;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.google.gson.Gson;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.sellenex.adapter.MyOrderAdapter2;
import com.sellenex.bean.bean.OrderListBean;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.ProductPaymentActivity;
import com.sellenex.my.collection.pingjiaactivity.EvaluateActivity;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CommodityOrderFragment6 extends Fragment implements View.OnClickListener {
    private View view;
    private Context context;
    private PullToRefreshListView listView;
    private MyOrderAdapter2 adapter;
    /**
     * Page number, not a row offset: xUtils multiplies it by the page size of 15.
     */
    private int start_num = 0;

    /**
     * The same list instance is passed to the adapter in initView, so the adapter sees changes to
     * it once notifyDataSetChanged is called; reassigning the field would detach it from the
     * adapter.
     */
    private List<OrderListBean.ReturnDataBean> data = new ArrayList<>();
    private Gson gson;
    /**
     * Sent as order_type and used as the key of every switch in the handler. A state matching none
     * of the five labels makes those switches do nothing, and a null value would make a String
     * switch throw NullPointerException.
     */
    private String mState;
    private PullToRefreshScrollView lvNoorder;
    /**
     * Row position taken from arg1 of message 515 or 514; the request builders and the result
     * branches read it later to find and remove that row.
     */
    private int index;
    public MyDialog dialog;

    //创建实例并传入订单状态
    public static Fragment initFragment(String paramString) {
        // The state is stored under "state" in the arguments bundle and read back under the same
        // key in onCreateView.
        CommodityOrderFragment6 fragment = new CommodityOrderFragment6();
        Bundle args = new Bundle();
        args.putString("state", paramString);
        fragment.setArguments(args);
        return fragment;
    }

    //创建视图
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        context = getActivity();
        // The inflated view is cached in the field, so setup and the first load run only once per
        // fragment instance; later calls return the same view.
        if (view==null) {
            view = inflater.inflate(R.layout.my_order_centers_commodity_order_my_order1, container,
                    false);
            initView();
            initBase();
            //获取参数
            mState = getArguments().getString("state");
            xUtils();
        }
        //缓存的rootView需要判断是否已经被加过parent， 如果有parent需要从parent删除，要不然会发生这个rootview已经有parent的错误。
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent!=null) {
            parent.removeView(view);
        }
        return view;
    }
    
    private void initBase() {
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(context, CommodityOrderDetails.class);
                // Subtracts one from the list position, so position 1 maps to data.get(0).
                intent.putExtra("data", (Parcelable) data.get(position - 1));
                intent.putExtra("jifen", 0);
                startActivity(intent);
            }
        });
        // Enables both pull directions, so the list calls both onPullDownToRefresh and
        // onPullUpToRefresh below.
        listView.setMode(PullToRefreshBase.Mode.BOTH);
        listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The -113 branch appends with addAll, so the list is cleared first to make page 0
                // replace the old rows instead of being added after them.
                if (!data.isEmpty()) {
                    data.clear();
                }
                start_num = 0;
                xUtils();
            }
            
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Moves to the next page before the request. For example, from page 1 this asks
                // for offset 30.
                start_num++;
                xUtils();
            }
        });
        // The empty-state view. Pulling it reloads page 0 the same way as a pull-down on the list.
        lvNoorder.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ScrollView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ScrollView> scrollViewPullToRefreshBase) {
                if (!data.isEmpty()) {
                    data.clear();
                }
                start_num = 0;
                xUtils();
            }
        });
    }
    
    private void initView() {
        gson = new Gson();
        listView = (PullToRefreshListView) view.findViewById(R.id.gv1);
        adapter = new MyOrderAdapter2(data, context,handler);
        listView.setAdapter(adapter);
        lvNoorder = (PullToRefreshScrollView) view.findViewById(R.id.lv_noorder);
        // Stays hidden until a page-0 load comes back without success.
        lvNoorder.setVisibility(View.GONE);
        dialog = DialogUtils.GetDialog(getActivity());
    }
    
    // 获取商品订单
    public void xUtils() {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "order_list2");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_type", mState);
        // Row offset for the server. Example: start_num 2 sends "30", with 15 rows per page.
        map.put("start_num", start_num * 15 + "");
        map.put("per_pager_nums", "15");
        // The reply comes back to handler as message -113.
        Futil.xutils(Command.TextUrl, map, handler, -113);
    }
    
    //确认收货
    private void confirmReceipt(String saveToken) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "confirm_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        // Uses the row chosen by the last 515 or 514 message. The save token comes from the -10000
        // reply. The result is handled as -108.
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token", saveToken);
        Futil.xutils(Command.TextUrl, map, handler, -108);
    }
    
    //删除订单
    private void deleteFinishedOrder(String saveToken) {
        HashMap<String, String> map = new HashMap<>();
        // Same endpoint as deleteOrder but reports as -107. Only the "已完成" state reaches it.
        Encrypt.setMap(map, "ml_api", "shop", "del_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token", saveToken);
        
        Futil.xutils(Command.TextUrl, map, handler, -107);
    }
    
    //取消订单
    private void cancelOrder(String saveToken) {
        HashMap<String, String> map = new HashMap<>();
        // Reached from the -10000 branch for "代付款". The result is handled as -112.
        Encrypt.setMap(map, "ml_api", "shop", "cancel_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token", saveToken);
        Futil.xutils(Command.TextUrl, map, handler, -112);
    }
    
    //删除订单，结果由 -111 处理
    private void deleteOrder(String saveToken) {
        HashMap<String, String> map = new HashMap<>();
        Encrypt.setMap(map, "ml_api", "shop", "del_order");
        map.put("user_id", SharedPreUtils.getString("member_id", "", context));
        map.put("session_key", SharedPreUtils.getString("session_key", "", context));
        map.put("order_id", data.get(index).getGorder_id());
        map.put("save_token", saveToken);
        Futil.xutils(Command.TextUrl, map, handler, -111);
    }
    
    
    /**
     * Built with no Looper argument, so it handles messages on the Looper of the thread that
     * constructs the fragment.
     */
    Handler handler = new Handler() {
        
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == -113) {
                JSONObject obj = (JSONObject) msg.obj;
                // Both refresh views are completed before the reply is parsed, so their spinners
                // stop even when parsing fails.
                listView.onRefreshComplete();
                lvNoorder.onRefreshComplete();
                
                try {
                    // A state of "1" means success; the page's rows are appended to data.
                    if (obj.getString("state").equals("1")) {
                        lvNoorder.setVisibility(View.GONE);
                        listView.setVisibility(View.VISIBLE);
                        List<OrderListBean.ReturnDataBean> retrunData = gson.fromJson(obj.toString(),
                                OrderListBean.class).getReturn_data();
                        data.addAll(retrunData);
                        adapter.notifyDataSetChanged();
                    } else {
                        // A failure after the first page only shows a toast and keeps the rows
                        // already loaded. For example, start_num 0 with a failing reply swaps the
                        // list for the empty view.
                        if (start_num > 0) {
                            ToastUtil.show("没有更多数据!");
                        } else {
                            lvNoorder.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.GONE);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what==515) {
                // Unlike the item click, arg1 is used directly as an index into data, with no one
                // subtracted.
                index = msg.arg1;
                switch (mState) {
                // For "代付款" and "待评价", 515 only opens another screen and returns before the dialog
                // is shown.
                case "代付款":
                    startActivity(new Intent(context, ProductPaymentActivity.class)
                            .putExtra("jine", data.get(index).getTotal_price())
                            .putExtra("orderID", data.get(index).getGorder_id()));
                    return;
                case "待收货":
                    // Requests a save token; the reply arrives as -10000 and the action is then
                    // chosen by mState.
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                    break;
                case "待评价":
                    Intent intent = new Intent(getContext(), EvaluateActivity.class);
                    intent.putExtra("shopList",data.get(index));
                    startActivity(intent);
                    return;
                case "已完成":
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                    break;
                case "已取消":
                    Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                    break;
                }
                // Shown for the states that fetch a token; those that only open a screen returned
                // above. It is dismissed by a token failure or by the -107, -108, -111 or -112
                // result handlers.
                dialog.show();
            }else if (msg.what==514) {
                // In the 514 branch, only "代付款" fetches a save token, and this branch never shows
                // the dialog. Every other listed state opens the payment screen with the row's
                // total price and order id.
                index = msg.arg1;
                switch (mState) {
                    case "代付款":
                        Encrypt.GetSaveToken(SharedPreUtils.getString("member_id", "", context), handler, -10000);
                        break;
                    case "待收货":
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case "待评价":
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case "已完成":
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                    case "已取消":
                        startActivity(new Intent(context, ProductPaymentActivity.class)
                                .putExtra("jine", data.get(index).getTotal_price())
                                .putExtra("orderID", data.get(index).getGorder_id()));
                        break;
                }
                
            }else if (msg.what==-10000) {
                // The reply to the save-token request. Success reads return_data.save_token and
                // sends the request that matches mState; failure closes the dialog opened by 515.
                JSONObject obj = (JSONObject) msg.obj;
                try {
                    if (obj.getString("state").equals("1")) {
                        String save_token = obj.getJSONObject("return_data").getString("save_token");
                        switch (mState) {
                            case "代付款":
                                cancelOrder(save_token);
                                break;
                            case "待收货":
                                confirmReceipt(save_token);
                                break;
                            case "待评价":
                                // "待评价" and "已取消" both use deleteOrder, whose result arrives as
                                // -111.
                                deleteOrder(save_token);
                                break;
                            case "已完成":
                                deleteFinishedOrder(save_token);
                                break;
                            case "已取消":
                                deleteOrder(save_token);
                                break;
                        }
                    } else {
                        // No result message follows a failed token, so the dialog is dismissed
                        // here.
                        dialog.dismiss();
                        Futil.showErrorMessage(context, "加载错误！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            else if (msg.what == -107) {
                JSONObject obj = (JSONObject) msg.obj;
                // The dialog is dismissed before parsing, so it closes even when a JSONException
                // is thrown.
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        // Removes by the stored index. A refresh between the click and this reply
                        // could have changed what row that index names.
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else  if (msg.what == -112) {
                JSONObject obj = (JSONObject) msg.obj;
                // Cancel result: on success the cancelled order leaves the list.
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("取消成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "取消失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == -108) {
                JSONObject obj = (JSONObject) msg.obj;
                // Confirm-receipt result: on success the order leaves the list.
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("确认成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "确认失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else if (msg.what == -111) {
                JSONObject obj = (JSONObject) msg.obj;
                // The result for deleteOrder; it is handled the same way as -107.
                dialog.dismiss();
                try {
                    if (obj.getString("state").equals("1")) {
                        ToastUtil.show("删除成功");
                        data.remove(index);
                        adapter.notifyDataSetChanged();
                    } else {
                        Futil.showErrorMessage(context, "删除失败！");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        };
    };
    
    /**
     * Does nothing; it is there because the class implements View.OnClickListener.
     */
    @Override
    public void onClick(View v) {
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Sets the visibility hint and adds a fixed entry to the saved state. Nothing in this
        // class reads that entry back.
        setUserVisibleHint(true);
        outState.putString("DO NOT CRASH","OK");
    }
}

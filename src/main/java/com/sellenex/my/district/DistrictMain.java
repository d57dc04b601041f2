/*
 * Shows the user's community screen and decides which property-service rows the user may open. On
 * every resume, xutils asks the server for the user's communities; the handler replaces the local
 * CommunitDao store with the reply, fills the community label and verification badge, and sets
 * isReal. Most feature rows open only when isReal is true and the first stored community has
 * is_real "Y". Otherwise they show one shared dialog that leads to CellList. The reply arrives
 * asynchronously, so a click made before it lands sees isReal as false (or the value from the last
 * refresh) and gets the dialog.
 */
package com.sellenex.my.district;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sellenex.bean.CommunitDao;
import com.sellenex.bean.bean.Community;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.jpushutils.JPushHelper;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.TiaoZhuanUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.wuye.HydropowerCoalCapture;
import com.sellenex.wuye.ParseActivity2;
import com.sellenex.wuye.RepairsbillActivity1;
import com.sellenex.wuye.XinxizixunActivity;
import com.sellenex.yijiamen.R;

import java.sql.SQLException;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DistrictMain extends Activity implements View.OnClickListener{

    /**
     * Only the handler changes this flag. It becomes true after a successful reply leaves at least
     * one community in the store, and false after a reply with none; it starts false. The gated
     * click cases test it before reading getCalls().get(0).
     */
    boolean  isReal = false;
    private Context context;
    /**
     * Local store of the user's communities. The handler clears and refills it from each
     * successful reply, and the click handlers read its first entry, so what a click does depends
     * on the last refresh.
     */
    private CommunitDao Cdao;
    private ImageView back,iv_rez;
    private LinearLayout xiaoquliebiao;
    private RelativeLayout wuyezhangdan,yujiaofei,shuidianmei,xinxizixun,biaoyangtousu,cheweixinxi;

    /**
     * Created lazily on the first gated click that is refused, then reused by every row;
     * initselectvillage rebuilds its content each time it is shown.
     */
    private Dialog Adialogexit;

    private TextView xiaoqu,renz;

    private RelativeLayout fangchanxinxi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initView must run before initListerner, because the listeners are attached to fields
        // that initView fills; swapping the calls would throw NullPointerException.
        setContentView(R.layout.my_district_main);
        initView();
        initListerner();
    }
    private void initView() {
        // Assigned before the DAO is built, because CommunitDao takes this context.
        context=this;
        Cdao=new CommunitDao(context);
        // The back button's id comes from the io.rong.callkit R class, not the app's own R, and
        // the onClick switch matches that same constant.
        back=(ImageView)findViewById(io.rong.callkit.R.id.back);
        xiaoquliebiao=(LinearLayout)findViewById(R.id.xiaoquliebiao);
        wuyezhangdan=(RelativeLayout)findViewById(R.id.wuyezhangdan);
        yujiaofei=(RelativeLayout)findViewById(R.id.yujiaofei);
        shuidianmei=(RelativeLayout)findViewById(R.id.shuidianmei);
        xinxizixun=(RelativeLayout)findViewById(R.id.xinxizixun);
        biaoyangtousu=(RelativeLayout)findViewById(R.id.biaoyangtousu);
        cheweixinxi=(RelativeLayout)findViewById(R.id.cheweixinxi);
        fangchanxinxi=(RelativeLayout)findViewById(R.id.fangchanxinxi);
        xiaoqu = (TextView)findViewById(R.id.xiaoqu);
        renz = (TextView)findViewById(R.id.renzh);
        iv_rez = (ImageView)findViewById(R.id.iv_renz);
    }
    private void initListerner() {
        back.setOnClickListener(this);
        xiaoquliebiao.setOnClickListener(this);
        wuyezhangdan.setOnClickListener(this);
        yujiaofei.setOnClickListener(this);
        shuidianmei.setOnClickListener(this);
        xinxizixun.setOnClickListener(this);
        biaoyangtousu.setOnClickListener(this);
        cheweixinxi.setOnClickListener(this);
        fangchanxinxi.setOnClickListener(this);
        // The repair-record row is not kept in a field; it is looked up and registered here, and
        // onClick still matches it by id.
        findViewById(R.id.repair_record).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Back, the community list, parking and property info
        // run without the verification gate; every other case uses the same isReal and is_real
        // check.
        switch (v.getId()){
            case io.rong.callkit.R.id.back :
                finish();
                break;
            case R.id.xiaoquliebiao :
                try {
                    // Opens CellList with flag "0" only when at least one community is stored
                    // locally. If queryAll throws SQLException, the trace is printed and nothing
                    // opens.
                    if (Cdao.queryAll().size() > 0) {
                        startActivity(new Intent(this, CellList.class).putExtra("flag","0"));
                    } else {
                        ToastUtil.show("您没有小区");
                    }

                } catch (SQLException e) {
                    e.printStackTrace();
                }
                break;
            case R.id.wuyezhangdan :
                // The same gate repeats for six rows. The outer test avoids reading get(0) on an
                // empty store. The inner test checks that the first stored community has is_real
                // exactly "Y". For example, a stored community with is_real "N" leaves isReal true
                // but shows the verification dialog instead of the bill screen.
                if (isReal){
                    try {
                        if (isReal && Cdao.getCalls().get(0).getIs_real().equals("Y")){
                            TiaoZhuanUtils.tiaoWuYe(context,0,"物业账单");
                        }else {
                            // The dialog is built here only once; later refused clicks on any row
                            // reuse the same instance.
                            if (Adialogexit == null) {
                                Adialogexit = new Dialog(context,R.style.circularDialog);
                            }
                            initselectvillage(context,Adialogexit);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (Adialogexit == null) {
                        Adialogexit = new Dialog(context,R.style.circularDialog);
                    }
                    initselectvillage(context,Adialogexit);
                }
                break;
            case R.id.yujiaofei :
                if (isReal){
                    try {
                        if (isReal && Cdao.getCalls().get(0).getIs_real().equals("Y")){
                            startActivity(new Intent(this, PrePayment.class));
                        }else {
                            if (Adialogexit == null) {
                                Adialogexit = new Dialog(context,R.style.circularDialog);
                            }
                            initselectvillage(context,Adialogexit);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (Adialogexit == null) {
                        Adialogexit = new Dialog(context,R.style.circularDialog);
                    }
                    initselectvillage(context,Adialogexit);
                }
                break;
            case R.id.shuidianmei :
                if (isReal){
                    try {
                        if (isReal && Cdao.getCalls().get(0).getIs_real().equals("Y")){
                            startActivity(new Intent(this, HydropowerCoalCapture.class));
                        }else {
                            if (Adialogexit == null) {
                                Adialogexit = new Dialog(context,R.style.circularDialog);
                            }
                            initselectvillage(context,Adialogexit);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (Adialogexit == null) {
                        Adialogexit = new Dialog(context,R.style.circularDialog);
                    }
                    initselectvillage(context,Adialogexit);
                }
                break;
            case R.id.xinxizixun :
                if (isReal){
                    try {
                        if (isReal && Cdao.getCalls().get(0).getIs_real().equals("Y")){
                            startActivity(new Intent(this, XinxizixunActivity.class));
                        }else {
                            if (Adialogexit == null) {
                                Adialogexit = new Dialog(context,R.style.circularDialog);
                            }
                            initselectvillage(context,Adialogexit);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (Adialogexit == null) {
                        Adialogexit = new Dialog(context,R.style.circularDialog);
                    }
                    initselectvillage(context,Adialogexit);
                }
                break;
            case R.id.biaoyangtousu :
                if (isReal){
                    try {
                        if (isReal && Cdao.getCalls().get(0).getIs_real().equals("Y")){
                            startActivity(new Intent(this, ParseActivity2.class));
                        }else {
                            if (Adialogexit == null) {
                                Adialogexit = new Dialog(context,R.style.circularDialog);
                            }
                            initselectvillage(context,Adialogexit);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (Adialogexit == null) {
                        Adialogexit = new Dialog(context,R.style.circularDialog);
                    }
                    initselectvillage(context,Adialogexit);
                }


                break;
            case R.id.cheweixinxi :
                // Parking information opens without any verification check, even when the user has
                // no community.
                startActivity(new Intent(this, ParkingInformation.class));
                break;
            // The repair-record row follows the same gate as the bill rows and opens
            // RepairsbillActivity1 only for a verified first community.
            case R.id.repair_record :
                if (isReal){
                    try {
                        if (isReal && Cdao.getCalls().get(0).getIs_real().equals("Y")){
                            startActivity(new Intent(context,RepairsbillActivity1.class));
                        }else {
                            if (Adialogexit == null) {
                                Adialogexit = new Dialog(context,R.style.circularDialog);
                            }
                            initselectvillage(context,Adialogexit);
                        }
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }else {
                    if (Adialogexit == null) {
                        Adialogexit = new Dialog(context,R.style.circularDialog);
                    }
                    initselectvillage(context,Adialogexit);
                }

                break;
            case R.id.fangchanxinxi :
                // Property information also opens without the gate.
                startActivity(new Intent(this, RealEstateInformation.class));
                break;
        }
    }

    @Override
    protected void onResume() {
        // The refresh runs on every resume, not only the first. Returning from CellList after
        // verifying therefore reloads the store and updates the badge and isReal.
        xutils();
        super.onResume();
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, the main
     * thread, so handleMessage may update views directly.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // -49 matches the code that xutils passes to Futil.xutils. Messages with any other
                // what only reach super.handleMessage.
                case -49:
                    JSONObject jsonobject = (JSONObject) msg.obj;
                    try {
                        // The integer state is turned into a string and compared with "1". Any
                        // other state shows a toast and leaves the store, labels and isReal as
                        // they were.
                        String status = jsonobject.getInt("state")+"";
                        if (status.equals("1")) {
                            JSONArray array = jsonobject.getJSONArray("return_data");
                            // The stored list is replaced by the server's, so an empty array
                            // (the user has no community left) empties it and the labels and
                            // isReal below fall back to "no community".
                            Cdao.clear();
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.getJSONObject(i);
                                Community community = new Community();
                                // getString throws JSONException when a required key is missing.
                                // The catch then ends the loop, so the store keeps only the
                                // communities added before the bad entry, and the label and isReal
                                // are not updated for this reply.
                                community.setCity_id(obj.getString("city_id"));
                                community.setCity_name(obj.getString("city_name"));
                                community.setCommunity_id(obj.getString("community_id"));
                                community.setCommunity_name(obj.getString("community_name"));
                                community.setIs_default(obj.getString("is_default"));
                                community.setIs_real(obj.getString("is_real"));
                                community.setMycommunity_id(obj.getString("mycommunity_id"));
                                community.setRoom_address(obj.getString("room_address"));
                                community.setBuilding_id(obj.getString("building_id"));
                                community.setUnit_number(obj.getString("unit_number"));
                                community.setRoom_id(obj.getString("room_id"));
                                community.setVerify_type(obj.getString("verify_type"));
                                community.setProperty_id(obj.getString("property_id"));
                                community.setProperty_full_name(obj.getString("property_full_name"));
                                community.setCertification_tips(obj.getString("certification_tips"));
                                community.setCertification_level(obj.getString("certification_level"));
                                community.setIs_pay(obj.getString("is_pay"));

                                // optString returns an empty string for an absent key, so these
                                // optional payment and fee fields are set only when the server
                                // sends a non-empty value; otherwise the Community keeps whatever
                                // it held at construction.
                                String counter_fee_rate = obj.optString("counter_fee_rate");
                                if (!TextUtils.isEmpty(counter_fee_rate)){
                                    community.setCounter_fee_rate(counter_fee_rate);
                                }
                                String agent_id = obj.optString("agent_id");
                                if (!TextUtils.isEmpty(agent_id)){
                                    community.setAgent_id(agent_id);
                                }
                                String alipay = obj.optString("alipay");
                                if (!TextUtils.isEmpty(alipay)){
                                    community.setAlipay(alipay);
                                }
                                String wxpay = obj.optString("wxpay");
                                if (!TextUtils.isEmpty(wxpay)){
                                    community.setWxpay(wxpay);
                                }
                                String unionpay = obj.optString("unionpay");
                                if (!TextUtils.isEmpty(unionpay)){
                                    community.setUnionpay(unionpay);
                                }
                                String longpay = obj.optString("longpay");
                                if (!TextUtils.isEmpty(longpay)){
                                    community.setLongpay(longpay);
                                }

                                Cdao.add(community);
                            }

                            // Push tags are removed on every successful reply and set again below
                            // only when the first community is verified. This keeps an unverified
                            // or removed community from keeping earlier tags.
                            JPushHelper.deleteTag(context);

                            if (Cdao.getCalls().size()>0){
                                // Label from the first stored community: city_name "A" and
                                // community_name "B" give "A • B".
                                xiaoqu.setText(Cdao.getCalls().get(0).getCity_name()+" • "+Cdao.getCalls().get(0).getCommunity_name());
                                // Set to true whenever a community exists, even an unverified one.
                                // The click gate therefore still has to check is_real itself.
                                isReal = true;
                                if (Cdao.getCalls().get(0).getIs_real().equals("Y")){
                                    iv_rez.setImageResource(R.drawable.dui5);
                                    renz.setText("已认证");

                                    String community_id = Cdao.getCalls().get(0).getCommunity_id();
                                    String building_id = Cdao.getCalls().get(0).getBuilding_id();
                                    String unit_number = Cdao.getCalls().get(0).getUnit_number();
                                    String room_id = Cdao.getCalls().get(0).getRoom_id();
                                    // Tags use the first community's community, building, unit and
                                    // room ids, and only when that community is verified.
                                    JPushHelper.setTag(context,community_id,building_id,unit_number,room_id);
                                }else {
                                    iv_rez.setImageResource(R.drawable.cuo1);
                                    renz.setText("未认证");
                                }
                                iv_rez.setVisibility(View.VISIBLE);
                                renz.setVisibility(View.VISIBLE);
                            }else {
                                // Reached when the server returned no community. isReal
                                // then goes back to false and the verification badge is
                                // hidden.
                                xiaoqu.setText("无认证小区");
                                isReal = false;
                                iv_rez.setVisibility(View.INVISIBLE);
                                renz.setVisibility(View.INVISIBLE);
                            }

                        } else {
                            ToastUtil.show("没有小区");
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                    break;
            }
            // Every message, handled or not, is also passed to the base Handler.
            super.handleMessage(msg);
        }
    };
    /**
     * Sends the community-list request only when Futil reports a network connection, with the
     * stored member_id and session_key, each defaulting to an empty string. The result comes back
     * to handler as message -49. Without a network only a toast appears, and isReal keeps its
     * previous value.
     */
    public void xutils() {
        if (Futil.isNetworkConnected()) {
            HashMap<String, String> map = new HashMap<String, String>();
            Encrypt.setMap(map, "ml_api", "community", "my_community");
            map.put("user_id", SharedPreUtils.getString("member_id","", context));
            map.put("session_key", SharedPreUtils.getString("session_key","", context));
            Futil.xutils(Command.TextUrl, map, handler, -49);
        } else {
            ToastUtil.show("无网络");
        }
    }
    /**
     * The parameters shadow the fields of the same names, so callers decide which dialog is
     * filled. Both back and an outside tap close it.
     */
    public void initselectvillage(final Context context,final Dialog Adialogexit) {
        Adialogexit.setCanceledOnTouchOutside(true);
        Adialogexit.setCancelable(true);

        WindowManager manager;
        final View view = View.inflate(context, R.layout.dialog_tongyong, null);
        view.setBackgroundColor(0x99999999);
        // The content view is rebuilt and set on each call, so the listeners and texts below are
        // attached again every time the dialog opens.
        Adialogexit.setContentView(view);

        // The window attributes are read before show, changed to wrap_content below, and applied
        // again at the end so the dialog sizes to its content.
        WindowManager.LayoutParams layoutParams = Adialogexit.getWindow().getAttributes();

        TextView Bno = (TextView) view.findViewById(R.id.tv_exit);
        TextView Byes = (TextView) view.findViewById(R.id.tv_njoinvillage);
        Bno.setText("知道了");
        Byes.setText("去认证");

        Bno.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Adialogexit.dismiss();
            }
        });
        Byes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // "去认证" opens CellList without the flag extra that the community-list row sends,
                // then closes the dialog.
                Intent intent = new Intent(context, CellList.class);
                context.startActivity(intent);
                Adialogexit.dismiss();
            }
        });
        TextView villagename=(TextView)view.findViewById(R.id.tv_villagename);
        villagename.setText("只有通过实名认证才能使用此功能");
        ImageView headpic=(ImageView) view.findViewById(R.id.iv_dilaog_icon);
        headpic.setImageResource(R.drawable.dialog_icon);
        headpic.setVisibility(View.VISIBLE);
        villagename.setTextColor(Color.parseColor("#000000"));

        // The context is cast to Activity, so a caller passing any other Context would get a
        // ClassCastException; every call here passes this activity.
        manager = ((Activity) context).getWindowManager();
        manager.getDefaultDisplay();

        layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        Adialogexit.getWindow().setAttributes(layoutParams);
        // show comes after setAttributes, so the dialog appears already sized to wrap its content.
        Adialogexit.show();
    }


}

/*
 * Shows six privacy switches as on/off icons, fills them from the server and saves every tap back
 * to the server. loadSettings() sends a "view" request. Each tap on a switch flips one Y/N field
 * and icon, then saveSettings() sends all six values as a "set" request. Both requests deliver
 * their reply to the single handler, which rewrites all six fields and icons from the server's
 * return_data. So the six String fields and the six icons are shared state that the click code and
 * the reply code must keep in step.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.sellenex.bean.bean.PrivacyBean;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.R;

import java.util.HashMap;

import org.json.JSONObject;

//隐私和策略
public class Privacy  extends BaseActivity implements View.OnClickListener{
	private ImageView back;
	/**
	 * Icon-to-setting map: img1 friends_verify, img2 news_view, img3 bbs_view, img4 phone_findme,
	 * img5 address_friend, img6 meilinno_findme. A "Y" value is drawn as ico41h and any other
	 * value as ico41. The fields below stay null until the first successful view reply.
	 */
	private ImageView img1,img2,img3,img4,img5,img6;
	//隐私设置项，取值 Y 或 N
	private String address_friend;
	private String phone_findme; 
	private String meilinno_findme;
	private String friends_verify ;
	private String news_view ; 
	private String bbs_view ;  
	/**
	 * Used for SharedPreUtils lookups and as the owner of the error message shown by the handler.
	 */
	private Activity context;
	/**
	 * Turns the JSON reply into a PrivacyBean inside the handler.
	 */
	private Gson gson;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Views and listeners must be bound before loadSettings(), because the response handler writes
		// to img1 to img6 as soon as the reply arrives.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_privacy);
		context = this;
		gson = new Gson();
		initView();
		initListerner();
		loadSettings();
	}
	private void initView() {
		// The back button's id comes from io.rong.callkit's R class, while the switches use the
		// app's R. The back case in onClick must use the same class.
		back = (ImageView)findViewById(io.rong.callkit.R.id.back);
		img1 = (ImageView) findViewById(R.id.img1);
		img2 = (ImageView) findViewById(R.id.img2);
		img3 = (ImageView) findViewById(R.id.img3);
		img4 = (ImageView) findViewById(R.id.img4);
		img5 = (ImageView) findViewById(R.id.img5);
		img6 = (ImageView) findViewById(R.id.img6);
	}
	/**
	 * All seven views share this activity as their listener, so every tap goes through the switch
	 * in onClick.
	 */
	private void initListerner() {
		back.setOnClickListener(this);
		img1.setOnClickListener(this);
		img2.setOnClickListener(this);
		img3.setOnClickListener(this);
		img4.setOnClickListener(this);
		img5.setOnClickListener(this);
		img6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Dispatches on the view id. Each switch case then also checks that v is the matching
		// field before it toggles.
		switch (v.getId()) {
		case io.rong.callkit.R.id.back:
		finish();
			break;
		case R.id.img1:
			if(v == img1) {  
					// Only an exact "Y" turns the switch off. Any other value, including null
					// before the view reply arrives, turns it on. For example, friends_verify null
					// becomes "Y" with ico41h.
					if ("Y".equals(friends_verify)) {  
						img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
						friends_verify ="N";
					} else {   
						img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
						friends_verify ="Y";  
					}  
					// The icon changes at once. The reply to this save then redraws it from the
					// server's value, which may undo the local change.
					saveSettings();
				}
			break;
		case R.id.img2:
			if(v == img2) {  
				if ("Y".equals(news_view)) {  
					img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
					news_view="N";
				} else {   
					img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
					news_view="Y";
				}  
			}  
			saveSettings();
				break;
		case R.id.img3:
			if(v == img3) {
				if ("Y".equals(bbs_view)) {
					img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
					bbs_view="N";
				} else {
					img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
					bbs_view="Y";  
				}  
				saveSettings();
			}  
			break;
		case R.id.img4:
			if(v == img4) {  
				if ("Y".equals(phone_findme)) {  
					img4.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
					phone_findme="N";
				} else {   
					img4.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
					phone_findme="Y"; 
				}
				saveSettings();
				
			}  
			break;
		case R.id.img5:
			if(v == img5) {
				if ("Y".equals(address_friend)) {
					img5.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
					address_friend="N";
				} else {
					img5.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
					address_friend="Y";
				}  
				saveSettings();
			}
			break;
		case R.id.img6:
			if(v == img6) {
				if ("Y".equals(meilinno_findme)) {
					img6.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
					meilinno_findme="N";
				} else {
					img6.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
					meilinno_findme="Y";
				}  
				saveSettings();
			}
			break;

		}
	}
	public void loadSettings(){
		// When there is no network, only a toast appears and no dialog is shown. The switches then
		// keep their layout default icons.
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "user", "privacy");
			map.put("privacy[type]", "view");
			// The credentials fall back to "" when they are not stored, for example after
			// SetupMain's exit path has blanked them.
			map.put("user_id", SharedPreUtils.getString("member_id","",context));
			map.put("session_key", SharedPreUtils.getString("session_key","",context));
			// The reply is delivered to handler with what -127. The loading dialog is shown after
			// the request has been dispatched.
			Futil.xutils(Command.TextUrl, map, handler, -127);
			dialog.show();
		}else {
			ToastUtil.show("无网络");
		}
		
	}
	/**
	 * Saves all six settings with privacy[type]=set. Fields not yet filled by a view response are
	 * still null here. The request uses the same what code, -127, as loadSettings(). The set reply
	 * therefore goes through the same handler and redraws every switch from the server's answer.
	 */
	public void saveSettings(){
		if (Futil.isNetworkConnected()) {
			HashMap<String, String> map = new HashMap<>();
			Encrypt.setMap(map, "ml_api", "user", "privacy");
			map.put("user_id", SharedPreUtils.getString("member_id","",context));
			map.put("session_key", SharedPreUtils.getString("session_key","",context));
			map.put("privacy[type]", "set");
			map.put("privacy[friends_verify]", friends_verify);
			map.put("privacy[news_view]", news_view);
			map.put("privacy[bbs_view]", bbs_view);
			map.put("privacy[phone_findme]", phone_findme);
			map.put("privacy[meilinno_findme]", meilinno_findme);
			map.put("privacy[address_friend]", address_friend);
			Futil.xutils(Command.TextUrl, map, handler, -127);
			dialog.show();
		}else {
			ToastUtil.show("无网络");
		}
		
	}
	/**
	 * Created during field initialisation, so messages run on the activity's main thread. Only
	 * what == -127 is handled, and the loading dialog is dismissed only in that branch. A state
	 * other than 1 carries no settings, so only an error shows.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == -127) {
				// The reply arrives as a JSONObject in msg.obj.
				JSONObject jsonObject = (JSONObject) msg.obj;
				// optString returns "" when "state" is absent, so a reply with no state counts as
				// a failure.
				if (!"1".equals(jsonObject.optString("state"))) {
					dialog.dismiss();
					Futil.showErrorMessage(context, "设置失败！");
					return;
				}
				// The same JSON is parsed again with Gson, and the settings are read from its
				// return_data.
				PrivacyBean privacy = gson.fromJson(jsonObject.toString(), PrivacyBean.class);
				PrivacyBean.ReturnDataBean return_data = privacy.getReturn_data();
				// Each of the six values is normalised: "Y" stays "Y" and any other string becomes
				// "N". Each icon is redrawn to match.
				if (return_data.getAddress_friend().equals("Y")) {
					address_friend ="Y";
					img5.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
					
				} else {
					address_friend ="N";
					img5.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				if (return_data.getFriends_verify().equals("Y")) {
					friends_verify ="Y";
					img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
				} else {
					friends_verify ="N";
					img1.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				
				if (return_data.getBbs_view().equals("Y")) {
					bbs_view ="Y";
					img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
				} else {
					bbs_view ="N";
					img3.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				
				if (return_data.getNews_view().equals("Y")) {
					news_view ="Y";
					img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
				} else {
					news_view ="N";
					img2.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				if (return_data.getPhone_findme().equals("Y")) {
					phone_findme ="Y";
					img4.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
				} else {
					phone_findme ="N";
					img4.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				
				if (return_data.getMeilinno_findme().equals("Y")) {
					meilinno_findme ="Y";
					img6.setImageDrawable(getResources().getDrawable(R.drawable.ico41h));
				} else {
					meilinno_findme ="N";
					img6.setImageDrawable(getResources().getDrawable(R.drawable.ico41));
				}
				
				// The dialog is dismissed only after all six switches have been redrawn.
				dialog.dismiss();
			}
			
			super.handleMessage(msg);
		}
	};
	
}

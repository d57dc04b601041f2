/*
 * Collects an agent application: a province and city chosen through the CascadeCity picker, plus
 * name, phone, email and a message. Submitting validates the form, requests a save token and shows
 * the dialog. The handler's -10000 branch then calls xutils, which posts the application; the -97
 * reply closes the dialog, and on success the screen finishes. onActivityResult sets provinceId,
 * cityId, mprovince and city, and xutils reads them later. Matching those names depends on setPros
 * having loaded pros first.
 */
package com.sellenex.my.setup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sellenex.bean.Province_Dao;
import com.sellenex.bean.bean.Province;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.CascadeCity;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class Join extends BaseActivity implements OnClickListener {

	private ImageView back;
	private TextView tv_nan, tv_nv, tijiao, tv_adress;
	private EditText et_person, et_phoneNumber, et_email, et_content;
	private Activity context;
	private Province_Dao pdao;
	/**
	 * Holds the province rows from Province_Dao, each with its cities parsed into getProvinces().
	 * setPros fills it and onActivityResult clears it.
	 */
	List<Province> pros = new ArrayList<Province>();
	Gson gson;
	/**
	 * provinceId and cityId are set only when the picked names match rows in pros. Submit is
	 * refused while either is empty.
	 */
	private String provinceId, cityId, mprovince, city;
	private String areaId, area;

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the activity, so
	 * replies are handled on the UI thread and may touch views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// -10000 is the save_token reply; on state "1" the token goes to xutils, which sends
			// the application with what -97. Any other state closes the dialog with an error.
			if (msg.what == -10000) {
				try {
					JSONObject jo = (JSONObject) msg.obj;
					if (jo.getString("state").equals("1")) {
						JSONObject object = jo.getJSONObject("return_data");
						String getSave_Token = object.getString("save_token");
						xutils(getSave_Token);
					} else {
						dialog.dismiss();
						Futil.showErrorMessage(context, "加载错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}else if(msg.what==-97){   //加盟商
				// The dialog is dismissed before the state is parsed, so it closes whether the
				// application succeeded or not.
				dialog.dismiss();
				try {
					JSONObject jo=(JSONObject) msg.obj;
					if(jo.getString("state").equals("1")){
						ToastUtil.showLongToast("您的信息以被接收，稍后会有人工与您联系");
						finish();
					}else{
						Futil.showErrorMessage(context,"加载错误");
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setup_join);
		context = this;
		initView();
		initListerner();
		pdao = new Province_Dao(context);
		gson = new Gson();
		setPros();
	}

	/**
	 * Appends every row from queryAll, then parses each row's getProvince() JSON string into its
	 * city list. Because addAll appends, a second call without clear() would duplicate rows. If
	 * queryAll throws SQLException, nothing is added and no picked location can match.
	 */
	public void setPros() {
		try {
			pros.addAll(pdao.queryAll());
			for (int i = 0; i < pros.size(); i++) {
				// The anonymous TypeToken keeps the generic type List<Province> at runtime, so
				// Gson builds Province elements rather than generic maps.
				List<Province> cities = gson
						.fromJson(
								pros.get(i).getProvince(),
								new TypeToken<List<Province>>() {
								}.getType());
				pros.get(i).setProvinces(cities);
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	private void initView() {
		back = (ImageView) findViewById(R.id.back);
		tv_nan = (TextView) findViewById(R.id.tv_nan);
		tv_nv = (TextView) findViewById(R.id.tv_nv);
		tijiao = (TextView) findViewById(R.id.tijiao);
		tv_adress = (TextView) findViewById(R.id.tv_adress);
		et_person = (EditText) findViewById(R.id.et_person);
		et_phoneNumber = (EditText) findViewById(R.id.et_phoneNumber);
		et_email = (EditText) findViewById(R.id.et_email);
		et_content = (EditText) findViewById(R.id.et_content);
	}

	private void initListerner() {
		back.setOnClickListener(this);
		tv_nan.setOnClickListener(this);
		tv_nv.setOnClickListener(this);
		tijiao.setOnClickListener(this);
		findViewById(R.id.xiao).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;
		case R.id.tijiao:
			// Checks run in a fixed order: location, name, phone, email, then message. Only the
			// first missing item is reported and nothing is sent. The checks test for empty
			// strings only, so a field of spaces passes.
			if (TextUtils.isEmpty(provinceId) || TextUtils.isEmpty(cityId)) {
				ToastUtil.show("请选择您所在的位置");
			} else if (!et_person.getText().toString().isEmpty()) {
				if (!et_phoneNumber.getText().toString().isEmpty()) {
					if (!et_email.getText().toString().isEmpty()) {
						if (!et_content.getText().toString().isEmpty()) {
							// The dialog shown here is closed by the handler once the reply
							// arrives.
							getSave_Token(handler);
							dialog.show();
						} else {
							ToastUtil.show("请输入您的优势所在");
						}
					} else {
						ToastUtil.show("请输入您的联系邮箱");
					}
				} else {
					ToastUtil.show("请输入您的联系方式");
				}
			} else {
				ToastUtil.show("请输入您的姓名");
			}
			break;
		case R.id.tv_nan:
			// The two labels act as a pair: the picked one gets the meilin background with white
			// text, the other white with result_view text. This only changes colours; xutils sends
			// no field for the choice.
			tv_nan.setBackgroundColor(getResources().getColor(R.color.meilin));
			tv_nv.setBackgroundColor(getResources().getColor(R.color.white));
			tv_nan.setTextColor(getResources().getColor(R.color.white));
			tv_nv.setTextColor(getResources().getColor(R.color.result_view));
			break;
		case R.id.tv_nv:
			tv_nv.setBackgroundColor(getResources().getColor(R.color.meilin));
			tv_nan.setBackgroundColor(getResources().getColor(R.color.white));
			tv_nan.setTextColor(getResources().getColor(R.color.result_view));
			tv_nv.setTextColor(getResources().getColor(R.color.white));
			break;
		case R.id.xiao:
			// Request code 101 is the only one onActivityResult handles.
			Intent intent = new Intent(context, CascadeCity.class);
			intent.putExtra("flag", "0");
			startActivityForResult(intent, 101);
			break;
		default:
			break;
		}
	}

	/**
	 * 选择省市后，查找对应的省市id
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// resultCode is not checked, so any non-null data returned under code 101 is processed.
		if (requestCode == 101 && data != null) {
			// The picker stores the rows, so they are read again.
			pros.clear();
			setPros();
			mprovince = data.getStringExtra("mCurrentProviceName");
			city = data.getStringExtra("mCurrentCityName");
			if (!TextUtils.isEmpty(mprovince)) {
				if (!TextUtils.isEmpty(city)) {
					System.out.println("pros=="+pros.size());
					// Example: picker returns "A" and "B". The loop finds the row named "A" and
					// sets provinceId, then scans its cities for "B", setting cityId and the label
					// "A-B". If "A" matches but "B" does not, cityId and the label keep their
					// earlier values.
					for (Province province:pros) {
						String region_name=province.getRegion_name();
						System.out.println(region_name);
						if (mprovince.equals(region_name)) {
							provinceId =province.getRegion_id();
							System.out.println(provinceId+"----");
							for (Province cityEntry : province.getProvinces()) {
								region_name=cityEntry.getRegion_name();
								if (city.equals(region_name)) {
									cityId=cityEntry.getRegion_id();
									tv_adress.setText(mprovince+"-"+city);
								}
							}
						}
					}
					
				}
			}
		}
	}

	/**
	 * Builds the application request. Member id and session key fall back to "" when not stored.
	 * agent[district_id] repeats cityId, and region_json is province, city and a trailing dash,
	 * e.g. "A-B-". The reply is delivered to handler as what -97.
	 */
	public void xutils(String getSave_Token) {
		HashMap<String, String> params = new HashMap<String, String>();
		Encrypt.setMap(params, "ml_api", "user", "agent_application");
		params.put("user_id",
				SharedPreUtils.getString("member_id", "", context));
		params.put("session_key",
				SharedPreUtils.getString("session_key", "", context));
		params.put("agent[province_id]",provinceId );
		params.put("agent[city_id]", cityId);
		params.put("agent[district_id]", cityId);
		params.put("agent[region_json]",mprovince+"-"+city+"-" );
		params.put("agent[contacts]", et_person.getText().toString());
		params.put("agent[agent_tel]", et_phoneNumber.getText().toString());
		params.put("agent[agent_email]", et_email.getText().toString());
		params.put("agent[msg_content]", et_content.getText().toString());
		params.put("save_token", getSave_Token);
		Futil.xutils(Command.TextUrl, params, handler, -97);

	}
	
	

}

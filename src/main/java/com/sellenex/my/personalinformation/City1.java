/*
 * An Android screen for choosing a city. A background thread reads hot cities and other cities
 * from two local tables, ranks them with PinyinComparator2 and shows them in a ListView, with a
 * side-bar letter jump and a text filter. Receiver() checks the stored coordinates: if either is
 * missing it offers the settings page, otherwise it posts a gps2add request whose reply, in
 * handler case -21, fills the located-city row. Choosing that row or any list entry writes the
 * name and id to SharedPreUtils, starts Home1 with the same values as extras and finishes this
 * screen.
 */
package com.sellenex.my.personalinformation;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.adapter.CityAdapter;
import com.sellenex.bean.HotCity_Dao;
import com.sellenex.bean.OtherCity_Dao;
import com.sellenex.bean.bean.HotCity;
import com.sellenex.bean.bean.OtherCity;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.receiver.MyMessageReceiver;
import com.sellenex.sortlistview.CharacterParser;
import com.sellenex.sortlistview.ClearEditText;
import com.sellenex.sortlistview.PinyinComparator2;
import com.sellenex.sortlistview.SideBar;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.xutlstools.httptools.AppcationHome;
import com.sellenex.yijiamen.BaseActivity;
import com.sellenex.yijiamen.JSON.AutoProvinceCity;
import com.sellenex.yijiamen.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class City1 extends BaseActivity implements MyMessageReceiver.OnMessage{
	// 城市和首字母
	private String city;
	private String cityNmae;
	private CharacterParser characterParser;
	/**
	 * City rows as read from OtherCity_Dao; replaced by the loading thread before filledData turns
	 * them into CityBean entries.
	 */
	private List<OtherCity> data = new ArrayList<OtherCity>();
	/**
	 * The list the adapter was built with; it is only refilled in place, so the adapter's
	 * reference stays valid and notifyDataSetChanged shows the new rows.
	 */
	private List<CityBean> SourceDateList = new ArrayList<CityBean>();

	// 根据拼音来排列ListView里面的数据类
	private PinyinComparator2 pinyinComparator;
	private ClearEditText mClearEditText;
	private CityAdapter adapter;
	private SideBar sideBar;
	private TextView tv_dialog;
	private ListView sortListView;
	OtherCity_Dao odao;
	private ImageView back;
	/**
	 * Hot city names from HotCity_Dao, set on the loading thread and read by filledData right
	 * after.
	 */
	private String[] hotCity;
	HotCity_Dao Hdao;
	private Context context;
	private LinearLayout request;
	/**
	 * Coordinates read from SharedPreUtils in Receiver() and sent as gps_lng and gps_lat by
	 * sumbitData.
	 */
	private String lat1,lng1;
	private TextView xianshidingwei;
	private String district;
	/**
	 * Set by the -21 reply or by getcity_id for a tapped row, then stored as "city_id2" and passed
	 * to Home1.
	 */
	private String city_id;
	private String showLocationCity;
	private String TAG="AAA";
	
	AppcationHome myapp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d(TAG, "onCreate: 执行了");
		setContentView(R.layout.my_personal_information_city);
		Hdao = new HotCity_Dao(this);
		myapp = AppcationHome.getInstance();
        MyMessageReceiver.setOnMessage(this);
		initViews();
		// Both flags start true, so the first Receiver() call with coordinates submits a lookup,
		// and one without them shows the settings dialog.
		dingwei=true;
		mJinadao=true;
	}

	private void initViews() {
		context = City1.this;
		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new PinyinComparator2();

		sideBar = (SideBar) findViewById(R.id.sidrbar);
		tv_dialog = (TextView) findViewById(R.id.dialog);
		TextView sao= (TextView) findViewById(R.id.sao);
		sao.setText("");
		sideBar.setTextView(tv_dialog);
		xianshidingwei = (TextView)findViewById(R.id.xianshidingwei);
		xianshidingwei.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// city stays null until a -21 reply with state 1 arrives, so taps before then do
				// nothing.
				if(city!=null){
					cityNmae=city;
					SharedPreUtils.putString("cityNmamw2", cityNmae, context);
					SharedPreUtils.putString("city_id2", city_id, context);
					Intent intent=new Intent(City1.this,Home1.class);
					intent.putExtra("cityName2", cityNmae);
					intent.putExtra("zidongdingwei", true);
					intent.putExtra("city_id2", city_id);
					if (!TextUtils.isEmpty(showLocationCity)){
						intent.putExtra("dingweichengshi",showLocationCity);
					}
					startActivity(intent);
					finish();
				}
			}
		});

		request = (LinearLayout) findViewById(R.id.request);
		request.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // Re-arms both flags so the next Receiver() call either looks the location up
                // again or shows the settings dialog again.
                mJinadao=true;
				dingwei=true;
                AppcationHome.client.start();

			}
		});
		back = (ImageView) findViewById(io.rong.callkit.R.id.back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.country_lvcountry);
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				cityNmae = ((CityBean) adapter.getItem(position)).getCity();
				// The id comes from the local tables, not the adapter; with no match in either
				// table the choice is refused.
				String cty_id = getcity_id(cityNmae);
				if (TextUtils.isEmpty(cty_id)){
					ToastUtil.show("请稍后再试");
					return;
				}
				city_id=cty_id;
				// Nothing is stored or started while offline, so the screen stays open for another
				// try.
				if (Futil.isNetworkConnected()) {
					SharedPreUtils.putString("cityNmamw2", cityNmae, context);
					SharedPreUtils.putString("city_id2", city_id, context);
					Intent intent=new Intent(City1.this,Home1.class);
					intent.putExtra("cityName2", cityNmae);
					intent.putExtra("city_id2", city_id);
					intent.putExtra("zidongdingwei",false);
					if (!TextUtils.isEmpty(showLocationCity)){
						intent.putExtra("dingweichengshi",showLocationCity);
					}
					startActivity(intent);
					finish();
				} else {
					ToastUtil.show("请检查网络连接");
				}
			}
		});
		adapter = new CityAdapter(this, SourceDateList);
		sortListView.setAdapter(adapter);
		// The city tables are read off the main thread; the result replaces SourceDateList, which
		// the adapter already holds, on the main thread, and -10000 tells the handler to redraw.
		new Thread() {
			public void run() {
				super.run();
				data = getCity();
				hotCity = getHotCity();
				final List<CityBean> sourceDateList = filledData(data);
				// 根据a-z进行排序源数据
				Collections.sort(sourceDateList, pinyinComparator);
				runOnUiThread(new Runnable() {
					public void run() {
						SourceDateList.clear();
						SourceDateList.addAll(sourceDateList);
					}
				});
				// The main-thread Handler was created with this Activity, so this message is
				// queued after the Runnable above and the adapter is notified only once
				// SourceDateList holds the sorted rows.
				mHandler.sendEmptyMessage(-10000);
			};
		}.start();
		// Marks the list as still loading; the -21 reply checks it before dismissing the dialog.
		mZhengli = true;
		dialog.setCancelable(false);
        dialog.show();
		// 根据输入框的内容来过滤相关的数据
		mClearEditText = (ClearEditText) findViewById(R.id.filter_edit);
		mClearEditText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Dismissing here keeps the progress dialog from staying attached while the screen is not
		// in front.
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	@Override
	@SuppressLint("NewApi")
	public void Receiver() {
		// Returns early when the screen is gone, since the code below touches its views and
		// dialogs.
		if (context==null){
			return;
		}
		if (context instanceof Activity){
			if (((Activity) context).isDestroyed()){
				return;
			}
		}
		// 判断是否定位
		 lat1 = SharedPreUtils.getString(
				"lat1", "", context);
		 lng1 = SharedPreUtils.getString(
				"lng1", "", context);
		// The non-short-circuit | evaluates both checks; coordinates count as missing when either
		// string is empty.
		if (lat1.isEmpty() | lng1.isEmpty()) {
			if(dialog.isShowing()){
				dialog.dismiss();
			}
			xianshidingwei.setText("定位失败");
			xianshidingwei.setEnabled(false);
			// dingwei is cleared by "不开启", so after that refusal the dialog is not shown again
			// until the request row or a new onCreate sets it true.
			if (dingwei) {
				// The dialog is built once and reused; later calls only show it if it is hidden.
				if (dialogexit == null) {
					dialogexit = new Dialog(context, R.style.circularDialog);
					dialogexit.setCanceledOnTouchOutside(true);
					dialogexit.setCancelable(true);
					View view = LayoutInflater.from(context).inflate(
							R.layout.dialog_tongyong, null);
					view.setBackgroundColor(0x99999999);
					dialogexit.setContentView(view);
					WindowManager.LayoutParams layoutParams = dialogexit.getWindow()
							.getAttributes();
					
					
					TextView tv_exit = (TextView) view
							.findViewById(R.id.tv_exit);
					TextView tv_njoinvillage = (TextView) view
							.findViewById(R.id.tv_njoinvillage);
					tv_exit.setText("不开启");
					tv_njoinvillage.setText("去开启");
					tv_exit.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dingwei = false;
							dialogexit.dismiss();
						}
					});
					tv_njoinvillage.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dingwei = true;
							dialogexit.dismiss();
							getAppDetailSettingIntent();
						}
					});

					TextView tv_villagename = (TextView) view
							.findViewById(R.id.tv_villagename);
					tv_villagename.setText("检测到定位权限被禁止！是否去开启");
					tv_villagename.setTextColor(Color.parseColor("#000000"));
					layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
					layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
					dialogexit.getWindow().setAttributes(layoutParams);
				}
				if (!dialogexit.isShowing()) {
					dialogexit.show();
				}
			}
		} else {
			
			if(dialogexit!=null&&dialogexit.isShowing()){
				dialogexit.dismiss();
			}
			// mJinadao turns false after a successful reply, so further calls keep the found city
			// and send no new request.
			if (mJinadao) {
				dialog.show();
				sumbitData();
			}

		}
        
	}
	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume: 执行了");
		AppcationHome.client.start();
		Log.d(TAG, "onResume: 执行了2");
	}
    @Override
    public void Receiver(Context context, Intent intent) {
       
    }
    @Override
    public void dengluReceiver(Context context, Intent intent) {
    }
    private boolean mJinadao=true;
	/**
	 * Runs on the main thread; case -21 carries the gps2add reply as a JSONObject and case -10000
	 * comes from the loading thread with no object.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			JSONObject jsona = (JSONObject) msg.obj;
			switch (msg.what) {
			case -21:
				if(dialog.isShowing()){
					dialog.dismiss();
				}
				try {
					// Only state 1 is used; any other state leaves the row as it was, and a
					// missing key lands in the catch below.
					if (jsona.getInt("state") == 1) {
						mJinadao=false;
						String return_data = jsona.getString("return_data");
						Gson g=new Gson();
						AutoProvinceCity cl = new AutoProvinceCity();
						// return_data is a JSON string in its own right, parsed by Gson into
						// AutoProvinceCity.
						cl=g.fromJson(return_data, AutoProvinceCity.class);
						district=cl.getDistrict();
						city=cl.getCity();
						city_id=cl.getCity_id();
						showLocationCity=city;
						xianshidingwei.setText(showLocationCity);
						xianshidingwei.setEnabled(true);
						// This second check only dismisses when the list is no longer loading,
						// that is after -10000 has cleared mZhengli.
						if(dialog.isShowing()&&!mZhengli){
							dialog.dismiss();
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			case -10000:
				
                // Ends the loading state that started in initViews and redraws the list from the
                // refilled SourceDateList.
                dialog.dismiss();
                mZhengli=false;
                adapter.notifyDataSetChanged();
				break;

			default:
				break;
			}
		};
	};
	private boolean mZhengli;

	/*
	 * 为ListView填充数据
	 */
	private List<CityBean> filledData(List<OtherCity> cities) {
		List<CityBean> mSortList = new ArrayList<CityBean>();
		// Hot cities go first with the sort letter "*", so PinyinComparator2 decides where that
		// group lands; a city in both tables appears twice, once in each group.
		for (int i = 0; i < hotCity.length; i++) {
			CityBean sortModel = new CityBean();
			sortModel.setCity(hotCity[i]);
			sortModel.setSortLetters("*");
			mSortList.add(sortModel);
		}

		for (int i = 0; i < cities.size(); i++) {
			CityBean sortModel = new CityBean();
			OtherCity oc = cities.get(i);
			sortModel.setCity(oc.getRegion_name());
			// Other cities take their sort letter straight from the stored letter field, not from
			// CharacterParser.
			String pingyin = oc.getLetter();
			sortModel.setSortLetters(pingyin);
			mSortList.add(sortModel);

		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 */
	private void filterData(String filterStr) {
		List<CityBean> filterDateList = new ArrayList<CityBean>();

		// An empty filter shows the whole list again; the sort below then reorders SourceDateList
		// itself, in place.
		if (TextUtils.isEmpty(filterStr)) {
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (CityBean sortModel : SourceDateList) {
				String name = sortModel.getCity();
				// A row matches if the typed text occurs anywhere in the name, or if the spelling
				// from getSelling starts with it; for example a filter equal to the first two
				// characters of a name matches by the first test.
				if (name.indexOf(filterStr.toString()) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr.toString())) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter is handed the filtered list, so later filtering still starts from the full
		// SourceDateList.
		adapter.updateListView(filterDateList);
	}

	private void sumbitData() {
		HashMap<String, String> xutilsParams = new HashMap<String, String>();
		xutilsParams.put("m", "ml_api");
		xutilsParams.put("f", "region");
		xutilsParams.put("a", "gps2add");
		xutilsParams.put("app_id", "YOUR_APP_ID");
		xutilsParams.put("app_secret", "YOUR_APP_SECRET");
		// The token is built by Encrypt from the same three values sent as m, f and a.
		xutilsParams.put("access_token", Encrypt.getString("ml_api", "region", "gps2add"));
		xutilsParams.put("gps_lng", lng1);
		xutilsParams.put("gps_lat", lat1);
		// The reply comes back to mHandler under what -21.
		Futil.xutils(Command.TextUrl, xutilsParams, mHandler, -21);
	}

	/**
	 * Returns one name per HotCity row in query order; on SQLException the result is null.
	 */
	private String[] getHotCity() {
		String[] hotCity = null;
		try {
			List<HotCity> calls = Hdao.queryAll();
			hotCity = new String[calls.size()];
			for (int i = 0; i < calls.size(); i++) {
				hotCity[i] = calls.get(i).getRegion_name();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return hotCity;
	}

	// 获取所有的数据
	private List<OtherCity> getCity() {
		List<OtherCity> calls = null;
		try {
			odao = new OtherCity_Dao(this);
			calls = odao.queryAll();
		} catch (SQLException e) {
			e.printStackTrace();
		}
		return calls;
	}

	/**
	 * Looks in the other-city table first and takes the first match's id; only then scans the
	 * hot-city rows for an exact name match. Returns null when neither table has the name.
	 */
	private String getcity_id(String cityName) {
		String id = null;
		List<OtherCity> calls;
		try {
			odao = new OtherCity_Dao(this);
			calls = odao.getallByregion_name(cityName);
			// Several rows with the same name resolve to the first one returned by the query.
			if (calls.size() > 0) {
				return calls.get(0).getRegion_id();
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}
		try {
			List<HotCity> hotCitycalls = Hdao.getCallsByregion_name(cityName);
			for (int i = 0; i < hotCitycalls.size(); i++) {
				if (cityName.equals(hotCitycalls.get(i).getRegion_name())) {

					return hotCitycalls.get(i).getRegion_id();
				}
			}
		} catch (SQLException e) {
			e.printStackTrace();
		}

		return id;
	}
	/**
	 * Settings-prompt dialog, created the first time Receiver() finds no coordinates and reused
	 * afterwards.
	 */
	private Dialog dialogexit;
	private boolean dingwei;
	/**
	 * Opens the system page for this app so location permission can be turned on. From Gingerbread
	 * up it uses the application-details action with this package's URI; older releases use the
	 * InstalledAppDetails screen with the package name as an extra.
	 */
	private void getAppDetailSettingIntent() {
		Intent localIntent = new Intent();
		// NEW_TASK is added so the settings page can open as its own task.
		localIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
			localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
			localIntent.setData(Uri.fromParts("package", context.getPackageName(), null));
		} else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.FROYO) {
			localIntent.setAction(Intent.ACTION_VIEW);
			localIntent.setClassName("com.android.settings",
					"com.android.settings.InstalledAppDetails");
			localIntent.putExtra("com.android.settings.ApplicationPkgName",
					getPackageName());
		}
		context.startActivity(localIntent);

	}
}

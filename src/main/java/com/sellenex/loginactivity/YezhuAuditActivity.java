/*
 * Owner-verification screen that collects a city, community and room address and three photos,
 * then uploads them with the address fields in one multipart request. onResume reads the address
 * chosen on separate selection screens from SharedPreUtils, using the "YezhuIdActivity" flag that
 * onClick sets before opening them and onDestroy resets. Photos come mainly from the TakePhoto
 * library through takeSuccess. The older camera and crop paths in onActivityResult fill the same
 * file1 to file3 slots. Submitting needs a save token: if none is stored, mHandler fetches one and
 * then calls submitData, and the same handler reads the upload reply.
 */
package com.sellenex.loginactivity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.jph.takephoto.app.TakePhoto;
import com.jph.takephoto.app.TakePhotoActivity;
import com.jph.takephoto.compress.CompressConfig;
import com.jph.takephoto.model.TResult;
import com.jph.takephoto.model.TakePhotoOptions;
import com.sellenex.control.Command;
import com.sellenex.control.Futil;
import com.sellenex.util.DialogPermission;
import com.sellenex.util.Encrypt;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.util.ToastUtil;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 业主认证
 *
 */
public class YezhuAuditActivity extends TakePhotoActivity implements View.OnClickListener {
	/**
	 * Kept as a field so the Handler and the Glide calls can reach the activity without qualifying
	 * this.
	 */
	private Context context = this;
	private ImageView back, positive, opposite, other;
	private TextView city, village, room, mTitle, tvOwnerTips;
	/**
	 * Filled only in onResume from stored values; onClick checks unit_number, building_no and
	 * roomNumber before submitting, so they stay null until an address has been picked.
	 */
	private String cityNmamw, VillageName, roomNumber;
	private String unit_number, showRoomNumber, building_no;
	/**
	 * Loading dialog shown after a direct submit and dismissed when the upload reply (-31)
	 * arrives.
	 */
	private MyDialog dialog;
	private String member_id, city_id, community_id;
	private String owner_type;
	private String mycommunity_id;
	private String save_token, session_key;
	private String room_id;
	private String mStringTitle;
	private String family_role;
	private DialogPermission dialogPermission;
	private File tempFile;
	/**
	 * Obtained from the TakePhotoActivity base class in onCreate; every capture in onClick goes
	 * through it.
	 */
	private TakePhoto mTakePhoto;//拍照
	private CompressConfig mCompressConfig;//压缩
	/**
	 * Target file for the current capture or crop; reassigned on each photo click and in
	 * onActivityResult for codes 7 to 9.
	 */
	private File mFile;// 拍照的路径

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.yezhuaudit_activity);
		// The dialog is created before init so it exists for any later click.
		dialog = DialogUtils.GetDialog(this);
		init();
		setListener();
		mTakePhoto = getTakePhoto();
		// Size and pixel limits handed to the library's compressor; takeSuccess reads the
		// compressed path that results.
		mCompressConfig = new CompressConfig.Builder().setMaxSize(384000).setMaxPixel(800).create();
		TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
		mTakePhoto.setTakePhotoOptions(builder.create());
	}

	//获取拍照回来的图片文件位置等
	@Override
	public void takeSuccess(TResult result) {
		super.takeSuccess(result);
		// The compressed path is used, not the original capture, so file1 to file3 hold the
		// smaller copies that are uploaded.
		String path = result.getImage().getCompressPath(); //压缩后的图片路径
		// photoIndex was set by the click that started the capture: 0, 1 and 2 fill the positive,
		// opposite and other slots, and -1 means no capture is pending.
		switch (photoIndex) {
			case 0:
				file1 = new File(path);
				Glide.with(context).load(path).dontAnimate().placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).fitCenter().into(positive);
				break;
			case 1:
				file2 = new File(path);
				Glide.with(context).load(path).dontAnimate().placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).fitCenter().into(opposite);
				break;
			case 2:
				file3 = new File(path);
				Glide.with(context).load(path).dontAnimate().placeholder(R.drawable.dl1x_101).error(R.drawable.dl1x_101).fitCenter().into(other);
				break;
			case -1:
				return;
		}
	}

	/***************************
	 * 检查存储权限，未授权时提示去开启
	 */
	private void jiancequanxian() {
		// If the permission check throws, the method returns without showing anything.
		int permission = 0;
		try {
			permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_SETTINGS);
		} catch (RuntimeException e) {
			return;
		}
		// When permission is not granted, the one DialogPermission instance is created on first
		// use and reused after, with its title reset each time.
		if (permission != PackageManager.PERMISSION_GRANTED) {
			if (dialogPermission == null) {
				dialogPermission = new DialogPermission(context);
				dialogPermission.setTitle("存储权限被禁止！是否去开启");
				dialogPermission.showDialog();
			} else {
				dialogPermission.setTitle("存储权限被禁止！是否去开启");
				dialogPermission.showDialog();
			}
			return;
		}
	}

	/**
	 * The flag is "1" after any of the three address pickers was opened, "-1" when only city and
	 * village should be refreshed, and "0" by default or after onDestroy, in which case no labels
	 * are touched.
	 */
	@Override
	protected void onResume() {
		//设置 选取的 地址
		String YezhuIdActivity = SharedPreUtils.getString("YezhuIdActivity", "0", context);
//  判断是否是从选择地址的界面返回
		if (YezhuIdActivity.equals("1")) {
			cityNmamw = SharedPreUtils.getString("cityNmamw", "", context);
			VillageName = SharedPreUtils.getString("VillageName", "", context);
			roomNumber = SharedPreUtils.getString("room_number", "", context);
			building_no = SharedPreUtils.getString("building_no", "", context);
			unit_number = SharedPreUtils.getString("unit_number", "", context);
			// The room label is a plain concatenation with no separator, e.g. building "3", unit
			// "2", room "101" shows "32101".
			showRoomNumber = building_no + unit_number + roomNumber;
			city.setText(cityNmamw);
			village.setText(VillageName);
			room.setText(showRoomNumber);
			String certification_tips = SharedPreUtils.getString("certification_tips", "", context);
			// An empty stored tip falls back to the string resource, so the label never shows
			// blank.
			if (certification_tips.length() != 0) {
				tvOwnerTips.setText(certification_tips);
			} else {
				tvOwnerTips.setText(R.string.yezhu_audit4);
			}
		} else if (YezhuIdActivity.equals("-1")) {
			cityNmamw = SharedPreUtils.getString("cityNmamw", "", context);
			VillageName = SharedPreUtils.getString("VillageName", "", context);
			city.setText(cityNmamw);
			village.setText(VillageName);
		}
		super.onResume();
	}

	/**
	 * 设置监听事件
	 */
	private void setListener() {
		// Listeners for the three photo views and the three address rows share the single onClick
		// switch.
		back.setOnClickListener(this);
		positive.setOnClickListener(this);
		opposite.setOnClickListener(this);
		other.setOnClickListener(this);
		findViewById(R.id.artificial_next).setOnClickListener(this);
		findViewById(R.id.tiaoguocibu_text).setOnClickListener(this);
		findViewById(R.id.relativeLayout1).setOnClickListener(this);
		findViewById(R.id.relativeLayout2).setOnClickListener(this);
		findViewById(R.id.relativeLayout3).setOnClickListener(this);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		back = (ImageView) findViewById(io.rong.callkit.R.id.back);
		city = (TextView) findViewById(R.id.artificial_city);
		village = (TextView) findViewById(R.id.artificial_village);
		room = (TextView) findViewById(R.id.artificial_room);
		positive = (ImageView) findViewById(R.id.artificial_positive);
		opposite = (ImageView) findViewById(R.id.artificial_opposite);
		other = (ImageView) findViewById(R.id.artificial_other);
		mTitle = (TextView) findViewById(io.rong.imkit.R.id.title);
		tvOwnerTips = (TextView) findViewById(R.id.tv_owner_tips);
		// owner_type comes from the starting intent and is sent as audit[owner_type]; the title
		// extra, when present, gets the suffix added to the header.
		owner_type = getIntent().getStringExtra("owner_type");
		mStringTitle = getIntent().getStringExtra("title");
		if (!TextUtils.isEmpty(mStringTitle)) {
			mTitle.setText(mStringTitle + "认证");
		}
	}

	/**
	 * -1 until a photo view is clicked, so takeSuccess ignores results that no click started.
	 */
	private int photoIndex = -1;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.back:
				finish();
				break;
			//确定提交了
			case R.id.artificial_next:
				// IDs are reread from preferences on every submit, while the building, unit and
				// room fields come from the last onResume.
				member_id = SharedPreUtils.getString("member_id", "", context);
				city_id = SharedPreUtils.getString("city_id", "", context);
				community_id = SharedPreUtils.getString("Village_id", "", context);//小区id
				room_id = SharedPreUtils.getString("room_id", "", context);
				// Checks run in a fixed order (network, city, community, unit, building, room,
				// then all three photos), and only the first failing one shows its toast.
				if (Futil.isNetworkConnected()) {
					if (!TextUtils.isEmpty(city_id)) {
						if (!TextUtils.isEmpty(community_id)) {
							if (!TextUtils.isEmpty(unit_number)) {
								if (!TextUtils.isEmpty(building_no)) {
									if (!TextUtils.isEmpty(roomNumber)) {
										if (isPhoto(file1) && isPhoto(file2) && isPhoto(file3)) {
											// The list is cleared first so the upload carries
											// exactly file1, file2 and file3 in that order.
											images.clear();
											images.add(file1);
											images.add(file2);
											images.add(file3);
											this.session_key = SharedPreUtils.getString("session_key", "", context);
											mycommunity_id = SharedPreUtils.getString("mycommunity_ids", "", context);
											String save_token = SharedPreUtils.getString("save_token", "", context);
											// With no stored token, the submit is deferred: the
											// reply for code -10000 stores the token in the field
											// and calls submitData from mHandler, so session_key
											// and mycommunity_id must be set before this point, as
											// they are.
											if (TextUtils.isEmpty(save_token)) {
												getSave_Token(mHandler);
												return;
											}
											this.save_token = SharedPreUtils.getString("save_token", "", context);
											submitData();
											dialog.show();
										} else {
											ToastUtil.show("请补全图片");
										}
									} else {
										ToastUtil.show("请选择 房间号");
									}
								} else {
									ToastUtil.show("请选择 楼号");
								}
							} else {
								ToastUtil.show("请选择 单元号");
							}
						} else {
							ToastUtil.show("请选择 小区");
						}
					} else {
						ToastUtil.show("请选择城市");
					}
				} else {
					ToastUtil.show("请检查网络");
				}
				break;
			// Each photo view records its slot index before the capture starts, because
			// takeSuccess reads photoIndex to know where the result goes.
			case R.id.artificial_positive:
				mFile = getFile();
				photoIndex = 0;
				mTakePhoto.onEnableCompress(mCompressConfig, true);
				mTakePhoto.onPickFromCapture(Uri.fromFile(mFile));
				break;
			case R.id.artificial_opposite:
				photoIndex = 1;
				mFile = getFile();
				mTakePhoto.onEnableCompress(mCompressConfig, true);
				mTakePhoto.onPickFromCapture(Uri.fromFile(mFile));
				break;
			case R.id.artificial_other:
				photoIndex = 2;
				mFile = getFile();
				mTakePhoto.onEnableCompress(mCompressConfig, true);
				mTakePhoto.onPickFromCapture(Uri.fromFile(mFile));
				break;
			// The flag is set to "1" before each picker opens so onResume reloads the full address
			// on return.
			case R.id.relativeLayout1:
				SharedPreUtils.putString("YezhuIdActivity", "1", context);
				startActivity(new Intent(context, ChangeCity1Activity.class));
				break;
			case R.id.relativeLayout2:
				SharedPreUtils.putString("YezhuIdActivity", "1", context);
				startActivity(new Intent(context, YanZhengVillageActivity.class));
				break;
			case R.id.relativeLayout3:
				SharedPreUtils.putString("YezhuIdActivity", "1", context);
				startActivity(new Intent(context, BuildingNumberActivity.class));
				break;
			//点击跳过
			case R.id.tiaoguocibu_text:
				startActivity(new Intent(this, AudioSuccessActivity.class).putExtra("id", 3));
				finish();
				break;
		}
	}

	/**
	 * The reply is expected back on the given handler with what = -10000, where the state and
	 * return_data fields are read.
	 */
	public void getSave_Token(Handler handler) {
		String member_id = SharedPreUtils.getString("member_id", "", this);
		Encrypt.GetSaveToken(member_id, handler, -10000);
	}

	/**
	 * 提交人工认证
	 */
	private void submitData() {
		// Keys in the audit[...] form group the address fields for the server; all values are
		// strings, and fields never filled are put in as null.
		Map<String, String> params = new HashMap<>();
		params.put("m", "ml_api");
		params.put("f", "user");
		params.put("a", "manual_audit");
		params.put("app_id", "YOUR_APP_ID");
		params.put("app_secret", "YOUR_APP_SECRET");
		params.put("access_token", Encrypt.getString("ml_api", "user", "manual_audit"));
		params.put("save_token", save_token);
		params.put("user_id", member_id);
		params.put("session_key", session_key);
		params.put("audit[city_id]", city_id);
		params.put("audit[community_id]", community_id);
		params.put("audit[owner_type]", owner_type);
		params.put("audit[mycommunity_id]", mycommunity_id);
		params.put("audit[building_name]", this.building_no);
		params.put("audit[unit_number]", unit_number);
		params.put("audit[room_number]", roomNumber);
		System.out.println("我是住户人工认证的map" + params);
		// The reply comes back to mHandler with what = -31.
		Futil.xutilsFile(Command.TextUrl, images, params, mHandler, -31);

	}

	/**
	 * Upload list; onClick rebuilds it before each submit, and the crop path in onActivityResult
	 * also appends to it.
	 */
	List<File> images = new ArrayList<>();
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// -10000 answers getSave_Token. On state 1 the new token is kept and the submit goes
			// ahead; any other state shows the server's text.
			if (msg.what == -10000) {
				// msg.obj is cast straight to JSONObject, so a reply of any other type would throw
				// here.
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String state = obj.getInt("state") + "";
					if (state.equals("1")) {
						JSONObject returnData = obj.getJSONObject("return_data");
						// The new token goes only into the field, not into preferences, so the
						// next submit without a stored token fetches again.
						save_token = returnData.getString("save_token");
						submitData();
					} else {
						ToastUtil.show(obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else if (msg.what == -31) {
				// The dialog is dismissed before parsing, so it closes even if the JSON then
				// fails.
				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				JSONObject obj = (JSONObject) msg.obj;
				try {
					String state = obj.getInt("state") + "";
					if (state.equals("1")) {
						ToastUtil.show(obj.getString("return_data"));
						// On success every stored selection key is blanked so the next
						// verification starts with no address or tips carried over.
						SharedPreUtils.putString("cityNmamw", "", context);
						SharedPreUtils.putString("city_id", "", context);
						SharedPreUtils.putString("VillageName", "", context);
						SharedPreUtils.putString("certification_tips", "", context);
						SharedPreUtils.putString("certification_level", "", context);
						SharedPreUtils.putString("Village_id", "", context);
						SharedPreUtils.putString("room_number", "", context);
						SharedPreUtils.putString("room_id", "", context);
						SharedPreUtils.putString("building_no", "", context);
						SharedPreUtils.putString("building_id", "", context);
						SharedPreUtils.putString("unit_number", "", context);
						SharedPreUtils.putString("mycommunity_ids", "", context);
//跳转到成功界面
						startActivity(new Intent(context, AudioSuccessActivity.class).putExtra("id", 3));
						finish();
					} else if (state.equals("4")) {
						getSave_Token(mHandler);
					} else {
						ToastUtil.show(obj.getString("return_data"));
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Codes 7, 8 and 9 rebuild the face<code>.jpg path that takingpictures passed to the
		// camera, then start a crop whose result returns as code 20; position remembers which slot
		// the crop belongs to.
		if (resultCode == RESULT_OK && requestCode == 7) {
			position = 7;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				mFile = new File(Environment.getExternalStorageDirectory(), "face" + 7 + ".jpg");
				startPhotoZoom1(Uri.fromFile(mFile));
			} else {
				Toast.makeText(this, "未发现sd卡", Toast.LENGTH_SHORT).show();
			}
		} else if (resultCode == RESULT_OK && requestCode == 8) {
			position = 8;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				mFile = new File(Environment.getExternalStorageDirectory(), "face" + 8 + ".jpg");
				startPhotoZoom1(Uri.fromFile(mFile));
			} else {
				Toast.makeText(this, "未发现sd卡", Toast.LENGTH_SHORT).show();
			}
		} else if (resultCode == RESULT_OK && requestCode == 9) {
			position = 9;
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				mFile = new File(Environment.getExternalStorageDirectory(), "face" + 9 + ".jpg");
				startPhotoZoom1(Uri.fromFile(mFile));
			} else {
				Toast.makeText(this, "未发现sd卡", Toast.LENGTH_SHORT).show();
			}
			// Debug print with no effect on the flow.
			System.out.println("hehehehehe");
		} else if (resultCode == RESULT_OK && requestCode == 20) {
			// 通过回调，获取到剪裁好的图像，然后获取图像的二进制数组，保存即是
			Bundle hehe = data.getExtras();
			if (hehe != null) {
				Bitmap bitmap = hehe.getParcelable("data");
				if (bitmap != null) {
					Uri uri = saveBitmap(bitmap);
					File file = new File(uri.getPath());
					// The list holds at most nine files: when it already has more than eight, the
					// oldest is dropped before the new crop is added.
					if (images.size() > 8) {
						images.remove(0);
					}
					images.add(file);
					// position picks the slot, 7 to file1, 8 to file2, 9 to file3, matching the
					// request codes above.
					switch (position) {
						case 7:
							positive.setImageBitmap(getimage(file.getAbsolutePath()));
							file1 = file;
							System.out.println("111111" + file1.getAbsolutePath());
							break;
						case 8:
							opposite.setImageBitmap(getimage(file.getAbsolutePath()));
							file2 = file;
							System.out.println("222222" + file2.getAbsolutePath());
							break;
						case 9:
							other.setImageBitmap(getimage(file.getAbsolutePath()));
							file3 = file;
							System.out.println("33333" + file3.getAbsolutePath());
							break;
					}
				}
			}
		} else if (resultCode == RESULT_OK && requestCode == 1) {
			// Codes 1 to 3 are the ones resizeImage is started with; the square crop's bitmap is
			// written to a file by showResizeImage.
			if (data != null) {
				showResizeImage(data, "positve");
			}
		} else if (resultCode == RESULT_OK && requestCode == 2) {
			if (data != null) {
				showResizeImage(data, "opposite");
			}
		} else if (resultCode == RESULT_OK && requestCode == 3) {
			if (data != null) {
				showResizeImage(data, "other");
			}
		}
	}

	/**
	 * Set only by the camera results 7 to 9 and read by the crop result 20.
	 */
	private int position;
	/**
	 * Package-private slots for the three photos; isPhoto checks each one is non-null before a
	 * submit.
	 */
	File file1, file2, file3;

	/**
	 * The crop screen returns its bitmap inline in the data extra, and the result comes back under
	 * request code 20.
	 */
	private void startPhotoZoom1(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 2);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 640);
		intent.putExtra("outputY", 360);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, 20);
	}

	/**
	 * Recompresses as JPEG, dropping quality by 15 while the output is over 500 KB, e.g. 900 KB at
	 * 100 is retried at 85, then 70, and so on. The file is named userName.jpg under
	 * Command.IMAGE_DIR, and the File is returned even if the write failed.
	 */
	public static File cQuality(Bitmap bitmap, String userName) {
		int quality = 100;
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		while (baos.toByteArray().length / 1024 > 500) {
			quality = quality - 15;
			baos.reset();// 重置baos即清空baos
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		}
		File dirs = new File(Command.IMAGE_DIR);
		if (!dirs.exists()) {
			// mkdir creates only the last directory level, unlike the mkdirs used in getFile.
			dirs.mkdir();// 如果不存在此目录则创建
		}
		File dir = new File(dirs, userName + ".jpg");
		try {
			FileOutputStream fos = new FileOutputStream(dir);
			fos.write(baos.toByteArray());
			Log.v("TAG==", "" + baos.toByteArray().length);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return dir;
	}

	/**
	 * Writes PNG data into the .jpg file from getFile. Returns null only when the file cannot be
	 * opened; an IOException during the write still returns the uri.
	 */
	private Uri saveBitmap(Bitmap bm) {
		File tmpDir = getFile();
			try {
				FileOutputStream fos = new FileOutputStream(tmpDir);
				bm.compress(Bitmap.CompressFormat.PNG, 100, fos);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
				return null;
			} catch (IOException e) {
				e.printStackTrace();
			}
			return Uri.fromFile(tmpDir);
	}

	/**
	 * When external storage is mounted, the camera writes to face<requestCode>.jpg, the same name
	 * onActivityResult rebuilds for codes 7 to 9.
	 */
	private void takingpictures(int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);// 调用android自带的照相机
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "face" + requestCode + ".jpg")));
		}
		try {
			startActivityForResult(intent, requestCode);
		} catch (SecurityException e) {
			if (dialogPermission == null) {
				dialogPermission = new DialogPermission(context);
				dialogPermission.setTitle("相机权限被禁止！是否去开启");
				dialogPermission.showDialog();
			} else {
				dialogPermission.setTitle("相机权限被禁止！是否去开启");
				dialogPermission.showDialog();
			}
		}
	}

	private String getPhotoFileName() {
		// 给新照的照片文件命名
		Date date = new Date(System.currentTimeMillis());
		// The quoted IMG text stays literal, then date and time to the second, so two calls within
		// one second give the same name.
		SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		return dateFormat.format(date) + ".jpg";
	}

	private void showResizeImage(Intent data, String type) {
		Bundle bundle = data.getExtras();
		// 获取相机返回的数据，并转换为Bitmap图片格式
		File file = null;
		// If the extras carry no bitmap, file stays null before the slot switch below.
		if (bundle != null) {
			Bitmap bitmap = (Bitmap) bundle.getParcelable("data");
			if (bitmap != null) {
				file = getFile();
				FileOutputStream b = null;
				try {
					b = new FileOutputStream(file);
					bitmap.compress(Bitmap.CompressFormat.JPEG, 100, b);// 把数据写入文件
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				} finally {
					try {
						if (b != null) {
							b.flush();
							b.close();
						}
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
			// type must match exactly: "positve", "opposite" or "other", as written by the callers
			// for codes 1 to 3.
			switch (type) {
				case "positve":
					positive.setImageBitmap(getimage(file.getAbsolutePath()));
					file1 = file;
					System.out.println("111111" + file1.getAbsolutePath());
					break;
				case "opposite":
					opposite.setImageBitmap(getimage(file.getAbsolutePath()));
					file2 = file;
					System.out.println("222222" + file2.getAbsolutePath());
					break;
				case "other":
					other.setImageBitmap(getimage(file.getAbsolutePath()));
					file3 = file;
					System.out.println("33333" + file3.getAbsolutePath());
					break;
			}
		}
	}

	// 图片过大  处理方法
	//图片尺寸压缩
	private Bitmap getimage(String srcPath) {
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		//开始读入图片，此时把options.inJustDecodeBounds 设回true了  设置读取图片内容
		newOpts.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(srcPath, newOpts);// 此时返回bm为空
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		float hh = 280f;
		float ww = 280f;
		int be = 1;
		// The sample size is the long side over 280, truncated, e.g. 1000 by 600 gives 3. A square
		// image of any size matches neither branch and keeps 1.
		if (w > h && w > ww) {
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {
			be = (int) (newOpts.outHeight / hh);
		}
		// Guards images that failed to decode, whose outWidth and outHeight are not positive.
		if (be <= 0) be = 1;
		newOpts.inSampleSize = be;// 设置采样率
		bitmap = BitmapFactory.decodeFile(srcPath, newOpts);
		return bitmap;
	}

	/**
	 * 获取路径
	 *
	 * @return
	 */
	public File getFile() {
		// mkdirs creates the yijiamen folder under external storage if it is missing; files are
		// named by the current millisecond, so two calls in the same millisecond return the same
		// file.
		File file = new File(Environment.getExternalStorageDirectory()
				+ "/yijiamen/");
		if (!file.exists()) {
			file.mkdirs();
		}
		File photoFile = new File(file.getAbsolutePath() + "/"
				+ System.currentTimeMillis() + ".jpg");
		// The empty file is created up front so the camera or a stream can write to an existing
		// path; a creation failure is only printed and the File is still returned.
		if (!photoFile.exists()) {
			try {
				photoFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return photoFile;
	}

	/**
	 * 裁剪图片
	 *
	 * @param uri
	 * @param requestCode
	 */
	public void resizeImage(Uri uri, int requestCode) {
		// Square crop at 500 by 500. The bitmap comes back in the "data" extra under
		// requestCode, which onActivityResult handles for 1, 2 and 3.
		Intent intent = new Intent("com.android.camera.action.CROP");
		// aspectX aspectY 是宽高的比例
		// outputX outputY 是裁剪图片宽高
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", 500);
		intent.putExtra("outputY", 500);
		intent.putExtra("return-data", true);
		startActivityForResult(intent, requestCode);
	}

	/**
	 * Only null counts as missing; the file's existence and size are not checked.
	 */
	private Boolean isPhoto(File file) {
		return file == null ? false : true;
	}

	@Override
	protected void onDestroy() {
		// Resetting the flag to "0" stops the next instance's onResume from reloading an old
		// address selection.
		SharedPreUtils.putString("YezhuIdActivity", "0", context);
		super.onDestroy();
	}
}

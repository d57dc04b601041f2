/*
 * Shows one recommended product in a window sized to part of the screen and lets the user change
 * its cart quantity, saving each change through ShopCartDao. onCreate sizes the window, then
 * initView finds the views and sizes the image, initData reads the product and its stored cart
 * row, showData fills the views, and addListener wires the three buttons. That order matters:
 * initView needs display, and showData needs data and number. Adding an item also flies a small
 * copy of the product image towards StoreRecomandFragment.car_count, and every close hands the
 * shown quantity back to the caller.
 */
package com.sellenex.my.microshop;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.bean.bean.StoreRecomandBean;
import com.sellenex.control.Futil;
import com.sellenex.fragment.StoreRecomandFragment;
import com.sellenex.my.view.SimpleDraweeView;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.xutlstools.httptools.LoadNetImageView;
import com.sellenex.yijiamen.R;

import java.util.List;

public class StoreRecomandDialogActivity extends Activity implements View.OnClickListener {

	private Display display;
	private int imageSide;
	private ImageView ivCancel,ivAdd,ivReduce;
	private TextView tvName,tvNumber,priceNow,priceAgo,tvShelfLifeDetail,tvStockDetail,tvStandardDetail;
	private SimpleDraweeView sdvGoods;
	/**
	 * Product passed in the launching Intent under "data"; every label and every new cart row
	 * field is copied from it.
	 */
	private StoreRecomandBean.ReturnDataBean data;
	/**
	 * Quantity currently shown, kept in step with the cart row; it starts from the stored row or 0
	 * and stays between 0 and the parsed stock.
	 */
	private int number;
	private Activity context;
	ShopCartDao shopCartDao;
	//这个是我的小球
	private LoadNetImageView ball;
	//动画的主layout
	private ViewGroup anim_mask_layout;
	//小车在屏幕中的终点坐标;
	private int endLocationX,endLocationY;
	private String count;

	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			   }
		    }
    	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.product_dialog);
		context = this;
		WindowManager m = getWindowManager();
		Window window = getWindow();
		display = m.getDefaultDisplay(); // 为获取屏幕宽、高
		WindowManager.LayoutParams p = window.getAttributes(); // 获取对话框当前的参数值
		// On a 1080 x 1920 display this gives a 939 x 1612 window, since the int cast drops the
		// fraction.
		p.width = (int) (display.getWidth() * 0.87); // 宽度设置为屏幕的0.87
		p.height = (int) (display.getHeight() * 0.84); // 高度设置为屏幕的0.84
		window.setAttributes(p);
		initView();
		initData();
		showData();
		addListener();
	}

	private void addListener() {
		ivCancel.setOnClickListener(this);
		ivAdd.setOnClickListener(this);
		ivReduce.setOnClickListener(this);

	}

	private void showData() {
		Uri uri = Uri.parse(data.getGoods_thumb());
		sdvGoods.setImageURI(uri);
		tvName.setText(data.getGoods_name());
		priceNow.setText(data.getVip_price());
		priceAgo.setText(data.getMarket_price());
		tvStandardDetail.setText(data.getStandard());
		tvStockDetail.setText(data.getGoods_stock());
		tvShelfLifeDetail.setText(data.getExpiration_date());
		tvNumber.setText(number +"");

	}

	private void initData() {
		data = getIntent().getParcelableExtra("data");
		endLocationX = SharedPreUtils.getInt("endLocationX",context);
		endLocationY = SharedPreUtils.getInt("endLocationY",context);
		shopCartDao = ShopCartDao.getInstance(context);
		// Only the first matching row is read, so if a goods id has several rows only the first
		// one's number counts.
		List<ShopCart> list = shopCartDao.queryByGoodsId(data.getGoods_id());
		if(list.size() > 0){
			number = list.get(0).getNumber();
		}else{
			number = 0;
		}

	}

	private void initView() {
		context = this;
		ivCancel =(ImageView) findViewById(R.id.iv_cancel);
		sdvGoods = (SimpleDraweeView) findViewById(R.id.sdv_goods);
		tvName = (TextView) findViewById(R.id.tv_name);
		priceNow = (TextView) findViewById(R.id.priceNow);
		priceAgo = (TextView) findViewById(R.id.priceAgo);
		tvStandardDetail = (TextView) findViewById(R.id.tv_standardDetail);
		tvStockDetail = (TextView)findViewById(R.id.tv_stockDetail);
		ivAdd = (ImageView) findViewById(R.id.iv_add);
		tvNumber = (TextView) findViewById(R.id.tv_number);
		ivReduce = (ImageView)findViewById(R.id.iv_reduce);
		tvShelfLifeDetail = (TextView) findViewById(R.id.tv_shelfLifeDetail);
		ViewGroup.LayoutParams params = sdvGoods.getLayoutParams();
		// Square image at 0.65 of screen width, e.g. 1080 px gives 702. setAnim reuses imageSide to
		// start the ball at the image centre.
		imageSide = ((int)(display.getWidth() * 0.65));
		params.height = imageSide;
		params.width = imageSide;
		sdvGoods.setLayoutParams(params);
	}

	/**
	 * Any pause, including going to the background, closes the dialog.
	 */
	@Override
	protected void onPause() {
		super.onPause();
		finish();
	}

	/**
	 * Every close (cancel icon, back key or pause) returns the shown quantity as a String under
	 * result code 438. It is set here, before the finish that delivers it.
	 */
	@Override
	public void finish() {
		Intent in = new Intent();
		in.putExtra("PurchaseQuantity",tvNumber.getText().toString());
		context.setResult(438,in);
		super.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()){
			case R.id.iv_cancel:
				finish();
				break;
			case R.id.iv_add:
				add_Product();
				break;
			case R.id.iv_reduce:
				Reduce();
				break;
		}

	}

	private void Reduce() {
		// The count never goes below 0, and the label is refreshed even when it is already 0.
		if (number > 0)
			number -= 1;
		tvNumber.setText(number + "");
		List<ShopCart> list = shopCartDao.queryByGoodsId(data.getGoods_id());
		// Only an existing row is updated, so a row brought down to 0 stays stored with number 0;
		// StoreRecomandFragment.sql() is called after the update.
		if(list.size() > 0){
			ShopCart shopCart = list.get(0);
			shopCart.setNumber(number);
			shopCartDao.update(shopCart);
			StoreRecomandFragment.sql();
		}
	}

	private void add_Product() {
		// Stock arrives as a String and is parsed on every press, so a non-numeric value throws
		// NumberFormatException; with stock 3 and number 3 the error toast shows and nothing
		// changes.
		int stock = Integer.parseInt(data.getGoods_stock());
		if (number < stock) {
			number += 1;
			tvNumber.setText(number + "");
			List<ShopCart> list = shopCartDao.queryByGoodsId(data.getGoods_id());
			if(list.size() > 0){
				ShopCart shopCart = list.get(0);
				shopCart.setNumber(number);
				shopCartDao.update(shopCart);
			}else{
				// With no row yet, a new one is built from the product fields with select set to
				// false, and the seller id is parsed to an int.
				ShopCart shopCart = new ShopCart();
				shopCart.setNumber(number);
				shopCart.setExpiration_date(data.getExpiration_date());
				shopCart.setGoods_id(data.getGoods_id());
				shopCart.setGoods_name(data.getGoods_name());
				shopCart.setGoods_thumb(data.getGoods_thumb());
				shopCart.setIs_gifts(data.getIs_gifts());
				shopCart.setMarket_price(data.getMarket_price());
				shopCart.setPurchase_price(data.getPurchase_price());
				shopCart.setSeller_id(Integer.parseInt(data.getSeller_id()));
				shopCart.setNeed_points(data.getNeed_points());
				shopCart.setStandard(data.getStandard());
				shopCart.setVip_price(data.getVip_price());
				shopCart.setGoods_stock(data.getGoods_stock());
				shopCart.setSelect(false);
				shopCartDao.add(shopCart);
			}
			int[] start_location = new int[2];//定义整型数组  即为坐标
			// Start point is the image's top-left corner in window coordinates; setAnim shifts it
			// by half of imageSide to reach the centre.
			sdvGoods.getLocationInWindow(start_location);// 获取在当前窗口内的绝对坐标
			// Each press creates a fresh ball and setAnim adds a new overlay for it, so rapid
			// presses run several animations at once.
			ball = new LoadNetImageView(context);
			ball.setImageUrl(context,data.getGoods_thumb());//这儿是小球的图片
			setAnim(ball, start_location);// 开始执行动画
		}else{
			Futil.showErrorMessage(context,"库存不足啦，请看看其他商品吧");
		}
	}

	/**
	 * 创建动画层
	 */
	private ViewGroup createAnimLayout() {
		// The overlay is a full-size transparent LinearLayout added to the window's decor view, so
		// the ball can move over the whole dialog.
		ViewGroup rootView = (ViewGroup) context.getWindow().getDecorView();
		LinearLayout animLayout = new LinearLayout(context);
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT);
		animLayout.setLayoutParams(lp);
		animLayout.setId(Integer.MAX_VALUE);
		animLayout.setBackgroundResource(android.R.color.transparent);
		rootView.addView(animLayout);
		return animLayout;
	}

	private View addViewToAnimLayout(final ViewGroup vg, final View view,
	                                 int[] location) {
		int x = location[0];
		int y = location[1];
		LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		// The view is placed through margins, so the animation's translate offsets are measured
		// from this start point.
		lp.leftMargin = x;
		lp.topMargin = y;//设置小球的起始X，y坐标
		view.setLayoutParams(lp);
		return view;
	}
	/**
	 * @param v 小球
	 * @param start_location 小球初始位置
	 */
	private void setAnim(final View v, int[] start_location) {
		anim_mask_layout = null;
		anim_mask_layout = createAnimLayout();
		anim_mask_layout.addView(v);
		int[] start_loc = new int[2];
		// Example: an image at (100, 200) with imageSide 702 starts the ball at (451, 551).
		start_loc[0] = start_location[0] + imageSide/2;
		start_loc[1] = start_location[1] + imageSide/2;

		final View view=v;
		View animview = addViewToAnimLayout(anim_mask_layout, view, start_loc);

		int[] end_location = new int[2];//用来存储动画的结束位置
		StoreRecomandFragment.car_count.getLocationInWindow(end_location);

		// 小球运动的路线
		int endX = end_location[0] - start_loc[0] -40;
		int endY = end_location[1] - start_loc[1] -140;

		Log.v("endY",endY+"");
		Log.v("endLocationY",end_location[1]+"");

		// X moves linearly while Y accelerates, so together they draw a path that curves downward;
		// AnimationSet(false) lets each child keep its own interpolator.
		TranslateAnimation translateAnimationX = new TranslateAnimation(0,
				endX, 0, 0);
		translateAnimationX.setInterpolator(new LinearInterpolator());
		translateAnimationX.setRepeatCount(0);// 动画不重复
		translateAnimationX.setFillAfter(true);

		TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0,
				endY);
		translateAnimationY.setInterpolator(new AccelerateInterpolator());
		translateAnimationY.setRepeatCount(0);// 动画不重复
		translateAnimationX.setFillAfter(true);

		// Shrinks the ball from 0.3 to 0.1 of its size around the top-left pivot; the set's 300 ms
		// duration is applied to every child, including this one.
		ScaleAnimation scaleAnimation=new ScaleAnimation(0.3f,0.1f,0.3f,0.1f);
		scaleAnimation.setDuration(1);
		scaleAnimation.setFillAfter(true);

		AnimationSet set = new AnimationSet(false);
		set.setFillAfter(false);
		set.addAnimation(scaleAnimation);
		set.addAnimation(translateAnimationY);
		set.addAnimation(translateAnimationX);
		set.setDuration(300);// 动画的执行时间
		view.startAnimation(set);

		// 动画监听事件
		set.setAnimationListener(new Animation.AnimationListener() {
			// 动画的开始
			@Override
			public void onAnimationStart(Animation animation) {
				v.setVisibility(View.VISIBLE);
			}

			// 动画的结束
			@Override
			public void onAnimationEnd(Animation animation) {
				// When the flight ends, StoreRecomandFragment.sql() is called and the ball is
				// hidden.
				StoreRecomandFragment.sql();
				v.setVisibility(View.GONE);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
		});

	}


}

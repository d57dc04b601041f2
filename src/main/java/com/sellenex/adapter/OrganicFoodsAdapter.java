/*
 * Shows integral-mall goods with their picture, name, VIP price and market price, and a quantity
 * control on each row that is backed by ShopCartDao. Each bind reads the stored cart count for the
 * goods id: a count of 0 shows only the single add button, and any other count shows the
 * add/reduce group. The add buttons raise the count up to the stock limit and write it to the
 * cart, updating the first matching record or inserting a new one copied from the goods fields.
 * They then fly a copy of the thumbnail to OrganicFood.car_count. Reduce lowers the count to no
 * less than 0 and updates only an existing record, and OrganicFood.sql() runs after each reduce
 * and after each fly animation ends.
 */
package com.sellenex.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.sellenex.bean.ShopCartDao;
import com.sellenex.bean.bean.IntegralMallBean;
import com.sellenex.bean.bean.ShopCart;
import com.sellenex.control.Futil;
import com.sellenex.discovery.shopping.OrganicFood;
import com.sellenex.my.view.SimpleDraweeView;
import com.sellenex.xutlstools.httptools.LoadNetImageView;
import com.sellenex.yijiamen.R;

import java.util.List;

public class OrganicFoodsAdapter extends BaseAdapter {

    private Context context;
    private List<IntegralMallBean.ReturnDataBean> list;
    private Handler handler;
    /**
     * Cart store that is queried on every bind and written by the add and reduce listeners.
     */
    private ShopCartDao shopCartDao;

    public  OrganicFoodsAdapter(Context context, List<IntegralMallBean.ReturnDataBean> list, Handler handler, ShopCartDao shopCartDao) {
        this.context = context;
        this.list = list;
        this.shopCartDao = shopCartDao;
        this.handler=handler;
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
        // The position is used as the id, so ids follow list order.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // Inflating against parent with attachToRoot false keeps the row's XML layout params
            // and leaves attaching to the ListView.
            convertView = LayoutInflater.from(context).inflate(R.layout.organicgoodsitem,parent, false);
            viewHolder.sdcPic = (SimpleDraweeView) convertView.findViewById(R.id.sdc_pic);
            viewHolder.rrlPrice = (RelativeLayout) convertView.findViewById(R.id.rrl_price);
            viewHolder.tv1price = (TextView) convertView.findViewById(R.id.tv_1price);
            viewHolder.tvSpecialPrice = (TextView) convertView.findViewById(R.id.tv_specialPrice);
            viewHolder.tvName = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.tvStandard = (TextView) convertView.findViewById(R.id.tv_standard);
            viewHolder.tvVipPrice = (TextView) convertView.findViewById(R.id.tv_vipPrice);
            viewHolder.viewLine =  convertView.findViewById(R.id.viewLine);
            viewHolder.tvMarketPrice = (TextView) convertView.findViewById(R.id.tv_market_price);
            viewHolder.imgRightAdd = (RelativeLayout) convertView.findViewById(R.id.imgRightAdd);
            viewHolder.rrlAddReduce = (RelativeLayout) convertView.findViewById(R.id.rrl_add_reduce);
            viewHolder.llyReduce = (RelativeLayout) convertView.findViewById(R.id.lly_reduce);
            viewHolder.imgReduce = (ImageView) convertView.findViewById(R.id.img_reduce);
            viewHolder.tvCount = (TextView) convertView.findViewById(R.id.tv_count);
            viewHolder.llyAdd = (RelativeLayout) convertView.findViewById(R.id.lly_add);
            viewHolder.imgAdd = (ImageView) convertView.findViewById(R.id.img_add);
            convertView.setTag(viewHolder);
        } else {
            // A recycled row reuses its holder, so all of its views get new values and listeners
            // below; nothing from the previous item may be left unset.
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvName.setText(list.get(position).getGoods_name());
        viewHolder.sdcPic.setImageURI(Uri.parse(list.get(position).getGoods_thumb()));
        viewHolder.tvVipPrice.setText("￥" + list.get(position).getVip_price());
        viewHolder.tvMarketPrice.setText("￥" +list.get(position).getMarket_price());
        // The cart is queried by goods id on every bind. Only the first matching record's number
        // is shown; with no record the count is 0.
        List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
        if (shopCarts.size() > 0) {
            int num = shopCarts.get(0).getNumber();
            viewHolder.tvCount.setText(num + "");
        } else {
            viewHolder.tvCount.setText("0");
        }

        // The buttons are chosen from the text just set, so both a missing record and a stored
        // number of 0 show only the single add button.
        if (viewHolder.tvCount.getText().toString().equals("0")) {
            viewHolder.rrlAddReduce.setVisibility(View.GONE);
            viewHolder.imgRightAdd.setVisibility(View.VISIBLE);

        } else {
            viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
            viewHolder.imgRightAdd.setVisibility(View.GONE);


        }


        // Listeners are set again on each bind so that they capture this position and this holder.
        // The current count is read back from tvCount rather than from the DAO.
        viewHolder.imgRightAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(viewHolder.tvCount.getText().toString());
                // goods_stock is a string and is parsed on every tap; a non-numeric value throws
                // NumberFormatException. Example: a count of 2 with a stock of "3" is saved as 3,
                // while a count of 3 with a stock of "3" shows the out-of-stock message and writes
                // nothing.
                if (num < Integer.parseInt(list.get(position).getGoods_stock())) {
                    num++;
                    if (num > 0) {
                        viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                        viewHolder.imgRightAdd.setVisibility(View.GONE);
                    } else {
                        viewHolder.rrlAddReduce.setVisibility(View.GONE);
                        viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                    }
                    // The bean keeps the new count as a string, so the list item stays in step
                    // with the screen.
                    list.get(position).setNumber(num + "");
                    viewHolder.tvCount.setText(num + "");
                    // If a record exists, only its number changes; otherwise a new record is built
                    // from every goods field, with select set to false.
                    List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (shopCarts.size() > 0) {
                        ShopCart shopCart = shopCarts.get(0);
                        shopCart.setNumber(num);
                        shopCartDao.update(shopCart);
                    } else {
                        ShopCart shopCart = new ShopCart();
                        shopCart.setNumber(num);
                        shopCart.setExpiration_date(list.get(position).getExpiration_date());
                        shopCart.setGoods_id(list.get(position).getGoods_id());
                        shopCart.setGoods_name(list.get(position).getGoods_name());
                        shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                        shopCart.setIs_gifts(list.get(position).getIs_gifts());
                        shopCart.setMarket_price(list.get(position).getMarket_price());
                        shopCart.setPurchase_price(list.get(position).getPurchase_price());
                        // seller_id is parsed to an int here and throws if it is not numeric.
                        shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        shopCart.setNeed_points(list.get(position).getNeed_points());
                        shopCart.setStandard(list.get(position).getStandard());
                        shopCart.setVip_price(list.get(position).getVip_price());
                        shopCart.setGoods_stock(list.get(position).getGoods_stock());
                        shopCart.setSelect(false);
                        IntegralMallBean.ReturnDataBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
                        Gson gson = new Gson();

                        // Seller info is stored as a Gson JSON string, so code reading the cart
                        // must parse it back into SellerInfoBean.
                        shopCart.setSeller_info(gson.toJson(seller_info));
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());

                        shopCartDao.add(shopCart);
                    }
                    // The animation starts from the thumbnail's window position. The thumbnail's
                    // width is kept in the thumbWidth field for setAnim's offset.
                    int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                    viewHolder.sdcPic.getLocationInWindow(start_location);
                    // thumbWidth is a shared field that must be set before setAnim runs, because
                    // setAnim reads it to find the thumbnail's centre.
                    thumbWidth = viewHolder.sdcPic.getWidth();
                    // The flying image is a new view loaded from the same thumbnail URL, so the
                    // row's own picture stays in place.
                    LoadNetImageView image = new LoadNetImageView(context);
                    image.setImageUrl(context, list.get(position).getGoods_thumb());
                    if (image == null)
                        image.setImageResource(R.drawable.dl1x_101);

                    setAnim(image,start_location);
                } else {
                    // When the count has reached the stock, nothing is written and no animation
                    // runs.
                    Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
                }
            }
        });

        // The plus button inside the add/reduce group runs the same steps as the single add button
        // above, so a change to one must be made to the other as well.
        viewHolder.llyAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(viewHolder.tvCount.getText().toString());
                if (num < Integer.parseInt(list.get(position).getGoods_stock())) {
                    num++;
                    if (num > 0) {
                        viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                        viewHolder.imgRightAdd.setVisibility(View.GONE);
                    } else {
                        viewHolder.rrlAddReduce.setVisibility(View.GONE);
                        viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                    }
                    list.get(position).setNumber(num + "");
                    viewHolder.tvCount.setText(num + "");
                    List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                    if (shopCarts.size() > 0) {
                        ShopCart shopCart = shopCarts.get(0);
                        shopCart.setNumber(num);
                        shopCartDao.update(shopCart);
                    } else {
                        ShopCart shopCart = new ShopCart();
                        shopCart.setNumber(num);
                        shopCart.setExpiration_date(list.get(position).getExpiration_date());
                        shopCart.setGoods_id(list.get(position).getGoods_id());
                        shopCart.setGoods_name(list.get(position).getGoods_name());
                        shopCart.setGoods_thumb(list.get(position).getGoods_thumb());
                        shopCart.setIs_gifts(list.get(position).getIs_gifts());
                        shopCart.setMarket_price(list.get(position).getMarket_price());
                        shopCart.setPurchase_price(list.get(position).getPurchase_price());
                        shopCart.setSeller_id(Integer.parseInt(list.get(position).getSeller_id()));
                        shopCart.setNeed_points(list.get(position).getNeed_points());
                        shopCart.setStandard(list.get(position).getStandard());
                        shopCart.setVip_price(list.get(position).getVip_price());
                        shopCart.setGoods_stock(list.get(position).getGoods_stock());
                        shopCart.setSelect(false);
                        IntegralMallBean.ReturnDataBean.SellerInfoBean seller_info = list.get(position).getSeller_info();
                        Gson gson = new Gson();

                        shopCart.setSeller_info(gson.toJson(seller_info));
                        shopCart.setCourier_fee(list.get(position).getCourier_fee());
                        shopCart.setSold_nums(list.get(position).getSold_nums());
                        shopCart.setGoods_intro(list.get(position).getGoods_intro());
                        shopCart.setIs_fav(list.get(position).getIs_fav());
                        shopCart.setAudit_state(list.get(position).getAudit_state());
                        shopCartDao.add(shopCart);
                    }
                    int[] start_location = new int[2];// 一个整型数组，用来存储商品图片在窗口中的X、Y坐标
                    viewHolder.sdcPic.getLocationInWindow(start_location);
                    thumbWidth = viewHolder.sdcPic.getWidth();
                    LoadNetImageView image = new LoadNetImageView(context);
                    image.setImageUrl(context, list.get(position).getGoods_thumb());
                    if (image == null)
                        image.setImageResource(R.drawable.dl1x_101);

                    setAnim(image,start_location);
                } else {
                    Futil.showErrorMessage(context,"此商品库存不足，请选择其他商品");
                }
            }
        });

        // Example: a count of 1 becomes 0, which hides the group, shows the single add button and
        // updates the record to 0 rather than deleting it. A count of 0 stays 0. If no record
        // exists, nothing is written.
        viewHolder.llyReduce.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int num = Integer.parseInt(viewHolder.tvCount.getText().toString());
                if (num > 0) {
                    num--;
                }
                if (num > 0) {
                    viewHolder.rrlAddReduce.setVisibility(View.VISIBLE);
                    viewHolder.imgRightAdd.setVisibility(View.GONE);
                } else {
                    viewHolder.rrlAddReduce.setVisibility(View.GONE);
                    viewHolder.imgRightAdd.setVisibility(View.VISIBLE);
                }
                list.get(position).setNumber(num + "");
                viewHolder.tvCount.setText(num + "");
                List<ShopCart> shopCarts = shopCartDao.queryByGoodsId(list.get(position).getGoods_id());
                if (shopCarts.size() > 0) {
                    ShopCart shopCart = shopCarts.get(0);
                    shopCart.setNumber(num);
                    shopCartDao.update(shopCart);
                }
                // This path has no animation, so OrganicFood.sql() is called at once, while the
                // add paths call it when the animation ends.
                OrganicFood.sql();
            }
        });

        return convertView;
    }

    /**
     * Adds a full-screen transparent LinearLayout to the window's decor view, so the flying image
     * is drawn above the list. context must be an Activity, or the cast throws ClassCastException.
     * Every call adds another layer; setAnim removes it when its animation ends.
     */
    private ViewGroup createAnimLayout() {
        ViewGroup rootView = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        LinearLayout animLayout = new LinearLayout(context);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        animLayout.setLayoutParams(lp);
        animLayout.setId(Integer.MAX_VALUE);
        animLayout.setBackgroundResource(android.R.color.transparent);
        rootView.addView(animLayout);
        return animLayout;
    }

    /**
     * Places the view at the given window coordinates by giving it left and top margins inside the
     * full-screen layer, and returns the same view that was passed in.
     */
    private View addViewToAnimLayout(ViewGroup vg, View view, int[] location) {
        int x = location[0];
        int y = location[1];
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        view.setLayoutParams(lp);
        return view;
    }

    /**
     * Holds the layer created by the latest setAnim call and is replaced on each call.
     */
    private ViewGroup anim_mask_layout;//动画层
    /**
     * Width of the tapped thumbnail in pixels, set by the add listeners; setAnim adds half of it
     * to both x and y.
     */
    int thumbWidth;

    /**
     * Example: with start (100, 500) and thumbWidth = 200, centre is (200, 600). If the cart icon is at
     * (900, 1700), endX = 700 and endY = 1100. X moves linearly while Y accelerates, so the image
     * follows a curve into the cart.
     */
    private void setAnim(final View v, int[] start_location) {
        anim_mask_layout = null;
        anim_mask_layout = createAnimLayout();
        // Each animation keeps its own reference to its layer, so overlapping taps each remove
        // their own layer even after the field has been replaced.
        final ViewGroup layer = anim_mask_layout;
        // The view is added before its margins are set; setLayoutParams on an attached view asks
        // for a new layout, so the margins still take effect.
        anim_mask_layout.addView(v);//把商品图片添加到动画层
        int[] centre = new int[2];
        centre[0] = start_location[0] + thumbWidth / 2;
        centre[1] = start_location[1] + thumbWidth / 2;
        final View flyingView = addViewToAnimLayout(anim_mask_layout, v, centre);
        int[] end_location = new int[2];// 购物车的坐标
        // car_count is a static view on OrganicFood, and it must already be laid out for its
        // window position to be valid.
        OrganicFood.car_count.getLocationInWindow(end_location);
        int endX = 0 - centre[0] + end_location[0];// 动画位移的X坐标
        int endY = end_location[1] - centre[1];// 动画位移的y坐标
        Log.v("endY",""+ endY);
        Log.v("endLocationY",""+ end_location[1]);
        // The X and Y moves are separate animations so that each can have its own interpolator.
        // TranslateAnimation deltas are relative to the view's laid-out position, so the ends are
        // differences from the centre.
        TranslateAnimation translateAnimationX = new TranslateAnimation(0, endX, 0, 0);
        translateAnimationX.setInterpolator(new LinearInterpolator());
        translateAnimationX.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        TranslateAnimation translateAnimationY = new TranslateAnimation(0, 0, 0, endY);
        translateAnimationY.setInterpolator(new AccelerateInterpolator());
        translateAnimationY.setRepeatCount(0);// 动画重复执行的次数
        translateAnimationX.setFillAfter(true);
        // The scale runs from 0.3 to 0.1 of full size around the view's top-left corner, which is
        // the default pivot.
        ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 0.1f, 0.3f, 0.1f);
        scaleAnimation.setDuration(1);
        scaleAnimation.setFillAfter(true);
        // The false argument lets each child keep its own interpolator, which is what makes the X
        // move linear and the Y move accelerate.
        AnimationSet set = new AnimationSet(false);
        // The set does not hold its end state; the view is hidden and its layer removed in
        // onAnimationEnd in any case.
        set.setFillAfter(false);

        set.addAnimation(scaleAnimation);
        set.addAnimation(translateAnimationY);
        set.addAnimation(translateAnimationX);
        //设置动画执行的时间
        set.setDuration(300);
        // Setting the set's duration pushes 300 ms to every child when the set initializes, so the
        // scale's own 1 ms is replaced and all three animations run together. The animation begins
        // on the next drawn frame, so the listener set just after this call still receives
        // onAnimationStart.
        flyingView.startAnimation(set);
        // 给动画添加监听事件
        set.setAnimationListener(new Animation.AnimationListener() {
            // 动画的开始
            @Override
            public void onAnimationStart(Animation animation) {
                // The view is made visible when the animation starts.
                v.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The cart is refreshed only after the image lands. The view is then hidden and
                // its layer, with the view in it, leaves the decor view.
                OrganicFood.sql();
                v.setVisibility(View.GONE);
                ((ViewGroup) layer.getParent()).removeView(layer);

            }
        });
    }

    /**
     * Holds the row views that are found once per inflated row. The click listeners capture the
     * holder, so they act on whichever row currently carries it as its tag.
     */
    class ViewHolder {
        private SimpleDraweeView sdcPic;
        private TextView tv1price;
        private TextView tvMarketPrice;

        private TextView tvSpecialPrice;
        private TextView tvName;
        private TextView tvStandard;
        private TextView tvVipPrice;
        private View viewLine;
        private RelativeLayout rrlPrice;
        private RelativeLayout imgRightAdd;
        private RelativeLayout rrlAddReduce;
        private RelativeLayout llyReduce;
        private ImageView imgReduce;
        private TextView tvCount;
        private RelativeLayout llyAdd;
        private ImageView imgAdd;
    }
}

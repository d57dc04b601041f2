/*
 * Shows repair reports in five swipeable pages, each a BaoXiuListFragment built from a label and a
 * status code "0" to "4". A row of five tabs (textView1 to textView5) and five underline views
 * (view1 to view5) stay in step with the pager, because tab clicks and page swipes both go through
 * setVisible. room_id starts as the room of the first stored community record and is replaced by
 * whatever the community picker returns. The plus button toggles a drop-down popup, and the
 * popup's single item closes the screen.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sellenex.adapter.MyFragmentAdapter;
import com.sellenex.bean.CommunitDao;
import com.sellenex.fragment.BaoXiuListFragment;
import com.sellenex.my.district.CellList;
import com.sellenex.util.ImageLoader;
import com.sellenex.util.SharedPreUtils;
import com.sellenex.view.DialogUtils;
import com.sellenex.view.MyDialog;
import com.sellenex.yijiamen.R;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/***
 * 维修报单Activity
 */
public class RepairsbillActivity1 extends AppCompatActivity implements View.OnClickListener {

    private ImageView back, add;
    private PopupWindow popupWindow;
    private Intent intent;
    private Context context;
    TextView name, address;
    CommunitDao Cdao;
    ImageView icon;
    /**
     * Public so code holding this activity can read the current room; init sets it and
     * onActivityResult may replace it.
     */
    public String room_id;
    private TextView textView1, textView2, textView3, textView4, textView5;
    /**
     * Inflated once in init and reused each time a popup is built, so its click listener is
     * attached only once.
     */
    private View view1, view2, view3, view4, view5, popupView;

    ViewPager viewPager;
    private MyDialog mMyDialog;
    int start_num1 = 0, start_num2 = 0, start_num3 = 0, start_num4 = 0, start_num5 = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.repairsbill_activity1);
        mMyDialog = DialogUtils.GetDialog(this);
        // init must run before setListener, because setListener attaches listeners to fields that
        // init assigns; in the other order the calls would throw NullPointerException.
        init();
        setListener();
    }

    /**
     * 控件监听器
     */
    private void setListener() {
        back.setOnClickListener(this);
        add.setOnClickListener(this);
        textView1.setOnClickListener(this);
        textView2.setOnClickListener(this);
        textView3.setOnClickListener(this);
        textView4.setOnClickListener(this);
        textView5.setOnClickListener(this);
        // This view is looked up only here, not kept in a field; onClick opens the community
        // picker when it is tapped.
        findViewById(R.id.select_cummon).setOnClickListener(this);
    }

    /**
     * 初始化控件
     */
    private void init() {
        context = this;
        Cdao = new CommunitDao(this);
        name = findViewById(R.id.name);
        address = findViewById(R.id.address);
        try {
            // Only SQLException is caught, so an empty record list makes get(0) throw out of
            // onCreate instead of leaving room_id null.
            room_id = Cdao.getCalls().get(0).getRoom_id();
        } catch (SQLException e) {
            e.printStackTrace();
        }
        add = findViewById(R.id.add);
        icon = findViewById(R.id.imageView1);
        String avatar = SharedPreUtils.getString("avatar","",context);
        icon.setTag(avatar);
        Log.d("TAG",avatar);
        ImageLoader.getImageLoader().showImageView(icon, avatar, context);
        TextView title = findViewById(R.id.text_title);//标题
        textView1 = findViewById(R.id.textView1);
        textView2 = findViewById(R.id.textView2);
        textView3 = findViewById(R.id.textView3);
        textView4 = findViewById(R.id.textView4);
        textView5 = findViewById(R.id.textView5);
        view1 = findViewById(R.id.view1);
        view2 = findViewById(R.id.view2);
        view3 = findViewById(R.id.view3);
        view4 = findViewById(R.id.view4);
        view5 = findViewById(R.id.view5);
        viewPager = findViewById(R.id.viewPager);
        //加号点击弹出的内容
        popupView = LayoutInflater.from(context).inflate(R.layout.repairs_popup, null);
        popupView.findViewById(R.id.linearlayout1).setOnClickListener(this);
        intent = getIntent();
        back = findViewById(R.id.back);
        // List order fixes the page index: index n holds status code "n", and setVisible and the
        // tab clicks depend on that mapping.
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(BaoXiuListFragment.newInstance("全部", "0"));
        fragments.add(BaoXiuListFragment.newInstance("待处理", "1"));
        fragments.add(BaoXiuListFragment.newInstance("处理中", "2"));
        fragments.add(BaoXiuListFragment.newInstance("已完成", "3"));
        fragments.add(BaoXiuListFragment.newInstance("已取消", "4"));
        MyFragmentAdapter adapter = new MyFragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        //保留全部5个页面
        viewPager.setOffscreenPageLimit(5);
        // Swipes go through setVisible so the underline follows the page; the setCurrentItem call
        // inside it then targets the page that is already selected.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                setVisible(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Selects page i and shows only its underline; for example i = 2 selects the "处理中" page (code
     * "2"), shows view3 and hides the other four. Values outside 0 to 4 change nothing.
     */
    public void setVisible(int i) {
        if (i == 0) {
            viewPager.setCurrentItem(0);
            view1.setVisibility(View.VISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);
        } else if (i == 1) {
            viewPager.setCurrentItem(1);
            view2.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);
        } else if (i == 2) {
            viewPager.setCurrentItem(2);
            view3.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);
        } else if (i == 3) {
            viewPager.setCurrentItem(3);
            view4.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view5.setVisibility(View.INVISIBLE);
        } else if (i == 4) {
            viewPager.setCurrentItem(4);
            view5.setVisibility(View.VISIBLE);
            view1.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back://返回
                finish();
                break;
            case R.id.add://右上角加号点击事件
                // Offsets of 0, 0 place the popup directly under the plus button; a second call
                // while it is showing only dismisses it.
                showDropView(add, popupView, 0, 0);

                break;
            case R.id.linearlayout1://弹出下方选择返回
                // The popup is dismissed first so that it is not left attached to a window that
                // finish is about to close.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                finish();
                break;
            case R.id.textView1:
                setVisible(0);
                break;
            case R.id.textView2:
                setVisible(1);
                break;
            case R.id.textView3:
                setVisible(2);
                break;
            case R.id.textView4:
                setVisible(3);
                break;
            case R.id.textView5:
                setVisible(4);
                break;
            case R.id.select_cummon:
                // Request code 101 is the one onActivityResult checks before it reads room_id from
                // the returned intent.
                startActivityForResult(new Intent(context, CellList.class).putExtra("flag", "1").putExtra("tag", 519), 101);
                break;
        }
    }

    /**
     * 选择小区后取回room_id
     *
     * @param requestCode 请求码
     * @param resultCode  返回的值
     * @param data        intent的值 此处传递的是room_id
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // room_id is replaced only when the picker returns RESULT_OK for request 101, and then
        // data is expected to be non-null. The value is only stored; the list pages read it when
        // they resume, right after this.
        if (resultCode == RESULT_OK) {
            if (requestCode == 101) {
                room_id = data.getStringExtra("room_id");
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 显示PopWindow
     */
    public void showDropView(View anchorView, View view, int x, int y) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            // A new PopupWindow is built around the same popupView each time. Passing true makes
            // it focusable, so it takes key and touch input while it is shown.
            popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                    true);
            // A background drawable is set because, on older platform versions, a PopupWindow
            // without one is not dismissed by outside touches or the back key.
            popupWindow.setBackgroundDrawable(new ColorDrawable());
            popupWindow.showAsDropDown(anchorView, x, y);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
}

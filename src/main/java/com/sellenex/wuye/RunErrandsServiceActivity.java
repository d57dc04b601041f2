/*
 * Switches between two fragments in one container, driven by two title tabs. Each fragment is
 * created and added on its first selection, then only hidden and shown, so it keeps its state
 * across switches. selFragment builds one transaction per switch: hideOtherFragment hides the
 * fragment not chosen (calling stopTime on the second one first), then the chosen one is added or
 * shown, and the transaction is committed. A separate button opens the PaoTuiOrder screen.
 */
package com.sellenex.wuye;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.sellenex.paotui.activity.PaoTuiOrder;
import com.sellenex.view.NoScrollViewPager;
import com.sellenex.yijiamen.BaseFragmentActivity;
import com.sellenex.yijiamen.R;

import java.util.ArrayList;
import java.util.List;

public class RunErrandsServiceActivity extends BaseFragmentActivity implements View.OnClickListener {

    private Context mContext;
    private List<Fragment> mData = new ArrayList<>();
    private ImageView back;
    private TextView tvTitleLeft, tvTitleRight;
    private FrameLayout refreshableView;
    /**
     * Replaced on every selFragment call, because a committed transaction cannot be reused for the
     * next switch.
     */
    private FragmentTransaction ft;
    private FragmentManager fm;
    /**
     * Both fragment fields stay null until their first selection and keep the same instance
     * afterwards; selFragment relies on null meaning "not yet added".
     */
    private RunErrandsServiceFragment errandsFragment;
    private MichaelFragment ordersFragment;
    private NoScrollViewPager viewpager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_run_errands_service);
        fm = getSupportFragmentManager();
        mContext = this;
        initView();
    }

    private void initView() {
        back = findViewById(R.id.back);
        tvTitleLeft = findViewById(R.id.tv_title_left);
        tvTitleRight = findViewById(R.id.tv_title_right);
        // Its id, R.id.refreshable_view, is the container that selFragment adds both fragments
        // into.
        refreshableView = findViewById(R.id.refreshable_view);
        back.setOnClickListener(this);
        tvTitleLeft.setOnClickListener(this);
        tvTitleRight.setOnClickListener(this);
        findViewById(R.id.paotuidingdan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext,PaoTuiOrder.class));
            }
        });
        // Only the first fragment is shown here; setTextColor is not called, so neither title is
        // marked selected until one is clicked.
        selFragment(0);
    }

    /**
     * 设置标题的选中状态
     */
    private void setTextColor(int index) {
        // Any index other than 0 or 1 leaves both titles unchanged.
        switch (index) {
            case 0:
                tvTitleLeft.setSelected(true);
                tvTitleRight.setSelected(false);
                break;
            case 1:
                tvTitleLeft.setSelected(false);
                tvTitleRight.setSelected(true);
                break;
        }
    }

    /**
     * For example, a first call with 1 hides the first fragment if it exists, then creates and
     * adds the second; a later call with 0 stops and hides the second, then shows the existing
     * first.
     */
    public void selFragment(int index) {
        ft = fm.beginTransaction();
        hideOtherFragment(ft, index);
        switch (index) {
            case 0:
                if (errandsFragment == null) {
                    errandsFragment = new RunErrandsServiceFragment();
                    ft.add(R.id.refreshable_view, errandsFragment);
                } else {
                    ft.show(errandsFragment);
                }
                break;
            case 1:
                if (ordersFragment == null) {
                    ordersFragment = new MichaelFragment();
                    ft.add(R.id.refreshable_view, ordersFragment);
                    dialog.dismiss();
                } else {
                    ft.show(ordersFragment);
                    dialog.dismiss();
                }
                break;
        }
        // commit schedules the transaction on the main thread rather than applying it at once, so
        // the switch takes effect after this method returns.
        ft.commit();
    }

    /**
     * 隐藏另一个Fragment
     */
    public void hideOtherFragment(FragmentTransaction ft, int index) {
        // ordersFragment gets stopTime() before it is hidden; the other fragment gets no such call. Any
        // index other than 0 hides the first fragment.
        if (index == 0) {
            if (ordersFragment != null) {
                ordersFragment.stopTime();
                ft.hide(ordersFragment);
            }
        } else {
            if (errandsFragment != null) {
                ft.hide(errandsFragment);
            }
        }
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int flag = msg.what;
        }
    };

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_title_left:
                // The fragment switch and the title selection are separate calls, so both must be
                // made for the tab state to match the visible fragment.
                selFragment(0);
                setTextColor(0);
                break;
            case R.id.tv_title_right:
                selFragment(1);
                setTextColor(1);
                break;
        }
    }

    /**
     * Serves pages by position straight from mData, and its count follows the list size; a
     * position outside the list throws IndexOutOfBoundsException.
     */
    class viewFragment extends FragmentPagerAdapter {

        public viewFragment(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return mData.get(i);
        }

        @Override
        public int getCount() {
            return mData.size();
        }
    }

}

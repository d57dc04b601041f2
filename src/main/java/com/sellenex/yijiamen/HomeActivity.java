package com.sellenex.yijiamen;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sellenex.fragment.Fragment1;
import com.sellenex.fragment.Fragment2;
import com.sellenex.fragment.Fragment4;
import com.sellenex.fragment.ServiceFragment;
import com.sellenex.util.Socrol;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: a bottom bar of tabs, each showing its fragment (kept alive and shown or
 * hidden). The first tab is the home tab.
 */
public class HomeActivity extends FragmentActivity implements Socrol {

    public static Activity instance;
    public static boolean isForeground;

    private final List<Fragment> tabs = new ArrayList<>();
    private LinearLayout tabBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_activity);
        instance = this;
        tabBar = (LinearLayout) findViewById(R.id.home_tabs);
        // The tabs in order, home first: each tab fragment's line goes here.
        addTab("首页", new Fragment1());
        addTab("邻里", new Fragment2());
        addTab("物业", new ServiceFragment());
        addTab("我的", new Fragment4());
        homes();
    }

    /**
     * The transactions run once the activity is created, so a tab gets its view before it is hidden
     * (Fragment2's onHiddenChanged needs its pages).
     */
    private void addTab(String title, Fragment fragment) {
        final int index = tabs.size();
        tabs.add(fragment);
        getSupportFragmentManager().beginTransaction().add(R.id.home_content, fragment).hide(fragment).commit();
        TextView tab = new TextView(this);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setPadding(0, 24, 0, 24);
        tab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(index);
            }
        });
        tabBar.addView(tab, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
    }

    private void select(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < tabs.size(); i++) {
            if (i == index) {
                transaction.show(tabs.get(i));
            } else {
                transaction.hide(tabs.get(i));
            }
            ((TextView) tabBar.getChildAt(i)).setTextColor(getResources().getColor(i == index ? R.color.meilin : R.color.grey));
        }
        transaction.commit();
    }

    /** Switches to the home tab. */
    public void homes() {
        if (!tabs.isEmpty()) {
            select(0);
        }
    }

    @Override
    public void onSocrol(int dy) {
        // The tab bar stays where it is while the neighbours feed scrolls.
    }

    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
    }
}

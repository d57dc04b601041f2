/*
 * Keeps one fragment slot, fl_apply_key, and fills it with an ApplyKeyFragment in one of two
 * modes. On a fresh start it shows the first mode; after that, each tab click replaces whatever
 * fragment the slot holds.
 */
package com.sellenex.zhineng.activity;

import android.os.Bundle;
import android.view.View;

import com.sellenex.yijiamen.BaseFragmentActivity;
import com.sellenex.yijiamen.R;
import com.sellenex.zhineng.fragment.ApplyKeyFragment;

/**
 * Key application: hosts ApplyKeyFragment, for an APP key (mode "0", no face photo) or an SD key
 * (mode "1", with a face photo).
 */
public class ShenQingYaoShiActivity extends BaseFragmentActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shen_qing_yao_shi);
        // The back button's id comes from the callkit resources and is matched the same way in
        // onClick.
        findViewById(io.rong.callkit.R.id.back).setOnClickListener(this);
        findViewById(R.id.tv_app_key).setOnClickListener(this);
        findViewById(R.id.tv_sd_key).setOnClickListener(this);
        // Only on a fresh start: after recreation the fragment manager restores the current
        // fragment, and replacing it would throw away its state.
        if (savedInstanceState == null) {
            show("0");
        }
    }

    private void show(String mode) {
        // replace, not add, so the slot never holds more than one fragment; the first argument to
        // newInstance is always empty here.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fl_apply_key, ApplyKeyFragment.newInstance("", mode)).commit();
    }

    @Override
    public void onClick(View v) {
        // Clicking the tab already shown still builds a fresh fragment, dropping anything entered
        // in it; ids not listed fall through with no effect.
        switch (v.getId()) {
            case io.rong.callkit.R.id.back:
                finish();
                break;
            case R.id.tv_app_key:
                show("0");
                break;
            case R.id.tv_sd_key:
                show("1");
                break;
        }
    }
}

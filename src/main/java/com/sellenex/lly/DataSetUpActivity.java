/*
 * Settings screen with three clickable rows. Back closes the screen, the tag row opens
 * LlySetTagActivity and the report row opens LlyReportActivity.
 */
package com.sellenex.lly;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import com.sellenex.yijiamen.R;

public class DataSetUpActivity extends Activity implements View.OnClickListener {

    /**
     * Only the tag row is kept in a field; the back and report views are looked up and wired
     * inline.
     */
    private RelativeLayout rl_set_tag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.lly_data_setup_activity);

        initViews();
    }

    private void initViews() {
        findViewById(R.id.back).setOnClickListener(this);
        rl_set_tag = (RelativeLayout) findViewById(R.id.rl_set_tag);
        rl_set_tag.setOnClickListener(this);
        findViewById(R.id.rl_report).setOnClickListener(this);

    }

    @Override
    public void onClick(View view) {
        // Any other id falls through with no action.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.rl_set_tag:
                // This activity is not finished, so it stays on the back stack, and pressing back
                // in the tag screen returns here.
                Intent intSetTag = new Intent(DataSetUpActivity.this, LlySetTagActivity.class);
                startActivity(intSetTag);
                break;
            case R.id.rl_report:
                Intent intReport = new Intent(DataSetUpActivity.this, LlyReportActivity.class);
                startActivity(intReport);
                break;
        }
    }
}

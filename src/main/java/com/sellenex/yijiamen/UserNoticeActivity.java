/*
 * Shows notice text passed in through the launching Intent and closes on back. Both the back arrow
 * and the hardware back key first open HomeActivity when the Notification_Type extra is "1", then
 * finish.
 */
package com.sellenex.yijiamen;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class UserNoticeActivity extends BaseActivity
{
    private ImageView left_back;
    private TextView tv_use_content;

    private String noticeType;
    private String noticeContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_notice);
        initView();
        // initView must run first, since initData writes into tv_use_content, which initView looks
        // up.
        initData();
    }

    private void initView()
    {
        left_back = (ImageView) findViewById(R.id.left_back);
        tv_use_content = (TextView) findViewById(R.id.tv_use_content);
        left_back.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // Checking for null before equals keeps a missing type extra from throwing; with
                // no extra, the screen just closes.
                if (noticeType != null && noticeType.equals("1"))
                {
                    Intent i = new Intent(UserNoticeActivity.this, HomeActivity.class);
                    startActivity(i);
                }
                finish();

            }
        });
    }

    private void initData()
    {
        // getStringExtra returns null when the extra is absent, and TextView shows null as empty
        // text.
        noticeContent = getIntent().getStringExtra("Notification_Content");
        tv_use_content.setText(noticeContent);
        noticeType = getIntent().getStringExtra("Notification_Type");

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {
        if (keyCode == KeyEvent.KEYCODE_BACK)
        {
            if (noticeType != null && noticeType.equals("1"))
            {
                Intent i = new Intent(UserNoticeActivity.this, HomeActivity.class);
                startActivity(i);
            }
            finish();
        } else
        {
            return super.onKeyDown(keyCode, event);
        }
        // Reached only for the back key, after finish has been called; every other key returns
        // from the else branch.
        return false;
    }

}

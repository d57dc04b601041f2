package com.sellenex.yunchart.ovactivity;

import android.content.Context;
import android.content.Intent;

import com.sellenex.yijiamen.BaseActivity;

/**
 * Follow / fans lists; tab 0 or 1 says which list is asked for.
 */
public class GuanZhu2Activity extends BaseActivity {

    public static void start(Context context, int tab) {
        context.startActivity(new Intent(context, GuanZhu2Activity.class).putExtra("tab", tab));
    }
}

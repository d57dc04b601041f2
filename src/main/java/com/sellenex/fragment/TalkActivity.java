/*
 * An activity that adds nothing of its own to BaseActivity's behavior.
 */
package com.sellenex.fragment;

import com.sellenex.yijiamen.BaseActivity;

public class TalkActivity extends BaseActivity {
}

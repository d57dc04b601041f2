/*
 * An activity that takes all of its behaviour from BaseActivity.
 */
package com.sellenex.ImageDetail;

import com.sellenex.yijiamen.BaseActivity;

public class ImagePagerActivity extends BaseActivity {
}

/*
 * Activity with no members of its own; BaseActivity supplies everything.
 */
package com.sellenex.my.collection;

import com.sellenex.yijiamen.BaseActivity;

public class CollectionMain extends BaseActivity {
}

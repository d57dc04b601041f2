/*
 * Activity with no members of its own; BaseActivity supplies everything.
 */
package com.sellenex.my.invite;

import com.sellenex.yijiamen.BaseActivity;

public class InvitationFamily extends BaseActivity {
}

package com.sellenex.xutlstools.httptools;

import org.xutils.common.Callback;

/**
 * Holds the post upload in flight, so that a retry can check and cancel it.
 */
public class GetJSONObjectPostFile {
    public static Callback.Cancelable mPost;
}

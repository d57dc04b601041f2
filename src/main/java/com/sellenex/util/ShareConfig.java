package com.sellenex.util;

public class ShareConfig {
	/** Community id last fetched by the service tab. */
	public static String mCommunityId = "";
}

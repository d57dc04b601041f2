package com.sellenex.yijiamen;

public final class BuildConfig {
    public static final boolean DEBUG=Boolean.parseBoolean("false");
    public static final boolean IS_DEBUG=Boolean.parseBoolean("false");
    public static final String APPLICATION_ID="com.sellenex.yijiamen";
    public static final String BUILD_TYPE="release";
    public static final String FLAVOR="";
    public static final int VERSION_CODE=27;
    public static final String VERSION_NAME="3.2.0";
    public static final String SERVER_URL="http://203.0.113.10:8081";
}

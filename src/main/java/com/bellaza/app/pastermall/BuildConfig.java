package com.bellaza.app.pastermall;

public final class BuildConfig {
	public static final boolean DEBUG = false;
    public static final String APPLICATION_ID = "com.bellaza.app.pastermall";
	public static final String FLAVOR = "";
	public static final int VERSION_CODE = 1;
	public static final String VERSION_NAME = "1.0";

	// 是否为 host 打包
	public static final boolean IS_BUILD_HOST = true;
	// 是否打包 app
	public static final boolean IS_BUILD_APP = false;
	// 是否为 small 打包
	public static final boolean IS_BUILD_SMALL = false;

    public static final String BUILD_TYPE = "release";
}

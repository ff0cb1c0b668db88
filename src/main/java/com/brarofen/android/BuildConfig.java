package com.brarofen.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
    public final static boolean DEBUG = false;
    public final static String APPLICATION_ID = "com.brarofen.wowpartner";
    public final static String BUILD_TYPE = "release";
    public final static String FLAVOR = "WowPartnerBrarofen";
    public final static int VERSION_CODE = 4;
    public final static String VERSION_NAME = "1.0.2";
    public final static String APP_DOMAIN = "portal.example";
    public final static int APP_ID = 1;
    public final static int BBS_FID = 72;
    public final static boolean HAS_TOOLS = true;
}

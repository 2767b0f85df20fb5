/*
 * App-wide settings; SDK_APPID and CLASSIFICATION_FRAGMENT_LEFT_POSITION are mutable statics any
 * code can change at runtime.
 */
package com.library.constant;

/**
 * 常量
 */
public class Constants {

    public static final int ACCOUNT_TYPE = 36862;

    public static int SDK_APPID = 0;
    public static final int SEARCH_HISTORY_LIST_MAX_SIZE = 10;
    public static final String BAIDU_TRANS_APP_ID = "YOUR_BAIDU_TRANS_APP_ID";
    public static final String BAIDU_TRANS_SECURITY_KEY = "YOUR_BAIDU_TRANS_SECURITY_KEY";


    public static int CLASSIFICATION_FRAGMENT_LEFT_POSITION = 0;
}

/*
 * Holds the shared strings and numbers that link this SDK to the IN app: the package and activity
 * that login() launches, the Intent extra that carries the appId, the Bundle keys that BaseResp
 * and LoginAuthResp write and read, the download source and folder used when IN is missing, and
 * result codes. Both sides of a Bundle exchange must use identical key strings, so changing a key
 * here changes what every reader and writer sees.
 */
package com.bellaza.infashion.sdk.constant;

public class InApiConstants {

    /**
     * 默认的登录验证activity包名
     */
    public static final String LOGIN_AUTH_PACKAGE_NAME = "com.bellaza.infashion";

    /**
     * Built from the package name, so it resolves to
     * com.bellaza.infashion.login.LoginAuthActivity; login() sets both values as an explicit
     * component, so the two must stay in step.
     */
    public static final String LOGIN_AUTH_ACTIVITY_NAME = LOGIN_AUTH_PACKAGE_NAME + ".login.LoginAuthActivity";

    /**
     * Source handed to DownloadManager when the user confirms the install or update dialog in
     * InApi.
     */
    public static final String APP_DOWNLOAD_URL = "http://download.example/android";

    //下载apk所用的目录名字
    public static final String APP_DOWNLOAD_DIR = "InAppApi";

    //标示下载的apk的名字
    public static final String APP_NAME_FORMAT = "inapp_%s.apk";

    //认证要打开页面的链接类型（type）值
    public static final int TYPE_AUTH = 1;

    /**
     * Intent extra that login() fills with the appId given to init() before starting the auth
     * activity.
     */
    public static final String EXTRA_AUTH_REQ_APP_ID = "_in_open_auth_req_app_id";

    public static final String EXTRA_AUTH_REQ_REDIRECT_URI = "_in_open_auth_req_redirect_uri";

    /**
     * The response keys from here down to EXTRA_AUTH_RESP_STATUS are written by
     * LoginAuthResp.toBundle and read back by its fromBundle under the same names.
     */
    public static final String EXTRA_AUTH_RESP_OPEN_ID = "_in_open_auth_open_id";

    public static final String EXTRA_AUTH_RESP_AUTHORIZATION_CODE = "_in_open_auth_code";

    public static final String EXTRA_AUTH_RESP_MESSAGE = "_in_open_auth_message";

    public static final String EXTRA_AUTH_RESP_STATUS = "_in_open_auth_status";

    /**
     * Written by BaseResp.toBundle with the value of getType(), for example TYPE_AUTH for a
     * LoginAuthResp; fromBundle does not read it back.
     */
    public static final String KEY_OPEN_TYPE = "_in_open_extra_type";

    /**
     * Error code and message keys are handled by BaseResp itself, so any subclass that calls super
     * carries them. They differ from the EXTRA_AUTH_RESP keys, so errMsg and LoginAuthResp.message
     * are separate entries in one Bundle.
     */
    public static final String KEY_OPEN_ERROR_CODE = "_in_open_extra_code";

    public static final String KEY_OPEN_ERROR_MESSAGE = "_in_open_extra_message";

    //error code

    public static final int IN_AUTH_OK = 0;
    public static final int IN_AUTH_CANCEL = 1;
    public static final int IN_AUTH_FAIL = 2;


    //传递过来的errCode不是合法int值时使用的错误码
    public static final String UNKNOWN_ERROR_BY_STR = "99999";

    /**
     * Auth操作返回的状态信息
     */
    public static abstract class AuthResultCode {

        /**
         * 操作成功
         */
        public static final int OK = 0;

        /**
         * 通用服务器内部错误
         */
        public static final int SYSTEM_ERROR = 500;

        /**
         * 用于刷新AccessToken的RefreshToken已经过期了
         */
        public static final int REFRESH_TOKEN_OUT_EXPIRING = 23100;

        /**
         * oauth code错误
         */
        public static final int INVALID_CODE = 23101;

        /**
         * oauth refresh_token错误
         */
        public static final int INVALID_REFRESH_TOKEN = 23101;

        /**
         * oauth refresh_token 与clientid不匹配
         */
        public static final int ILLEGAL_REFRESH_TOKEN_OR_CLIENTID = 23102;

        /**
         * oauth code 过期
         */
        public static final int OAUTH_CODE_OUT_EXPIRING = 23200;

        /**
         * access_token已经过期
         */
        public static final int ACCESS_TOKEN_IS_OUT_EXPIRING = 23301;

        /**
         * access_token错误
         */
        public static final int INVALID_ACCESS_TOKEN = 23302;

        /**
         * 非法访问access_token
         */
        public static final int ILLEGAL_ACCESS_TOKEN = 23303;

        /**
         * 非法访问access token
         */
        public static final int OAUTH_TOKEN_ERROR = 32103;

        /**
         * token信息在cookie中失败
         */
        public static final int TOKEN_IN_COOKIE_ERROR = 32104;

        /**
         * 用户凭证获取失败
         */
        public static final int USER_TOKEN_ERROR = 32105;

        /**
         * 客户端信息不合法
         */
        public static final int CLIENT_INFO_NOT_CORRECT = 23400;

        /**
         * 用户ID或客户端ID无效
         */
        public static final int INVALID_USER_ID_OR_CLIENT_ID = 23401;

        /**
         * clientid错误
         */
        public static final int INVALID_CLIENTID = 23402;

        /**
         * 用户名格式错误
         */
        public static final int WRONG_FORMAT_USERNAME = 23600;

        /**
         * 密码或者用户名错误
         */
        public static final int INVALID_ACCOUNT_OR_PASSWORD = 23601;
    }
}

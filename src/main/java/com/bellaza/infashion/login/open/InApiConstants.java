/*
 * Holds shared constants for an open-authorization flow: the server host, intent extra keys for
 * requests and responses, activity and action names, status values and server result codes. The
 * only logic is the host choice, made once when the class initializes, from Constants.QA.
 */
package com.bellaza.infashion.login.open;

import com.bellaza.infashion.lib.constant.Constants;

public class InApiConstants {
    public static final  boolean IS_QA = Constants.QA;
    public static final String AUTH_HTTP_HOST_MAIN = "https://open.service.example";
    public static final String AUTH_HTTP_HOST_QA = "http://qaopen.service.example";
    /**
     * With IS_QA true this is the QA host, otherwise the main host; being static final, the choice
     * cannot change after the class loads.
     */
    public static final String AUTH_HTTP_HOST = IS_QA ? AUTH_HTTP_HOST_QA : AUTH_HTTP_HOST_MAIN;
    /**
     * EXTRA_AUTH_REQ_* keys carry request data and EXTRA_AUTH_RESP_* keys carry the result, so
     * both sides of the exchange must use these exact strings.
     */
    public static final String EXTRA_AUTH_REQ_APP_ID = "_in_open_auth_req_app_id";
    public static final String EXTRA_AUTH_RESP_MESSAGE = "_in_open_auth_message";
    public static final String EXTRA_AUTH_RESP_AUTHORIZATION_CODE = "_in_open_auth_code";
    public static final String EXTRA_AUTH_REQ_REDIRECT_URI = "_in_open_auth_req_redirect_uri";
    public static final String EXTRA_AUTH_RESP_OPEN_ID = "_in_open_auth_open_id";
    public static final String EXTRA_AUTH_RESP_STATUS = "_in_open_auth_status";


    public static final String KEY_OPEN_TYPE = "_in_open_extra_type";
    public static final String KEY_OPEN_ERROR_CODE = "_in_open_extra_code";
    public static final String KEY_OPEN_ERROR_MESSAGE = "_in_open_extra_message";
    /**
     * An unknown-error code held as text rather than as an int.
     */
    public static final String UNKNOWN_ERROR_BY_STR = "99999";
    public static final String FROM_LOGIN_ACTIVITY = "MainActivity";
    public static final String LOGIN_AUTH_ACTIVITY_NAME = "com.bellaza.infashion.login.LoginAuthActivity";
    public static final String LOGIN_AUTH_RESPONSE_ACTION = "com.bellaza.infashion.open.LOGIN_AUTH_ACTION";
    public static final String KEY_FROM = "_activity_from";



    /**
     * Each status is one more than the one before: OK is 0, CANCEL is 1 and FAIL is 2. Inserting a
     * new status between them shifts every later value.
     */
    public static final int IN_AUTH_OK = 0;
    public static final int IN_AUTH_CANCEL = IN_AUTH_OK + 1;
    public static final int IN_AUTH_FAIL = IN_AUTH_CANCEL + 1;
    public static final int TYPE_AUTH = 1;

    public abstract static class AuthApi {
        public static final String GET_H5_AUTHORIZE_URL = "sdk/authorize";
    }

    /**
     * Result codes grouped by their leading digits: 231xx for refresh tokens, 232xx for
     * authorization, 233xx for access tokens, 234xx for client info, 236xx for credentials, and
     * 321xx for token errors.
     */
    public abstract static class AuthResultCode {
        public static final int OK = 0;
        /*-------refresh token相关-------*/
        public static final int REFRESH_TOKEN_OUT_EXPIRING = 23100;
        public static final int ILLEGAL_REFRESH_TOKEN_OR_CLIENTID = 23102;
        /**
         * INVALID_REFRESH_TOKEN and INVALID_CODE share the value 23101, so a comparison with one
         * also matches the other, and the two cannot both be case labels in one switch.
         */
        public static final int INVALID_REFRESH_TOKEN = 23101;
        public static final int INVALID_CODE = 23101;
        /*-------Authorization-------*/
        public static final int OAUTH_CODE_OUT_EXPIRING = 23200;
        /*-------Oauth2-------*/
        public static final int ACCESS_TOKEN_IS_OUT_EXPIRING = 23301;
        public static final int INVALID_ACCESS_TOKEN = 23302;
        public static final int ILLEGAL_ACCESS_TOKEN = 23303;
        /*-------ClientInfo-------*/
        public static final int CLIENT_INFO_NOT_CORRECT = 23400;
        public static final int INVALID_USER_ID_OR_CLIENT_ID = 23401;
        public static final int INVALID_CLIENTID = 23402;
        /*-------Token-------*/
        public static final int OAUTH_TOKEN_ERROR = 32103;
        public static final int TOKEN_IN_COOKIE_ERROR = 32104;
        public static final int USER_TOKEN_ERROR = 32105;
        /*-------用户名或密码错误相关-------*/
        public static final int WRONG_FORMAT_USERNAME = 23600;
        public static final int INVALID_ACCOUNT_OR_PASSWORD = 23601;
        /**
         * 500 lies outside the five-digit ranges above.
         */
        public static final int SYSTEM_ERROR = 500;
    }


}

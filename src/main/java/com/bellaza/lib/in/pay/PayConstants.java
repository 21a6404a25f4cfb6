/*
 * Groups payment constants: platform codes, test and online hosts, and the signature endpoint
 * path.
 */
package com.bellaza.lib.in.pay;

/**
 * 支付相关静态变量
 */
public class PayConstants {

    /**
     * Package-private constructor keeps code outside this package from creating instances.
     */
    PayConstants() {}

    static class PAY_CHANNEL {
        
    }

    public static class PAY_PLATFORM {
        // 微信支付
        public static final int PAY_WECHAT = 1;
        // 支付宝
        public static final int PAY_ALIPAY = 2;
    }

    static class PAY_HOST {
        static String TEST_HOST = "http://test-host.example";
        static String ONLINE_HOST = "https://online-host.example";
    }

    static class KEY {
        
    }

    // 支付签名服务器
    static String SIGNATURE_PATH =  "/api/payment/signature";

}

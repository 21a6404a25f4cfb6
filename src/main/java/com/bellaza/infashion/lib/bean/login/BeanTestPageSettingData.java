/*
 * Plain settings holder with public fields plus a nested key/value NetworkParam. Only NetworkParam
 * carries logic: a static emptiness test that first gives an installed Robust patch the chance to
 * answer.
 */
package com.bellaza.infashion.lib.bean.login;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class BeanTestPageSettingData {

    /**
     * The two int constants are 0 and 1; nothing in this class checks networkEnvType against them.
     */
    public static final int NETWORK_ENV_PRODUCTION = 0;

    public static final int NETWORK_ENV_QA = 1;

    public boolean paramEncryption;

    public String userName;

    public String password;

    public boolean showCpuInfo;

    public int networkEnvType;

    public List<NetworkParam> networkParams;

    public List<String> tiggerUmengEventList;

    public static class NetworkParam {
        public static ChangeQuickRedirect changeQuickRedirect;

        public String key;
        public String value;

        public NetworkParam() {
        }

        public NetworkParam(String k, String v) {
            this.key = k;
            this.value = v;
        }

        /**
         * Returns true for a null param, or for one whose key and value are both null or empty.
         * Either side being non-empty gives false; for example, key "" with value "v" is not
         * empty.
         */
        public static boolean isEmpty(NetworkParam param) {
            // When the Robust hook reports a patch for this method, the patched result is returned
            // and the test below never runs.
            if (PatchProxy.isSupport(new Object[]{param}, null, changeQuickRedirect, true, 9519, new Class[]{NetworkParam.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{param}, null, changeQuickRedirect, true, 9519, new Class[]{NetworkParam.class}, Boolean.TYPE)).booleanValue();
            }
            return null == param || (TextUtils.isEmpty(param.key) && TextUtils.isEmpty(param.value));
        }
    }

}

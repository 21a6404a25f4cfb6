/*
 * Fetches the messaging bridge configuration from the notify host, stores it in GlobalPrefs, and
 * later answers which messaging channel to use from the stored bridge_switch. The request's
 * response is read as BaseBeanGetBridge, whose data field carries the three settings copied into
 * the global data. useHX and useOurOwn read whatever bridge_switch GlobalPrefs holds, which
 * getBridgeSwitch sets on a successful response. An empty value means useHX is true and useOurOwn
 * is false.
 */
package com.bellaza.infashion.lib.utils;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.GlobalPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class InIMUtil {
    /**
     * These are the values bridge_switch may hold. useHX and useOurOwn compare against the
     * literals "2" and "4" directly, not against these constants.
     */
    public static final String BRIDGE_TYPE_1 = "1";
    public static final String BRIDGE_TYPE_2 = "2";
    public static final String BRIDGE_TYPE_3 = "3";
    public static final String BRIDGE_TYPE_4 = "4";
    public static ChangeQuickRedirect changeQuickRedirect;

    public InIMUtil() {
    }

    public static void getBridgeSwitch(final Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, (Object)null, changeQuickRedirect, true, 12360, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, (Object)null, changeQuickRedirect, true, 12360, new Class[]{Context.class}, Void.TYPE);
        } else {
            // Uses request type 0 against the notify host.
            HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST_NOTIFY, "bridge/queryconfig");
            launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void doSuccess(Object result) {
                    if(PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 12363, new Class[]{Object.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 12363, new Class[]{Object.class}, Void.TYPE);
                    } else if(result != null) {
                        // The cast depends on excute being given BaseBeanGetBridge.class below, so
                        // the two must stay in step.
                        BaseBeanGetBridge base = (BaseBeanGetBridge) result;
                        // The prefs change only when the server reports succ and a data body is
                        // present; otherwise the stored switch is left as it was.
                        if(base.succ && base.data != null) {
                            GlobalPrefs.getInstance(context).getGlobalData().bridge_switch = base.data.bridge_switch;
                            GlobalPrefs.getInstance(context).getGlobalData().duplicate_check_num = base.data.duplicate_check_num;
                            GlobalPrefs.getInstance(context).getGlobalData().unsupport_msg_text = base.data.unsupport_msg_text;
                            // The three fields are assigned on the shared global data and then
                            // written out with a single save.
                            GlobalPrefs.getInstance(context).saveGlobalDataToSp();
                        }

                    }
                }

                // Failures are ignored, so a failed fetch keeps the previously stored settings.
                public void doFailure(int code, String msg) {
                }
            });
            launcher.excute(BaseBeanGetBridge.class);
        }
    }

    public static boolean useHX(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, (Object)null, changeQuickRedirect, true, 12361, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{context}, (Object)null, changeQuickRedirect, true, 12361, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else {
            String bridge_switch = GlobalPrefs.getInstance(context).getGlobalData().bridge_switch;
            // Returns false only for "2" or "4". Empty, null, "1", "3" or any other value gives
            // true.
            return !TextUtils.isEmpty(bridge_switch) && ("2".equals(bridge_switch) || "4".equals(bridge_switch))?false:true;
        }
    }

    public static boolean useOurOwn(Context context) {
        if(PatchProxy.isSupport(new Object[]{context}, (Object)null, changeQuickRedirect, true, 12362, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean)PatchProxy.accessDispatch(new Object[]{context}, (Object)null, changeQuickRedirect, true, 12362, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else {
            String bridge_switch = GlobalPrefs.getInstance(context).getGlobalData().bridge_switch;
            // True only for "2". Together with useHX, "2" means the own channel only, "4" means
            // neither channel, and every other value means HX only.
            return !TextUtils.isEmpty(bridge_switch) && "2".equals(bridge_switch)?true:false;
        }
    }

    /**
     * Holds the response body fields that getBridgeSwitch copies unchanged into the global data.
     */
    public static class BaseDataGetBridge {
        public String bridge_switch;
        public String duplicate_check_num;
        public String unsupport_msg_text;

        public BaseDataGetBridge() {
        }
    }

    /**
     * Adds the data body to BaseBean; doSuccess checks the succ flag before reading data.
     */
    public static class BaseBeanGetBridge extends BaseBean {
        public InIMUtil.BaseDataGetBridge data;

        public BaseBeanGetBridge() {
        }
    }
}

/*
 * Gathers basic network facts into one BeanNetBaseInfo. doTask fetches the public IP as plain text
 * from an echo service, reads the DNS servers from system properties and maps the SIM operator
 * code to a carrier name. The bean becomes the result's data source and, when a
 * BeanDetectNetworkStatistics is passed, is also stored on it. The remaining helpers read the
 * first IPv4 address of a local interface and format an int as a dotted address.
 */
package com.bellaza.infashion.testhelper.batch.task;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bellaza.infashion.lib.download.BaseTask;
import com.bellaza.infashion.testhelper.batch.GetUrlResponseUtil;
import com.bellaza.infashion.testhelper.batch.bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.batch.bean.BeanNetBaseInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

//获取基本的信息 本机的公网IP
public class GetNetBaseInfoTask extends BaseTask<DetectNetworkResult> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Used only to look up the TelephonyManager in getSimOperatorInfo.
     */
    private Context context;

    public GetNetBaseInfoTask(String id, Context context) {
        super(id);
        this.context = context;
    }

    @Override
    public DetectNetworkResult doTask(Object obj) throws Exception {
        if (PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 21054, new Class[]{Object.class}, DetectNetworkResult.class)) {
            return (DetectNetworkResult) PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 21054, new Class[]{Object.class}, DetectNetworkResult.class);
        }

        DetectNetworkResult result = new DetectNetworkResult(this.mId);
        BeanNetBaseInfo info = new BeanNetBaseInfo();
        // ip获取
        String address = "http://ifconfig.me/ip";
        // The response body is stored as-is, so any surrounding whitespace or error text becomes
        // the public IP value.
        info.setPublicIp(GetUrlResponseUtil.getURLResponse(address));
        info.setLocalDns(getLocalDns());
        info.setService(getSimOperatorInfo());

        if (obj != null && obj instanceof BeanDetectNetworkStatistics) {
            ((BeanDetectNetworkStatistics) obj).setNetBaseInfo(info);
        }

        result.setDescription("基本网络信息");
        result.setDataSource(info);
        return result;
    }

    @SuppressWarnings("rawtypes")
    private String getLocalDns() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21055, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21055, new Class[0], String.class);
        }

        Class SystemProperties = null;
        try {
            SystemProperties = Class.forName("android.os.SystemProperties");
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        Method getLongMethod = null;
        try {
            getLongMethod = SystemProperties.getMethod("get", new Class[]{String.class});
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        String ret = "";
        String retVal = "";
        String[] dns = {
                "net.dns1",
                "net.dns2",
                "net.dns3",
                "net.dns4"
        };
        for (String dnsKey : dns) {
            try {
                // The receiver is null because the reflected get method is static.
                retVal = (String) getLongMethod.invoke(null, dnsKey);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // The comma-delimited contains test matches whole entries only, so only an exact
            // repeat of an earlier value is skipped.
            if (retVal != null && !"".equals(retVal) && !("," + ret + ",").contains("," + retVal + ",")) {
                // The first value is kept as it is; each later one is appended after a comma.
                retVal = (!TextUtils.isEmpty(ret)) ? ret + "," + retVal : retVal;
                ret = retVal;
            }
        }
        return ret;
    }

    /**
     * Returns the host address of the first non-loopback IPv4 address, in the order the interfaces
     * and their addresses are listed. It returns null when none exists or when any exception
     * occurs.
     */
    public String getLocalIpAddress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21056, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21056, new Class[0], String.class);
        }

        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface
                    .getNetworkInterfaces(); en.hasMoreElements(); ) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements(); ) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                        return inetAddress.getHostAddress().toString();
                    }
                }
            }
        } catch (Exception ex) {
        }
        return null;
    }

    private String intToIp(int i) {
        if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 21057, new Class[]{int.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 21057, new Class[]{int.class}, String.class);
        }

        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }

    /**
     * Returns the fallback message both when the operator code is null and when it matches none of
     * the listed codes, so an unknown carrier reads the same as a missing card.
     */
    public String getSimOperatorInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21058, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21058, new Class[0], String.class);
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iNumeric = telephonyManager.getSimOperator();

        String res = "获取运营商失败,可能原因是没安装手机卡";
        if (iNumeric == null) {
            return res;
        }
        if (iNumeric.equals("46000") || iNumeric.equals("46002")) {
            // 中国移动
            res = "中国移动";
        } else if (iNumeric.equals("46001")) {
            // 中国联通
            res = "中国联通";
        } else if (iNumeric.equals("46003")) {
            // 中国电信
            res = "中国电信";
        }
        return res;
    }
}

/*
 * Gathers basic network facts into a BeanNetBaseInfo. These are the public IP as text fetched from
 * a fixed URL, the system DNS servers read through reflection, and a carrier name mapped from the
 * SIM operator code. The bean goes into the result and, when the attachment is a
 * BeanDetectNetworkStatistics, into its net-base slot. Network type, province and city are not set
 * here and stay empty.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Task;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanDetectNetworkStatistics;
import com.bellaza.infashion.testhelper.BatchTaskHelper.Bean.BeanNetBaseInfo;
import com.bellaza.infashion.testhelper.BatchTaskHelper.GetUrlResponseUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.util.Enumeration;

/**
 * @des 获取网络基本的信息
 */
public class GetNetBaseInfoTask extends BaseTask<DetectNetworkResult>{

    private Context context;

    public GetNetBaseInfoTask(final String id, Context context) {
        super(id);
        this.context = context;
    }

    @Override
    public DetectNetworkResult doTask(Object objAttach) throws Exception {
        DetectNetworkResult result = new DetectNetworkResult(mId);
        BeanNetBaseInfo beanNetBaseInfo = new BeanNetBaseInfo();
        // 获取公网IP
        String publicIp = GetUrlResponseUtil.getURLResponse("http://ifconfig.me/ip");
        // The fetched text is stored as it comes, with no check that it is an address.
        beanNetBaseInfo.setPublicIp(publicIp);
        // 获取本地DNS
        String dns = getLocalDns();
        beanNetBaseInfo.setLocalDns(dns);
        // 获取网络服务商
        String simOperatorName = getSimOperatorInfo();
        beanNetBaseInfo.setService(simOperatorName);

        if(objAttach != null && objAttach instanceof BeanDetectNetworkStatistics){
            ((BeanDetectNetworkStatistics)objAttach).setNetBaseInfo(beanNetBaseInfo);
        }

        result.setDescription("基本网络信息");
        result.setDataSource(beanNetBaseInfo);
        return result;
    }


    /**
     * 获取本地DNS地址
     * @return 系统属性 net.dns1~net.dns4 中的dns地址，以逗号分隔
     */
    private String getLocalDns(){

        String currentDns = "";

        Class<?> SystemProperties = null;
        try {
            // SystemProperties is a hidden platform class, so it is reached by reflection, and its
            // static get(String) is invoked with a null receiver.
            SystemProperties = Class.forName("android.os.SystemProperties");

        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        Method method = null;
        try {
            method = SystemProperties.getMethod("get", String.class);
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }

        final String[] currentDnsKey = new String[] {
                "net.dns1",
                "net.dns2",
                "net.dns3",
                "net.dns4"
        };

        for (String DNS_KEY : currentDnsKey) {
            String dnsServer = null;
            try {
                // If the call throws, the trace is printed and dnsServer stays null, so that key
                // is skipped.
                dnsServer = (String) method.invoke(null, DNS_KEY);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }

            // Wrapping both sides in commas makes the duplicate check match whole entries only.
            // With "x1" already listed, ",x1," does not contain ",1,", so "1" is still added.
            // Values a, b, a and empty give "a,b".
            if (dnsServer != null && !"".equals(dnsServer) && !("," + currentDns + ",").contains("," + dnsServer + ",")) {
                if (TextUtils.isEmpty(currentDns)) {
                    currentDns = dnsServer;
                } else {
                    currentDns += "," + dnsServer;
                }
            }
        }
        return currentDns;
    }


    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
     * there is none or any exception is thrown.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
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
        // Reads the int low byte first, so 0x0100A8C0 gives 192.168.0.1. The shift binds tighter
        // than the mask, and the mask on the last byte removes the sign bits from the arithmetic
        // shift.
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "."
                + (i >> 24 & 0xFF);
    }

    /**
     * 获取网络提供商
     * @return 提供商名字
     */
    public String getSimOperatorInfo() {
        TelephonyManager telephonyManager = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // The operator code is compared as a whole string. 46000 and 46002 map to the same carrier
        // name, and null, empty or any other code give the same no-SIM message.
        String info = telephonyManager.getSimOperator();
        if (info == null) {
            return "获取运营商失败,可能原因是没安装手机卡";
        } else if (info.equals("46000") || info.equals("46002")) {
            return "中国移动";
        } else if (info.equals("46001")) {
            return "中国联通";
        } else if (info.equals("46003")) {
            return "中国电信";
        } else {
            return "获取运营商失败,可能原因是没安装手机卡";
        }
    }

}

/*
 * Describes the network the device is on: connection type, service provider, province, city,
 * public IP and local DNS. Values are set one at a time and serialized by fastjson, with net_type,
 * public_ip and local_dns as the snake-case keys and the remaining fields under their own names.
 * getPrintString lays them out as five labelled lines for display and is excluded from the JSON.
 */
package com.bellaza.infashion.testhelper.batch.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeanNetBaseInfo extends BeanBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    @JSONField(name = "net_type")
    private String netType = "";

    private String service = "";

    private String province = "";

    private String city = "";

    @JSONField(name = "public_ip")
    private String publicIp = "";

    @JSONField(name = "local_dns")
    private String localDns = "";

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getPublicIp() {
        return publicIp;
    }

    public void setPublicIp(String publicIp) {
        this.publicIp = publicIp;
    }

    public String getLocalDns() {
        return localDns;
    }

    public void setLocalDns(String localDns) {
        this.localDns = localDns;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getNetType() {
        return netType;
    }

    public void setNetType(String netType) {
        this.netType = netType;
    }

    @Override
    @JSONField(serialize = false)
    public String getPrintString() {
        // When the patch proxy handles this method, its string is returned instead.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21033, new Class[0], String.class)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21033, new Class[0], String.class);
        }
        String nr = System.getProperty("line.separator");
        // Province and city share the third line, each value following its own label with no
        // spacing, so province A and city B print as 省A市B.
        return new StringBuilder("网络类型: ").append(netType)
                .append(nr).append("服务商: ").append(service)
                .append(nr).append("省").append(province).append("市").append(city)
                .append(nr).append("公网IP: ").append(publicIp)
                .append(nr).append("本地DNS: ").append(localDns).toString();
    }
}

/*
 * Holds the device's basic network facts and prints them as five labelled lines. Fields with an
 * annotation go to JSON under its snake_case key, and the others under their field names. Every
 * field starts as an empty string, so an unset value prints as just its label.
 */
package com.bellaza.infashion.testhelper.BatchTaskHelper.Bean;

import com.alibaba.fastjson.annotation.JSONField;

public class BeanNetBaseInfo extends BeanBase{
    /**
     * The shown GetNetBaseInfoTask never sets this field, nor province or city, so they keep their
     * empty defaults there.
     */
    @JSONField(name = "net_type")
    private String netType = "";
    private String service = "";
    private String province = "";
    private String city = "";

    @JSONField(name = "public_ip")
    private String publicIp = "";

    @JSONField(name = "local_dns")
    private String localDns = "";

    public BeanNetBaseInfo() {

    }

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
        final String ls = System.getProperty("line.separator");
        StringBuffer sb = new StringBuffer();
        // Province and city share one line, each label placed right before its value with no space
        // or separator. For example, province "A" and city "B" print as "省A市B".
        sb.append("网络类型: ").append(netType).append(ls)
                .append("服务商: ").append(service).append(ls)
                .append("省").append(province).append("市").append(city).append(ls)
                .append("公网IP: ").append(publicIp).append(ls)
                .append("本地DNS: ").append(localDns);
        return  sb.toString();
    }
}

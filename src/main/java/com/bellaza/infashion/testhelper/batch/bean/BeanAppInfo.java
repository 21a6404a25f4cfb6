/*
 * Holds the app and device details gathered for a network diagnosis and turns them into a labelled
 * multi-line summary. Fields start as empty strings and are filled through setters. fastjson
 * serializes them through the getters, with the version stored under the key in_version and the
 * other fields under their own names. getPrintString builds the text shown to the user and is kept
 * out of the JSON.
 */
package com.bellaza.infashion.testhelper.batch.bean;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BeanAppInfo extends BeanBase {
    public static ChangeQuickRedirect changeQuickRedirect;

    @JSONField(name = "in_version")
    String inVersion = "";

    String udid = "";

    String model = "";

    String system = "";

    String uid = "";

    String inNumber = "";

    public String getInVersion() {
        return inVersion;
    }

    public void setInVersion(String inVersion) {
        this.inVersion = inVersion;
    }

    public String getUdid() {
        return udid;
    }

    public void setUdid(String udid) {
        this.udid = udid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSystem() {
        return system;
    }

    public void setSystem(String system) {
        this.system = system;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getInNumber() {
        return inNumber;
    }

    public void setInNumber(String inNumber) {
        this.inNumber = inNumber;
    }

    /**
     * serialize = false stops fastjson from emitting this getter as an extra printString property.
     */
    @Override
    @JSONField(serialize = false)
    public String getPrintString() {
        // If the patch proxy handles this method, its result is returned and the local formatting
        // below is skipped.
        if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 21030, new Class[0], String.class)){
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 21030, new Class[0], String.class);
        }
        // Lines are joined with the platform line separator. The uid and inNumber lines appear
        // only when those values are non-empty or null, so for a logged-out user the text goes
        // straight from the version line to the udid line.
        String nr = System.getProperty("line.separator");
        StringBuilder builder = new StringBuilder("in 版本号 : ").append(inVersion);
        if(!TextUtils.isEmpty(uid)) {
            builder.append(nr).append("用户id : ").append(uid);
        }
        if(!TextUtils.isEmpty(inNumber)) {
            builder.append(nr).append("in号 : ").append(inNumber);
        }
        builder
                .append(nr).append("udid : ").append(udid)
                .append(nr).append("手机型号 : ").append(model)
                .append(nr).append("系统版本 : ").append(system);
        return builder.toString();
    }
}

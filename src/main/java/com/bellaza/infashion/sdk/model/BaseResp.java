/*
 * Base for response models that travel in an Android Bundle. toBundle writes a type tag from
 * getType() plus errCode and errMsg under InApiConstants keys, and fromBundle restores errCode and
 * errMsg from the same keys. A subclass supplies getType() and extends both methods, calling super
 * so the shared fields travel with its own.
 */
package com.bellaza.infashion.sdk.model;

import android.os.Bundle;

import com.bellaza.infashion.sdk.constant.InApiConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 各种请求的回包model的基类
 */
public abstract class BaseResp {

    /**
     * Robust patch hook: when it is set and PatchProxy.isSupport accepts a call,
     * PatchProxy.accessDispatch runs instead and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public int errCode;

    public String errMsg;

    /**
     * 从bundle中读取信息
     *
     * @param bundle 载体
     */
    public void fromBundle(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 19929, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 19929, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Bundle.getInt gives 0 for a missing key, the same value as AuthResultCode.OK, and
            // getString gives null.
            errCode = bundle.getInt(InApiConstants.KEY_OPEN_ERROR_CODE);
            errMsg = bundle.getString(InApiConstants.KEY_OPEN_ERROR_MESSAGE);
        }
    }

    /**
     * 将信息写入到bundle中
     *
     * @param bundle 载体
     */
    public void toBundle(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 19930, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 19930, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // Only the writer stores the type tag; fromBundle ignores it.
            bundle.putInt(InApiConstants.KEY_OPEN_TYPE, getType());
            bundle.putInt(InApiConstants.KEY_OPEN_ERROR_CODE, errCode);
            bundle.putString(InApiConstants.KEY_OPEN_ERROR_MESSAGE, errMsg);
        }
    }

    /**
     * 获取返回信息的类型，返回值的含义可以参照{@link InApiConstants}
     *
     * @return type的类型
     */
    public abstract int getType();

}

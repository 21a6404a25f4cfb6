/*
 * Forwards both IPay calls unchanged to the IPay passed at construction. Callers can hold a
 * ProxyPay while the channel behind it, such as AliPay, is chosen or swapped through the public
 * mPay field.
 */
package com.bellaza.infashion.lib.pay.alipay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProxyPay implements IPay {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Must be non-null whenever isExistAccount or pay runs, since both call it without a check.
     */
    public IPay mPay;

    public ProxyPay(IPay pay) {
        this.mPay = pay;
    }

    @Override
    public boolean isExistAccount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 10743, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 10743, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return mPay.isExistAccount();
    }

    @Override
    public String pay(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, 10744, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 10744, new Class[]{String.class}, String.class);
        }
        return mPay.pay(content);
    }
}

/*
 * Wraps another IPay and forwards isExistAccount and pay to it, returning its results unchanged.
 * When a patch is registered in changeQuickRedirect, PatchProxy dispatches to the patch instead of
 * the delegate.
 */
package com.bellaza.infashion.lib.pay;

import com.bellaza.infashion.lib.pay.alipay.IPay;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ProxyPay implements IPay{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and reassignable; if it is null and no patch is active, both methods throw
     * NullPointerException.
     */
    public IPay mPay;

    /**
     * Stores the delegate without a null check.
     */
    public ProxyPay(IPay pay) {
        mPay = pay;
    }

    @Override
    public boolean isExistAccount() {
        if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,10708, new Class[0],boolean.class)){
            return (boolean)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,10708,new Class[0],boolean.class);
        }
        else{
            return mPay.isExistAccount();
        }
    }

    @Override
    public String pay(String params) {
        if(PatchProxy.isSupport(new Object[]{params},this,changeQuickRedirect,false,10709, new Class[]{String.class},String.class)){
            return (String)PatchProxy.accessDispatch(new Object[]{params},this,changeQuickRedirect,false,10709,new Class[]{String.class},String.class);
        }
        else{
            return mPay.pay(params);
        }
    }
}

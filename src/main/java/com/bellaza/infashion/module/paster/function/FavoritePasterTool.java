/*
 * Sends a request that adds or removes a favorite mark on a paster and reports the outcome through
 * a callback. favorite and unfavorite store the observer in a shared field, then call
 * addRemoveFavorite. That method posts ptid and a status code to client/paster/collect on
 * PasterConstants.HOST and parses the reply as a BaseBean. The listener reports true for a reply
 * with succ set, and false for an unsuccessful reply or a request failure. Each method, including
 * the listener callbacks, first asks PatchProxy whether a patch handles it and, if one does, hands
 * the call over and skips its own body.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FavoritePasterTool {
    /**
     * Patch redirect read by every PatchProxy check in this class, including the checks inside the
     * anonymous listener, which resolve to this static field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Context handed to each HttpLauncher this tool creates.
     */
    private Context mContext;
    public FavoritePasterTool(Context ctx){
        mContext = ctx;
    }
    /**
     * Marks the paster as a favorite; the result reaches r as onResult(pasterId, true, success).
     */
    public void favorite(String pasterId , OnResultObserver r){
       // When a patch handles this method, the call goes to the patch with the same arguments and
       // nothing below runs, so r is not stored.
       if (PatchProxy.isSupport(new Object[]{pasterId, r}, this, changeQuickRedirect, false, 16043, new Class[]{String.class, OnResultObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterId, r}, this, changeQuickRedirect, false, 16043, new Class[]{String.class, OnResultObserver.class}, Void.TYPE);
            return;
        }
        // Stored before the request starts because the listener reads this field when the reply
        // arrives; a later call on the same instance replaces it, and any pending reply then
        // reports to the newer observer.
        mOnResultObserver = r;
        addRemoveFavorite(pasterId  , true);
    }
    /**
     * Same flow as favorite but with isAdd false, so the server receives status 2.
     */
    public void unfavorite(String pasterId , OnResultObserver r){
        if (PatchProxy.isSupport(new Object[]{pasterId, r}, this, changeQuickRedirect, false, 16044, new Class[]{String.class, OnResultObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterId, r}, this, changeQuickRedirect, false, 16044, new Class[]{String.class, OnResultObserver.class}, Void.TYPE);
            return;
        }
        mOnResultObserver = r;
        addRemoveFavorite(pasterId  , false);
    }
    private OnResultObserver mOnResultObserver;
    /**
     * Callback that gets back the paster id and direction from the request, plus whether the
     * server reported success.
     */
    public static interface OnResultObserver{
        public void onResult(String pasterId , boolean isAdd , boolean isOperationSuccessful);
    }
    /**
     * Builds and launches one collect request; pasterId and isAdd are final so the anonymous
     * listener can pass them back to the observer.
     */
    private void addRemoveFavorite(final String pasterId, final boolean isAdd) {
        // The boolean is boxed as a Byte of 1 or 0 in the argument array given to the patch check.
        if (PatchProxy.isSupport(new Object[]{pasterId, new Byte(isAdd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16045, new Class[]{String.class, boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterId, new Byte(isAdd ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 16045, new Class[]{String.class, boolean.class}, Void.TYPE);
            return;
        }
        HttpLauncher addToFavoriteLauncher = new HttpLauncher(mContext,
                0, PasterConstants.HOST, "client/paster/collect");
        addToFavoriteLauncher.putParam("ptid", pasterId);
        // Status 1 adds and 2 removes; for example, unfavorite("42", r) sends ptid=42 and
        // status=2.
        addToFavoriteLauncher.putParam("status", isAdd ? "1" : "2");
        // Parses the reply as a plain BaseBean, since only its succ flag is read.
        addToFavoriteLauncher.excute(BaseBean.class);
        addToFavoriteLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {

            @Override
            public void doSuccess(Object result) {
	            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16046, new Class[]{Object.class}, Void.TYPE)) {
		            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16046, new Class[]{Object.class}, Void.TYPE);
		            return;
	            }
                BaseBean baseBean = (BaseBean) result;
                // A reply that arrives with succ false counts as a failed operation; for example,
                // unfavorite("42", r) with such a reply ends in r.onResult("42", false, false).
                if (baseBean.succ) {
                    // With a null observer, the result is dropped.
                    if(mOnResultObserver != null){
                        mOnResultObserver.onResult(pasterId , isAdd ,true);
                    }                    
                } else {
                    if(mOnResultObserver != null){
                        mOnResultObserver.onResult(pasterId , isAdd ,false);
                    }  
                }

            }

            // Request failure: code and msg are not passed on, only a false success flag.
            @Override
            public void doFailure(int code, String msg) {
	            if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 16047, new Class[]{int.class, String.class}, Void.TYPE)) {
		            PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 16047, new Class[]{int.class, String.class}, Void.TYPE);
		            return;
	            }
                if(mOnResultObserver != null){
                    mOnResultObserver.onResult(pasterId , isAdd ,false);
                }
            }
        });
    }

}

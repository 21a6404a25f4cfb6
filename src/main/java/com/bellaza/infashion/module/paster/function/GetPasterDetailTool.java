/*
 * Fetches one paster's detail from client/paster/detail on PasterConstants.HOST and hands it to a
 * callback. getDetail stores the observer in a field and calls loadPasterDetail, which sends the
 * id as ptids, parses the reply into Bean_Base_Paster_Detail and unwraps data.detail. A usable
 * reply delivers the first list entry. A missing payload, an empty list or a request failure
 * delivers false with a null paster. As in FavoritePasterTool, each method first defers to a
 * PatchProxy patch when one is present.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.paster.bean.Bean_Base_Paster_Detail;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;
import com.bellaza.infashion.module.paster.constant.PasterConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class GetPasterDetailTool {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    public GetPasterDetailTool(Context ctx){
        mContext = ctx;
    }
    /**
     * The result arrives later through r.onGotDetail, tagged with the same pasterId.
     */
    public void getDetail(String pasterId , OnResultObserver r){
        // If a patch takes this call, r is not stored and no request starts.
        if (PatchProxy.isSupport(new Object[]{pasterId, r}, this, changeQuickRedirect, false, 16057, new Class[]{String.class, OnResultObserver.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pasterId, r}, this, changeQuickRedirect, false, 16057, new Class[]{String.class, OnResultObserver.class}, Void.TYPE);
            return;
        }
        // Shared field that the listener reads when the reply arrives, so a second call on this
        // instance replaces the observer for any reply still pending.
        mOnResultObserver = r;
        loadPasterDetail(pasterId);
    }
    private OnResultObserver mOnResultObserver;
    /**
     * When IsSuccess is false, paster is always null; when it is true, paster is the first entry
     * of the returned list.
     */
    public static interface OnResultObserver{
        public void onGotDetail(String pasterId , boolean IsSuccess , Bean_Data_Paster paster);
    }
    private void loadPasterDetail(final String pasterId) {
	    if (PatchProxy.isSupport(new Object[]{pasterId}, this, changeQuickRedirect, false, 16058, new Class[]{String.class}, Void.TYPE)) {
		    PatchProxy.accessDispatch(new Object[]{pasterId}, this, changeQuickRedirect, false, 16058, new Class[]{String.class}, Void.TYPE);
		    return;
	    }
        HttpLauncher detailLauncher = new HttpLauncher(mContext,
                0, PasterConstants.HOST, "client/paster/detail");
        // Only one id goes into ptids, and only the first returned entry is used.
        detailLauncher.putParam("ptids", pasterId);
        detailLauncher.excute(Bean_Base_Paster_Detail.class);

        detailLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
	            if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 16059, new Class[]{Object.class}, Void.TYPE)) {
		            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 16059, new Class[]{Object.class}, Void.TYPE);
		            return;
	            }
	            Bean_Base_Paster_Detail one = (Bean_Base_Paster_Detail)result;
                // Each level is checked because a null data, a null detail or an empty list all
                // mean there is nothing to deliver; for example, a list of three entries yields
                // entry 0, while an empty list yields false and null.
                if(one.data != null && one.data.detail != null && one.data.detail.size() > 0) {
                    if(mOnResultObserver != null){
                        mOnResultObserver.onGotDetail(pasterId , true , one.data.detail.get(0));
                    }
                }else{
                    // With a null observer, the result is silently dropped.
                    if(mOnResultObserver != null){
                        mOnResultObserver.onGotDetail(pasterId , false , null);
                    }
                }
            }

            // A request failure is reported the same way as an empty reply, and code and msg are
            // not passed on.
            @Override
            public void doFailure(int code, String msg) {
	            if (PatchProxy.isSupport(new Object[]{code, msg}, this, changeQuickRedirect, false, 16060, new Class[]{int.class, String.class}, Void.TYPE)) {
		            PatchProxy.accessDispatch(new Object[]{code, msg}, this, changeQuickRedirect, false, 16060, new Class[]{int.class, String.class}, Void.TYPE);
		            return;
	            }
                if(mOnResultObserver != null){
                    mOnResultObserver.onGotDetail(pasterId , false , null);
                }
            }
        });
    }
}

/*
 * Sends the given paster id as "ptid" to the paster host's "client/paster/sort" path and reports
 * the outcome to an observer as the id plus a success flag. The reply is true only when the
 * server's succ flag is set; an unsuccessful reply or a transport failure both report false.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;
import android.util.Log;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.paster.constant.PasterConstants;

public class SetTopPlaytipsTool {
	
	private final String TAG = "SetTopPlaytipsTool";
	private Context mContext;
	private OnResultObserver mOnResultObserver;

	public SetTopPlaytipsTool(Context context){
		this.mContext = context;
	}
	

	public void setTop(String pasterId, OnResultObserver listener) {
		// The observer is kept in a field rather than captured per call, so a second setTop before
		// the first reply arrives sends both replies to the newest observer.
		this.mOnResultObserver = listener;
		setTop(pasterId);
	}
	
	private void setTop(final String pid){
		Log.d(TAG, "setTopFavorite");
		HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, PasterConstants.HOST, "client/paster/sort");
		httpLauncher.putParam("ptid",pid);
		httpLauncher.excute(BaseBean.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			
			@Override
			public void doSuccess(Object object) {
				// The id passed back is the captured pid, so callers can match replies to requests
				// even though the observer is shared.
				BaseBean base = (BaseBean) object;
				if(base.succ){
					if(mOnResultObserver!=null){
						mOnResultObserver.onResult(pid, true);
					}
				}else{
					if(mOnResultObserver!=null){
						mOnResultObserver.onResult(pid, false);
					}
				}
			}
			
			@Override
			public void doFailure(int code, String reponse) {
				if(mOnResultObserver!=null){
					mOnResultObserver.onResult(pid, false);
				}
			}
		});
	}
	
	public interface OnResultObserver{
		public void onResult(String pasterId, boolean isSucc);
	}
}

/*
 * Asks the server to pin one sticker by sending its id as ptid to client/paster/sort, then reports
 * the outcome to an observer, with true only when the response's succ is true.
 */
package com.bellaza.infashion.module.paster.function;

import android.content.Context;
import android.util.Log;

import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.paster.constant.PasterConstants;

public class SetTopPasterTool {
	
	private final String TAG = "FavoritePasterTool";
	private Context mContext;
	private OnResultObserver mOnResultObserver;
	
	public SetTopPasterTool(Context context) {
		mContext = context;
	}

	public void setTop(String pasterId, OnResultObserver o) {
		// The observer is kept in a field, so calling setTop again before a reply sends the
		// earlier request's result to the newer observer.
		mOnResultObserver = o;
		setTopFavorite(pasterId);
	}
	
	/**
	 * 将贴纸置顶
	 * @param pasterId 贴纸id
	 */
	private void setTopFavorite(String pasterId) {
		Log.d(TAG, "setTopFavorite");
		HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, 
				PasterConstants.HOST, "client/paster/sort");
		httpLauncher.putParam("ptid", pasterId);
		httpLauncher.excute(BaseBean.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener(){

			@Override
			public void doSuccess(Object object) {
				BaseBean base = (BaseBean) object;
				if (base.succ) {
					if (mOnResultObserver != null) {
						mOnResultObserver.onResult(pasterId, true);
					}
				} else {
					if (mOnResultObserver != null) {
						mOnResultObserver.onResult(pasterId, false);
					}
				}
			}

			@Override
			public void doFailure(int code, String reponse) {
				// A network or HTTP failure reports false with the same sticker id.
				if (mOnResultObserver != null) {
					mOnResultObserver.onResult(pasterId, false);
				}
			}});
	}
	
	public interface OnResultObserver {
		/**
		 * @param id 贴纸id
		 * @param isSucc 是否置顶成功
		 */
		void onResult(String id, boolean isSucc);
	}
}

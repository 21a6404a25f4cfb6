/*
 * Adds or removes one paster from favorites by posting its id to client/paster/collect, then
 * reports the outcome to an observer. favorite and unfavorite both store the observer in a field
 * before sending, so the callback uses whichever observer was set last; with overlapping calls on
 * one instance, both results reach the latest observer, each tagged with its own id and direction.
 * The observer receives isSucc true only when the response parses as BaseBean with succ true.
 */
package com.bellaza.infashion.lib.bean.paster.function;

import android.content.Context;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore;

/**
 * 收藏/取消收藏表情
 * @see {@link GetPasterDetailTool}
 * */
public class FavoritePasterTool {
	private Context mContext;
	private OnResultObserver mOnResultObserver;

	public FavoritePasterTool(Context context) {
		mContext = context;
	}

	/**
	 * 收藏表情
	 * @param pasterId 表情ptid
	 * */
	public void favorite(String pasterId, OnResultObserver onResultObserver) {
		mOnResultObserver = onResultObserver;
		addRemoveFavorite(pasterId, true);
	}

	/**
	 * 取消收藏表情
	 * @param pasterId 表情ptid
	 * */
	public void unfavorite(String pasterId, OnResultObserver onResultObserver) {
		mOnResultObserver = onResultObserver;
		addRemoveFavorite(pasterId, false);
	}

	private void addRemoveFavorite(final String pasterId, final boolean isAdd) {
		HttpLauncher http = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/paster/collect");
		http.putParam("ptid", pasterId);
		// For example, unfavorite("42", o) sends ptid=42 and status=2, and o later receives
		// onResult("42", false, isSucc).
		http.putParam("status", isAdd ? "1" : "2");
		http.excute(BaseBean.class);
		http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object obj) {
				BaseBean baseBean = (BaseBean)obj;
				if (baseBean.succ) {
					if (mOnResultObserver != null) {
						mOnResultObserver.onResult(pasterId, isAdd, true);
					}
				} else {
					if (mOnResultObserver != null) {
						mOnResultObserver.onResult(pasterId, isAdd, false);
					}
				}
			}

			@Override
			public void doFailure(int errCode, String errInfo) {
				if (mOnResultObserver != null) {
					mOnResultObserver.onResult(pasterId, isAdd, false);
				}
			}
		});
	}

	/**
	 * Callback for both directions; isAdd echoes the request, so one observer can serve favorite
	 * and unfavorite calls.
	 */
	public interface OnResultObserver {
		void onResult(String pasterId, boolean isAdd, boolean isSucc);
	}
}

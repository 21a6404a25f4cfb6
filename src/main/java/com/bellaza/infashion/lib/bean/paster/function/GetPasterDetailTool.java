/*
 * Fetches details for one paster id from client/paster/detail and passes the first returned
 * Bean_Data_Paster to an observer. getDetail stores the observer in a field before sending, so
 * with overlapping calls on one instance every result reaches the most recently set observer,
 * tagged with its own paster id. A reply without data, without a detail list, or with an empty
 * list is reported like a failed request: isSucc false and a null paster.
 */
package com.bellaza.infashion.lib.bean.paster.function;

import android.content.Context;

import com.bellaza.infashion.lib.bean.paster.bean.Bean_Base_Paster_Detail;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.module.paster.bean.Bean_Data_Paster;

/**
 * 获得一个表情的详情数据
 * 参数只有ptid
 * @see {@link FavoritePasterTool}
 * */
public class GetPasterDetailTool {
	private Context mContext;
	private OnResultObserver mOnResultObserver;

	public GetPasterDetailTool(Context context) {
		mContext = context;
	}

	/** 获得表情详情 */
	public void getDetail(String pasterId, OnResultObserver onResultObserver) {
		mOnResultObserver = onResultObserver;
		loadPasterDetail(pasterId);
	}

	/** 拉取表情详情 */
	private void loadPasterDetail(final String pasterId) {
		HttpLauncher httpLauncher = new HttpLauncher(
				mContext, 0, Constants.Link.HOST, "client/paster/detail");
		// The id goes under the plural key ptids, but only detail.get(0) of the reply is used.
		httpLauncher.putParam("ptids", pasterId);
		httpLauncher.excute(Bean_Base_Paster_Detail.class);
		httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object obj) {
				Bean_Base_Paster_Detail bean = (Bean_Base_Paster_Detail)obj;
				// The checks run left to right, so each nested field is read only after its parent
				// has been found non-null.
				if (bean.data != null && bean.data.detail != null && bean.data.detail.size() > 0) {
					if (mOnResultObserver != null) {
						mOnResultObserver.onGotDetail(pasterId, true, bean.data.detail.get(0));
					}
				} else {
					if (mOnResultObserver != null) {
						mOnResultObserver.onGotDetail(pasterId, false, null);
					}
				}
			}

			@Override
			public void doFailure(int errCode, String errInfo) {
				if (mOnResultObserver != null) {
					mOnResultObserver.onGotDetail(pasterId, false, null);
				}
			}
		});
	}

	/**
	 * When isSucc is true, newPaster is the first entry of the detail list; when it is false,
	 * newPaster is null.
	 */
	public interface OnResultObserver {
		void onGotDetail(String pasterId, boolean isSucc, Bean_Data_Paster newPaster);
	}
}

/*
 * Sends a like or unlike for one photo on behalf of one user to the square host's zan endpoint.
 * When the reply reports failure, the server's message is shown as a toast. Context, user and
 * photo are fixed at construction, and like() can be called repeatedly; each like, but no unlike,
 * also posts a statistics event stamped with the current time.
 */
package com.bellaza.infashion.module.square.function;

import android.content.ContentValues;
import android.content.Context;
import android.widget.Toast;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.module.square.bean.BeanBasePraisePhoto;
import com.bellaza.infashion.module.square.canstants.SquareConstants;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LikeTool {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context mContext;

	private String mUserId;
	private String mPhotoId;

	public LikeTool(Context context, String userId, String photoId) {
		mContext = context;
		mUserId = userId;
		mPhotoId = photoId;
	}
	
	public void like(final boolean isLike) {
		if(PatchProxy.isSupport(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15812, new Class[]{boolean.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{new Byte(isLike ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 15812, new Class[]{boolean.class}, void.class);
			return;
		}
		HttpLauncher launcher = new HttpLauncher(mContext, 0, SquareConstants.HOST, "client/photo/zan");
		launcher.putParam("uid", mUserId);
		launcher.putParam("pid", mPhotoId);
		// True sends action "zan" and false sends "cancel".
		launcher.putParam("action", isLike ? "zan" : "cancel");
		launcher.excute(BeanBasePraisePhoto.class);
		launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
			@Override
			public void doSuccess(Object obj) {
				if(PatchProxy.isSupport(new Object[]{obj}, this, changeQuickRedirect, false, 15813, new Class[]{Object.class}, void.class)){
					PatchProxy.accessDispatch(new Object[]{obj}, this, changeQuickRedirect, false, 15813, new Class[]{Object.class}, void.class);
					return;
				}
				// The cast relies on the reply being parsed as BeanBasePraisePhoto, the class
				// given to excute. A toast appears only for a failed reply that carries a message.
				BeanBasePraisePhoto bean = (BeanBasePraisePhoto)obj;
				if(!bean.succ && bean.msg != null){
					ToastUtil.makeText(mContext, bean.msg, Toast.LENGTH_SHORT).show();
				}
			}
			// Network failures produce no feedback.
			@Override
			public void doFailure(int error, String msg) {
			}
		});
		// Only likes are counted, and the event is posted whatever the request's outcome.
		if(isLike){
			ContentValues values = new ContentValues();
			values.put("created_at", Long.valueOf(System.currentTimeMillis()));
			StatisticsUtil.post(mContext, R.string.um_zan_action, values);
		}
	}	
}

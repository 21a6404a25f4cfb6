/*
 * Keeps a local cache of the signed-in user's friend alias names in RemarkPrefs and answers
 * lookups and edits from it. init clears that cache, fetches the alias list from the server and
 * reports the outcome through OnRequestCompleteListener. It marks the component ready only when
 * the response succeeds and is saved. The lookup and edit methods go straight to RemarkPrefs
 * through a softly held context. ensureContext refills that context from BaseApplication when it
 * is missing, so these methods also work before init or after deinit. deinit and cleanDatas reset
 * the ready flag, so the next init fetches again.
 */
package com.bellaza.infashion.lib.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.remark.BeanDataRemarkUserInfo;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.prefs.RemarkPrefs;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.SoftReference;

/**
 *备注名称信息
 */
public final class AliasUtil {
	
	/**
	 * Path appended to Constants.Link.HOST to form the alias-list request.
	 */
	private static final String API = "client/user/friendalias";
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private static final String TAG = AliasUtil.class.getSimpleName();
	/**
	 * A soft reference lets the cached context be reclaimed under memory pressure; ensureContext
	 * restores it when that happens.
	 */
	private static SoftReference<Context> sContext;
	
	/**
	 * True only after a successful fetch and save. While it is true, init skips the request and
	 * reports success at once. It is set only when the response arrives, so a second init made
	 * before then starts another request.
	 */
	private static boolean sInited = false;
	
	/**
	 *组件初始化
	 */
	public static final void init(final Context context, final OnRequestCompleteListener reqListener) {
        // When a patch covers this method, the patch runs instead and the original body returns
        // early.
        if (PatchProxy.isSupport(new Object[]{context,reqListener},null, changeQuickRedirect,true, 11901, new Class[]{Context.class,OnRequestCompleteListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context,reqListener}, null, changeQuickRedirect, true, 11901, new Class[]{Context.class,OnRequestCompleteListener.class}, Void.TYPE);
            return;
        }
		if (!sInited) {// 尚未初始化
			
			// The given context is stored for later lookups even when no user turns out to be
			// logged in.
			sContext = new SoftReference<Context>(context);
			
			// An empty login token means no user is signed in, so there is nothing to fetch and
			// init reports false.
			boolean isLogin = !TextUtils.isEmpty(LoginPrefs.getInstance(context).getLoginData()._token);
			if (isLogin) {//已登录
				// 清空现存的缓存
				RemarkPrefs.get(context).clearData();
				//封装请求体
				HttpLauncher launcher = new HttpLauncher(context, 0, Constants.Link.HOST, API);
				launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void doSuccess(Object result) {
                        if (PatchProxy.isSupport(new Object[]{result},this, changeQuickRedirect,false, 11908, new Class[]{Object.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 11908, new Class[]{Object.class}, Void.TYPE);
                            return;
                        }
						// A null result, or one whose succ is false, counts as a failure and
						// leaves sInited false.
						BeanDataRemarkUserInfo infos = (BeanDataRemarkUserInfo) result;
						if (infos != null && infos.succ) {
							
							// sInited becomes true only if the preferences write succeeds. A
							// failed save leaves it false, so the next init tries again.
							boolean saveResult = RemarkPrefs.get(context).saveDataToPreferences(infos);
							if (saveResult) {
								
								sInited = true;
								
								if (reqListener != null) {
									reqListener.onCompleted(true);
								}
								
							}else {
								
								if (reqListener != null) {
									reqListener.onCompleted(false);
								}
								
							}
						}else {
							if (reqListener != null) {
								reqListener.onCompleted(false);
							}
						}
					}
					
					@Override
					public void doFailure(int errCode, String errDescription) {
                        if (PatchProxy.isSupport(new Object[]{errCode,errDescription},this, changeQuickRedirect,false, 11909, new Class[]{int.class, String.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{errCode, errDescription}, this, changeQuickRedirect, false, 11909, new Class[]{int.class, String.class}, Void.TYPE);
                            return;
                        }

						// After a network or server error the cache stays empty because of the
						// earlier clear, and the component stays uninitialised.
						sInited = false;
						
						if (reqListener != null) {
							reqListener.onCompleted(false);
						}
					}
				});
				// BeanDataRemarkUserInfo is passed as the expected result type, which is why
				// doSuccess casts its result to that class.
				launcher.excute(BeanDataRemarkUserInfo.class);
			}else {//尚未登录
				sInited = false;
				
				if (reqListener != null) {
					reqListener.onCompleted(false);
				}
				
			}
		}else {//已经初始化好了
			// The component is already initialised, so the listener gets true without a new
			// request and the cache is not refreshed.
			if (reqListener != null) {
				reqListener.onCompleted(true);
			}
		}
	}
	
	/**<br>功能简述:
	 * 组件反初始化
	 */
	public static final void deinit(){
        if(PatchProxy.isSupport(new Object[]{},null, changeQuickRedirect,true, 11902, new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 11902, new Class[]{}, Void.TYPE);
            return;
        }
		// Only the ready flag and the context reference are dropped; the cached aliases stay in
		// RemarkPrefs.
		sInited = false;

		if (sContext != null) {
			sContext.clear();
		}
		sContext = null;
	}
	
	/**
	 * 请求结束监听
	 */
	public static interface OnRequestCompleteListener{
		public void onCompleted(boolean result);
	}
	
	/**<br>功能简述:
	 * 获取指定备注名称信息
	 * @param userId
	 * @return
	 */
	public static final String getAliasName(String userId, String defaultName){
        if(PatchProxy.isSupport(new Object[]{userId,defaultName},null, changeQuickRedirect,true, 11903, new Class[]{String.class, String.class}, String.class)){
            return (String) PatchProxy.accessDispatch(new Object[]{userId, defaultName}, null, changeQuickRedirect, true, 11903, new Class[]{String.class, String.class}, String.class);
        }
		// defaultName is returned unchanged when no context can be obtained.
		String result = defaultName;
		// Refills sContext from the application if deinit ran or the soft reference was cleared.
		ensureContext();
		if (sContext != null) {
			Context context = sContext.get();
			if (context != null) {
				
				/*
				 * 查询对应项
				 */
				result = RemarkPrefs.get(context).getAliasName(userId, defaultName);
			}
		}
		return result;
	}
	
	/**<br>功能简述:
	 * 添加或修改指定备注名称
	 * @param userId
	 * @param aliasName
	 * @return
	 */
	public static final boolean addOrUpdateAliasName(String userId,String aliasName){
        if(PatchProxy.isSupport(new Object[]{userId,aliasName},null, changeQuickRedirect,true, 11904, new Class[]{String.class, String.class}, boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{userId, aliasName}, null, changeQuickRedirect, true, 11904, new Class[]{String.class, String.class}, boolean.class);
        }
		// The result is false when no context is available; otherwise it is whatever RemarkPrefs
		// reports.
		boolean result = false;
		ensureContext();
		if (sContext != null) {
			Context context = sContext.get();
			if (context != null) {
				result = RemarkPrefs.get(context).addOrUpdateAliasName(userId, aliasName);
			}
		}
		return result;
	}
	
	/**
	 * Removes the alias for userId from the local cache. Returns RemarkPrefs' result, or false
	 * when no context is available.
	 */
	public static final boolean deleteAliasName(String userId){
        if(PatchProxy.isSupport(new Object[]{userId},null, changeQuickRedirect,true, 11905, new Class[]{String.class}, boolean.class)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{userId}, null, changeQuickRedirect, true, 11905, new Class[]{String.class}, boolean.class);
        }
		boolean result = false;
		ensureContext();
		if (sContext != null) {
			Context context = sContext.get();
			if (context != null) {
				result = RemarkPrefs.get(context).deleteAliasName(userId);
			}
		}
		return result;
	}
	
	/**
	 * 删除备注名称
	 * @param context
	 */
	public static final void cleanDatas(Context context) {
        if(PatchProxy.isSupport(new Object[]{context},null, changeQuickRedirect,true, 11906, new Class[]{Context.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 11906, new Class[]{Context.class}, Void.TYPE);
            return;
        }
		// Uses the context passed in rather than sContext, so it works even after deinit.
		RemarkPrefs.get(context).clearData();
		
		//清空缓存数据后，同时也清空状态标记
		sInited = false;
	}
	
	private static void ensureContext(){
        if(PatchProxy.isSupport(new Object[]{},null, changeQuickRedirect,true, 11907, new Class[]{}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, 11907, new Class[]{}, Void.TYPE);
            return;
        }
		// Covers both a reference that was never set or was dropped by deinit and one the garbage
		// collector has cleared.
		if (sContext == null || sContext.get() == null) {

			sContext = new SoftReference<Context>(BaseApplication.getInstance());
		}
	}
}

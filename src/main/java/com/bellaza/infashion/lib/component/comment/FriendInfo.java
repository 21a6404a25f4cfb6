/*
 * Keeps the friend list, the story list and two time strings, caching each in memory and storing
 * it in one private SharedPreferences file. A single shared instance, built by get, serves all
 * callers. Each getter reads its value from preferences only the first time it is asked for it, or
 * for the time strings whenever the cached value is empty. The save methods write whatever is
 * currently cached. For the two lists, the matching getter must therefore run first to load or
 * create the object. Every method starts with a PatchProxy check: if a replacement is registered
 * for that method's numeric id, the replacement runs and the body is skipped.
 */
package com.bellaza.infashion.lib.component.comment;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.bellaza.infashion.lib.bean.friend.BeanFriendInfo;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * @description 好友关系数据存取
 */
public class FriendInfo{
	/**
	 * Redirect object passed to every PatchProxy check in this class, together with that method's
	 * fixed id.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Name of the preferences file that holds all four keys below.
	 */
	public static final String FRIEND_PREFERENCE = "friend_preference";
	public static final String FRIEND_INFO = "friend_info";
	public static final String STORY_INFO = "story_info";
	public static final String TIMESTAMP = "timestamp";
	public static final String LOCALTIME = "localtime";

	/**
	 * Created on the first call to get; nothing synchronizes that check, so callers on different
	 * threads could each create an instance.
	 */
	private static FriendInfo INSTANCE = null;
	/**
	 * Holds the application context, so the singleton does not keep an Activity alive. It is null
	 * if the first get call passed null, and every loader and save below calls mContext.get().
	 */
	private WeakReference<Context> mContext;
	/**
	 * Null until getFriendInfo first loads it; after that, getFriendInfo always returns this same
	 * object, and changes made to it are what saveDataToPreferences writes.
	 */
	private BeanFriendInfo mBeanFriendInfo;
	private BeanFriendInfo mBeanStoryInfo;
	/**
	 * Starts as null, so the first getLocaltime reads the preference and falls back to "0"
	 * when nothing is stored.
	 */
	private String mLocalTime = null;
	/**
	 * Has no default; a null or empty value makes getTimestamp read the preference again.
	 */
	private String mTimestamp;

	private FriendInfo(Context context) {
		if (context != null) {
			mContext = new WeakReference<>(context.getApplicationContext());
		}
	}

	/**
	 * 获取单例（非线程安全）
	 */
	public static FriendInfo get(Context context) {
		// When a patch handles id 9621, its result is returned and the singleton logic below never
		// runs.
		if(PatchProxy.isSupport(new Object[]{context},null,changeQuickRedirect,true,9621,new Class[]{Context.class},FriendInfo.class)){
			return (FriendInfo)PatchProxy.accessDispatch(new Object[]{context},null,changeQuickRedirect,true,9621,new Class[]{Context.class},FriendInfo.class);
		}
		// Only the first call's context is used; later calls return the existing instance and
		// ignore their argument.
		if (INSTANCE == null) {
			INSTANCE = new FriendInfo(context);
		}
		return INSTANCE;

	}


	/**
	 * 获取关注列表
	 */
	public BeanFriendInfo getFriendInfo(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9622,new Class[0],BeanFriendInfo.class)){
			return (BeanFriendInfo)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9622,new Class[0],BeanFriendInfo.class);
		}
		if (mBeanFriendInfo == null) {
			getDataFromPreferences();
		}
		return mBeanFriendInfo;
	}

	/**
	 * 获取story信息
	 */
	public BeanFriendInfo getStoryInfo(){
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9623,new Class[0],BeanFriendInfo.class)){
			return (BeanFriendInfo)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9623,new Class[0],BeanFriendInfo.class);
		}
		if (mBeanStoryInfo == null) {
			getStoryDataFromPreferences();
		}
		return mBeanStoryInfo;
	}

	private void getDataFromPreferences() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9624,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9624,new Class[0],Void.TYPE);
			return;
		}
		SharedPreferences sharedPreferences = mContext.get().getSharedPreferences(FRIEND_PREFERENCE, Context.MODE_PRIVATE);
		// A missing key makes getString return null, fastjson then parses null to null, and an
		// empty bean is cached instead. A malformed stored string throws JSONException out of
		// getFriendInfo.
		String json = sharedPreferences.getString(FRIEND_INFO, null);
		BeanFriendInfo friendInfo = JSON.parseObject(json, BeanFriendInfo.class);
		if (friendInfo == null) {
			mBeanFriendInfo = new BeanFriendInfo();
		} else {
			mBeanFriendInfo = friendInfo;
		}
	}

	private void getStoryDataFromPreferences() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9625,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9625,new Class[0],Void.TYPE);
			return;
		}
		SharedPreferences sharedPreferences = mContext.get().getSharedPreferences(FRIEND_PREFERENCE, Context.MODE_PRIVATE);
		// Same fallback as the friend data, but read from the separate story key into the story
		// field.
		String jsonnew = sharedPreferences.getString(STORY_INFO, null);
		BeanFriendInfo friendInfo = JSON.parseObject(jsonnew, BeanFriendInfo.class);
		if (friendInfo == null) {
			mBeanStoryInfo = new BeanFriendInfo();
		} else {
			mBeanStoryInfo = friendInfo;
		}
	}

	public void saveDataToPreferences() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9626,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9626,new Class[0],Void.TYPE);
			return;
		}
		// Writes nothing if getFriendInfo has never run, because the field is still null. A
		// serialization error is swallowed, so the previously stored JSON stays in place.
		if (mBeanFriendInfo != null) {
			try {
				String json = JSON.toJSONString(mBeanFriendInfo);
				saveSharePreference(FRIEND_INFO, json);
			} catch (JSONException e) {

			}
		}
	}

	public void saveStoryDataToPreferences() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9627,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9627,new Class[0],Void.TYPE);
			return;
		}
		// Same rule for the story data: it must first be loaded through getStoryInfo, or nothing
		// is saved.
		if (mBeanStoryInfo != null) {
			try {
				String json = JSON.toJSONString(mBeanStoryInfo);
				saveSharePreference(STORY_INFO, json);
			} catch (JSONException e) {

			}
		}
	}

	private void saveSharePreference(String key, String value) {
		if(PatchProxy.isSupport(new Object[]{key,value},this,changeQuickRedirect,false,9628,new Class[]{String.class,String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{key,value},this,changeQuickRedirect,false,9628,new Class[]{String.class,String.class},Void.TYPE);
			return;
		}

		try {
			// Any failure, including a missing context, is swallowed, and the key keeps its old
			// value.
			SharedPreferences sharedPreferences = mContext.get().getSharedPreferences(FRIEND_PREFERENCE, Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sharedPreferences.edit();
			editor.putString(key, value);
			// commit writes synchronously before returning. The clear call after it is never
			// committed, so it removes nothing that is stored.
			editor.commit();
			editor.clear();
		} catch (Exception e) {

		}
	}

	public String getTimestamp() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9629,new Class[0],String.class)){
			return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9629,new Class[0],String.class);
		}

		// If nothing is stored, getString gives null and null is returned, so every later call
		// reads the preference again.
		if (TextUtils.isEmpty(mTimestamp)) {
			getTimestampFromPreference();
		}
		return mTimestamp;
	}

	public void saveTimestamp(String timestamp) {
		if(PatchProxy.isSupport(new Object[]{timestamp},this,changeQuickRedirect,false,9630,new Class[]{String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{timestamp},this,changeQuickRedirect,false,9630,new Class[]{String.class},Void.TYPE);
			return;
		}



		// The cache always takes the new value, but null or empty values are not stored. For
		// example, after saveTimestamp(""), getTimestamp finds the cache empty, rereads, and
		// returns the previously stored timestamp.
		mTimestamp = timestamp;
		if (!TextUtils.isEmpty(mTimestamp)) {
			saveSharePreference(TIMESTAMP, mTimestamp);
		}
	}

	private void getTimestampFromPreference() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9631,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9631,new Class[0],Void.TYPE);
			return;
		}

		SharedPreferences sharedPreferences = mContext.get().getSharedPreferences(FRIEND_PREFERENCE, Context.MODE_PRIVATE);
		mTimestamp = sharedPreferences.getString(TIMESTAMP, null);
	}

	public String getLocaltime() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9632,new Class[0],String.class)){
			return (String)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9632,new Class[0],String.class);
		}

		if (TextUtils.isEmpty(mLocalTime)) {
			getLocaltimeFromPreference();
		}
		return mLocalTime;
	}

	public void saveLocaltime(String localtime) {
		if(PatchProxy.isSupport(new Object[]{localtime},this,changeQuickRedirect,false,9633,new Class[]{String.class},Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{localtime},this,changeQuickRedirect,false,9633,new Class[]{String.class},Void.TYPE);
			return;
		}

		// Same behaviour as saveTimestamp: after saveLocaltime(null), getLocaltime returns the
		// stored value, or "0" if there is none.
		mLocalTime = localtime;
		if (!TextUtils.isEmpty(mLocalTime)) {
			saveSharePreference(LOCALTIME, mLocalTime);
		}
	}

	private void getLocaltimeFromPreference() {
		if(PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,9634,new Class[0],Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,9634,new Class[0],Void.TYPE);
			return;
		}

		SharedPreferences sharedPreferences = mContext.get().getSharedPreferences(FRIEND_PREFERENCE, Context.MODE_PRIVATE);
		mLocalTime = sharedPreferences.getString(LOCALTIME, "0");
	}

}

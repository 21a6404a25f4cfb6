/*
 * Batches ids of posts shown in a tag's stream and reports them to a statistics server as one
 * comma-separated list. One shared instance from getInstance collects ids in addExposureId, and
 * sends and clears them once 50 are held or when sendExposure is called directly. getInstance
 * overwrites the shared tag id on every call, so a batch goes out under the tag id passed last.
 */
package com.bellaza.infashion.module.tag.function;

import android.content.Context;
import android.util.Log;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:标签流帖子曝光统计发送
 */
public class TagExposureStatistics {

	public static ChangeQuickRedirect changeQuickRedirect;
	private final String TAG = "TagExposureStatistics";
	/**
	 * Set only when the instance is first created, from the application context or, for a null
	 * context, from BaseApplication.getInstance(); later contexts are ignored.
	 */
	private static Context mContext;
	private static TagExposureStatistics sPasterExposure;
	public List<String> mIdList = new ArrayList<String>();
	/**
	 * Starts false, so repeated ids are kept until setFlagNotify is called.
	 */
	private boolean mFlagNotify = false;
	private static String mTagId;
	
	private TagExposureStatistics(){}

	public static TagExposureStatistics getInstance(Context context, String tagId) {
		if(PatchProxy.isSupport(new Object[]{context, tagId}, null, changeQuickRedirect, true, 16226, new Class[]{Context.class, String.class}, TagExposureStatistics.class)){
			return (TagExposureStatistics) PatchProxy.accessDispatch(new Object[]{context, tagId}, null, changeQuickRedirect, true, 16226, new Class[]{Context.class, String.class}, TagExposureStatistics.class);
		}
        if(sPasterExposure == null){
            sPasterExposure = new TagExposureStatistics();
            if(context!=null){
                mContext = context.getApplicationContext();
            } else {
                mContext = BaseApplication.getInstance();
            }
        }
		mTagId = tagId;
		return sPasterExposure;
	}
	
	public void setFlagNotify(){
		mFlagNotify = true;
	}
	
	public void clearFlagNotify(){
		mFlagNotify = false;
	}
	
	/**
	 * 记录帖子id，设置了mFlagNotify时已记录的id不重复记录，满50个即发送
	 * 
	 * @param id   帖子id
	 */
	public void addExposureId(String id){
		if(PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, 16227, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, 16227, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// With the flag set, an id already in the current batch is dropped; after a send clears
		// the list, the same id can be counted again.
		if(mFlagNotify){
			// 列表中已有则跳过
			if(!mIdList.contains(id)){
				mIdList.add(id);
			}
		} else {
			mIdList.add(id);
		}
        // Example: adding the 50th id sends all 50 and empties the list; a skipped duplicate
        // leaves the size unchanged and sends nothing.
        if (mIdList.size() >= 50) {
            sendExposure();
        }
	}
	
	public void sendExposure(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16228, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16228, new Class[0], Void.TYPE);
			return;
		}
		// An empty batch sends no request.
		if(mIdList.size() == 0){
			return;
		}
		StringBuffer ids = new StringBuffer();
		for(String idStr : mIdList){
			ids.append(idStr + ",");
		}
		if(ids.length() > 0){
			// Drops the trailing comma, so ["7", "9"] becomes "7,9".
			ids.setLength(ids.length() - 1);
		}
		// Cleared before the request is made, and no listener retries, so the ids of a failed send
		// are not resent.
		mIdList.clear();
		Log.d("mytest", "send Exposure id list="+ids.toString());
		sendToInServer(ids.toString());
	}
	
	/**
	 * 向服务器发送曝光信息
	 * 
	 * @param pasterIdList   帖子id列表，多个用逗号分割
	 */
	private void sendToInServer(String pasterIdList){
		if(PatchProxy.isSupport(new Object[]{pasterIdList}, this, changeQuickRedirect, false, 16229, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{pasterIdList}, this, changeQuickRedirect, false, 16229, new Class[]{String.class}, Void.TYPE);
			return;
		}
		// No completion listener is set, so the reply is ignored; tag_id is read at send time from
		// the shared static field.
		HttpLauncher httpLauncher = new HttpLauncher(mContext, 0, Constants.Link.HOST_STATS1, "onepiece/exposure.html");
		httpLauncher.putParam("action", "um_hp_intag_photo_bg30");
		httpLauncher.putParam("tag_id", mTagId);
		httpLauncher.putParam("photo_id", pasterIdList);
		httpLauncher.excute(BaseBean.class);
	}
}

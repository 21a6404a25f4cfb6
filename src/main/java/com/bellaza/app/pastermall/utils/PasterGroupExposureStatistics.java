/*
 * Collects the ids of paster groups shown to the user and reports them to a stats endpoint as one
 * comma-joined "ids" parameter. Ids wait in pendingIds until 50 are pending, or until
 * sendAllRemain is called. At that point any id already in sentIds is dropped, and the rest are
 * sent and moved into sentIds, so each id goes out at most once until clear() empties both sets.
 * One shared instance is reached through instance(), which also replaces the context used for
 * requests on every call.
 */
package com.bellaza.app.pastermall.utils;

import android.content.Context;

import com.bellaza.infashion.ContextProvider;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.util.LogUtil;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class PasterGroupExposureStatistics {
	private final String TAG = "PasterGroupExposureStatistics";
	private static PasterGroupExposureStatistics sInstance;
	private static Context appContext;
	/**
	 * Ids already reported. They stay here until clear(), so that later exposures of the same id
	 * are filtered out.
	 */
	private Set<String> sentIds = new HashSet<>();
	private Set<String> pendingIds = new HashSet<>();
	/**
	 * Pending-set size that triggers an automatic send.
	 */
	private static final int EXPOSURE_SAVE_NUM = 50;
	
	private PasterGroupExposureStatistics(){}
	
	/**
	 * Creates the instance lazily. A null context falls back to ContextProvider.get(). Holding the
	 * application context keeps the static field from pinning an Activity.
	 */
	public static PasterGroupExposureStatistics instance(Context context){
		if(sInstance == null){
			sInstance = new PasterGroupExposureStatistics();
		}
		if(context != null){
			appContext = context.getApplicationContext();
		}else{
			appContext = ContextProvider.get();
		}
		return sInstance;
	}
	
	public void recordExposured(String id){
		if(id == null){
			return;
		}
		pendingIds.add(id);
		sendIfBatchFull();
	}
	
	/**
	 * Each added id can trigger a batch send partway through the loop.
	 */
	public void recordExposuredForPasterList(List<String> list){
		if(list != null){
			for (String id : list) {
				if(id != null){
					pendingIds.add(id);
				}else{
					continue;
				}
				sendIfBatchFull();
			}
		}
	}
	/**
	 * A null or empty list sends nothing. Otherwise every pending id is flushed, including ids
	 * queued before this call.
	 */
	public void recordExposuredForPasterListAndSend(List<String> list){
		if(list != null && list.size() != 0){
			for (String id : list) {
				if(id != null){
					pendingIds.add(id);
				}else{
					continue;
				}
			}
			sendAllRemain();
		}
	}
	
	public void clear(){
		pendingIds.clear();
		sentIds.clear();
	}
	
	public void sendAllRemain(){
		// Drops ids that were already reported, so no request repeats one.
		removeSentIds();
		if(pendingIds.size() > 0){
			StringBuilder sb = new StringBuilder();
			for (String id : pendingIds) {
				sb.append(id).append(",");
				sentIds.add(id);
			}
			pendingIds.clear();
			// For example, a single id "a" builds "a," (length 2), which is trimmed to "a".
			if(sb.length() > 1){
				sb.setLength(sb.length()-1);
				sendToServer(sb.toString());
			}
		}
	}
	
	private void sendIfBatchFull(){
		if(pendingIds.size() >= EXPOSURE_SAVE_NUM){
			removeSentIds();
			// Checks again because removing sent ids can drop the count. For example, 50 pending
			// with 10 already sent leaves 40, which keep waiting.
			if(pendingIds.size() >= EXPOSURE_SAVE_NUM){
				StringBuilder sb = new StringBuilder();
				for (String id : pendingIds) {
					sb.append(id).append(",");
					sentIds.add(id);
				}
				pendingIds.clear();
				if(sb.length() > 0){
					sb.setLength(sb.length()-1);
					sendToServer(sb.toString());
				}
			}
		}
	}
	
	private void removeSentIds(){
		for (Iterator<String> iterator = pendingIds.iterator(); iterator.hasNext();) {
			String each = iterator.next();
			if(sentIds.contains(each)){
				iterator.remove();
			}
		}
	}
	
	private void sendToServer(String idsString){
		LogUtil.d(TAG, "sendToServer: " + idsString);
		// Builds a new launcher per batch, with the ids as its only parameter.
		HttpLauncher httpLauncher = new HttpLauncher(appContext, 0, Constants.Link.HOST_STATS1, "onepiece/pastergroup_exposure.html");
		httpLauncher.setClientType(1);
		httpLauncher.putParam("ids", idsString);
		httpLauncher.excute(BaseBean.class);
	}

}

/*
 * Collects story items reported as exposed in one process-wide instance and uploads them in
 * batches of comma-separated "id_type" pairs, never resending an id that an earlier batch carried
 * until clear() runs. recordExposured and recordExposuredForList add beans, and every add runs
 * checkAndSend. Once 20 beans are pending, checkAndSend removes already-sent ids through
 * filterHasHad and flushes only if 20 still remain; sendAllRemain filters and flushes any
 * remainder. Each flush records its ids as sent and posts to the statistics host, and it also
 * posts to the main host when the batch's cate equals the hottest category id. Most methods first
 * let PatchProxy dispatch the call elsewhere.
 */
package com.bellaza.infashion.module.square.function;

import android.content.Context;

import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.module.square.bean.b210.BeanDataDiscover;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class StoryExposureStatistics {
	public static ChangeQuickRedirect changeQuickRedirect;
	
	private static StoryExposureStatistics sPasterExposure;
	/**
	 * Static and replaced on every instance() call, so the shared object uses the latest context
	 * supplied.
	 */
	private static Context mContext;
	
	/**
	 * Compared with a batch's cate to decide whether the batch also goes to the main host.
	 */
	private String mHottestCateId = "";
	private String mNewestCateId = "";
	
	private final String TAG = StoryExposureStatistics.class.getSimpleName();
	
	/**
	 * Ids already included in a batch. The set only grows until clear(), and filterHasHad uses it
	 * to keep those ids out of later batches.
	 */
	private Set<String> mSetIdSended = new HashSet<>();
	/**
	 * Pending exposures, deduplicated by BeanDataDiscover equality rather than by id; iteration
	 * order sets the batch order and the tagging cate.
	 */
	private Set<BeanDataDiscover> mSetNew = new HashSet<BeanDataDiscover>();
	
	private StoryExposureStatistics() {
	}
	
	public static StoryExposureStatistics instance(Context context){
		if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15816, new Class[]{Context.class}, StoryExposureStatistics.class)){
			return (StoryExposureStatistics) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15816, new Class[]{Context.class}, StoryExposureStatistics.class);
		}
		if(sPasterExposure == null){
			sPasterExposure = new StoryExposureStatistics();
		}
		
		if(context != null){
			// The application context outlives any activity passed in, so this static field does
			// not keep that activity alive.
			mContext = context.getApplicationContext();
		}else{
			mContext = BaseApplication.getInstance();
	    }
	    return sPasterExposure;
	}
	
	public void setHottestCateId(String hottestCateId) {
		this.mHottestCateId = hottestCateId;
	}

	public void setNewestCateId(String newestCateId) {
		this.mNewestCateId = newestCateId;
	}

	public void recordExposured(BeanDataDiscover bean){
		if(PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 15817, new Class[]{BeanDataDiscover.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 15817, new Class[]{BeanDataDiscover.class}, void.class);
			return;
		}
		// Null beans are ignored; every accepted add may trigger a flush.
		if(bean != null && bean instanceof BeanDataDiscover){
			mSetNew.add(bean);
			checkAndSend();
		}
	}
	
	public void recordExposuredForList(List<BeanDataDiscover> beans){
		if(PatchProxy.isSupport(new Object[]{beans}, this, changeQuickRedirect, false, 15818, new Class[]{List.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{beans}, this, changeQuickRedirect, false, 15818, new Class[]{List.class}, void.class);
			return;
		}
		// A null list throws here, and each element may cause a flush as it is added.
		for(BeanDataDiscover bean : beans){
			recordExposured(bean);
		}
	}
	
	public void clear(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15819, new Class[0], void.class)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15819, new Class[0], void.class);
			return;
		}
		mSetNew.clear();
		// Forgetting the sent ids lets earlier items be batched and sent again.
		mSetIdSended.clear();
	}
	
	// Sends a batch once 20 not yet sent exposures have been collected
	private void checkAndSend(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15820, new Class[0], void.class)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15820, new Class[0], void.class);
			return;
		}
		if(mSetNew.size() < 20){
   		return;
		}
		// Filtering runs only once 20 are pending, and it can drop the count back under 20. For
		// example, 20 pending with 3 already-sent ids leaves 17, which wait for more adds.
		filterHasHad();
		if(mSetNew.size() < 20){
			return;
		}
		if(mSetNew.size() >= 20){
			// The batch is tagged with the cate of whichever bean the iterator yields first.
			String cate = mSetNew.iterator().next().cate;
			StringBuilder sb = new StringBuilder();
			for(BeanDataDiscover bean : mSetNew){
				sb.append(bean.id).append("_").append(bean.type_int).append(",");
				// Ids are marked sent while the batch is built, before the request goes out.
				mSetIdSended.add(bean.id);
			}
			mSetNew.clear();
			// At least 20 entries were appended, so there is always a trailing comma to trim.
			sb.setLength(sb.length() - 1);
			// Unlike the discover counterpart, only a match with the hottest category adds the
			// main-host post.
			sendToServer(sb.toString(), mHottestCateId.equals(cate), cate);
			return;
		}
	}
	
	public void sendAllRemain(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15821, new Class[0], void.class)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15821, new Class[0], void.class);
			return;
		}
		// Filtering first means a remainder made up only of already-sent ids sends nothing and
		// leaves mSetNew empty.
		filterHasHad();
		if(mSetNew.size() <= 0){
			return;
		}
		if(mSetNew.size() > 0){
			String cate = mSetNew.iterator().next().cate;
			StringBuilder sb = new StringBuilder();
			for(BeanDataDiscover bean : mSetNew){
				sb.append(bean.id).append("_").append(bean.type_int).append(",");
				// Leftover ids join the sent set just as full batches do.
				mSetIdSended.add(bean.id);
			}
			if(mSetNew.size() > 0){
				sb.setLength(sb.length() - 1);
				mSetNew.clear();
				sendToServer(sb.toString(), mHottestCateId.equals(cate), cate);
			}
		}
	}
	
	// Drops exposures whose id is already in the sent set
	private void filterHasHad(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15822, new Class[0], void.class)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15822, new Class[0], void.class);
			return;
		}
		Iterator<BeanDataDiscover> iter = mSetNew.iterator();
		while(iter.hasNext()){
			// Removing through the iterator allows deletion during the walk without a
			// ConcurrentModificationException.
			if(mSetIdSended.contains(iter.next().id)){
				iter.remove();
			}
		}
	}
	
	private void sendToServer(String ids, boolean isSendToInServer, String page){
		if(PatchProxy.isSupport(new Object[]{ids, new Byte(isSendToInServer ? (byte) 1 : (byte) 0), page}, this, changeQuickRedirect, false, 15823, new Class[]{String.class, boolean.class, String.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{ids, new Byte(isSendToInServer ? (byte) 1 : (byte) 0), page}, this, changeQuickRedirect, false, 15823, new Class[]{String.class, boolean.class, String.class}, void.class);
			return;
		}
		LogUtil.d(TAG, "sendToServer: " + ids);
		// The statistics upload uses client type 1 and the story action, and it attaches no
		// completion listener.
		HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST_STATS1, "onepiece/exposure.html");
		launcher.setClientType(1);
		launcher.putParam("action", "um_faxian_storybg20");
		launcher.putParam("ids", ids);
		launcher.putParam("page", page);
		launcher.excute(BaseBean.class);
		
		if(isSendToInServer){
			sendToInServer(ids, page);
		}
	}
	
	private void sendToInServer(String ids, String page){
		if(PatchProxy.isSupport(new Object[]{ids, page}, this, changeQuickRedirect, false, 15824, new Class[]{String.class, String.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{ids, page}, this, changeQuickRedirect, false, 15824, new Class[]{String.class, String.class}, void.class);
			return;
		}
		// Same action, ids and page as the statistics request, sent to the main host without
		// setClientType.
		HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/discover/exposure");
		launcher.putParam("action", "um_faxian_storybg20");
		launcher.putParam("ids", ids);
		launcher.putParam("page", page);
		launcher.excute(BaseBean.class);
	}
}

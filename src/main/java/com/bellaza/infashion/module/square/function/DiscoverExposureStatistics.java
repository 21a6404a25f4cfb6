/*
 * Collects discover-feed items reported as exposed in one process-wide instance and uploads them
 * in batches of comma-separated "id_type" pairs. Callers get the instance from instance() and add
 * beans through recordExposured or recordExposuredForList. Each add runs checkAndSend, which
 * flushes once 30 beans are pending; sendAllRemain flushes a smaller remainder, and clear drops
 * pending beans unsent. Every batch goes to the statistics host in sendToServer, and a batch whose
 * cate matches the hottest or newest category id set through the setters is also posted to the
 * main host by sendToInServer. Most methods first let PatchProxy dispatch the call elsewhere,
 * skipping their own body when it does.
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
import java.util.List;
import java.util.Set;

public class DiscoverExposureStatistics {
	/**
	 * Static redirect handle passed to every PatchProxy check in this class; the shown code never
	 * assigns it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	
	/**
	 * The single shared instance, created lazily by instance().
	 */
	private static DiscoverExposureStatistics sPasterExposure;
	/**
	 * Static and overwritten on every instance() call, so the one shared object always uses the
	 * most recently supplied context.
	 */
	private static Context mContext;
	
	/**
	 * Compared with a batch's cate to decide whether the batch also goes to the main host.
	 */
	private String mHottestCateId = "";
	private String mNewestCateId = "";
	
	private final String TAG = "DiscoverExposureStatistics"; 
	/**
	 * Pending exposures; repeats collapse by BeanDataDiscover's equals and hashCode, and HashSet
	 * iteration order sets both the order of ids in a batch and which bean's cate tags it.
	 */
	private Set<BeanDataDiscover> mSetNew = new HashSet<BeanDataDiscover>();
	
	private DiscoverExposureStatistics() {
	}
	
	public static DiscoverExposureStatistics instance(Context context){
		if(PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, 15804, new Class[]{Context.class}, DiscoverExposureStatistics.class)){
			return (DiscoverExposureStatistics) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, 15804, new Class[]{Context.class}, DiscoverExposureStatistics.class);
		}
		if(sPasterExposure == null){
			sPasterExposure = new DiscoverExposureStatistics();
		}
		
		if(context != null){
			// The application context outlives any activity passed in, so this static reference
			// does not keep that activity alive.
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
		if(PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 15805, new Class[]{BeanDataDiscover.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 15805, new Class[]{BeanDataDiscover.class}, void.class);
			return;
		}
		// Null beans are ignored; every accepted add may trigger a flush at once.
		if(bean != null && bean instanceof BeanDataDiscover){
			mSetNew.add(bean);
			checkAndSend();
		}
	}
	
	public void recordExposuredForList(List<BeanDataDiscover> beans){
		if(PatchProxy.isSupport(new Object[]{beans}, this, changeQuickRedirect, false, 15806, new Class[]{List.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{beans}, this, changeQuickRedirect, false, 15806, new Class[]{List.class}, void.class);
			return;
		}
		// A null list throws here. Starting from empty, 65 new distinct beans give two sends of 30
		// with 5 left pending.
		for(BeanDataDiscover bean : beans){
			recordExposured(bean);
		}
	}
	
	public void clear(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15807, new Class[0], void.class)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15807, new Class[0], void.class);
			return;
		}
		mSetNew.clear();
	}
	
	// Sends a batch once 30 exposures have been collected
	private void checkAndSend(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15808, new Class[0], void.class)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15808, new Class[0], void.class);
			return;
		}
		if(mSetNew.size() < 30){
   		return;
		}
		// Since a check follows every single add, the size reaches exactly 30 here and never more.
		if(mSetNew.size() >= 30){
			// The whole batch is tagged with the cate of whichever bean the iterator yields first.
			String cate = mSetNew.iterator().next().cate;
			StringBuilder sb = new StringBuilder();
			for(BeanDataDiscover bean : mSetNew){
				// Beans (12, type 1) and (34, type 2) build "12_1,34_2,".
				sb.append(bean.id).append("_").append(bean.type_int).append(",");
			}
			// Cleared before the request, so pending state does not depend on the network result.
			mSetNew.clear();
			// Trims the trailing comma, turning "12_1,34_2," into "12_1,34_2".
			sb.setLength(sb.length() - 1);
			sendToServer(sb.toString(), mHottestCateId.equals(cate) || mNewestCateId.equals(cate), cate);
			return;
		}
	}
	
	public void sendAllRemain(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 15809, new Class[0], void.class)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 15809, new Class[0], void.class);
			return;
		}
		// With nothing pending nothing is sent; otherwise the 1 to 29 leftovers are joined and
		// sent as in checkAndSend.
		if(mSetNew.size() <= 0){
			return;
		}
		if(mSetNew.size() > 0){
			String cate = mSetNew.iterator().next().cate;
			StringBuilder sb = new StringBuilder();
			for(BeanDataDiscover bean : mSetNew){
				sb.append(bean.id).append("_").append(bean.type_int).append(",");
			}
			if(mSetNew.size() > 0){
				sb.setLength(sb.length() - 1);
				mSetNew.clear();
				sendToServer(sb.toString(), mHottestCateId.equals(cate) || mNewestCateId.equals(cate), cate);
			}
		}
	}

	private void sendToServer(String ids, boolean isSendToInServer, String page){
		if(PatchProxy.isSupport(new Object[]{ids, new Byte(isSendToInServer ? (byte) 1 : (byte) 0), page}, this, changeQuickRedirect, false, 15810, new Class[]{String.class, boolean.class, String.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{ids, new Byte(isSendToInServer ? (byte) 1 : (byte) 0), page}, this, changeQuickRedirect, false, 15810, new Class[]{String.class, boolean.class, String.class}, void.class);
			return;
		}
		LogUtil.d(TAG, "sendToServer: " + ids);
		// The statistics upload uses client type 1 and sends the joined ids with cate as page; no
		// completion listener is attached.
		HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST_STATS1, "onepiece/exposure.html");
		launcher.setClientType(1);
		launcher.putParam("action", "um_faxian_picturebg20");
		launcher.putParam("ids", ids);
		launcher.putParam("page", page);
		launcher.excute(BaseBean.class);
		
		// The same ids and page are posted a second time, only for the hottest or newest category.
		if(isSendToInServer){
			sendToInServer(ids, page);
		}
	}
	
	private void sendToInServer(String ids, String page){
		if(PatchProxy.isSupport(new Object[]{ids, page}, this, changeQuickRedirect, false, 15811, new Class[]{String.class, String.class}, void.class)){
			PatchProxy.accessDispatch(new Object[]{ids, page}, this, changeQuickRedirect, false, 15811, new Class[]{String.class, String.class}, void.class);
			return;
		}
		// Same action, ids and page as the statistics request, but on the main host and without
		// setClientType.
		HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "client/discover/exposure");
		launcher.putParam("action", "um_faxian_picturebg20");
		launcher.putParam("ids", ids);
		launcher.putParam("page", page);
		launcher.excute(BaseBean.class);
	}
}

/*
 * Builds and sends friend-feed, interest-feed, user-relation and photo requests to one host
 * through HttpLauncher. Each public method creates its own launcher with a method code, a path and
 * query parameters, then calls excute with the bean class the response is read into. Most methods
 * hand the caller's listener to the launcher, so results come back through that listener. No state
 * is kept between calls. The private request helper serves endpoints that take no parameters.
 */
package com.bellaza.infashion.attention.util;

import android.content.Context;
import android.text.TextUtils;

import com.bellaza.infashion.friend.bean.BeanFriendBubbleTip;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnown;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownIgnore;
import com.bellaza.infashion.friend.bean.BeanFriendMayBeKnownTwo;
import com.bellaza.infashion.friend.util.FriendConstants;
import com.bellaza.infashion.lib.bean.contacts.BeanBaseNormalMsg;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.bean.BaseBean;
import com.bellaza.infashion.lib.http.core.HttpCore.OnCompleteListener;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInterestBox;

public final class HttpUtil {
	
	/**
	 * Method codes passed as HttpLauncher's second constructor argument. requestPhotoReport,
	 * requestPhotoPrivacyChanged and requestFriendShow use POST; every other request here uses
	 * GET.
	 */
	public final static int GET = 0;
	public final static int POST = 1;
	
	/**
	 * The page number is turned into text by string concatenation, so page 3 is sent as "3".
	 * lastFeedId is always put, while type is added only when it is non-null.
	 */
	public static final void requestFriendList(final Context context, OnCompleteListener listener, final int page, final String lastFeedId, final String type) {
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/feed/all");
		launcher.putParam("page", "" + page);
		launcher.putParam("last_feed_id", lastFeedId);
		if(null != type) launcher.putParam("type", type);
		launcher.setOnCompleteListener(listener);
		launcher.excute(BeanFriendInfoFlow.class);
	}
	
	/**
	 * The response is parsed as BeanFriendInfoFlow, the same class as the all-friends feed.
	 */
	public static final void requestInterestList(final Context context, OnCompleteListener listener, final int page, final String lastFeedId, final String forceIntrestedBox, final String forceTagBox) {
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/interested/feed");
		launcher.putParam("page", "" + page);
		launcher.putParam("last_feed_id", lastFeedId);
		// Each force value is put when non-null; otherwise clearParam is called for its key, so a
		// null argument never reaches putParam.
		if(null != forceIntrestedBox) 
			launcher.putParam("force_intrested_box", forceIntrestedBox);
		else 
			launcher.clearParam("force_intrested_box");
		if(null != forceTagBox) 
			launcher.putParam("force_tag_box", forceTagBox);
		else 
			launcher.clearParam("force_tag_box");
		launcher.setOnCompleteListener(listener);
		launcher.excute(BeanFriendInfoFlow.class);
	}
	
	/**
	 * Takes no parameters, so it goes through the shared request helper.
	 */
	public static final void requestInterestBox(final Context context, OnCompleteListener listener) {
		request(context, GET, FriendConstants.Link.HOST, "client/intrested/box", listener, BeanFriendInterestBox.class);
	}
	
	/**
	 * This overload uses the "client/intrested/list" path rather than "client/interested/feed".
	 * page is always sent, while pid and lastFeedId are each skipped when null.
	 */
	public static final void requestInterestList(final Context context, OnCompleteListener listener, final String pid, final int page, final String lastFeedId) {
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/intrested/list");
		launcher.putParam("page", "" + page);
		if (pid != null) {
			launcher.putParam("pid", pid);
		}
		if (lastFeedId != null) {
			launcher.putParam("last_feed_id", lastFeedId);
		}
		launcher.setOnCompleteListener(listener);
		launcher.excute(BeanFriendInfoFlow.class);
	}
	
	/**
	 * Returns a count-style payload parsed as BeanFriendBubbleTip, with no parameters.
	 */
	public static final void requestFriendFeedCount(final Context context, OnCompleteListener listener) {
		request(context, GET, FriendConstants.Link.HOST, "client/friend/feedcount", listener, BeanFriendBubbleTip.class);
	}
	
	public static final void requestFriendMayBeKnown(final Context context, OnCompleteListener listener) {
		request(context, GET, FriendConstants.Link.HOST, "client/friend/cyclecard", listener, BeanFriendMayBeKnown.class);
	}
	
	/**
	 * type is both sent to the server and used to pick the parse class. Exactly "maybeknow"
	 * selects BeanFriendMayBeKnownTwo; any other value, null included, selects
	 * BeanFriendMayBeKnown. equals is called on the literal, so a null type does not throw here.
	 */
	public static final void requestFriendMayBeKnown(final Context context, OnCompleteListener listener, final String type){
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/friend/cyclecard");
		launcher.putParam("type", type);
		launcher.setOnCompleteListener(listener);
		if("maybeknow".equals(type)){
			launcher.excute(BeanFriendMayBeKnownTwo.class);
		}else {
			launcher.excute(BeanFriendMayBeKnown.class);
		}		
	}
	
	/**
	 * Always parses BeanFriendMayBeKnownTwo, the same class the "maybeknow" branch above uses.
	 */
	public static final void requestInterestUser(final Context context, OnCompleteListener listener, final String type){
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/interested/user");
		launcher.putParam("type", type);
		launcher.setOnCompleteListener(listener);
		launcher.excute(BeanFriendMayBeKnownTwo.class);
	}
	
	/**
	 * Shares the "client/friend/ignore" path with requestInterestEretarIgnore. The two differ only
	 * in the fixed type value, "maybeknow" here and "interest" there.
	 */
	public static final void requestFriendMayBeKnownIgnore(final Context context, OnCompleteListener listener, final String uid) {
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/friend/ignore");
		launcher.putParam("uid", uid);
		launcher.putParam("type", "maybeknow");
		launcher.setOnCompleteListener(listener);
		launcher.excute(BeanFriendMayBeKnownIgnore.class);
	}

	public static final void requestInterestEretarIgnore(final Context context, OnCompleteListener listener, final String uid) {
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/friend/ignore");
		launcher.putParam("uid", uid);
		launcher.putParam("type", "interest");
		launcher.setOnCompleteListener(listener);
		launcher.excute(BeanFriendMayBeKnownIgnore.class);
	}
	
	/**
	 * General form of the watch call: uid, type and action all come from the caller.
	 * requestInterestUserWatch fixes type and action instead.
	 */
	public static final void requestUserWatch(final Context context, OnCompleteListener listener, final String uid,final String action,final String type){
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/user/watch");
		launcher.putParam("uid", uid);
		launcher.putParam("type", type);
		launcher.putParam("action",action);
		launcher.setOnCompleteListener(listener);
		launcher.excute(BeanFriendMayBeKnownIgnore.class);
	}
	
	/**
	 * No caller listener is taken. The launcher gets its own listener, which shows the server's
	 * message as a short toast.
	 */
	public static final void requestChangeRelation(final Context context, String uid,String type){
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/user/togglefriendtype");
		launcher.putParam("uid",uid);
		launcher.putParam("type",type);
		launcher.excute(BeanBaseNormalMsg.class);
		launcher.setOnCompleteListener(new OnCompleteListener() {
			@Override
			public void doSuccess(Object result) {
				BeanBaseNormalMsg bean = (BeanBaseNormalMsg)result;
				// TextUtils.isEmpty is true for both null and "", so no toast appears in either
				// case.
				if (!TextUtils.isEmpty(bean.msg)) {
					ToastUtil.showTextShort(context, bean.msg);	
				}
				
			}

			// Failures are ignored, with no toast and no callback.
			@Override
			public void doFailure(int errorCode, String message) {
			}
		});
		
	}
	
	/**
	 * Same endpoint as requestUserWatch with type "interest" and action "watch" fixed, so only uid
	 * varies.
	 */
	public static final void requestInterestUserWatch(final Context context, OnCompleteListener listener, final String uid){
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/user/watch");
		launcher.putParam("uid", uid);
		launcher.putParam("type", "interest");
		launcher.putParam("action", "watch");
		launcher.setOnCompleteListener(listener);
		launcher.excute(BeanFriendMayBeKnownIgnore.class);
	}

	/**
	 * Deletes by pid alone and reads a plain BaseBean.
	 */
	public static final void requestPhotoDelete(final Context context, OnCompleteListener listener, final String pid) {
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/photo/del");
		launcher.putParam("pid", pid);
		launcher.setOnCompleteListener(listener);
		launcher.excute(BaseBean.class);
	}
	
	/**
	 * POST request. The boolean third argument to putParam is true for uid and pid and false for
	 * reason.
	 */
	public static final void requestPhotoReport(final Context context, OnCompleteListener listener, final String uid, final String pid, final String reason) {
		HttpLauncher launcher = new HttpLauncher(context, POST, FriendConstants.Link.HOST, "client/photo/report");
		launcher.putParam("uid", uid, true);
		launcher.putParam("pid", pid, true);
		launcher.putParam("reason", reason, false);
		launcher.setOnCompleteListener(listener);
		launcher.excute(BaseBean.class);
	}
	
	/**
	 * The action key is sent only when cancel is true, with the value "cancel". When cancel is
	 * false, no action parameter is added.
	 */
	public static final void requestPhotoCollect(final Context context, OnCompleteListener listener, final String uid, final String pid, boolean cancel) {
		HttpLauncher launcher = new HttpLauncher(context, GET, FriendConstants.Link.HOST, "client/photo/collect");
		launcher.putParam("uid", uid);
		launcher.putParam("pid", pid);
		if(cancel)
			launcher.putParam("action", "cancel");
		launcher.setOnCompleteListener(listener);
		launcher.excute(BaseBean.class);
	}
	
	/**
	 * POST request. privacy_info is added only when privacy is exactly "3". For example, privacy
	 * "1" sends just pid and privacy, and privacyInfo is dropped.
	 */
	public static final void requestPhotoPrivacyChanged(final Context context, OnCompleteListener listener, final String pid, final String privacy, final String privacyInfo) {
		HttpLauncher launcher = new HttpLauncher(context, POST, FriendConstants.Link.HOST, "client/photo/setprivacy");
		launcher.putParam("pid", pid, true);
		launcher.putParam("privacy", privacy, true);
		if("3".equals(privacy))
			launcher.putParam("privacy_info", privacyInfo, false);
		launcher.setOnCompleteListener(listener);
		launcher.excute(BaseBean.class);
	}
	
	/**
	 * Shared path for endpoints with no parameters: it builds a launcher, attaches the listener
	 * and executes with the given parse class.
	 */
	private static final void request(final Context context, int method, String host, String path, OnCompleteListener listener, Class<?> clazz) {
		HttpLauncher launcher = new HttpLauncher(context, method, host, path);
		launcher.setOnCompleteListener(listener);
		launcher.excute(clazz);
	}
	
	/**
	 * POST with source and uids and no listener attached, so the caller receives no result or
	 * error.
	 */
	public static final void requestFriendShow(final Context context, String uids, String source) {
		HttpLauncher launcher = new HttpLauncher(context, POST, FriendConstants.Link.HOST, "/client/friend/show");
		launcher.putParam("source", source, true);
		launcher.putParam("uids", uids, false);
		launcher.excute(BaseBean.class);
	}
	
}

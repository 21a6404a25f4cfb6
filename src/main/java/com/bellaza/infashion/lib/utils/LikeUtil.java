/*
 * Sends like and unlike requests for photos, stories and ads through HttpLauncher. The shorter
 * likePhoto and likeStroy overloads fill in an empty from and then an empty tgid, and end in the
 * six-argument versions. Those versions build the request, call excute and post a LikeChangeEvent
 * on the default EventBus. likeStroy also records a statistics entry when liking, while likeAd
 * only sends its request. Every method first offers the call to PatchProxy through
 * changeQuickRedirect.
 */
package com.bellaza.infashion.lib.utils;

import android.content.ContentValues;
import android.content.Context;

import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.event.LikeChangeEvent;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;

public class LikeUtil {
	/**
	 * Shared by every method in this class. PatchProxy.isSupport consults it first, and nothing in
	 * this class assigns it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	public static void likePhoto(final Context ctx, String uid, String pid, boolean zan) {
		// zan is packed as a Byte of 1 or 0 in the PatchProxy argument array. When the patch takes
		// the call, the body below is skipped.
		if (PatchProxy.isSupport(new Object[]{ctx, uid, pid, new Byte(zan ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12378, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, uid, pid, new Byte(zan ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12378, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		// An empty from means the full overload sends no _f parameter.
		likePhoto(ctx, uid, pid, zan, "");
	}

	public static void likePhoto(final Context ctx, String uid, String pid, boolean zan, String from) {
		if (PatchProxy.isSupport(new Object[]{ctx, uid, pid, new Byte(zan ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 12379, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, uid, pid, new Byte(zan ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 12379, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE);
			return;
		}
		// tgid defaults to an empty string, which is still sent as a parameter.
		likePhoto(ctx, uid, pid, "", zan, from);
	}

	public static void likePhoto(final Context ctx, String uid, String pid, String tgid, boolean zan, String from) {
		if (PatchProxy.isSupport(new Object[]{ctx, uid, pid, tgid, new Byte(zan ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 12380, new Class[]{Context.class, String.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, uid, pid, tgid, new Byte(zan ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 12380, new Class[]{Context.class, String.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE);
			return;
		}
		// The request targets client/photo/zan on Constants.Link.HOST. uid, pid and tgid are added
		// exactly as given, empty strings included.
		HttpLauncher httpLauncher = new HttpLauncher(ctx, 0,
				Constants.Link.HOST, "client/photo/zan");
		httpLauncher.putParam("uid", uid);
		httpLauncher.putParam("pid", pid);
		httpLauncher.putParam("tgid", tgid);
		String action = zan ? "zan" : "cancel";//赞操作为 zan 取消赞为 cancel
		httpLauncher.putParam("action", action);
		// The _f parameter is added only for a non-null, non-empty from, so the "" passed by the
		// shorter overloads leaves it out.
		if (from != null && !from.isEmpty()) {
			httpLauncher.putParam("_f", from);
		}
		httpLauncher.excute();

		// Posted right after excute on every call that reaches here, without checking any result.
		// Type 1 is used here and 2 in likeStroy, so subscribers can tell photo changes from story
		// changes by that value, with pid naming the item.
		EventBus.getDefault().post(new LikeChangeEvent(1, pid, zan));
	}

	public static void likeStroy(final Context ctx, String uid, String sid, boolean zan) {
		if (PatchProxy.isSupport(new Object[]{ctx, uid, sid, new Byte(zan ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12381, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, uid, sid, new Byte(zan ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, 12381, new Class[]{Context.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
			return;
		}
		likeStroy(ctx, uid, sid, zan, "");
	}

	public static void likeStroy(final Context ctx, String uid, String sid, boolean zan, String from) {
		if (PatchProxy.isSupport(new Object[]{ctx, uid, sid, new Byte(zan ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 12382, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, uid, sid, new Byte(zan ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 12382, new Class[]{Context.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE);
			return;
		}
		likeStroy(ctx, uid, sid, "", zan, from);
	}

	public static void likeStroy(final Context ctx, String uid, String sid, String tgid, boolean zan, String from) {
		if (PatchProxy.isSupport(new Object[]{ctx, uid, sid, tgid, new Byte(zan ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 12383, new Class[]{Context.class, String.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, uid, sid, tgid, new Byte(zan ? (byte) 1 : (byte) 0), from}, null, changeQuickRedirect, true, 12383, new Class[]{Context.class, String.class, String.class, String.class, Boolean.TYPE, String.class}, Void.TYPE);
			return;
		}
		// Same request shape as likePhoto, but it carries sid and targets
		// client/story_interact/zan.
		HttpLauncher httpLauncher = new HttpLauncher(ctx, 0,
				Constants.Link.HOST, "client/story_interact/zan");
		httpLauncher.putParam("uid", uid);
		httpLauncher.putParam("sid", sid);
		httpLauncher.putParam("tgid", tgid);
		String action = zan ? "zan" : "cancel";//赞操作为 zan 取消赞为 cancel
		httpLauncher.putParam("action", action);
		if (from != null && !from.isEmpty()) {
			httpLauncher.putParam("_f", from);
		}
		httpLauncher.excute();
		// Only likes are recorded: a cancel still sends the request and the event, but no
		// statistics entry. created_at is the device clock in milliseconds at the moment of the
		// call.
		if (zan) {
			ContentValues values = new ContentValues();
			values.put("created_at", System.currentTimeMillis());
			StatisticsUtil.post(ctx, R.string.um_zan_action, values);
		}
		// Type 2 with sid, matching the type 1 photo event in likePhoto.
		EventBus.getDefault().post(new LikeChangeEvent(2, sid, zan));
	}

	/**
	 * 赞广告
	 *
	 * @param ctx      Context
	 * @param id       广告id
	 * @param zan      赞/取消赞
	 * @param itemType item_type
	 */
	public static void likeAd(final Context ctx, String id, boolean zan, String itemType) {
		if (PatchProxy.isSupport(new Object[]{ctx, id, new Byte(zan ? (byte) 1 : (byte) 0), itemType}, null, changeQuickRedirect, true, 12384, new Class[]{Context.class, String.class, Boolean.TYPE, String.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{ctx, id, new Byte(zan ? (byte) 1 : (byte) 0), itemType}, null, changeQuickRedirect, true, 12384, new Class[]{Context.class, String.class, Boolean.TYPE, String.class}, Void.TYPE);
			return;
		}
		// Ad requests carry only id, item_type and action: no uid, tgid or _f. No LikeChangeEvent
		// or statistics follow excute.
		HttpLauncher httpLauncher = new HttpLauncher(ctx, 0,
				Constants.Link.HOST, "client/ad/zan");
		httpLauncher.putParam("id", id);
		httpLauncher.putParam("item_type", itemType);
		String action = zan ? "zan" : "cancel";//赞操作为 zan 取消赞为 cancel
		httpLauncher.putParam("action", action);
		httpLauncher.excute();
	}
}

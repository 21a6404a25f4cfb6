/*
 * Fills share templates and formats share text. The URL and title helpers each replace one %...%
 * placeholder with an id or a name. addShareDefaultTail trims text to fit a 140-character limit
 * and adds a fixed source tail, and replaceShareChannel fills %channel%. copy puts text on the
 * clipboard and shows a toast. No method keeps state, and each first offers the call to a Robust
 * patch through PatchProxy.
 */
package com.bellaza.infashion.lib.share.util;

import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShareUtil {

	/**
	 * Limit, in Java chars, on the text built by addShareDefaultTail, tail and ellipsis included.
	 */
	private static final int SHARE_MAX_LENGTH = 140;
	private static final String TAG = "ShareUtil";
	public static ChangeQuickRedirect changeQuickRedirect;

	/** 获取图片分享下载信息
	 * @param context		上下文
	 * @param photoId 图片id
	 * @param photoShareDownUrl 图片分享下载链接
	 * @return 处理后的图片下载分享
	 */
	public static String getSharePhotoDownloadUrl(Context context, String photoId, String photoShareDownUrl) {
		if (PatchProxy.isSupport(new Object[]{context, photoId, photoShareDownUrl}, null, changeQuickRedirect, true, 11617, new Class[]{Context.class, String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{context, photoId, photoShareDownUrl}, null, changeQuickRedirect, true, 11617, new Class[]{Context.class, String.class, String.class}, String.class);
		}
		String url ="";

		// Returns "" when the context is null or either string is empty; the context is only
		// checked, never used. String.replace substitutes every occurrence, so a template
		// "p/%photo_id%" with photoId "42" gives "p/42"; a template without the placeholder comes
		// back unchanged.
		if(context != null && !TextUtils.isEmpty(photoId) && !TextUtils.isEmpty(photoShareDownUrl)){
			if(photoShareDownUrl.contains("%photo_id%")){//替换参数%photo_id%为对应的photo_id
				photoShareDownUrl = photoShareDownUrl.replace("%photo_id%", photoId);
			}
			url = photoShareDownUrl ;
		}
		return url;
	}

	/** 获取个人的分享信息
	 * @param context		上下文
	 * @param userId 用户id
	 * @param userShareUrl 个人分享链接
	 * @return 处理后的个人分享链接
	 */
	public static String getShareUserDownloadUrl(Context context, String userId, String userShareUrl) {
		if (PatchProxy.isSupport(new Object[]{context, userId, userShareUrl}, null, changeQuickRedirect, true, 11618, new Class[]{Context.class, String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{context, userId, userShareUrl}, null, changeQuickRedirect, true, 11618, new Class[]{Context.class, String.class, String.class}, String.class);
		}
		String url ="";

		// Same rule as the photo case: "u/%user_id%" with userId "7" gives "u/7", and a null
		// context or an empty argument gives "".
		if(context != null && !TextUtils.isEmpty(userId) && !TextUtils.isEmpty(userShareUrl)){
			if(userShareUrl.contains("%user_id%")){//替换参数%user_id%为对应的user_id
				userShareUrl = userShareUrl.replace("%user_id%", userId);
			}
			url = userShareUrl ;
		}
		return url;
	}
	public static String getShareUserTitle(Context context, String userName, String userShareTitle) {
		if (PatchProxy.isSupport(new Object[]{context, userName, userShareTitle}, null, changeQuickRedirect, true, 11619, new Class[]{Context.class, String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{context, userName, userShareTitle}, null, changeQuickRedirect, true, 11619, new Class[]{Context.class, String.class, String.class}, String.class);
		}
		String url ="";

		// Title template "%user_name%的主页" with userName "abc" gives "abc的主页"; a null context or an
		// empty argument gives "".
		if(context != null && !TextUtils.isEmpty(userName) && !TextUtils.isEmpty(userShareTitle)){
			if(userShareTitle.contains("%user_name%")){//替换参数%user_name%为对应的user_name
				userShareTitle = userShareTitle.replace("%user_name%", userName);
			}
			url = userShareTitle ;
		}
		return url;
	}

	/**
	 * 在分享内容之后添加  "… 来自：in";
	 * @param content 分享内容
	 */
	public static String addShareDefaultTail(String content) {
		if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, 11620, new Class[]{String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, 11620, new Class[]{String.class}, String.class);
		}
		String shareContent = "";
		if (!TextUtils.isEmpty(content)) {
			shareContent = content + " 来自：in";
			// The tail " 来自：in" is 6 chars, so content loses one char from its end until its
			// length plus 6 is below 140, which means at most 133 chars. For example, 200-char
			// content is cut to 133, and the result is 133 + 1 + 6 = 140 chars.
			while (shareContent.length() >= SHARE_MAX_LENGTH) {
				content = content.substring(0, content.length() - 1);
				shareContent = content + " 来自：in";
			}
			// The ellipsis is added even when nothing was cut: 10-char content gives 10 + 1 + 6 =
			// 17 chars.
			shareContent = content + "…";
		}
		// Null or empty content gives just the tail on its own.
		return shareContent + " 来自：in";
	}

	/**
	 * 拷贝
	 * @param content 要复制到剪贴板的内容
	 * @param context
	 */
	public static void copy(String content, Context context) {
		if (PatchProxy.isSupport(new Object[]{content, context}, null, changeQuickRedirect, true, 11621, new Class[]{String.class, Context.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{content, context}, null, changeQuickRedirect, true, 11621, new Class[]{String.class, Context.class}, Void.TYPE);
			return;
		}
		// From API level 14 the service is cast to android.content.ClipboardManager, and below
		// that to the older android.text class. Both branches call trim on the content, so null
		// content throws NullPointerException before any toast.
		if (Build.VERSION.SDK_INT >= 14) {
			ClipboardManager clip = (ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(content.trim());
		} else {
			android.text.ClipboardManager clip = (android.text.ClipboardManager) context.getApplicationContext().getSystemService(Context.CLIPBOARD_SERVICE);
			clip.setText(content.trim());
		}
		// The toast uses the passed context, while the clipboard service comes from the
		// application context.
		Toast.makeText(context, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
	}

	/**
	 * 用channal_id替换"%channel%"
	 * @param content
	 * @param channelId
	 */
	public static String replaceShareChannel(String content, String channelId) {
		if (PatchProxy.isSupport(new Object[]{content, channelId}, null, changeQuickRedirect, true, 11622, new Class[]{String.class, String.class}, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[]{content, channelId}, null, changeQuickRedirect, true, 11622, new Class[]{String.class, String.class}, String.class);
		}
		// Every occurrence is replaced; null or empty content, or content without the placeholder,
		// is returned unchanged. A null channelId with the placeholder present makes
		// String.replace throw NullPointerException.
		if (!TextUtils.isEmpty(content) && content.contains("%channel%")) {
			return content.replace("%channel%", channelId);
		}
		return content;
	}
}

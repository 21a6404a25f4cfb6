/*
 * Maps the story protocol path to one of two detail screens, "detail" to the story detail activity
 * and "nodedetail" to the friend story detail activity, copying ids from the parameters into the
 * intent. Each id is turned into a string by concatenation and added only when that string is
 * non-empty. The two screens use different extra keys for the story id: "story_id" and "sid". Any
 * other path leaves the intent unchanged, and exec returns true in every case.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/** 
 * @Description 故事执行类 
 */
public class StoryHostExecutant implements IExecutant {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public boolean exec(InProtocolParameters params, Intent intent, Context context, String host, String path,
			String protocol) {
		if (PatchProxy.isSupport(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10834, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10834, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
		}
		/** 截取path的name */
		String mPath = "";
		if (!TextUtils.isEmpty(params.path)) {
			// Drops the leading character, so "/detail" becomes "detail"; a null or empty path
			// leaves mPath empty.
			mPath = params.path.substring(1, params.path.length());
		}

		if ("detail".equals(mPath)) {
			// 故事详情页
			String storyId = params.params.storyId + "";
			String uid = params.params.uid + "";

			intent.setComponent(new ComponentName(context, InConfig.InActivity.STORY_DETAIL_ACT.getActivityClassName()));

			if (!TextUtils.isEmpty(storyId))
				intent.putExtra("story_id", storyId);

			if (!TextUtils.isEmpty(uid))
				intent.putExtra("uid", uid);

			// show_recommend is only ever put as true, and only when rec_photo_tag is non-empty;
			// otherwise the extra is left out.
			if (!TextUtils.isEmpty(params.params.rec_photo_tag))
				intent.putExtra("show_recommend", true);
		} else if ("nodedetail".equals(mPath)) {
			// 同学串门详情页
			String storyId = params.params.storyId + "";
			String uid = params.params.uid + "";
			// groupId is passed under "gid", an extra that the plain detail branch never sets.
			String gid = params.params.groupId + "";

			intent.setComponent(new ComponentName(context, InConfig.InActivity.FRIEND_STORY_DETAIL
					.getActivityClassName()));

			if (!TextUtils.isEmpty(storyId))
				intent.putExtra("sid", storyId);

			if (!TextUtils.isEmpty(uid))
				intent.putExtra("uid", uid);

			if (!TextUtils.isEmpty(gid))
				intent.putExtra("gid", gid);
		}

		return true;
	}

}

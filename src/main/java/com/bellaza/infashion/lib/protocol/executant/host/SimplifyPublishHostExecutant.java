/*
 * Prepares the gallery camera screen for publishing under a topic with preset tags. The intent
 * gets the gallery component, the topic id and the from and not_reedit extras. The tags go into
 * the shared static BigObject.Tag.sPhotoTag rather than into the extras, so they reach other code
 * through that field. exec starts nothing and returns true.
 */
package com.bellaza.infashion.lib.protocol.executant.host;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.protocol.executant.IExecutant;
import com.bellaza.infashion.lib.webview.InProtocolParameters;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/** 
 * @Description 预设标签發佈辅助功能ACTION類
 */
public class SimplifyPublishHostExecutant implements IExecutant {

	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public boolean exec(InProtocolParameters params, Intent intent, Context context, String host, String path,
			String protocol) {
		if (PatchProxy.isSupport(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10832, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{params, intent, context, host, path, protocol}, this, changeQuickRedirect, false, 10832, new Class[]{InProtocolParameters.class, Intent.class, Context.class, String.class, String.class, String.class}, Boolean.TYPE)).booleanValue();
		}
		/** 一键用图 */
		String id = params.params.id;
		// Any component already on the intent is replaced by the gallery camera activity.
		intent.setComponent(new ComponentName(context, InConfig.InActivity.CAMERA_GALLERY.getActivityClassName()));
		intent.putExtra("from", "gallery_from_simplify_publish");
		intent.putExtra("topic_id", id);
		intent.putExtra("not_reedit", true);

		List<BeanPhotoTag> tagList = null;
		// A JSON array in tags takes priority, and a single tag is built from tagid only when tags
		// is empty; if both are empty, sPhotoTag keeps whatever it held before.
		if(!TextUtils.isEmpty(params.params.tags)){
			// fastjson parses the string into a new list of BeanPhotoTag, and malformed JSON makes
			// it throw out of exec.
			BigObject.Tag.sPhotoTag = JSON.parseArray(params.params.tags, BeanPhotoTag.class);
		}else if(!TextUtils.isEmpty(params.params.tagid)){
			tagList = new ArrayList<BeanPhotoTag>();
			BeanPhotoTag mBeanPhotoTag = new BeanPhotoTag();
			mBeanPhotoTag.id = params.params.tagid;
			// The name comes from tagname, else tagName, else an empty string; for example an
			// empty tagname and a tagName of "red" give "red".
			mBeanPhotoTag.name = TextUtils.isEmpty(params.params.tagname) ? (TextUtils.isEmpty(params.params.tagName) ? "" : params.params.tagName) : params.params.tagname;
			mBeanPhotoTag.type = params.params.type;
			tagList.add(mBeanPhotoTag);
			BigObject.Tag.sPhotoTag = tagList;
		}

		return true;
	}

}

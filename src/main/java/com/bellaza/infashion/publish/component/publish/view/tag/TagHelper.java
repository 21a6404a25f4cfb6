/*
 * Turns tag beans into TagBeanWrappers sized for a target width and height, then hands them to
 * TagLayer.refreshTags. Only the first 8 tags are kept, which matches the 8 reusable views in
 * TagLayer.
 */
package com.bellaza.infashion.publish.component.publish.view.tag;

import android.content.Context;

import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.tag.TagBean;
import com.bellaza.infashion.lib.widget.tag.TagBeanWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * 最多绘制8个标签
 */
public class TagHelper {

	private static final String TAG = com.bellaza.infashion.lib.widget.tag.TagHelper.class.getSimpleName();

	public static void tag(Context context, List<TagBean> tags, TagLayer tagLayer, int width, int height) {
		if (tags == null) {
			return;
		}
		List<TagBean> tagBeanList = tags;
		if (tags.size() > 8) {
			List<TagBean> newTempTagBeans = new ArrayList<>();
			for (int i = 0; i < 8; i++) {
				newTempTagBeans.add(tags.get(i));
			}
			tagBeanList = newTempTagBeans;
		}

		// The scale is the target width divided by the screen width, and it is the same for every
		// tag.
		float scale = (float) width / DisplayUtil.getScreenWidth(context);
		List<TagBeanWrapper> tagBeanWrappers = new ArrayList<>();
		for (TagBean tagBean : tagBeanList) {
			int beanWidth = (int) tagBean.w;
			int beanHeight = (int) tagBean.h;
			// Each bean stores its own reference size in w and h, and x and y are mapped by target
			// size over reference size; for example, width 540, w 1080 and x 300 give translateX
			// 150. widthRatio has the same value as scaleToX.
			float scaleToX = (float) width / beanWidth;
			float scaleToY = (float) height / beanHeight;
			int translateX = (int) (scaleToX * tagBean.x);
			int translateY = (int) (scaleToY * tagBean.y);
			float widthRatio = (float) width / beanWidth;
			tagBeanWrappers.add(new TagBeanWrapper(tagBean,scale ,widthRatio,translateX, translateY,tagBean.isMirror));
		}

		tagLayer.refreshTags(tagBeanWrappers);
	}
}

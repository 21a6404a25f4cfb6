/*
 * Pairs a TagBean with a new TagView filled from it, which TagLayer.addTag then places. A zero
 * colour or a null icon is skipped, so the TagView keeps its own default for that field.
 */
package com.bellaza.infashion.lib.widget.tag;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;

public class TagObject {
    public static ChangeQuickRedirect changeQuickRedirect;

	private TagView mTagView;
    private TagBean mTagBean;

    public TagObject(Context context, TagBean tagBean) {
        mTagBean = tagBean;
        mTagView = new TagView(context);
        mTagView.setTagContent(tagBean.content);
        mTagView.setIsMirror(tagBean.isMirror);
        if (tagBean.color != 0) {
            mTagView.setTextColor(tagBean.color);
        }
        if (tagBean.icon != null) {
            mTagView.setIconDrawable(tagBean.icon);
        }
    }

    public TagView getTagView() {
        return mTagView;
    }

    public TagBean getTagBean() {
        return mTagBean;
    }

}

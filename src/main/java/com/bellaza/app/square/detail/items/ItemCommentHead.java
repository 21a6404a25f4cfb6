/*
 * Binds the row that shows a post's comment count: bind reads the DetailBean carried in the item's
 * ext field and writes post_info.comment_count into the comments_count view.
 */
package com.bellaza.app.square.detail.items;

import android.view.View;

import com.bellaza.app.square.R;
import com.bellaza.app.square.detail.bean.DetailBean;
import com.bellaza.app.square.detail.bean.DetailBean.BeanBase;
import com.bellaza.app.square.detail.recycler.RecyclerItem;

/**
 * @描述 评论头评论数item
 */
public class ItemCommentHead extends RecyclerItem<BeanBase> {

	public ItemCommentHead(View itemView) {
		super(itemView);
	}

	@Override
	public void bind(BeanBase item) {
		// The cast requires ext to hold a DetailBean; any other type fails with a
		// ClassCastException.
		DetailBean detailBean = (DetailBean) item.ext;
		setText(R.id.comments_count, detailBean.post_info.comment_count);
	}
}

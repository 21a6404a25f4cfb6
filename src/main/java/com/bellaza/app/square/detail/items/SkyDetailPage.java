/*
 * Drives the post detail screen. It sets up a vertical RecyclerView whose adapter is backed by the
 * items list, and a factory maps each layout code to a row layout and turns the inflated view into
 * the matching RecyclerItem. pageType decides whether code 1 becomes the comment-count header
 * (value 1) or the praised-people header (any other value). onCreate has to run before the list
 * can show anything, because it creates items and the adapter; it then adds two rows that share
 * one DetailBean.
 */
package com.bellaza.app.square.detail.items;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaza.app.square.R;
import com.bellaza.app.square.detail.MockBean;
import com.bellaza.app.square.detail.ViewControl;
import com.bellaza.app.square.detail.bean.DetailBean;
import com.bellaza.app.square.detail.bean.DetailBean.BeanBase;
import com.bellaza.app.square.detail.bean.DetailBean.Photos;
import com.bellaza.app.square.detail.bean.DetailBean.Post_info;
import com.bellaza.app.square.detail.bean.DetailBean.User_info;
import com.bellaza.app.square.detail.recycler.RecyclerAdpater;
import com.bellaza.app.square.detail.recycler.RecyclerFactory;
import com.bellaza.app.square.detail.recycler.RecyclerItem;

/**
 * @描述 天空秀详情界面布局
 */
public class SkyDetailPage implements ViewControl {
	RecyclerView recyclerView;
	Context context;
	int pageType = 1;
	MockBean<BeanBase> items;

	public SkyDetailPage(RecyclerView recyclerView, int pageType) {
		this.recyclerView = recyclerView;
		this.context = recyclerView.getContext();
		this.pageType = pageType;
	}

	/**
	 * Scrolls smoothly to adapter position 5, which is a fixed position and is not derived from
	 * items.
	 */
	public void seekToComments(){
		recyclerView.smoothScrollToPosition(5);
	}

	private RecyclerFactory<BeanBase> factory = new RecyclerFactory<BeanBase>() {

		// Code 0 maps to the photos row, code 1 to a header chosen by pageType, and every other
		// code to a comment row.
		@Override public final int getLayout(int layoutCode, BeanBase item) {

			if (layoutCode == 0) return R.layout.item_sky_detail_photos;
			if(layoutCode == 1){
				if(pageType == 1)
					return R.layout.item_sky_detail_comment_header;
				return R.layout.item_sky_detail_praise;
			}
			return R.layout.item_sky_detail_comment;
		}

		@Override public final RecyclerItem<BeanBase> create(int layoutId, View itemView) {

			RecyclerItem<BeanBase> recyclerItem;
			if (R.layout.item_sky_detail_photos == layoutId) {
				// Passing true shows the user info section and the self label in the photos row.
				recyclerItem = new ItemPhotos(itemView, true);
			} else if (R.layout.item_sky_detail_comment_header == layoutId) {

				recyclerItem = new ItemCommentHead(itemView);

			} else if(R.layout.item_sky_detail_praise == layoutId) {
				recyclerItem = new ItemPraise(itemView);
			}
			else if (R.layout.item_sky_detail_comment == layoutId) {
				recyclerItem = new ItemComment<BeanBase>(itemView);
			} else {
				// This branch is reached only for a layout id that getLayout never returns.
				throw new IllegalStateException("Error state");
			}

			return recyclerItem;
		}
	};

	@Override public void onCreate(Bundle savedInstanceState) {
		items = new MockBean<>();
		recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
		recyclerView.setAdapter(new RecyclerAdpater<>(factory,
				items));

		DetailBean detail = new DetailBean();
		detail.user_info = new User_info();
		detail.post_info = new Post_info();
		detail.user_info.id = "id";
		detail.user_info.avatar= "http";
		detail.user_info.name = "Name";
		MockBean<Photos> photos = new MockBean<>();
		photos.add(new Photos());
		photos.add(new Photos());
		photos.add(new Photos());
		detail.post_info.photos = photos;
		detail.post_info.comment_count = "11";
		detail.post_info.location = "11";
		detail.post_info.created_at = "11";
		detail.post_info.desc = "11";
		// Both rows wrap the same DetailBean instance, so they read identical fields.
		items.add(new BeanBase(detail));
		items.add(new BeanBase(detail));
	}

	@Override public void onRelese() {

	}
}

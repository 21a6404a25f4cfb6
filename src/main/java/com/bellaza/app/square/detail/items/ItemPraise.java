/*
 * Binds the header row that lists people who liked a post as a horizontal RecyclerView of small
 * images. The constructor builds a nested adapter whose factory makes every entry an
 * ItemSmallImage, adds five strings to its list, and attaches the adapter. bind does not read the
 * bound item; it only asks the nested adapter to redraw.
 */
package com.bellaza.app.square.detail.items;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bellaza.app.square.R;
import com.bellaza.app.square.detail.MockBean;
import com.bellaza.app.square.detail.bean.DetailBean.BeanBase;
import com.bellaza.app.square.detail.recycler.RecyclerAdpater;
import com.bellaza.app.square.detail.recycler.RecyclerFactory;
import com.bellaza.app.square.detail.recycler.RecyclerItem;

/**
 * @描述 赞过的人列表头
 */
public class ItemPraise extends RecyclerItem<BeanBase> {
	RecyclerView praisedIcons;
	RecyclerAdpater adapter;
	MockBean<String> iconList = new MockBean<>();
	public ItemPraise(View itemView) {
		super(itemView);
		praisedIcons = (RecyclerView) itemView.findViewById(R.id.praised_icons);
		praisedIcons.setLayoutManager(new LinearLayoutManager(praisedIcons.getContext(), LinearLayoutManager.HORIZONTAL, false));
		RecyclerFactory factory = new RecyclerFactory() {

			@Override
			public final int getLayout(int layoutCode, Object item) {
				return R.layout.item_sky_detail_small_image;
			}

			@Override
			public final RecyclerItem create(int layoutId, View itemView) {
				return new ItemSmallImage<>(itemView);
			}
		};
		// The adapter gets iconList before the five strings are added, and it is attached only
		// after they are in the list.
		adapter = new RecyclerAdpater<String>(factory, iconList);
		iconList.add("a");
		iconList.add("b");
		iconList.add("b");
		iconList.add("b");
		iconList.add("b");
		praisedIcons.setAdapter(adapter);
	}

	@Override public void bind(BeanBase item) {
		praisedIcons.getAdapter().notifyDataSetChanged();
	}
}

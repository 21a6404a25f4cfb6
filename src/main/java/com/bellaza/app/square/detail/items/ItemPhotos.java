/*
 * Binds the top row of a post detail: a user info section, name, a button label, description, time
 * and location, followed by one ImageView per photo inserted into the LinearLayout. The isSelf
 * flag decides whether the user info section is visible and which label the button gets. Each bind
 * counts the image views it adds in photoViewCount, so the next bind on a recycled row removes
 * exactly those before adding new ones.
 */
package com.bellaza.app.square.detail.items;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.app.square.R;
import com.bellaza.app.square.detail.bean.DetailBean;
import com.bellaza.app.square.detail.bean.DetailBean.BeanBase;
import com.bellaza.app.square.detail.recycler.RecyclerItem;

public class ItemPhotos extends RecyclerItem<BeanBase> {
	LinearLayout container;

	/**
	 * Number of image views added by the previous bind; it starts at 0, so the first removeViews
	 * call removes nothing.
	 */
	int photoViewCount;

	boolean isSelf;

	public ItemPhotos(View itemView, boolean isSelf) {
		super(itemView);
		this.isSelf = isSelf;
		container = (LinearLayout) itemView;
	}

	@Override
	public void bind(BeanBase item) {
		int visibility = isSelf ? View.VISIBLE : View.GONE;
		container.findViewById(R.id.user_info_section).setVisibility(visibility);

		DetailBean detailBean = (DetailBean) item.ext;
		setText(R.id.user_name, detailBean.user_info.name);
		if (isSelf) {
			setText(R.id.fly_or_observe, "我要上天");
		} else {
			setText(R.id.fly_or_observe, "关注");
		}

		setText(R.id.user_description, detailBean.post_info.desc);
		setText(R.id.user_description, detailBean.post_info.desc);
		setText(R.id.publish_time, detailBean.post_info.created_at);
		setText(R.id.publish_address, detailBean.post_info.location);
		container.getChildCount();
		// Children at positions 0 and 1 stay in place and photos start at index 2; for example, 3
		// photos from the last bind sit at 2..4, and removeViews(2, 3) clears them.
		container.removeViews(2, photoViewCount);
		//把图片创建，加入了进去
		int index = 2;
		for (Object photo : detailBean.post_info.photos) {
			ImageView imageView = new ImageView(container.getContext());
			LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dpToPx(282));
			layoutParams.setMargins(0,dpToPx(10),0,0);
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
			// The photo element itself is not read; every view gets the same drawable resource.
			Drawable resource = container.getResources().getDrawable(R.drawable.k);
			imageView.setImageDrawable(resource);
			container.addView(imageView, index, layoutParams);
			index++;
		}
		// index ends at 2 plus the number of photos, so this stores the photo count for the next
		// bind.
		photoViewCount = index - 2;
	}

	/**
	 * Uses the system display density and truncates the result, so 282 dp at density 2.0 becomes
	 * 564 px.
	 */
	public static int dpToPx(final int dp) {
		return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
	}
}

/*
 * Drives a grid where the user picks up to SIZE_PER brands from a longer list and can swap fresh
 * brands into the grid. mListAll holds every brand, mListPush the rows on screen, mListSelect the
 * picked brands and mListNoSelect the unpicked pool that refills draw from. Clicks bound in
 * getView move brands between the last two lists and report the count through
 * ISelectCountListener. Callers load data with addItems or addItemsLess, then call refreshItems to
 * drop picked brands from the grid and fill the gaps from the pool. Each method first lets
 * PatchProxy dispatch to a replacement registered on changeQuickRedirect, and runs its own body
 * only when none is registered.
 */
package com.bellaza.infashion.module.brand.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.growingio.android.sdk.agent.VdsAgent;
import com.growingio.android.sdk.instrumentation.Instrumented;
import com.bellaza.app.tag.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.infashion.module.brand.animation.LikeButtonView;
import com.bellaza.infashion.module.brand.bean.BaseBeanBrandList.BeanBrandList;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class BrandGridAdapter extends BaseAdapter {

	private Context mContext;
	public List<BeanBrandList> mListSelect,mListAll, mListNoSelect,mListPush;
	private CommonImageLoaderConfig mConfig;
	private ISelectCountListener iSelectCountListener;
	/**
	 * Rows shown per page and the most brands that can be picked at once; addItems also reads this
	 * many items from its input.
	 */
	private int SIZE_PER=9;

	public void setSelectCountListener(ISelectCountListener iSelectCountListener) {
		this.iSelectCountListener = iSelectCountListener;
	}


	public BrandGridAdapter(Context context) {
		mContext = context;
		mListAll = new ArrayList<>();
		mListSelect = new ArrayList<>();
		mListNoSelect = new ArrayList<>();
		mListPush = new ArrayList<>();
		Drawable drawableDefault = ContextCompat.getDrawable(mContext, R.drawable.bussiness_default_brand);
		Drawable drawableFail = ContextCompat.getDrawable(mContext, R.drawable.bussiness_default_brand);
		// Logos are cropped to a circle, with the same placeholder shown while loading and on
		// failure.
		mConfig = CommonImageLoaderConfig.newInstance().defaultImage(drawableDefault).failedImage(drawableFail).asCircle();
	}

	/**
	 * Resets all lists, then shows the first SIZE_PER brands. menuList must hold at least SIZE_PER
	 * items, since subList and the loop read that many. With 12 items the pool becomes items 9,
	 * 10, 11, then 0 to 8.
	 */
	public void addItems(List<BeanBrandList> menuList) {
		if (PatchProxy.isSupport(new Object[]{menuList},this,changeQuickRedirect,false,15085,new Class[]{List.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{menuList},this,changeQuickRedirect,false,15085,new Class[]{List.class},Void.TYPE);
		} else {
			initData();
			if (menuList != null) {
				mListAll.clear();
				mListAll.addAll(menuList);
				// Every item starts unselected, so the whole list is the rotation pool. The items
				// shown first go to its end, so the first change brings other brands.
				mListNoSelect.addAll(menuList.subList(SIZE_PER, menuList.size()));
				mListNoSelect.addAll(menuList.subList(0, SIZE_PER));
			}
			for (int i = 0; i < SIZE_PER;i++){
				mListPush.add(mListAll.get(i));
			}
			notifyDataSetChanged();
		}
	}
	static public ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Shows the whole list with no length requirement and fills no pool, so picking still works
	 * but refreshItems finds no unpicked brands to add.
	 */
	public void addItemsLess(List<BeanBrandList> menuList) {
		if (PatchProxy.isSupport(new Object[]{menuList},this,changeQuickRedirect,false,15086,new Class[]{List.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{menuList},this,changeQuickRedirect,false,15086,new Class[]{List.class},Void.TYPE);
		} else {
			initData();
			if (menuList != null) {
				mListAll.clear();
				mListAll.addAll(menuList);
			}
			for(int i=0; i < mListAll.size();i++){
				mListPush.add(mListAll.get(i));
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * Empties all four lists without notifying the grid; both add methods call
	 * notifyDataSetChanged afterwards.
	 */
	public void initData() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,15087,new Class[0],Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,15087,new Class[0],Void.TYPE);
			return;
		}
		mListAll.clear();
		mListSelect.clear();
		mListPush.clear();
		mListNoSelect.clear();
	}

	/**
	 * Returns false without changes unless a brand is picked. Otherwise it drops picked brands
	 * from the grid, clears the selection and refills up to SIZE_PER rows from the pool, returning
	 * true when at least one new row was requested.
	 */
	public boolean refreshItems() {
		boolean isRefreshedItems = false;
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,15088,new Class[0],Boolean.TYPE)) {
			isRefreshedItems = (Boolean)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,15088,new Class[0],Boolean.TYPE);
		} else if (mListSelect != null && mListSelect.size() != 0) {
			BeanBrandList lastBean = null;
			if (mListPush != null && mListPush.size() > 0) {
				// The walk resumes at the pool entry after the last visible row. After addItems
				// with 12 items the last row is item 8, the last pool entry, so lastBean stays
				// null and the walk starts at pool index 0, giving items 9, 10, 11. A picked last
				// row is no longer in the pool, so indexOf gives -1 and the walk also starts at 0.
				BeanBrandList lastPush = mListPush.get(mListPush.size() - 1);
				if (mListNoSelect != null && mListNoSelect.size() > 0) {
					int position = mListNoSelect.indexOf(lastPush);
					if (position >= 0 && position + 1 < mListNoSelect.size()) {
						lastBean = mListNoSelect.get(position + 1);
					}
				}
				// Iterates a copy because removing from mListPush while iterating it would throw
				// ConcurrentModificationException; rows are matched by tag_id rather than by
				// identity.
				List<BeanBrandList> copyPush = new ArrayList();
				copyPush.addAll(mListPush);
				for (BeanBrandList push : copyPush) {
					for (BeanBrandList select : mListSelect) {
						if (select.tag_id.equals(push.tag_id)) {
							mListPush.remove(push);
						}
					}
				}
				mListSelect.clear();
			}

			// add is the number of empty rows, capped by the pool size. Example: picking 3 of 9
			// rows out of 12 brands leaves 6 rows and 9 pool entries, so add is 3.
			int pushNum = mListPush.size();
			int add;
			if (SIZE_PER - pushNum > mListNoSelect.size()){
				add = mListNoSelect.size();
			}else{
				add = SIZE_PER - mListPush.size();
			}
			if(add >= SIZE_PER)
			{
				add = SIZE_PER;
			}
			if (add > 0) {
				resetVisibleList(add, lastBean);
				isRefreshedItems = true;
			}
		}

		return isRefreshedItems;
	}

	// Appends count unselected items starting at bean, wrapping around to the start of the list
	private void resetVisibleList(int count, BeanBrandList bean) {
		if (PatchProxy.isSupport(new Object[]{new Integer(count),bean},this,changeQuickRedirect,false,15089,new Class[]{Integer.TYPE,BeanBrandList.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(count),bean},this,changeQuickRedirect,false,15089,new Class[]{Integer.TYPE,BeanBrandList.class},Void.TYPE);
			return;
		}
		int position=0;
		if (bean != null) {
			position = mListNoSelect.indexOf(bean);
			if (position < 0) {
				position = 0;
			}
		}
		// Example: with 10 unselected items, position 8 and count 3, items 8 and 9 are appended,
		// then the walk wraps to item 0. Items already shown in the grid are skipped.
		int added = 0;
		// Makes at most one pass over the pool, so fewer than count brands are appended when most
		// of the pool is already on screen.
		for (int i = 0; i < mListNoSelect.size() && added < count; i++) {
			BeanBrandList next = mListNoSelect.get((position + i) % mListNoSelect.size());
			if (!mListPush.contains(next)) {
				mListPush.add(next);
				added++;
			}
		}
		notifyDataSetChanged();
	}


	@Override
	public int getCount() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,15090,new Class[0],Integer.TYPE)) {
			return (Integer)PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,15090,new Class[0],Integer.TYPE);
		}
		return mListPush != null ? mListPush.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position)},this,changeQuickRedirect,false,15091,new Class[]{Integer.TYPE},Object.class)) {
			return PatchProxy.accessDispatch(new Object[]{new Integer(position)},this,changeQuickRedirect,false,15091,new Class[]{Integer.TYPE},Object.class);
		}
		return mListPush != null ? mListPush.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (PatchProxy.isSupport(new Object[]{new Integer(position),convertView,parent},this,changeQuickRedirect,false,15092,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class)) {
			return (View)PatchProxy.accessDispatch(new Object[]{new Integer(position),convertView,parent},this,changeQuickRedirect,false,15092,new Class[]{Integer.TYPE,View.class,ViewGroup.class},View.class);
		} else {
			ViewHolder vh;
			// Inflates and applies fonts only for new rows; recycled rows reuse the ViewHolder
			// stored in their tag.
			if (convertView == null) {
				convertView = LayoutInflater.from(mContext).inflate(R.layout.brand_item_my_fav_list, parent, false);
				vh = new ViewHolder(convertView);
				FontUtil.apply(convertView);
				convertView.setTag(vh);
			} else {
				vh = (ViewHolder) convertView.getTag();
			}

			final BeanBrandList item = mListPush.get(position);
			// Stops any like animation a recycled row may still be running before it is rebound.
			vh.mLikeButton.cancelAnim();

			if (item.logo_url != null) {
				ImageLoaderHelper.loadImage(vh.mIvIcon, item.logo_url, mConfig);
			}
			// The overlay and an opaque like button mark a picked brand; both branches set them
			// because recycled rows keep the previous state.
			if (item.isSelect) {
				vh.mViewMongolia.setVisibility(View.VISIBLE);
				vh.mLikeButton.setAlpha(1);
			} else {
				vh.mViewMongolia.setVisibility(View.GONE);
				vh.mLikeButton.setAlpha(0);
			}
			if (item.name != null) {
				vh.mTvName.setText(item.name);
			} else {
				// Clears the name so a recycled row does not keep another brand's text.
				vh.mTvName.setText("");
			}
			if (item.is_station) {
				vh.mIvBrandIcon.setVisibility(View.VISIBLE);
			} else {
				vh.mIvBrandIcon.setVisibility(View.GONE);
			}

			setLikeBtn(vh, item);
			// Reports the picked count on every bind, so the listener must be set before the grid
			// shows rows; there is no null check.
			iSelectCountListener.onresult(mListSelect.size());

			return convertView;
		}
	}

	/**
	 * Replaces the click listener on each bind so the button acts on the brand now shown in the
	 * row.
	 */
	private void setLikeBtn(final ViewHolder vh, final BeanBrandList item) {
		if (PatchProxy.isSupport(new Object[]{vh,item},this,changeQuickRedirect,false,15093,new Class[]{ViewHolder.class,BeanBrandList.class},Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{vh,item},this,changeQuickRedirect,false,15093,new Class[]{ViewHolder.class,BeanBrandList.class},Void.TYPE);
			return;
		}
		vh.mLikeButton.setOnClickListener(new View.OnClickListener() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			@Instrumented
			public void onClick(View v) {
				VdsAgent.onClick(this, v);
				if (PatchProxy.isSupport(new Object[]{v},this,changeQuickRedirect,false,15094,new Class[]{View.class},Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{v},this,changeQuickRedirect,false,15094,new Class[]{View.class},Void.TYPE);
					return;
				}
				// Unpicking puts the brand at the end of the pool, so a later refresh reaches it
				// last.
				if (item.isSelect) {
					vh.mViewMongolia.setVisibility(View.GONE);
					vh.mLikeButton.setAlpha(0);
					item.isSelect = false;
					mListSelect.remove(item);
					mListNoSelect.add(item);
					iSelectCountListener.onresult(mListSelect.size());
				} else {
					// Refuses a new pick once SIZE_PER brands or every brand is picked, showing a
					// short toast.
					if (mListSelect.size() == SIZE_PER || mListSelect.size() == mListAll.size()) {
						ToastUtil.showTextShort(mContext, "已达最多选择个数");
						return;
					}
                    // Logged only when a brand is picked, not when it is unpicked.
                    StatisticsUtil.Umeng.onEvent(R.string.um_lovebrand_no_select);
					vh.mLikeButton.setAlpha(1);
					vh.mViewMongolia.setVisibility(View.VISIBLE);
					item.isSelect = true;
					mListSelect.add(item);
					mListNoSelect.remove(item);
					vh.mLikeButton.setSelectAnim();
					iSelectCountListener.onresult(mListSelect.size());
				}
			}
		});
	}

	/**
	 * Caches the row's child views so binding skips repeated findViewById lookups.
	 */
	private class ViewHolder {
		public CommonAsyncImageView mIvIcon;
		public View mViewMongolia;
		public TextView mTvName;
		public LikeButtonView mLikeButton;
		public ImageView mIvBrandIcon;

		public ViewHolder(View convertView) {
			mIvIcon = (CommonAsyncImageView) convertView.findViewById(R.id.iv_brand_my_fav_empty_icon);
			mViewMongolia = convertView.findViewById(R.id.view_brand_my_fav_empty_mongolia);
			mTvName = (TextView) convertView.findViewById(R.id.tv_brand_my_fav_empty_name);
			mLikeButton = (LikeButtonView) convertView.findViewById(R.id.like_view_brand_my_fav_empty);
			mIvBrandIcon = (ImageView) convertView.findViewById(R.id.iv_brand_formate_icon);
		}
	}

	/**
	 * Receives the number of picked brands after each bind and each toggle.
	 */
	public interface ISelectCountListener {
		void onresult(int count);
	}
}

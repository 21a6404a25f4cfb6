/*
 * Runs the camera screen's horizontal strip of device photos. init wires the views to the activity
 * and reads limits and preselected paths from the launching intent. It then loads device photos in
 * the background and appends them on the UI thread, minus the preselected paths. A capture adds a
 * blank item at position 0 before the shot and fills it after, with item clicks off in between.
 * The strip and its hide button slide by translationY according to the activity's aspect ratio,
 * and the button's selected flag marks that they are shifted away from zero.
 */
package com.bellaza.camera.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bellaza.camera.R;
import com.bellaza.camera.callback.PhotoSelectChangedListener;
import com.bellaza.camera.photo.PhotoAdapter2;
import com.bellaza.camera.photo.PhotoInfo;
import com.bellaza.camera.photo.PhotoLoader;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class StoryPhotoGalleryHub extends PhotoAbstractHub {
	/**
	 * Static and non-final: init overwrites both for male users, and the new values stay for every
	 * later instance in the same process.
	 */
	private static int PHOTO_ALBUM_BG_COLOR = 0xcc26252c;// 相册背景色
	private static int PHOTO_LIST_BG_COLOR = 0x9926252c;// 相机图片列表背景色

	private View mPhotoBar;// 图片bar
	private RecyclerView mPhotoRecyclerView;// 图片选择列表
	private View mPhotoAlbumButton;// 浏览相册按钮
	private PhotoAdapter2 mPhotoRecyclerViewAdapter;// recycler适配器

	private ImageView mGalleryHideButton;// 隐藏相册的按钮

	/**
	 * Starts at 9, but init replaces it with max_count minus start_count whenever the activity has
	 * an intent.
	 */
	private int mCurrentMaxCount = 9;
	/**
	 * Holds the paths passed in extra_photos. They are handed to the adapter as preselected, and
	 * loaded photos with the same absolute path are filtered out.
	 */
	private List<PhotoInfo> mPrePhotoList = new ArrayList<>();

	StoryPhotoGalleryHub() {
		this.mCurrentMaxCount = 9;
	}

	@Override
	protected void init(final CameraBaseActivity activity) {
		mGalleryHideButton = (ImageView) activity.findViewById(R.id.camera_photo_bar_hide_btn);
		mGalleryHideButton.setOnClickListener(activity);
		mPhotoBar = activity.findViewById(R.id.camera_photo_bar);

		mPhotoRecyclerView = (RecyclerView) activity.findViewById(R.id.camera_photo_list);
		mPhotoAlbumButton = activity.findViewById(R.id.camera_photo_album);
		mPhotoAlbumButton.setOnClickListener(activity);

		LinearLayoutManager lm = new LinearLayoutManager(activity);
		lm.setOrientation(LinearLayoutManager.HORIZONTAL);
		mPhotoRecyclerView.setLayoutManager(lm);
		mPhotoRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mPhotoRecyclerViewAdapter = new PhotoAdapter2(activity);
	    // The footer is on by default and is turned off below when "from" is non-empty and differs
	    // from "camera_from_one_key_use".
	    mPhotoRecyclerViewAdapter.setIsUserFooter(true);

		mPhotoRecyclerView.setAdapter(mPhotoRecyclerViewAdapter);
		mPhotoRecyclerViewAdapter.setOnItemClickListener((BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener) activity);
		final Intent mIntent = activity.getIntent();
		if(mIntent != null){
			String mfrom = mIntent.getStringExtra("from");
			if (!TextUtils.isEmpty(mfrom) && !"camera_from_one_key_use".equals(mfrom)) {
				mPhotoRecyclerViewAdapter.setIsUserFooter(false);
			}

			int photoAlubmMaxCount = mIntent.getIntExtra("max_count", 9);
			int photoSelectedCount = mIntent.getIntExtra("selected_count", 0);
			int photoStartCount = mIntent.getIntExtra("start_count",0);

			// Example: max_count 9 and start_count 3 give a limit of 6. start_count also becomes
			// the adapter's starting selection number.
			mCurrentMaxCount = photoAlubmMaxCount - photoStartCount;
			mPhotoRecyclerViewAdapter.setMaxSelectCount(mCurrentMaxCount);
				mPhotoRecyclerViewAdapter.setSelectedNumberStart(photoStartCount);
				// The unchecked cast is only acted on when selected_count is above 0 and the list
				// is non-empty. Each url fills both path fields of a new PhotoInfo.
				List<String> urls = (List<String>) mIntent.getSerializableExtra("extra_photos");

			if(photoSelectedCount > 0 && urls != null && urls.size() > 0){
				for(String url:urls){
					PhotoInfo pi = new PhotoInfo();
					pi.setPath_absolute(url);
					pi.path = url;
					mPrePhotoList.add(pi);
				}
				mPhotoRecyclerViewAdapter.setPreListData(mPrePhotoList);
			}
		}

		// The load callback may arrive off the main thread, so the adapter update and
		// activity.onGalleryLoadComplete are posted with runOnUiThread. The activity is notified
		// only after the data has been added.
		new PhotoLoader(activity, new PhotoLoader.IPhotoLoadListener() {
			@Override
			public void onPhotoLoadStart() {
			}

			@Override
			public void onPhotoLoadComplete(final int count, final List<PhotoInfo> data) {
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						mPhotoRecyclerViewAdapter.addDatas(filterData(data));
						activity.onGalleryLoadComplete();
					}
				});
			}

			/**
			 * 过滤已经被选择的图片
			 */
			private List<PhotoInfo> filterData(List<PhotoInfo> data){
				// With no preselected photos, the loaded list is returned unchanged and the
				// 18-item cap does not apply. Otherwise each loaded photo is compared against
				// every preselected path.
				if(mPrePhotoList != null && mPrePhotoList.size() != 0){
					int size_now;
					boolean is_multi = false;//是否是存在相同的
					List<PhotoInfo> filter_list = new ArrayList<PhotoInfo>();
					for(PhotoInfo pi:data){
						is_multi = false;
						for(PhotoInfo pi_pre:mPrePhotoList){
							if(pi.getPath_absolute().equals(pi_pre.getPath_absolute())){
								is_multi = true;
								break;
							}
						}
						if(!is_multi){
							filter_list.add(pi);
						}
					}
					int size_pre = mPrePhotoList.size();
					// Caps preselected plus loaded photos at 18. The cut keeps the room left:
					// with 3 preselected, room is 15, so 40 loaded photos are cut to
					// 15.
					int left_count = 18 - size_pre;
					if(filter_list.size() > left_count){
						size_now = left_count;
						filter_list = filter_list.subList(0, size_now);
					}
                    return filter_list;
				}

				return data;
			}
		}).execute();

		// 相机：颜色修改
		if (GenderUtil.isMale(activity)) {
			PHOTO_ALBUM_BG_COLOR = 0x992d2d2d;
			mPhotoAlbumButton.setBackgroundColor(PHOTO_ALBUM_BG_COLOR);
			PHOTO_LIST_BG_COLOR = 0x662d2d2d;
			mPhotoRecyclerView.setBackgroundColor(PHOTO_LIST_BG_COLOR);
		}
	}

	void notifyGallery() {
		if (mPhotoRecyclerViewAdapter != null) {
			mPhotoRecyclerViewAdapter.notifyDataSetChanged();
		}
	}

	void getGlobalVisibleRect(Rect rect) {
		mPhotoRecyclerView.getGlobalVisibleRect(rect);
	}

	void addEmptySeatBeforeCapture() {
		if (mPhotoRecyclerView != null && mPhotoRecyclerViewAdapter != null) {
			// Item clicks stay disabled until fillEmptySeatAfterCapture restores the listener, so
			// the blank placeholder cannot be tapped. The 50 ms delay lets the insert reach the
			// RecyclerView before it scrolls to the front.
			mPhotoRecyclerViewAdapter.setOnItemClickListener(null);
			final PhotoInfo item = new PhotoInfo();
			mPhotoRecyclerViewAdapter.addNewItem(item);
			mPhotoRecyclerView.postDelayed(new Runnable() {
				public void run() {
					mPhotoRecyclerView.scrollToPosition(0);
				}
			}, 50);
		}
	}

	void fillEmptySeatAfterCapture(File photo) {
		// Assumes the placeholder is still item 0 and gives it the captured file's absolute path.
		// The listener is restored from mActivity rather than from the activity passed to init.
		// Any exception is printed and swallowed.
		if (mActivity != null && mPhotoRecyclerViewAdapter != null) {
			try {
				PhotoInfo photoInfo = mPhotoRecyclerViewAdapter.getItem(0);
				if (photoInfo != null) {
					photoInfo.setPath_absolute(photo.getAbsolutePath());
				}
				mPhotoRecyclerViewAdapter.notifyItemChanged(0);
				mPhotoRecyclerViewAdapter.setOnItemClickListener((BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener) mActivity);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	int getHeight() {
		// Uses the bar's laid-out height, which is 0 before layout. Without a bar it falls back to
		// 75dp scaled by density, so density 2 gives 150. With no activity either, it returns a
		// fixed 150.
		return mPhotoBar != null ? (mPhotoBar.getHeight()) : (mActivity != null) ? (int) (75 * DisplayUtil.getDensity()) : 150;
	}

	View galleryView() {
		return mPhotoBar;
	}

	List<String> getSelectedItemsOfString() {
		return mPhotoRecyclerViewAdapter != null ? mPhotoRecyclerViewAdapter.getSelectedItemsOfString() : null;
	}
	
	List<PhotoInfo> getSelectedItems() {
		return mPhotoRecyclerViewAdapter != null ? mPhotoRecyclerViewAdapter.getSelectedItems() : null;
	}

	int findMaxSelectedNum() {
		return mPhotoRecyclerViewAdapter != null ? mPhotoRecyclerViewAdapter.findMaxSelectedNum() : 0;
	}

    PhotoAdapter2 getAdapter() {
		return mPhotoRecyclerViewAdapter;
	}

	void adjustUIAfterRatioChanged() {
		if (mPhotoBar == null || mGalleryHideButton == null || mActivity == null)
			return;

		final View galleryBar = mPhotoBar;
		final float mRatio = mActivity.getRatio();
		final int bottomHeight = (int) mActivity.getBottomBarHeight();
		// Exact float comparison: only 0.75 and 1.0 match, and any other ratio takes the last
		// branch, which moves things the same way as 3:4. Example: bottom bar 200, button 40,
		// strip 150 give dy = 100 + 20 + 150 = 270 and ty = 350.
		if (mRatio == 0.75F) {
			// 3:4比例下，无缝贴合
			mGalleryHideButton.setSelected(true);
			mGalleryHideButton.setVisibility(View.VISIBLE);
			final int dy = bottomHeight / 2 + mGalleryHideButton.getHeight() / 2 + galleryBar.getHeight();
			ViewPropertyAnimator.animate(mGalleryHideButton).setDuration(200).translationY(dy).start();
			final int ty = bottomHeight + galleryBar.getHeight();
			ViewPropertyAnimator.animate(galleryBar).setDuration(200).translationY(ty).start();
		} else if (mRatio == 1.0F) {
			// 1:1
			mGalleryHideButton.setVisibility(View.GONE);
			ViewPropertyAnimator.animate(galleryBar).setDuration(200).translationY(0).start();
		} else {
			mGalleryHideButton.setSelected(true);
			mGalleryHideButton.setVisibility(View.VISIBLE);
			final int dy = bottomHeight / 2 + mGalleryHideButton.getHeight() / 2 + galleryBar.getHeight();
			ViewPropertyAnimator.animate(mGalleryHideButton).setDuration(200).translationY(dy).start();
			final int ty = bottomHeight + galleryBar.getHeight();
			ViewPropertyAnimator.animate(galleryBar).setDuration(200).translationY(ty).start();
		}
	}

	void handleHideButtonClick() {
		if (mPhotoBar == null || mGalleryHideButton == null || mActivity == null)
			return;

		final View galleryBar = mPhotoBar;
		final float mRatio = mActivity.getRatio();
		final int bottomHeight = (int) mActivity.getBottomBarHeight();
		// In 1:1 a click has no effect.
		if (mRatio == 1.0F) {
			// 1:1
		} else {
			// Selected means both views are currently shifted, so a selected button animates them
			// back to 0 and an unselected one shifts them by dy and ty. This uses getHeight(),
			// which equals the bar height once the bar exists.
			final boolean isSelected = mGalleryHideButton.isSelected();
			mGalleryHideButton.setSelected(!isSelected);
			mGalleryHideButton.setVisibility(View.VISIBLE);
			final int dy = bottomHeight / 2 + mGalleryHideButton.getHeight() / 2 + getHeight();
			ViewPropertyAnimator.animate(mGalleryHideButton).setDuration(200).translationY((isSelected) ? 0 : dy).start();
			final int ty = bottomHeight + getHeight();
			ViewPropertyAnimator.animate(galleryBar).setDuration(200).translationY((isSelected) ? 0 : ty).start();
		}
	}

	void hide() {
		if (mGalleryHideButton == null || mPhotoBar == null || mActivity == null)
			return;

		final View galleryBar = mPhotoBar;
		final float mRatio = mActivity.getRatio();
		final int bottomHeight = (int) mActivity.getBottomBarHeight();
		if (mRatio == 1.0F) {
			// 1:1
		} else {
			final boolean isSelected = mGalleryHideButton.isSelected();
			// Acts only while the views are shifted. Past this return isSelected is true, so both
			// animations target 0 and the selection flag is cleared.
			if (!isSelected) {
				return;
			}

			mGalleryHideButton.setSelected(!isSelected);
			mGalleryHideButton.setVisibility(View.VISIBLE);
			final int dy = bottomHeight / 2 + mGalleryHideButton.getHeight() / 2 + getHeight();
			ViewPropertyAnimator.animate(mGalleryHideButton).setDuration(200).translationY((isSelected) ? 0 : dy).start();
			final int ty = bottomHeight + getHeight();
			ViewPropertyAnimator.animate(galleryBar).setDuration(200).translationY((isSelected) ? 0 : ty).start();
		}
	}

	/**
	 * 解决相册item点击逻辑
	 */
	void handleItemClick(int position, boolean isPhotoMode, PhotoSelectChangedListener listener) {
		// The adapter is not null-checked here, so init must have run. The listener is guarded at
		// each call.
		PhotoAdapter2 galleryAdapter = mPhotoRecyclerViewAdapter;
		PhotoInfo item = galleryAdapter.getItem(position);

		if (galleryAdapter.hasSelectedPhoto()) {// 有被选择的照片

			if (item.isSelected()) {
				// Built from path rather than the absolute path, although both are set to the same
				// url for preselected items.
				String currentPath = "file://" + item.path;
				if (listener != null) {
					listener.onSelectedStart(currentPath);
				}
			} else {
				if (isPhotoMode) {
					PhotoInfo lastSeletItem = galleryAdapter.getLastSelectedItem();
					String lastPath = "file://" + lastSeletItem.path;
					if (listener != null) {
						listener.onSelectedChanged(lastPath);
					}
				} else {
					return;
				}

			}

			if (listener != null) {
				listener.onSelectedEnd();
			}
		} else {
			if (listener != null) {
				listener.onSelectedNone(true);
			}
		}
	}

	void updateSelectedItems(List<GalleryItem> items) {
		if (mPhotoRecyclerViewAdapter != null) {
			// The RecyclerView is assumed non-null whenever the adapter is, since init sets both.
			mPhotoRecyclerViewAdapter.updateSelectedItems(items);
			mPhotoRecyclerView.scrollToPosition(0);
		}
	}
}

/*
 * Runs the horizontal strip of device photos under the camera preview. init reads earlier picks
 * and counts from the launching intent and sets the adapter's selection limit. It then loads
 * photos with PhotoLoader and appends them, minus the earlier picks and capped in number, on the
 * UI thread. addEmptySeatBeforeCapture and fillEmptySeatAfterCapture work as a pair: the first
 * adds an empty item and turns off item clicks, and the second writes the saved file into item 0
 * and turns clicks back on. The strip's position follows the activity's ratio. At 1 the strip sits
 * at rest and the hide button is gone. At other ratios the hide button slides the strip and itself
 * down and back, and its selected state means "moved down".
 */
package com.bellaza.camera.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.bellaza.camera.R;
import com.bellaza.camera.callback.PhotoSelectChangedListener;
import com.bellaza.camera.photo.PhotoAdapter2;
import com.bellaza.camera.photo.PhotoInfo;
import com.bellaza.camera.photo.PhotoLoader;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoGalleryHub extends PhotoAbstractHub {

	/**
	 * How many more photos may be selected; init sets it to 9 minus pre_count.
	 */
	private int mCurrentMaxCount = 9;

	private ImageView mGalleryHideButton;
	
	private View mPhotoBar;
	private RecyclerView mPhotoRecyclerView;
	private PhotoAdapter2 mPhotoRecyclerViewAdapter;
	private View mPhotoAlbumButton;
	

	/**
	 * Earlier picks from the intent; the loaded photos are filtered against these, and the adapter
	 * gets them through setPreListData.
	 */
	private List<PhotoInfo> mPrePhotoList = new ArrayList<PhotoInfo>();
	
	private static int PHOTO_ALBUM_BG_COLOR = 0xCC26252C;
	
	private static int PHOTO_LIST_BG_COLOR = 0x9926252C;

	PhotoGalleryHub() {

		mCurrentMaxCount = 9;
	}

	@Override
	protected void init(final CameraBaseActivity activity) {
		
		mGalleryHideButton = (ImageView) activity.findViewById(R.id.camera_photo_bar_hide_btn);
		mGalleryHideButton.setOnClickListener(activity);

		mPhotoBar = activity.findViewById(R.id.camera_photo_bar);
		mPhotoRecyclerView = (RecyclerView) activity.findViewById(R.id.camera_photo_list);
		mPhotoAlbumButton = activity.findViewById(R.id.camera_photo_album);
		mPhotoAlbumButton.setOnClickListener(activity);
		// init RecyclerView
		LinearLayoutManager lm = new LinearLayoutManager(activity);
		lm.setOrientation(LinearLayoutManager.HORIZONTAL);
		mPhotoRecyclerView.setLayoutManager(lm);
		mPhotoRecyclerView.setItemAnimator(new DefaultItemAnimator());
		mPhotoRecyclerViewAdapter = new PhotoAdapter2(activity);
		mPhotoRecyclerView.setAdapter(mPhotoRecyclerViewAdapter);
		// The activity must implement the adapter's OnItemClickListener, or this cast throws.
		mPhotoRecyclerViewAdapter.setOnItemClickListener((BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener) activity);

		//处理传入的数据
		Intent intent = activity.getIntent();
		if (null != intent) {
			// pre_count alone sets the limit, and extra_photos is read only when current_count is
			// positive. Example: a pre_count of 3 leaves 6 selectable and passes 3 as the
			// selection number start. A pre_count above 9 gives a negative limit.
			int preCount = intent.getIntExtra("current_count", 0);
			int pct = intent.getIntExtra("pre_count", 0);
			mCurrentMaxCount = 9 - pct;
			mPhotoRecyclerViewAdapter.setMaxSelectCount(mCurrentMaxCount);
			mPhotoRecyclerViewAdapter.setSelectedNumberStart(pct);

			List<String> mPrePhotos = (List<String>) intent.getSerializableExtra("extra_photos");
			if (preCount > 0 && mPrePhotos != null && mPrePhotos.size() > 0) {
				for (String s : mPrePhotos) {
					PhotoInfo info = new PhotoInfo();
					// Both path fields hold the same string; filterData compares on the absolute
					// path.
					info.setPath_absolute(s);
					info.path = s;
					mPrePhotoList.add(info);
				}
				mPhotoRecyclerViewAdapter.setPreListData(mPrePhotoList);
			}
		}
		
		// 相册加载图片
			new PhotoLoader(activity, new PhotoLoader.IPhotoLoadListener() {

				@Override
				public void onPhotoLoadStart() {
				}

				@Override
				public void onPhotoLoadComplete(final int count, final List<PhotoInfo> data) {
					// Adapter changes and the activity callback are posted to the UI thread, where
					// RecyclerView adapters are changed.
					activity.runOnUiThread(new Runnable() {

						@Override
						public void run() {
							mPhotoRecyclerViewAdapter.addDatas(filterData(data));
							// The activity is told only after the filtered photos are in the
							// adapter.
							activity.onGalleryLoadComplete();
						}
					});

				}
				
				private List<PhotoInfo> filterData(List<PhotoInfo> originData){
					// Each loaded photo is compared with every earlier pick by absolute path, and
					// matches are dropped.
					if (mPrePhotoList == null || mPrePhotoList.size() == 0) {
						return originData;
					}
					List<PhotoInfo> tempList = new ArrayList<PhotoInfo>();
					for (PhotoInfo origin : originData) {
						boolean jumpFlag = false;
						for (PhotoInfo p : mPrePhotoList) {
							if (origin.getPath_absolute().equals(p.getPath_absolute())) {
								jumpFlag = true;
								break;
							}
						}
						// 去除不处理
						if (!jumpFlag) {
							tempList.add(origin);
						}
					}
					
					int preCount = mPrePhotoList.size();
					// Example: with 2 earlier picks the limit is 16. A longer list is cut by
					// subList(0, 16) to 16 items, a view backed by tempList.
					int tempCount = 18 - preCount;
					if(tempList.size() > tempCount) {
					  return tempList.subList(0, tempCount);
                    }
					
					return tempList;
					
				}
			}).execute();

			// These colors are static, so once set here they stay changed for later instances as
			// well.
			if (GenderUtil.isMale(activity)) {
			    PHOTO_ALBUM_BG_COLOR = 0x992D2D2D;
                mPhotoAlbumButton.setBackgroundColor(PHOTO_ALBUM_BG_COLOR);
                PHOTO_LIST_BG_COLOR = 0x662D2D2D;
                mPhotoRecyclerView.setBackgroundColor(PHOTO_LIST_BG_COLOR);
            }
	}
	
	void notifyGallery() {
		if(mPhotoRecyclerViewAdapter != null) {
			mPhotoRecyclerViewAdapter.notifyDataSetChanged();
		}
	}
	
	void getGlobalVisibleRect(Rect rect) {
		mPhotoRecyclerView.getGlobalVisibleRect(rect);
	}

	void addEmptySeatBeforeCapture() {
		if(mPhotoRecyclerView != null && mPhotoRecyclerViewAdapter != null) {
			mPhotoRecyclerViewAdapter.setOnItemClickListener(null);
			PhotoInfo emptySeat = new PhotoInfo();
			mPhotoRecyclerViewAdapter.addNewItem(emptySeat);

			mPhotoRecyclerView.postDelayed(new Runnable() {

				@Override
				public void run() {
					mPhotoRecyclerView.scrollToPosition(0);
				}
			},50);
		}
	}

	void fillEmptySeatAfterCapture(final File out) {
		if(mActivity != null && mPhotoRecyclerViewAdapter != null) {
			try {
				// Item 0 is taken to be the empty seat. If anything throws, the trace is printed
				// and item clicks stay off.
				PhotoInfo pi = mPhotoRecyclerViewAdapter.getItem(0);
				if (pi != null) {
					pi.setPath_absolute(out.getAbsolutePath());
				}
				mPhotoRecyclerViewAdapter.notifyDataSetChanged();
				mPhotoRecyclerViewAdapter.setOnItemClickListener((BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener) mActivity);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Without the bar, the height falls back to 75 dp when mActivity is set, and to 150 px
	 * otherwise.
	 */
	int getHeight() {
		if(mPhotoBar != null) {
			return mPhotoBar.getHeight();
		}
		
		if(mActivity != null) {
			return (int) (DisplayUtil.getDensity() * 75);
		}
	
		return 150;
	}
	
	View galleryView() {
		return mPhotoBar;
	}
	
	List<String> getSelectedItemsOfString() {
		return mPhotoRecyclerViewAdapter != null ? mPhotoRecyclerViewAdapter.getSelectedItemsOfString() : null;
	}

	List<PhotoInfo> getSelectedItems() {
		return mPhotoRecyclerViewAdapter != null? mPhotoRecyclerViewAdapter.getSelectedItems() : null;
	}
	
	/**
	 * Gives 0, and the two getters above give null, before init has created the adapter.
	 */
	int findMaxSelectedNum() {
		return mPhotoRecyclerViewAdapter != null ? mPhotoRecyclerViewAdapter.findMaxSelectedNum() : 0;
	}
	
	PhotoAdapter2 getAdapter() {
		return mPhotoRecyclerViewAdapter;
	}
	
	void adjustUIAfterRatioChanged() {
		// Does nothing until init has found the views and mActivity is set.
		if(mPhotoBar == null || mGalleryHideButton == null || mActivity == null) return;
		
		final View galleryBar = mPhotoBar;
		final float mRatio = mActivity.getRatio();
		final int bottomHeight = (int) mActivity.getBottomBarHeight();
		// Exact float comparisons: 3/4 and every other ratio except 1 take the same steps.
		// Example: strip 150, bottom bar 200, button 60 moves the button by 150 + 100 + 30 = 280
		// and the strip by 350.
		if (mRatio == 3.0f / 4.0f) {
			mGalleryHideButton.setSelected(true);
			mGalleryHideButton.setVisibility(View.VISIBLE);

			int dy = galleryBar.getHeight() + bottomHeight / 2 + mGalleryHideButton.getHeight() / 2;
			ViewPropertyAnimator.animate(mGalleryHideButton).setDuration(200).translationY(dy).start();

			int dy2 = galleryBar.getHeight() + bottomHeight;
			ViewPropertyAnimator.animate(galleryBar).setDuration(200).translationY(dy2).start();
		} else if(mRatio == 1) {
			mGalleryHideButton.setVisibility(View.GONE);
			ViewPropertyAnimator.animate(galleryBar).setDuration(200).translationY(0).start();
		} else {
			mGalleryHideButton.setSelected(true);
			mGalleryHideButton.setVisibility(View.VISIBLE);

			int dy = galleryBar.getHeight() + bottomHeight / 2 + mGalleryHideButton.getHeight() / 2;
			ViewPropertyAnimator.animate(mGalleryHideButton).setDuration(200).translationY(dy).start();

			int dy2 = galleryBar.getHeight() + bottomHeight;
			ViewPropertyAnimator.animate(galleryBar).setDuration(200).translationY(dy2).start();
		}
	}
	
	void handleHideButtonClick() {
		if(mPhotoBar == null || mGalleryHideButton == null || mActivity == null) return;
		
		final View galleryBar = mPhotoBar;

		final float mRatio = mActivity.getRatio();
		final int bottomHeight = (int) mActivity.getBottomBarHeight();
		// At ratio 1 a click does nothing.
		if (mRatio == 1) {
			;
		} else {
			final boolean isSelected = mGalleryHideButton.isSelected();
			mGalleryHideButton.setSelected(!isSelected);
			mGalleryHideButton.setVisibility(View.VISIBLE);

			int dy = getHeight() + bottomHeight / 2 + mGalleryHideButton.getHeight() / 2;
			// A selected button means the strip is down, so this click brings both back to 0;
			// otherwise it moves them down.
			dy = isSelected ? 0 : dy;
			ViewPropertyAnimator.animate(mGalleryHideButton).setDuration(200).translationY(dy).start();

			int dy2 = getHeight() + bottomHeight;
			dy2 = isSelected ? 0 : dy2;
			ViewPropertyAnimator.animate(galleryBar).setDuration(200).translationY(dy2).start();
		}
	}
	
	void hide() {
		if(mGalleryHideButton != null && mPhotoBar != null && mActivity != null) {
			final View galleryBar = mPhotoBar;
			final float mRatio = mActivity.getRatio();
			final int bottomHeight = (int) mActivity.getBottomBarHeight();
			// Only brings a lowered strip back to 0; unlike a click, it never moves the strip
			// down.
			if(mRatio != 1) {
				boolean isSelected = mGalleryHideButton.isSelected();
				if(isSelected) {
					mGalleryHideButton.setSelected(!isSelected);
					mGalleryHideButton.setVisibility(View.VISIBLE);
		
					int dy = getHeight() + bottomHeight / 2 + mGalleryHideButton.getHeight() / 2;
					dy = isSelected ? 0 : dy;
					ViewPropertyAnimator.animate(mGalleryHideButton).setDuration(200).translationY(dy).start();
		
					int dy2 = getHeight() + bottomHeight;
					dy2 = isSelected ? 0 : dy2;
					ViewPropertyAnimator.animate(galleryBar).setDuration(200).translationY(dy2).start();
				}
			}
		}
	}

	/**
	 * With some selection, clicking a selected item reports its file uri through onSelectedStart.
	 * Clicking an unselected item reports the last selected item through onSelectedChanged, but
	 * only in photo mode; otherwise it returns early without onSelectedEnd. With no selection, it
	 * reports onSelectedNone(true).
	 */
	void handleItemClick(int position,boolean isphotomode,PhotoSelectChangedListener selectListener) {
		PhotoAdapter2 galleryAdapter = mPhotoRecyclerViewAdapter;
		PhotoInfo mSelectItem = galleryAdapter.getItem(position);

		if (galleryAdapter.hasSelectedPhoto()) {
			if (mSelectItem.isSelected()) {
				String mTargetUri = "file://" + mSelectItem.path;
				if (selectListener != null) {
					selectListener.onSelectedStart(mTargetUri);
				}
			} else {
				if(!isphotomode) return;
				
				PhotoInfo pi = galleryAdapter.getLastSelectedItem();
				String mTargetUri = "file://" + pi.path;
				if (selectListener != null) {
					selectListener.onSelectedChanged(mTargetUri);
				}
 			}
			if (selectListener != null) {
				selectListener.onSelectedEnd();
			}
		} else {
			if (selectListener != null) {
				selectListener.onSelectedNone(true);
			}
		}
	}
}

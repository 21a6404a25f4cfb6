/*
 * Shows the horizontal strip of publish photos held by the PublishHelper singleton and lets the
 * user select, delete or add photos, reporting changes to an ICallbacksThumbnail. initView sets up
 * a horizontal layout manager, and setDataToView then builds the adapter, loads the photos, wires
 * the listeners and applies the selection stored in PublishCoreActivity.mCurrentPhotoPosition.
 * That activity field is shared state: item clicks and deletions both read it and write it back. A
 * long press turns on delete mode, and the next item click removes that photo from PublishHelper,
 * from the adapter and from the saved image-type map. The footer opens the gallery, and
 * onActivityResult appends the returned paths, keeping the strip at no more than 9 photos.
 */
package com.bellaza.infashion.publish.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.infashion.common.interfaces.HeaderAdapter;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.publish.PublishCoreActivity;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.adapter.PublishThumbnailAdapter;
import com.bellaza.infashion.publish.base.PublishBaseFragment;
import com.bellaza.infashion.publish.event.CancelDeleteModeEvent;
import com.bellaza.infashion.publish.interfaces.ICallbacksThumbnail;
import com.bellaza.infashion.publish.util.PublishGenderUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PublishThumbnailFragment extends PublishBaseFragment implements HeaderAdapter.OnItemClickListener,
		HeaderAdapter.OnItemLongClickListener, HeaderAdapter.OnFooterViewClickListener{
	
	// Adapter
	private PublishThumbnailAdapter mThumbnailAdapter;
	private LinearLayoutManager mLayoutManager;
	
	// Line layout & text views
	private LinearLayout mLlContainer;
	private TextView mTvPrevious;
	private TextView mTvNext;
	private ProgressBar mPbProgress;
	
	// Others
	private ICallbacksThumbnail mICallbacksThumbnail;
	private HorizontalRecyclerView mHrvThumbnail;
	
	
	public PublishThumbnailFragment(){}
	
	/**
	 * Needs to be called before any Previous, Next or item click arrives, because those paths call
	 * the callback without checking it.
	 */
	public void setCallbacks(ICallbacksThumbnail iCallbacksThumbnail){
		mICallbacksThumbnail = iCallbacksThumbnail;
	}
	
	public static PublishThumbnailFragment newInstance() {
		return new PublishThumbnailFragment();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Each time the fragment resumes, this shows the Next button again and hides the spinner,
		// so a wait started by a successful onNext does not outlive the screen change.
		setWaiting(false);
	}
	
	@Override
	protected View infalteFragment(ViewGroup container) {
		return mInflater.inflate(R.layout.publish_core_fragment_thumbnail, container, false);
	}

	@Override
	protected void initView() {
		mLlContainer = (LinearLayout)findViewById(R.id.ll_publish_thumbnail_container);
		mHrvThumbnail = (HorizontalRecyclerView)findViewById(R.id.hrv_publish_thumbnail);
		// The layout manager is kept in a field because setSelection passes it to
		// smoothScrollToCenter.
		mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHrvThumbnail.setLayoutManager(mLayoutManager);
		
		mTvPrevious = (TextView)findViewById(R.id.tv_publish_core_previous);
		mTvNext = (TextView)findViewById(R.id.tv_publish_core_next);
		mPbProgress = (ProgressBar)findViewById(R.id.pb_publish_progress);
		
		// Runs last because setDataToView attaches listeners to the text views found above.
		setDataToView();
	}

	@Override
	protected void onRestoreState(Bundle savedInstanceState) {
		super.onRestoreState(savedInstanceState);
	}

	@Override
	protected Bundle onSaveState(Bundle outState) {
		outState.putBoolean("is_resotred", true);
		return super.onSaveState(outState);
	}

	private void setDataToView() {
		mTvNext.setOnClickListener(mOnClickListener);
		mTvPrevious.setOnClickListener(mOnClickListener);
		
		mThumbnailAdapter = new PublishThumbnailAdapter(getActivity());
		// Runs only after the adapter is created, because resumePhoto and setListenerEnable do
		// nothing while mThumbnailAdapter is null.
		resumePhoto();
        setListenerEnable(true);
        // The initial highlight comes from the activity's shared current position, not from this
        // fragment.
        mThumbnailAdapter.setSelection(((PublishCoreActivity)getActivity()).mCurrentPhotoPosition);	// 默认选中项
        mHrvThumbnail.setAdapter(mThumbnailAdapter);
        
		List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance().getBeanPublishPhotos();
        // Nine photos is the cap used here and in addExtraPhotos; at 9 or more the add footer is
        // hidden.
        if(beanPublishPhotos != null && beanPublishPhotos.size() >= 9)
        	hideFooterView(true);

        PublishGenderUtil.changeTitleBg(getActivity(), mLlContainer);
	}
	
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			final int id = v.getId();
			
			if(id == R.id.tv_publish_core_previous){
				mICallbacksThumbnail.onPrevious();
			}else if(id == R.id.tv_publish_core_next){
				// A true result from onNext means the next step is in progress, so Next is swapped
				// for the progress bar until setWaiting(false) runs again, for example in
				// onResume.
				if(mICallbacksThumbnail.onNext()){
					setWaiting(true);
				}
			}
		}
	};
	
	// Interfaces
	public void setWaiting(boolean isWaiting){
		// The null check covers calls made before initView has run; mPbProgress is found in the
		// same pass, so it is assumed to be set whenever mTvNext is.
		if(mTvNext != null){
			mTvNext.setVisibility(isWaiting ? View.INVISIBLE : View.VISIBLE);
			mPbProgress.setVisibility(isWaiting ? View.VISIBLE : View.INVISIBLE);
		}
	}
	
	/**
	 * Turns the adapter's item, long-click and footer listeners and the Previous button on or off
	 * together; the Next button is left wired either way.
	 */
	public void setListenerEnable(boolean enabled){
		if(mThumbnailAdapter != null){
        	if(enabled){
        		mThumbnailAdapter.setOnItemClickListener(this);
                mThumbnailAdapter.setOnItemLongClickListener(this);
                mThumbnailAdapter.setOnFooterViewClickListener(this);
                mTvPrevious.setOnClickListener(mOnClickListener);
        	}else{
	            mThumbnailAdapter.setOnItemClickListener(null);
	            mThumbnailAdapter.setOnItemLongClickListener(null);
	            mThumbnailAdapter.setOnFooterViewClickListener(null);
	            mTvPrevious.setOnClickListener(null);
        	}
        	mThumbnailAdapter.notifyDataSetChanged();
        }
	}

	/**
	 * Replaces the adapter's items with the helper's current list; it does nothing if either the
	 * list or the adapter is null.
	 */
	public void resumePhoto(){
		List<BeanPublishPhoto> list = PublishHelper.getInstance().getBeanPublishPhotos();
		if(list != null && mThumbnailAdapter != null)
			mThumbnailAdapter.resetItems(list);
	}
	
	// 底部Thumbnail点击事件
	@Override
	public void onItemLongClick(View view, int position) {
		// The pressed position is ignored; delete mode is entered only when more than one photo is
		// in the strip, so the last photo cannot be deleted this way.
		if (mThumbnailAdapter != null
				&& mThumbnailAdapter.getItems() != null
				&& mThumbnailAdapter.getItems().size() > 1) {
			mThumbnailAdapter.setDeleteMode(true); // 仅保留一张图时，不进入删除模式
		}
	}
	
	@Override
	public void onItemClick(int position) {
		// 非删除模式
		if(!mThumbnailAdapter.isDeleteMode()){
			// Tapping the photo that is already selected does nothing; otherwise the strip
			// smooth-scrolls to centre it.
			int current = ((PublishCoreActivity)getActivity()).mCurrentPhotoPosition;
			if(current != position){
				setSelection(position, false);
				// The old index is passed before the activity field is overwritten, so the
				// callback receives both the previous and the new position.
				mICallbacksThumbnail.onPhotoChanged(current, position);
				((PublishCoreActivity)getActivity()).mCurrentPhotoPosition = position;
			}
		}else{
			// 删除模式
			Log.e("delete: ", "position: "+position);
			// The adapter item is removed and delete mode ends whether or not the helper reports
			// success; the footer is shown again because the count has just dropped.
			boolean success = PublishHelper.getInstance().removePublishPhoto(position);
			mThumbnailAdapter.removeItem(position);
			mThumbnailAdapter.setDeleteMode(false);
			hideFooterView(false);

			if(success){
                try {
                    // Any exception while updating the saved image-type map is printed and
                    // ignored, so the rest of the deletion still runs.
                    Map<Integer, String> list = LoginPrefs.getInstance(getActivitySafely()).getSettingData().imageType;
                    list.remove(position);
                }catch (Exception e){
                    e.printStackTrace();
                }
				int newCount = PublishHelper.getInstance().getBeanPublishPhotos().size();
				// When the last photo is gone, the gallery is opened with a selected count of 0
				// and this activity finishes.
				if(newCount <= 0){
					Intent intent = new Intent();
					intent.setClass(getActivity(), InConfig.InActivity.CAMERA_GALLERY.getActivityClass());
					intent.putExtra("from", "gallery_from_publish");
					intent.putExtra("selected_count", 0);
					InLauncher.startActivity(getActivity(), intent);
					getActivity().finish();
				}else if(((PublishCoreActivity)getActivity()).mCurrentPhotoPosition >= position){
					int current = ((PublishCoreActivity)getActivity()).mCurrentPhotoPosition;
					int newPosition = (current > position ? current : position) - 1;
					if(newPosition < 0)	newPosition = 0;
					mThumbnailAdapter.setSelection(newPosition);
					// Passes -1 as the old position because the previously selected item may no
					// longer exist.
					mICallbacksThumbnail.onPhotoChanged(-1, newPosition);
					((PublishCoreActivity)getActivity()).mCurrentPhotoPosition = newPosition;
				}
			}
		}
	}
	
	@Override
	public void onFooterClick(View view) {
		// Sends the current photo count so the gallery knows how many are already chosen; 1011 is
		// the value onActivityResult checks for.
		Intent intent = new Intent(getActivity(), InConfig.InActivity.CAMERA_GALLERY.getActivityClass());
		intent.putExtra("from", "gallery_from_publish");
        List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance(getActivity()).getBeanPublishPhotos();
        int size = beanPublishPhotos.size();
        intent.putExtra("selected_count", size);
		startActivityForResult(intent, 1011);
	}
	
	/**
	 * When scroll is true the list jumps straight to the position; when it is false it
	 * smooth-scrolls to put the item in the centre.
	 */
	public void setSelection(int position, boolean scroll){
		mThumbnailAdapter.setSelection(position);
		if(scroll){
			mHrvThumbnail.scrollToPosition(position);
		}else{
			mHrvThumbnail.smoothScrollToCenter(position, mLayoutManager);
		}
	}
	
	public void addExtraPhotos(List<String> paths){
		// Trims the new paths so the strip stays within 9. With 7 present and 4 paths, count
		// becomes 2 and only the first two paths are used; with 9 or more present, the loop does
		// not run.
		int currentCount = mThumbnailAdapter.getBasicItemCount();
		int count = paths.size();
		List<BeanPhoto> beanPhotos = new ArrayList<BeanPhoto>();
		if(currentCount + count > 9){
			count = 9 - currentCount;
		}
		for(int i = 0;i < count;i++){
			BeanPhoto beanPhoto = new BeanPhoto();
			beanPhoto.filePath = paths.get(i);
			beanPhoto.init(3);
			beanPhotos.add(beanPhoto);
		}
		// The helper converts the new BeanPhoto list into publish beans, which the adapter then
		// appends to its items.
		List<BeanPublishPhoto> list = PublishHelper.getInstance().getExtraList(beanPhotos);

		mThumbnailAdapter.addItems(list);
		mThumbnailAdapter.notifyDataSetChanged();
	}
	
	public void hideFooterView(boolean isHide){
		mThumbnailAdapter.hideFooterView(isHide);
	}
	
	/**
	 * EventBus calls this by its method name on the main thread whenever a CancelDeleteModeEvent
	 * is posted, such as on a toolbar tap.
	 */
	public void onEventMainThread(CancelDeleteModeEvent event){
		mThumbnailAdapter.setDeleteMode(false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The check is on resultCode, not requestCode; the extras must hold a Serializable list of
		// file paths under "extra_photos".
		if(1011 == resultCode
				&& data != null && data.getExtras() != null){
			Serializable serializable = data.getExtras().getSerializable("extra_photos");
			
			if(null != serializable){
				((PublishCoreActivity)getActivity()).setClickLocked(false);
				@SuppressWarnings("unchecked")
				List<String> paths = (List<String>)serializable;
				addExtraPhotos(paths);
				
				List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance().getBeanPublishPhotos();
		        // Hides the footer again once the added photos bring the total to the 9-photo cap.
		        if(beanPublishPhotos.size() >= 9)
		        	hideFooterView(true);
			}
		}
	}
}

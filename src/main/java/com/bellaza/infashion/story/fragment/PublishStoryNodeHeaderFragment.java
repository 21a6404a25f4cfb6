/*
 * Top bar for the story publishing screen: a horizontal thumbnail strip of the story photos, plus
 * previous and next buttons with a progress spinner. initView binds the views, then setDataToView
 * loads photos from StoryNodeHelper, selects the activity's current photo position and attaches
 * the adapter with its footer hidden. Tapping a thumbnail updates the selection, tells
 * ICallbacksThumbnail the old and new position and writes the new one back to the hosting
 * PublishStoryNodeActivity, which the code casts to and so must be attached to. Next shows the
 * spinner when the callback accepts it, and onResume clears it.
 */
package com.bellaza.infashion.story.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bellaza.infashion.common.interfaces.HeaderAdapter;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.publish.story.StoryNodeHelper;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.base.PublishBaseFragment;
import com.bellaza.infashion.publish.event.CancelDeleteModeEvent;
import com.bellaza.infashion.publish.interfaces.ICallbacksThumbnail;
import com.bellaza.infashion.publish.util.PublishGenderUtil;
import com.bellaza.infashion.story.PublishStoryNodeActivity;
import com.bellaza.infashion.story.adapter.PublishStoryHeaderAdapter;

import java.util.List;

/**
 * @Description 拖拽式图片排序 故事页所需要的顶部Fragment
 *
 */
public class PublishStoryNodeHeaderFragment extends PublishBaseFragment implements HeaderAdapter.OnItemClickListener,HeaderAdapter.OnItemLongClickListener,HeaderAdapter.OnFooterViewClickListener{
	
	private HorizontalRecyclerView mHrvThumbnail;
	private LinearLayout mLlContainer;
	private PublishStoryHeaderAdapter mThumbnailAdapter;
	private ICallbacksThumbnail mICallbacksThumbnail;
	private TextView mTvPrevious;
	private TextView mTvNext;
	private ProgressBar mPbProgress;
	private LinearLayoutManager mLayoutManager;

	/**
	 * Both branches call mICallbacksThumbnail without a null check, so setCallbacks must run
	 * before the buttons can be tapped.
	 */
	private View.OnClickListener mOnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			int id = v.getId();
			if (id == R.id.tv_publish_core_previous) {
				mICallbacksThumbnail.onPrevious();
			} else if (id == R.id.tv_publish_core_next) {
				// The spinner replaces the next button only when onNext returns true.
				if (mICallbacksThumbnail.onNext()) {
					setWaiting(true);
				}
			}
		}
	};
	
	public void setCallbacks(ICallbacksThumbnail iCallbacksThumbnail){
		mICallbacksThumbnail = iCallbacksThumbnail;
	}
	
	public PublishStoryNodeHeaderFragment(){
		
	}
	public static PublishStoryNodeHeaderFragment newInstance(){
		return new PublishStoryNodeHeaderFragment();
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Clears any waiting state left from an earlier next tap whenever the fragment resumes.
		setWaiting(false);
	}
	
	@Override
	protected View infalteFragment(ViewGroup container) {
		return mInflater.inflate(R.layout.publish_core_fragment_thumbnail, container,false);
	}
	
	/* (non-Javadoc)
	 * @see com.bellaza.infashion.publish.base.PublishBaseFragment#initView()
	 */
	@Override
	protected void initView() {
		mLlContainer = (LinearLayout)findViewById(R.id.ll_publish_thumbnail_container);
		mHrvThumbnail = (HorizontalRecyclerView)findViewById(R.id.hrv_publish_thumbnail);
		mLayoutManager = new LinearLayoutManager(getActivity());
		mLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mHrvThumbnail.setLayoutManager(mLayoutManager);
		mTvPrevious = (TextView)findViewById(R.id.tv_publish_core_previous);
		mTvNext = (TextView)findViewById(R.id.tv_publish_core_next);
		mPbProgress = (ProgressBar) findViewById(R.id.pb_publish_progress);
		
		setDataToView();
	}
	
	/**
	 * 保存状态
	 * @return
	 */
	@Override
	protected Bundle onSaveState(Bundle outState) {
		// The key is written as spelled here and is not read back in onRestoreState.
		outState.putBoolean("is_resotred", true);
		return super.onSaveState(outState);
	}
	
	/**
	 * 恢复状态
	 * @param state
	 */
	@Override
	protected void onRestoreState(Bundle state) {
		super.onRestoreState(state);
	}
	
	private void setDataToView(){
		mTvNext.setOnClickListener(mOnClickListener);
		mTvPrevious.setOnClickListener(mOnClickListener);
		
		mThumbnailAdapter = new PublishStoryHeaderAdapter(getActivity());
		
		// resumePhoto needs the adapter created on the line above, or it skips loading.
		resumePhoto();
		setListenerEnable(true);
		// Selection comes from the activity's shared field, the same one onItemClick updates.
		mThumbnailAdapter.setSelection(((PublishStoryNodeActivity) getActivity()).mCurrentPhotoPosition);
		mHrvThumbnail.setAdapter(mThumbnailAdapter);
		mThumbnailAdapter.hideFooterView(true);
		
		PublishGenderUtil.changeTitleBg(getActivity(), mLlContainer);
	}
	
	/**
	 * 显示等待
	 * @param waiting
	 */
	public void setWaiting(boolean waiting) {
		// Before initView the views are null and the call does nothing; checking only mTvNext
		// relies on mPbProgress being bound at the same time.
		if (mTvNext != null) {
			mTvNext.setVisibility(waiting?View.INVISIBLE:View.VISIBLE);
			mPbProgress.setVisibility(waiting?View.VISIBLE:View.INVISIBLE);
		}
	}

	/**
	 * 设置监听是否可用
	 * @param enable
	 */
	public void setListenerEnable(boolean enable){
		if(mThumbnailAdapter != null){
			if(enable){
				mThumbnailAdapter.setOnItemClickListener(this);
				mThumbnailAdapter.setOnItemLongClickListener(this);
				mThumbnailAdapter.setOnFooterViewClickListener(this);
			}else{
				mThumbnailAdapter.setOnItemClickListener(null);
				mThumbnailAdapter.setOnItemLongClickListener(null);
				mThumbnailAdapter.setOnFooterViewClickListener(null);
			}
			// Rebinds the rows so bound items pick up the listener change.
			mThumbnailAdapter.notifyDataSetChanged();
		}
	}
	
	/**
	 * 恢复图片
	 */
	public void resumePhoto() {
		List<BeanStoryNodeImage> photos = StoryNodeHelper.getInstance().getBeanPublishPhotos();
		// Null photos or a missing adapter leave the current items unchanged.
		if (photos != null && mThumbnailAdapter != null) {
			mThumbnailAdapter.resetItems(photos);
		}
	}

	//////////////////////// 监听器 ////////////////////////
	@Override
	public void onItemLongClick(View view, int position) {
		
	}

	@Override
	public void onItemClick(int position) {
		int curPos = ((PublishStoryNodeActivity) getActivity()).mCurrentPhotoPosition;
		// Tapping the thumbnail that is already selected does nothing.
		if (curPos != position) {
			setSelection(position, false);
			mICallbacksThumbnail.onPhotoChanged(curPos, position);
			((PublishStoryNodeActivity) getActivity()).mCurrentPhotoPosition = position;
		}
	}

	@Override
	public void onFooterClick(View view) {
		
	}

	public void setSelection(int position, boolean force){
		mThumbnailAdapter.setSelection(position);
		// force jumps straight to the position; otherwise the strip scrolls smoothly to center it.
		if (force){
			mHrvThumbnail.scrollToPosition(position);
		}else{
			mHrvThumbnail.smoothScrollToCenter(position,mLayoutManager);
		}
	}
	
	/**
	 * 隐藏FooterView
	 * @param hide
	 */
	public void hideFooterView(boolean hide){
		mThumbnailAdapter.hideFooterView(hide);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		
	}
	
	//////////////////////// Event ////////////////////////
	/**
	 * 取消删除模式
	 * @param event
	 */
	public void onEventMainThread(CancelDeleteModeEvent event){
		// Turns the adapter's delete mode off for any non-null event, run on the main thread by
		// EventBus.
		if(event != null){
			mThumbnailAdapter.setDeleteMode(false);
		}
	}
}

/*
 * Shows the photos held by the shared PublishHelper as a grid of clickable cells that can be
 * dragged into a new order inside a drag layer. Construction inflates the layout, links the grid
 * and the DragLayer to each other, and then calls refreshData, which rebuilds every cell from the
 * current photo list. Clicks go to the listener set through setOnPhotoClickListener, and long
 * presses go to the grid view. Whether the order changed is read back from the drag layer.
 */
package com.bellaza.infashion.publish.component.publish.view.nineview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.publish.component.publish.view.FitXTransformation;
import com.bellaza.infashion.publish.component.publish.view.IPublishPreview;
import com.bellaza.infashion.publish.component.publish.view.drag.DragLayer;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.util.List;

public class PublishNinePreviewView extends FrameLayout implements IPublishPreview.PublishPreviewView
{
	private static final String PREF_NAME = "pref_first_enter";
	private DragLayer mDragLayer;
	private PublishNinePhotoView mNinePhotoView;
	private IPublishPreview.OnPhotoClickListener mClickListener;

	public PublishNinePreviewView(Context context) {
		this(context,null);
	}

	public PublishNinePreviewView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PublishNinePreviewView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		initView(context);
	}

	private void initView(Context context) {
		// The layout is attached to this view, so the drag layer and the grid are found as its
		// children; they must be linked to each other before refreshData adds any cells.
		LayoutInflater.from(context).inflate(R.layout.publish_send_nine_preview_layout,this,true);
		mDragLayer = (DragLayer) findViewById(R.id.publish_send_preview_draglayer);
		mNinePhotoView = (PublishNinePhotoView) findViewById(R.id.publish_preview_nine_view);
		mDragLayer.addTarget(mNinePhotoView);
		mNinePhotoView.setController(mDragLayer);
		refreshData();
	}


	@Override
	public void refreshData()
	{
		// Old cells are removed first, so each call rebuilds the grid rather than adding to it; a
		// null photo list leaves the grid empty.
		mNinePhotoView.removeAllViews();
		List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance().getBeanPublishPhotos();
		if(beanPublishPhotos == null) return;
		SpStore spStore = new SpStore(getContext(), PREF_NAME);
		// The centered hint toast appears at most once per stored preference: the flag defaults to
		// true and is written false after showing, and it is only checked when there are two or
		// more photos.
		if(spStore.getBoolean("isShowTip",true) && beanPublishPhotos.size() > 1) {
			Toast toast = Toast.makeText(getContext(), "长按拖动更改顺序", Toast.LENGTH_SHORT);
			toast.setGravity(Gravity.CENTER,0,0);
			toast.show();
			spStore.putBoolean("isShowTip",false);
		}

		int imageCount = beanPublishPhotos.size();

		if(imageCount > 0) {
			// The grid is given at most 9 as its photo count; with an empty list the count it had
			// before is kept.
			mNinePhotoView.setPhotoCount(Math.min(imageCount, 9));
		}

		if(imageCount <= 1) {
			mNinePhotoView.setCanDrag(false);
		}else {
			mNinePhotoView.setCanDrag(true);
		}

		for(int i = 0;i < beanPublishPhotos.size();i++) {
			final BeanPublishPhoto beanPublishPhoto = beanPublishPhotos.get(i);
			View photoView = LayoutInflater.from(getContext()).inflate(R.layout.item_grid2, mNinePhotoView, false);
			ImageView imageView = (ImageView) photoView.findViewById(R.id.item_img);
			photoView.setTag(i);
			mNinePhotoView.addCell(photoView);
			photoView.setOnLongClickListener(mNinePhotoView);
			String savePath = "file://" + beanPublishPhoto.mPathPublish.filePath;
			photoView.setTag(R.id.publish_nine_image_key,savePath);
			// A single photo is fitted with FitXTransformation; when there are several, each cell
			// is center-cropped.
			if(imageCount == 1) {
				GlideApp.with(getContext().getApplicationContext()).load(savePath).transform(new FitXTransformation(getContext().getApplicationContext())).into(imageView);
			}else {
				GlideApp.with(getContext().getApplicationContext()).load(savePath).centerCrop().into(imageView);
			}
			// The listener keeps the index from build time, so after a drag reorder the reported
			// position is the old one until refreshData runs again.
			photoView.setOnClickListener(new PhotoClickListener(i));
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(widthMeasureSpec,widthMeasureSpec);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		return super.onInterceptTouchEvent(ev);
	}

	@Override
	public void setOnPhotoClickListener(IPublishPreview.OnPhotoClickListener clickListener) {
		mClickListener = clickListener;
	}

	@Override
	public boolean isBeanChanged() {
		return mDragLayer.isBeanChanged();
	}

	@Override
	public void setDisable() {
		mNinePhotoView.setCanDrag(false);
	}

	private class PhotoClickListener implements OnClickListener
	{
		public int position;
		public PhotoClickListener(int position) {
			this.position = position;
		}


		@Override
		public void onClick(View v)
		{
			if(mClickListener != null)
				mClickListener.onPhotoClicked(v,position);
		}
	}

}

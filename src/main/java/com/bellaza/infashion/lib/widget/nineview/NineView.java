/*
 * Custom View that draws a list of DrawableLayer objects (picture grid, tags, like, video icon),
 * chosen by setLayer. It passes layout, measure and draw to each layer in list order, and repaints
 * when a layer calls invalidateSelf. Data, corner radius and placeholder are copied into new
 * layers only when setLayer runs, so they take effect for layers created after they are set.
 * Touches go to a GestureDetector over the layer list, created when a click listener is first set,
 * and layer callbacks are sent to listeners by layer type. While attached, the view is registered
 * with EventBus to start and stop tag and like animations.
 */
package com.bellaza.infashion.lib.widget.nineview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.IntDef;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendPhotoDetail;
import com.bellaza.infashion.lib.widget.nineview.helper.CalculateUtil;
import com.bellaza.infashion.lib.widget.nineview.helper.LayerGestureDetector;
import com.bellaza.infashion.lib.widget.nineview.helper.TagAnimEvent;
import com.bellaza.infashion.lib.widget.nineview.helper.ZanAnimEvent;
import com.bellaza.infashion.lib.widget.nineview.layer.DrawableLayer;
import com.bellaza.infashion.lib.widget.nineview.layer.NinePicLayer;
import com.bellaza.infashion.lib.widget.nineview.layer.TagLayer;
import com.bellaza.infashion.lib.widget.nineview.layer.VideoIconLayer;
import com.bellaza.infashion.lib.widget.nineview.layer.ZanLayer;
import com.bellaza.lib.in.delegate.R;

import de.greenrobot.event.EventBus;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.List;

public class NineView extends View implements DrawableLayer.onLayerListener
{
	public static final int MODE_STANDARD = 0;
	public static final int MODE_NO_ZAN = 1;
	public static final int MODE_NO_TAG = 2;
	public static final int MODE_VIDEO = 3;

	@IntDef({MODE_STANDARD, MODE_NO_ZAN, MODE_NO_TAG, MODE_VIDEO})
	@Retention(RetentionPolicy.SOURCE)
	public @interface LayerMode{}

	/**
	 * List order is both measure order and paint order; setLayer always puts NinePicLayer first,
	 * so later layers paint over the pictures.
	 */
	private final ArrayList<DrawableLayer> mLayers = new ArrayList<>();
	private List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> mDatas;
	private GestureDetector mGestureDetector;
	private float[] mCornerRadius = new float[]{0f, 0f, 0f, 0f};
	private Drawable mPlaceHolder = getResources().getDrawable(R.drawable.rcolor_default_photo_placeholder);
	/**
	 * Decoded once per view and handed to every layer in addLayers.
	 */
	protected Bitmap mZanBitmap, mTagPointBitmap;

	public NineView(Context context) {
		this(context, null);
	}

	public NineView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public NineView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);

		mZanBitmap = BitmapFactory.decodeResource(context.getResources(),
				R.drawable.bussiness_icon_favor_anim);
		mTagPointBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.bussiness_icon_tag_point);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for(DrawableLayer layer : mLayers) {
			layer.layoutSelf(getContext());
		}
	}

	/**
	 * Each layer is first measured with the running height, which takes its return value. A
	 * NinePicLayer is measured again, and its result becomes newHeight. Other layers are measured
	 * again with newHeight. For example, with width 1080, no padding and a picture layer that
	 * returns 720, the tag and like layers are sized to 1080 x 720.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if(!mLayers.isEmpty()) {
			int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
			int height = getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec);

			int newHeight = 0;
			for(DrawableLayer layer : mLayers) {
				height = layer.measureSelf(width - getPaddingLeft() - getPaddingRight(),
						height - getPaddingTop() - getPaddingBottom());
				if(layer instanceof NinePicLayer) {
					height = newHeight = layer.measureSelf(width - getPaddingLeft() - getPaddingRight(),
							height - getPaddingTop() - getPaddingBottom());
				}
				else {
					layer.measureSelf(width - getPaddingLeft() - getPaddingRight(),
							newHeight - getPaddingTop() - getPaddingBottom());
				}
			}

			// The view's height is the last NinePicLayer result; a layer list without a
			// NinePicLayer gives height 0.
			setMeasuredDimension(width, newHeight);
		}
		else {
			super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for(DrawableLayer layer : mLayers) {
			layer.draw(canvas);
		}
	}


	@Override
	protected void onAttachedToWindow() {
		// The check avoids registering the same view twice when it is attached again.
		if(!EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().register(this);
		}
		super.onAttachedToWindow();
	}

	/**
	 * Tag animation runs while the event says no scroll is in progress and stops while scrolling.
	 */
	public void onEventMainThread(TagAnimEvent event) {
		startAnimTag(!event.isScroll);
	}

	public void onEventMainThread(ZanAnimEvent event) {
		startZanAnim(event.isAnim);
	}

	private void startZanAnim(boolean isStart) {
		for(DrawableLayer layer : mLayers) {
			if(layer instanceof ZanLayer) {
				if(isStart) {
					layer.startAnimation();
				}
				else {
					layer.stopAnimation();
				}
			}
		}
	}

	private void startAnimTag(boolean isStart) {
		for(DrawableLayer layer : mLayers) {
			if(layer instanceof TagLayer) {
				if(isStart) {
					layer.startAnimation();
				}
				else {
					layer.stopAnimation();
				}
			}
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Only tag animations are stopped here before unregistering; like animations are left as
		// they are.
		startAnimTag(false);
		if(EventBus.getDefault().isRegistered(this)) {
			EventBus.getDefault().unregister(this);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// the detector only exists once a listener has been set
		if(mGestureDetector != null) {
			mGestureDetector.onTouchEvent(event);
		}
		// Returning true claims the whole gesture, so the move and up events reach this view; this
		// happens even with no detector, so touches never fall through to views below.
		return true;
	}

	@Override
	public void invalidateSelf(DrawableLayer drawable, Rect rect) {
		// A null rect repaints the whole view; otherwise only the given region is marked dirty.
		if(rect != null) {
			invalidate(rect);
		}
		else {
			invalidate();
		}
	}

	@Override
	public void onClickLayerItem(DrawableLayer layer, Object data) {
		// The data type depends on the layer: NinePicLayer sends an Integer position and TagLayer
		// sends a String id, and the casts rely on that.
		if(mOnClickItemListener != null && layer instanceof NinePicLayer) {
			mOnClickItemListener.onClick((Integer) data);
		}

		if(mOnClickTagListener != null && layer instanceof TagLayer) {
			mOnClickTagListener.onTagClick((String) data);
		}
	}

	@Override
	public void onDoubleClickLayerItem(DrawableLayer layer) {
		if(mOnDoubleClickListner != null && layer instanceof ZanLayer) {
			mOnDoubleClickListner.onDoubleClick();
		}
	}

	/**
	 * 设置Layer样式，内置带点赞和标签、只有点赞、只有标签、视频四种类型
	 * @param mode 样式，在注解限定中
	 */
	public void setLayer(@LayerMode int mode) {
		// Old layers are dropped without release being called on them. An unknown mode leaves the
		// list empty, and onMeasure then falls back to the default size.
		mLayers.clear();
		switch (mode) {
			case MODE_STANDARD:
				addLayers(NinePicLayer.obtain().setCornerRadius(mCornerRadius).setPlaceHolder(mPlaceHolder),
						TagLayer.obtain(), ZanLayer.obtain());
				break;
			case MODE_NO_TAG:
				addLayers(NinePicLayer.obtain().setCornerRadius(mCornerRadius).setPlaceHolder(mPlaceHolder),
						ZanLayer.obtain());
				break;
			case MODE_NO_ZAN:
				addLayers(NinePicLayer.obtain().setCornerRadius(mCornerRadius).setPlaceHolder(mPlaceHolder),
						TagLayer.obtain());
				break;
			case MODE_VIDEO:
				addLayers(NinePicLayer.obtain().setCornerRadius(mCornerRadius).setPlaceHolder(mPlaceHolder),
						VideoIconLayer.obtain(), ZanLayer.obtain());
				break;
		}
		requestLayout();
	}

	/**
	 * Null layers are skipped. Each layer gets the list that mDatas holds at this moment, so a
	 * later setDatas call changes only this field and not the layers already built.
	 */
	private void addLayers(DrawableLayer... layers) {
		for (DrawableLayer layer : layers) {
			if(layer != null) {
				layer.setOnInvalidateListener(this);
				layer.setBitmaps(mZanBitmap, mTagPointBitmap);
				layer.setContext(getContext());
				layer.setDatas(mDatas);
				mLayers.add(layer);
			}
		}
	}

	/**
	 * 释放各Layer所占用的资源
	 */
	public void release() {
		// Releases only the layers currently in the list.
		for(DrawableLayer layer : mLayers) {
			layer.release();
		}
	}



	public void setDatas(List<BeanBaseFriendPhotoDetail.BeanDataFriendPhotoDetailPhotoInfo> datas) {
		this.mDatas = datas;
	}

	public void setAspectRatio(float aspectRatio) {
		// Writes a static field of CalculateUtil, so the value is shared with every other user of
		// that field, not held per view.
		CalculateUtil.mAspectRatio = aspectRatio;
	}

	public void setPlaceHold(int resId) {
		// Like setCornerRadius, this reaches the picture layer only when setLayer next builds one;
		// the radius array is kept by reference.
		this.mPlaceHolder = getResources().getDrawable(resId);
	}

	public void setCornerRadius(float[] cornerRadius) {
		this.mCornerRadius = cornerRadius;
	}

	public interface OnClickTagListener {
		void onTagClick(String userId);
	}
	private OnClickTagListener mOnClickTagListener;

	/**
	 * 监听点击Tag点
	 * @param listener
	 */
	public void setOnClickTagListener(OnClickTagListener listener) {
		mOnClickTagListener = listener;
		if(mGestureDetector == null) {
			// The three listener setters share one detector, built once over the mLayers list
			// object itself; because setLayer clears and refills that same list, the detector sees
			// later layer changes.
			mGestureDetector = new GestureDetector(getContext(), new LayerGestureDetector(mLayers));
		}
	}

	public interface OnClickItemListener {
		void onClick(int position);
	}
	private OnClickItemListener mOnClickItemListener;

	/**
	 * 监听点击图片数据，监听反馈postion位置
	 * @param listener
	 */
	public void setOnClickItemListener(OnClickItemListener listener) {
		mOnClickItemListener = listener;
		if(mGestureDetector == null) {
			mGestureDetector = new GestureDetector(getContext(), new LayerGestureDetector(mLayers));
		}
	}

	public interface OnDoubleClickListener {
		/**
		 * 双击回调函数
		 */
		void onDoubleClick();
	}
	private OnDoubleClickListener mOnDoubleClickListner;

	/**
	 * 监听双击事件，监听到点赞操作
	 * @param listener
	 */
	public void setOnDoubleClickListener(OnDoubleClickListener listener) {
		mOnDoubleClickListner = listener;
		if(mGestureDetector == null) {
			mGestureDetector = new GestureDetector(getContext(), new LayerGestureDetector(mLayers));
		}
	}
}

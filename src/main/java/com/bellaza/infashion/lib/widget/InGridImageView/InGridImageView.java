/*
 * Lays out up to three images from a data list, either as one even row of up to three cells or as
 * one large image on the left with two stacked on the right. setImagesData creates or trims child
 * ImageViews through the adapter and requests layout; onMeasure sizes the group and stores the
 * cell size; onLayout places each child from that stored size and has the adapter bind its data
 * item. The third child can carry a count badge taken from the list size or from setTotalCount.
 * setAdapter has to come before setImagesData, since child views come only from the adapter.
 */
package com.bellaza.infashion.lib.widget.InGridImageView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bellaza.infashion.lib.listeners.DoubleClickDetector;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class InGridImageView<T> extends ViewGroup {
	/**
	 * 三宫格，显示三张图
	 */
	public static final int STYLE_GRID_THREE = 0;
	/**
	 * 左一右二,显示三张图
	 */
	public static final int STYLE_GRID_LEFT_RIGHT = 1;
	/**
	 * Default badge text size in pixels, used when the numTextSize attribute is absent.
	 */
	public static final float NUMBER_TEXT_SIZE = 100f;
	private int mColumnCount;
	private int mRowCount = 1;
	private final int MAX_SIZE = 3;
	private int mGap;
	/**
	 * Null until the first setImagesData that stores a list; measure and layout do nothing
	 * style-specific while it is null.
	 */
	private List<T> mImgDataList;
	private InGridImageViewAdapter<T> mAdapter;
	private int mStyle = 0;
	private float mNumberTextSize = NUMBER_TEXT_SIZE;

	/**
	 * Written by getCellHeight and read by layoutChildrenView, so layout depends on a measure
	 * having run with the same list.
	 */
	private int mGridWidth;
	private int mGridHeight;
	private int mTotalCount;
	/**
	 * Adds one to a positive badge count, so the visible third image is counted among the
	 * remaining ones.
	 */
	private boolean mLeaverNumberWithSelf = true;

	/**
	 * 按位置缓存已生成的子 ImageView，便于复用
	 */
	private List<ImageView> mImageViewList = new ArrayList<>();

	public void setChildrenDrawnCacheEnabled(boolean enabled) {
		if(PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12934, new Class[]{boolean.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 12934, new Class[]{boolean.class}, void.class);
			return;
		}
		setChildrenDrawingCacheEnabled(enabled);
	}

	public InGridImageView(Context context) {
		this(context, null);
	}

	/**
	 * Missing attributes give gap 0, STYLE_GRID_THREE and NUMBER_TEXT_SIZE; recycle returns the
	 * TypedArray for reuse.
	 */
	public InGridImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.InGridImageView);
		mGap = (int) a.getDimension(R.styleable.InGridImageView_imgGap, 0);
		mStyle = a.getInt(R.styleable.InGridImageView_showStyle, 0);
		mNumberTextSize = a.getDimension(R.styleable.InGridImageView_numTextSize, NUMBER_TEXT_SIZE);
		a.recycle();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if(PatchProxy.isSupport(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 12935, new Class[]{int.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{widthMeasureSpec, heightMeasureSpec}, this, changeQuickRedirect, false, 12935, new Class[]{int.class, int.class}, void.class);
			return;
		}
		// super.onMeasure only records a size; children are not measured, because
		// layoutChildrenView gives them explicit bounds.
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int parentWidth = width - getPaddingLeft() - getPaddingRight();
		int height = getCellHeight(mStyle, parentWidth);
		setMeasuredDimension(width, height);
	}

	/**
	 * Returns the group height including vertical padding and, as a side effect, stores the cell
	 * size. With no data, or a style other than the two constants, it returns widthSize and keeps
	 * the old cell size.
	 */
	private int getCellHeight(int style, int widthSize) {
		if(PatchProxy.isSupport(new Object[]{style, widthSize}, this, changeQuickRedirect, false, 12936, new Class[]{int.class, int.class}, int.class)) {
			return (int) PatchProxy.accessDispatch(new Object[]{style, widthSize}, this, changeQuickRedirect, false, 12936, new Class[]{int.class, int.class}, int.class);
		}
		switch (style) {
			case STYLE_GRID_THREE:
				if (mImgDataList != null && mImgDataList.size() > 0) {
					if (mImgDataList.size() == 1) {
						mGridWidth = widthSize;
						// One image fills the width at about 4:3; for width 400 and gap 10,
						// 3*(400-10)/4 = 292.
						mGridHeight = 3 * (mGridWidth - mGap) / 4;
						return mGridHeight + getPaddingTop() + getPaddingBottom();
					} else {
						// mColumnCount equals the image count up to 3, so three images at width
						// 400 and gap 10 give square cells of (400-20)/3 = 126.
						mGridWidth = (widthSize - (mColumnCount - 1) * mGap) / mColumnCount;
						mGridHeight = mGridWidth;
						return mGridHeight + getPaddingTop() + getPaddingBottom();
					}
				}
				break;
			case STYLE_GRID_LEFT_RIGHT:
				if (mImgDataList != null && mImgDataList.size() > 0) {
					if (mImgDataList.size() == 1) {
						mGridWidth = widthSize;
						// A single image is 65% as tall as wide, 260 for width 400.
						mGridHeight = (int) (widthSize * 0.65);
						return mGridHeight + getPaddingTop() + getPaddingBottom();
					} else if(mImgDataList.size() == 2){
						mGridHeight = (int) (widthSize * 0.65);
						mGridWidth = (widthSize - ((mColumnCount - 1) * mGap)) / mColumnCount ;
						return mGridHeight + getPaddingTop() + getPaddingBottom();
					} else {
						// With three or more images, mGridWidth is the whole width minus one gap,
						// later split into a wide left and a narrow right column; width 400 and
						// gap 10 give 390 wide and 264 tall.
						mGridHeight = (int) (widthSize * 0.66);
						mGridWidth = widthSize - mGap;
						return mGridHeight + getPaddingTop() + getPaddingBottom();
					}
				}
				break;
		}
		return widthSize;
	}

	@Override
	public void onLayout(boolean changed, int l, int t, int r, int b) {
		if(PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this, changeQuickRedirect, false, 12937, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), l, t, r, b}, this, changeQuickRedirect, false, 12937, new Class[]{boolean.class, int.class, int.class, int.class, int.class}, void.class);
			return;
		}
		layoutChildrenView();
	}

	private void layoutChildrenView() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12938, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12938, new Class[0], void.class);
			return;
		}
		if (mImgDataList != null) {
			int childrenCount = Math.min(mImgDataList.size(), MAX_SIZE);
			switch (mStyle) {
				case STYLE_GRID_THREE:
					for (int i = 0; i < childrenCount; i++) {
						ImageView childrenView = (ImageView) getChildAt(i);
						if (mAdapter != null) {
							//因为3*3宫格最多显示三张，后面几张按钮是不显示的，所以需要显示总数
							if (i == 2 && childrenView instanceof GridImageView) {
								setLeverNumber(childrenView);
							}
							// Images are bound on every layout pass, after the badge count is set,
							// so the third view draws with the current count.
							mAdapter.onDisplayImage(getContext(), childrenView, mImgDataList.get(i));
						}

						// childrenCount never exceeds mColumnCount in this style, so rowNum is
						// always 0 and the cells form one row.
						int rowNum = i / mColumnCount;
						int columnNum = i % mColumnCount;
						int left = columnNum * (mGridWidth + mGap) + getPaddingLeft();
						int top = rowNum * (mGridHeight + mGap) + getPaddingTop();
						int right = left + mGridWidth;
						int bottom = top + mGridHeight;
						childrenView.layout(left, top, right, bottom);
					}
					break;
				case STYLE_GRID_LEFT_RIGHT:
					if (childrenCount < 3) {
						for (int i = 0; i < childrenCount; i++) {
							ImageView childrenView = (ImageView) getChildAt(i);
							// At most two children here, and mColumnCount matches, so both sit in
							// the one row.
							int rowNum = i / mColumnCount;
							int columnNum = i % mColumnCount;
							int left = columnNum * (mGridWidth + mGap) + getPaddingLeft();
							int top = rowNum * (mGridHeight + mGap) + getPaddingTop();
							int right = left + mGridWidth;
							int bottom = top + mGridHeight;

							if (mAdapter != null) {
								//因为3*3宫格最多显示三张，后面几张按钮是不显示的，所以需要显示总数
								if (i == 2 && childrenView instanceof GridImageView) {
									setLeverNumber(childrenView);
								}
								mAdapter.onDisplayImage(getContext(), childrenView, mImgDataList.get(i));
							}
							childrenView.layout(left, top, right, bottom);
						}
					} else {
						// For mGridWidth 390, mGridHeight 264 and gap 10, the left child is 261
						// wide and 264 tall, and each right child is 129 wide and (264-10)/2 = 127
						// tall, the lower one starting 137 below the top padding.
						int leftChildWidth = (int) (mGridWidth * 0.67);
						int rightChildWidth = mGridWidth - leftChildWidth;
						int rightChildHeight = (mGridHeight - mGap) / 2;
						for (int i = 0; i < childrenCount; i++) {
							ImageView childrenView = (ImageView) getChildAt(i);
							int left = 0;
							int top = 0;
							int right = 0;
							int bottom = 0;

							int parentLeft = getPaddingLeft();
							int parentTop = getPaddingTop();
							if (i == 0) {
								left = parentLeft;
								top = parentTop;
								right = parentLeft + leftChildWidth;
								bottom = top + mGridHeight;
							} else if (i == 1) {
								left = parentLeft + leftChildWidth + mGap;
								top = parentTop;
								right = left + rightChildWidth;
								bottom = top + rightChildHeight;
							} else if (i == 2) {
								left = parentLeft + leftChildWidth + mGap;
								top = parentTop + rightChildHeight + mGap;
								right = left + rightChildWidth;
								bottom = top + rightChildHeight;
							}

							if (mAdapter != null) {
								//因为3*3宫格最多显示三张，后面几张按钮是不显示的，所以需要显示总数
								if (i == 2 && childrenView instanceof GridImageView) {
									setLeverNumber(childrenView);
								}
								mAdapter.onDisplayImage(getContext(), childrenView, mImgDataList.get(i));
							}
							childrenView.layout(left, top, right, bottom);
						}

					}
					break;
			}
		}
	}

	private void setLeverNumber(ImageView childrenView) {
		if(PatchProxy.isSupport(new Object[]{childrenView}, this, changeQuickRedirect, false, 12939, new Class[]{ImageView.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{childrenView}, this, changeQuickRedirect, false, 12939, new Class[]{ImageView.class}, void.class);
			return;
		}
		// The remaining count is the list size minus three, or the setTotalCount value minus three
		// when that value is positive. A total of 7 gives 4, plus one for the shown image makes 5.
		// Zero or negative passes through unchanged and shows no badge.
		int leverNumber = mImgDataList.size() - MAX_SIZE;
		if (mTotalCount > 0) {
			leverNumber = mTotalCount - MAX_SIZE;
		}
		if (leverNumber > 0) {
			((GridImageView) childrenView).setLeverNumber(leverNumber + ((mLeaverNumberWithSelf) ? 1 : 0));
		} else {
			((GridImageView) childrenView).setLeverNumber(leverNumber);
		}
	}

	public void setImagesData(List imgDataList) {
		if(PatchProxy.isSupport(new Object[]{imgDataList}, this, changeQuickRedirect, false, 12940, new Class[]{List.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{imgDataList}, this, changeQuickRedirect, false, 12940, new Class[]{List.class}, void.class);
			return;
		}
		// A null or empty list hides the group and leaves the previous list and children as they
		// were.
		if (imgDataList == null || imgDataList.isEmpty()) {
			setVisibility(View.GONE);
			return;
		}
		setVisibility(View.VISIBLE);
		if (mStyle == STYLE_GRID_THREE) {
			// Columns follow the image count, capped at 3 here and at 2 for the left-right style;
			// any other style leaves mColumnCount unchanged.
			mColumnCount = Math.min(3, imgDataList.size());
		} else if (mStyle == STYLE_GRID_LEFT_RIGHT) {
			mColumnCount = Math.min(2, imgDataList.size());
		}

		if (mImgDataList == null) {
			// On the first call, one child is added per shown image; a null view means there is no
			// adapter, and the method returns without storing the list.
			for (int i = 0, end = Math.min(imgDataList.size(), MAX_SIZE); i < end; i++) {
				ImageView view = getImageView(i);
				if (view == null) {
					return;
				} else {
					addView(view, generateDefaultLayoutParams());
				}
			}
		} else {
			int childrenCount = getChildCount();
			int newCount = Math.min(imgDataList.size(), MAX_SIZE);
			// Later calls trim surplus children from the end or append missing ones; removed views
			// stay in mImageViewList and return at the same position.
			if (childrenCount > newCount) {
				removeViews(newCount, childrenCount - newCount);
			} else if (childrenCount < newCount) {
				for (int i = childrenCount; i < newCount; i++) {
					ImageView view = getImageView(i);
					if (view == null) {
						return;
					} else {
						addView(view, generateDefaultLayoutParams());
					}
				}
			}
		}
		mImgDataList = imgDataList;
		// Leads to measure and then layout, which recompute the cell size and bind the images.
		requestLayout();
	}

	/**
	 * 设置图片总数，当图片>3的时候，需要显示总数
	 *
	 * @param totalCount 总数
	 */
	public void setTotalCount(int totalCount) {
		// Read only by setLeverNumber during layout, and no layout is requested here, so a change
		// shows only after the next layout pass.
		mTotalCount = totalCount;
	}

	private ImageView getImageView(final int position) {
		if(PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 12941, new Class[]{int.class}, ImageView.class)) {
			return (ImageView) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 12941, new Class[]{int.class}, ImageView.class);
		}
		ImageView imageView = null;
		// Views are requested in ascending position, so a new view lands at the list index equal
		// to its position and is reused from there.
		if (position < mImageViewList.size()) {
			imageView = mImageViewList.get(position);
		} else if (mAdapter != null) {
			imageView = mAdapter.generateImageView(getContext(), mNumberTextSize);
			mImageViewList.add(imageView);
			// The listener is attached once, when the view is created, with its position fixed.
			setClickListener(imageView, position);
		} else {
			Log.e("InGridImageView", "Your must set a InGridImageView for InGridImageView");
		}
		return imageView;
	}

	private void setClickListener(ImageView imageView, final int position) {
		new DoubleClickDetector(imageView, new DoubleClickDetector.OnCustomClickListener() {
			@Override
			public void onDoubleClick() {
				// changeQuickRedirect inside this anonymous class refers to the outer class's
				// static field.
				if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12943, new Class[0], void.class)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12943, new Class[0], void.class);
					return;
				}
				// mAdapter and mImgDataList are read when the click happens, so the callback
				// receives the list current at that moment.
				mAdapter.onItemImageDoubleClick(getContext(), position, mImgDataList);
			}

			@Override
			public void onSingleClick() {
				if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12944, new Class[0], void.class)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12944, new Class[0], void.class);
					return;
				}
				mAdapter.onItemImageClick(getContext(), position, mImgDataList);
			}
		});
	}

	public void setAdapter(InGridImageViewAdapter<T> adapter) {
		mAdapter = adapter;
	}

	public int[] getExpectWidthAndHeight() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 12942, new Class[0], int[].class)) {
			return (int[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 12942, new Class[0], int[].class);
		}
		// Before the first measure getMeasuredWidth is 0; this call also overwrites the stored
		// cell size.
		int width = getMeasuredWidth();
		int height = getCellHeight(mStyle, width - getPaddingLeft() - getPaddingRight());

		return new int[]{width, height};
	}

	/**
	 * Static and initially null; every PatchProxy check in this class, the listener's included,
	 * reads it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
}

/*
 * An editable story page that lays out a story node's images as a spliced grid. The user can tap
 * an image to zoom it, filter it, change it or delete it, and can long-press an image to drag it.
 * setData builds one InnerImageItem per node image and records each one in locMap. It then picks a
 * LayoutRule, taken from the template layout when one exists and from the raw image sizes
 * otherwise, and hands the rule and the items to an EditableSpliceLayout. Tapping an image goes
 * through clicked, which adds a touch mask and a menu to the activity root. editDone or
 * exitEditMode removes them again. editDone and fingerUp rebuild mNodes in the current item order
 * through locMap and report it to OnEditDoneListener. dispatchDraw paints the template background
 * under the images and the decorations over them, except while an animation is running.
 */
package com.bellaza.infashion.story.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.lib.bean.story.BeanStoryNode;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.bean.story.ImageItem;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.story.StoryEditActivity;
import com.bellaza.infashion.story.util.DialogUtil;
import com.bellaza.infashion.template.StoryTempManager;
import com.bellaza.infashion.template.bean.BeanPicture;
import com.bellaza.infashion.template.bean.BeanStoryLayout;
import com.bellaza.infashion.template.bean.BeanStoryTheme;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mobi.brinotro.dragitem.TouchMaskView;
import mobi.brinotro.splicelayout.bean.InnerImageItem;
import mobi.brinotro.splicelayout.scroll.ExtPhotoCropViewCropCenter;
import mobi.brinotro.splicelayout.scroll.PhotoCropViewCropCenter;
import mobi.brinotro.splicelayout.views.datasource.DragSpliceDataSource;
import mobi.brinotro.splicelayout.views.wrapper.EditableSpliceLayout;
import mobi.brinotro.splicelayout.views.wrapper.MenuLayout;
import mobi.brinotro.tagimagelayout.layout.LayoutRule;
import mobi.brinotro.tagimagelayout.views.AspectLockedFrameLayout;

public class EditFlowLayout extends AspectLockedFrameLayout implements PhotoCropViewCropCenter.ImageItemClickListener {
	private static final int FLOW_IMAGE_BITMAP_SCALE = 2; // 流式排列的配图图片缩小为原图的倍数
	private ViewGroup mRootView;

	private List<InnerImageItem> innerImageItems; // 图片列表
	/**
	 * Links each item built in setData back to the node image it came from. editDone and fingerUp
	 * look items up here to refill mNodes, so every item in innerImageItems needs an entry.
	 */
	private Map<InnerImageItem, BeanStoryNodeImage> locMap; // 图片与节点的对应关系

	private List<BeanStoryNodeImage> mNodes; // 节点列表
	private BeanStoryNode mBeanStoryNode;
	private String mLayoutName; // 布局类型
	private boolean mImgTouchEnabled = false;//图片是否可以被touch 手势(图片缩放 移动)
	private View.OnClickListener changePicClickListener; //changePic 点击listener
	private View.OnLongClickListener mItemLongClickListener;

	private LayoutRule mLayoutRule; // 布局算法对象
	public EditableSpliceLayout mSpliceLayout;
	private TouchMaskView mTouchMaskView;
	private Context mContext;
	private MenuLayout menuLayout;
	private int mSelectedIndex;
	private View mSelectedView;

	private Paint mPaint;
	/**
	 * Guards clicked so that a second tap during editing does not add the mask and menu again.
	 * editDone and exitEditMode set it back to false.
	 */
	private boolean isInTouchMode;
	private OnEditDoneListener mEditDoneListener;

	public DragLayerInside mDragLayerInside;

	private View mFullMask;
	/**
	 * hideFullMask removes every child carrying this tag, not only mFullMask.
	 */
	private String fullTag = "fullTag";

	public interface OnEditDoneListener {
		/**
		 * isSaveStory is true when the user taps the mask to finish, and false after a delete or a
		 * drag swap.
		 */
		void editDone(List<BeanStoryNodeImage> beanNodes, boolean isSaveStory);

		/**
		 * Receives the URI of the image that clickDel removed, after editDone has already reported
		 * the shortened list.
		 */
		void editDoneWhenDeleteImageItem(String showUri);
	}

	public interface FilterClickListener {
		void clicked(int index);
	}

	private FilterClickListener filterPicClickListener;
	/**
	 * Index of the view that setData tints; -1 means no view is tinted, and fingerUp sets it to
	 * -1.
	 */
	private int colorFilterIndex;
	/**
	 * The item tapped last; clickFilter and clickDel act on it.
	 */
	private InnerImageItem selectedItem;

	public void setBlurFilterIndex(int index) {
		colorFilterIndex = index;
	}
	public void setItemLongClickListener(View.OnLongClickListener listener){
		this.mItemLongClickListener=listener;
	}
	/**
	 * Casts every subview to PhotoCropViewCropCenter, so the splice layout must hold only that
	 * view type.
	 */
	private void setTouchEnabled(boolean touchEnabled) {
		this.mImgTouchEnabled = touchEnabled;
		if (mSpliceLayout != null) {
			for (View v : mSpliceLayout.subViews) {
				PhotoCropViewCropCenter pc = (PhotoCropViewCropCenter) v;
				pc.setTouchEnabled(touchEnabled);
			}
		}
	}

	private boolean mIsAnimating;// 是否正在执行动画

	/**
	 * dispatchDraw reads mNodes and mLayoutName, so this must run before the view first draws.
	 */
	public void setData(BeanStoryNode beanStoryNode, boolean isAnimating) {
		mIsAnimating = isAnimating;
		/*
		 * 1.构造图片列表,传递url和预览尺寸
		 * 2.外部调用在得到展开模板结构后设置绘制策略，内部使用。
		 * 3.外部调用开始排版前设置数据源，内部当数据源变化后重新排版。
		 */
		List<Rect> rects = new ArrayList<Rect>();
		this.mBeanStoryNode = beanStoryNode;
		// Keeps the node's own list, not a copy, so when editDone clears and refills mNodes it
		// changes beanStoryNode.images directly.
		this.mNodes = beanStoryNode.images;
		this.mLayoutName = beanStoryNode.layout_name;

		innerImageItems.clear();
		StoryTempManager storyTempManager = StoryTempManager.getInstance();
		// Looks up a template by layout name and image count; null means the images are arranged
		// by their own sizes instead.
		BeanStoryLayout beanStoryLayout = storyTempManager.getLayout(mLayoutName, mNodes.size());

		InnerImageItem innerImageItem;
		for (int i = 0; i < mNodes.size(); i++) {
			BeanStoryNodeImage node = mNodes.get(i);
			ImageItem imageItem = node.image;

			innerImageItem = new InnerImageItem();
			innerImageItem.setImageUri(imageItem.getShowUri()); // 绘制原图
			// 记录原图裁剪信息
			innerImageItem.leftPercent = imageItem.leftPercent;
			innerImageItem.topPercent = imageItem.topPercent;
			innerImageItem.rightPercent = imageItem.rightPercent;
			innerImageItem.bottomPercent = imageItem.bottomPercent;

			// 记录原图宽高
			if (node.width != null && node.height != null) {
				// Sizes are stored as strings; a non-numeric value makes parseInt throw
				// NumberFormatException.
				innerImageItem.width = Integer.parseInt(node.width);
				innerImageItem.height = Integer.parseInt(node.height);
			} else {
				// Without stored sizes, the size is read from the image file, taking its EXIF data
				// into account.
				Point p = new Point();
				BitmapUtil.caculateBitmapWHWithExif(node.image.getShowUri(), p);
				innerImageItem.width = p.x;
				innerImageItem.height = p.y;
			}
			// A zero width or height becomes a 144x144 square, so the layout never gets an empty
			// rect.
			if (innerImageItem.width == 0 || innerImageItem.height == 0) {
				innerImageItem.width = 144;
				innerImageItem.height = 144;
			}
			if (beanStoryLayout != null) {
				// Template pictures are read in parallel with the nodes by index, so the template
				// needs at least as many pictures as there are nodes.
				innerImageItem.maskUri = beanStoryLayout.pictures.get(i).mask + "";
			}
			innerImageItems.add(innerImageItem);
			locMap.put(innerImageItem, node);

		}

		BeanStoryTheme beanStoryTheme = storyTempManager.getCurrentTheme();
		// A theme colour is applied only when the theme has no background image.
		if (beanStoryTheme != null && beanStoryTheme.bg != null) {
			if (TextUtils.isEmpty(beanStoryTheme.bg.img) && !TextUtils.isEmpty(beanStoryTheme.bg.color)) {
				setBackgroundColor(Color.parseColor(beanStoryTheme.bg.color));
			}
		}

		if (beanStoryLayout != null) {
			List<RectF> rectFs = new ArrayList<RectF>();
			for (BeanPicture beanPicture : beanStoryLayout.pictures) {
				// Pictures are given as origin plus size; for example, left 0.1 with width 0.5
				// gives a right edge of 0.6.
				float left = beanPicture.left;
				float top = beanPicture.top;
				float right = beanPicture.left + beanPicture.width;
				float bottom = beanPicture.top + beanPicture.height;
				rectFs.add(new RectF(left, top, right, bottom));
			}
			mLayoutRule = LayoutRule.getExtInstance(rectFs, beanStoryLayout.layout.width / beanStoryLayout.layout.height);
		} else {
			// 根据配图尺寸构造图片Rect列表，
			for (int i = 0; i < innerImageItems.size(); i++) {
				InnerImageItem image = innerImageItems.get(i);
				// Each rect carries only an image's size at the origin; LayoutRule.getInstance
				// decides where it goes.
				rects.add(new Rect(0, 0, image.width, image.height));
			}
			// 排列完成后将照片按照此rect进行绘制，生成整张排版图
			mLayoutRule = LayoutRule.getInstance(rects);
		}

		DragSpliceDataSource dataSource = new DragSpliceDataSource(innerImageItems, mContext);
		dataSource.setReadyCb(new DragSpliceDataSource.ResourceReadyCallBack() {

			@Override
			public void ready() {
			}

			@Override
			public void failed() {
			}
		});

		mSpliceLayout.setLayoutManager(mLayoutRule);
		mSpliceLayout.setDataSource(dataSource);
		// Locks this frame to the aspect ratio of whichever rule was chosen above.
		setAspectRatio(mLayoutRule.getAspectRatio());

		// After the data source is set, the view at colorFilterIndex gets the light tint that a
		// long press also applies.
		if(colorFilterIndex!=-1){
			View view = mSpliceLayout.getViewAtIndex(colorFilterIndex);
			if(view instanceof PhotoCropViewCropCenter){
				((PhotoCropViewCropCenter)view).setColorFilter(mContext.getResources().getColor(R.color.story_eeffffff));
			}
		}
		storyTempManager.loadNodeTemplate(this, mLayoutName, mNodes.size(), false);
	}

	public EditFlowLayout(Context context) {
		super(context);
		init(context);
	}

	public EditFlowLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public EditFlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		mContext = context;
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setDither(true);
		mPaint.setFilterBitmap(true);
		innerImageItems = new ArrayList<InnerImageItem>();
		locMap = new HashMap<InnerImageItem, BeanStoryNodeImage>();

		// The context must be a StoryEditActivity containing story_edit_act_root. The mask and
		// menu are added there rather than to this view.
		mRootView = (ViewGroup) ((StoryEditActivity) mContext).findViewById(R.id.story_edit_act_root);

		mTouchMaskView = new TouchMaskView(mContext);
		mTouchMaskView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mTouchMaskView.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// A tap on the mask saves the crop data first, then reports the rebuilt list with
				// isSaveStory true.
				editDone();
				if(mEditDoneListener != null) {
					mEditDoneListener.editDone(mNodes, true);
				}
			}

		});

		// SpliceLayout 通过LayoutRule布局子View
		mSpliceLayout = new EditableSpliceLayout(mContext);
		mSpliceLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		mSpliceLayout.setImageItemClickListener(this);
		mSpliceLayout.setItemLongClickListener(new OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				StatisticsUtil.Umeng.onEvent(mContext,R.string.um_story_changan_pic);
				mSelectedView = v;
				setTouchEnabled(true);
				// The index is used to find the matching item in innerImageItems, so the view
				// order and the item order must agree.
				int viewIndex = mSpliceLayout.getViewIndex(v);

				//// bitmap
				Bitmap drawingCache = Bitmap.createScaledBitmap(mSelectedView.getDrawingCache(), mSelectedView.getWidth() / 2,
						mSelectedView.getHeight() / 2, false);
				/////bounds
				int[] location = new int[2];
				mSelectedView.getLocationOnScreen(location);
				int[] rootLoc = new int[2];
				mRootView.getLocationOnScreen(rootLoc);
				// Left is the absolute screen x, while top is relative to the root. For example, a
				// view at screen y 500 with the root at y 80 gives a top of 420.
				int left = location[0];
				int top = (location[1] - rootLoc[1]);
				// The drag gets a half-size snapshot plus the full-size bounds, and this view as
				// its callback target for fingerUp.
				mDragLayerInside.startDrag(innerImageItems.get(viewIndex), viewIndex, EditFlowLayout.this, drawingCache, left, top, mSelectedView.getWidth(), mSelectedView.getHeight(), EditFlowLayout.this);
				if(mItemLongClickListener!=null){
					mItemLongClickListener.onLongClick(v);
				}
				((PhotoCropViewCropCenter)mSelectedView).setColorFilter(mContext.getResources().getColor(R.color.story_eeffffff));
				return true;
			}
		});

		// The splice layout is the first child; the full mask is added over it later by
		// showFullMask.
		addView(mSpliceLayout);

		// Inflated without being attached, so showFullMask can add it only when it is needed.
		mFullMask = LayoutInflater.from(mContext).inflate(R.layout.story_edit_node_full_layout, this, false);
		mFullMask.setTag(fullTag);
	}

	/**
	 * Leaves edit mode like editDone does, but does not copy crop percents back into the nodes.
	 */
	public void exitEditMode() {
		DialogUtil.showStoryInGroupGuideDialog(mContext);
		mRootView.removeView(mTouchMaskView);
		mRootView.removeView(menuLayout);
		setTouchEnabled(false);
		isInTouchMode=false;
		if(mSelectedView != null && mSelectedView instanceof PhotoCropViewCropCenter) {
			((PhotoCropViewCropCenter)mSelectedView).setShowBorder(false);
		}
	}

	public void editDone() {
		DialogUtil.showStoryInGroupGuideDialog(mContext);
		// Runs before the item percents are read below.
		mSpliceLayout.getSavedData();
		// mNodes is refilled from innerImageItems, so it follows their order and drops any item
		// that clickDel removed.
		mNodes.clear();
		for(InnerImageItem innerItem : innerImageItems) {
			BeanStoryNodeImage image = locMap.get(innerItem);

			List<Float> floats = new ArrayList<>();
			floats.add(innerItem.leftPercent);
			floats.add(innerItem.topPercent);
			floats.add(innerItem.rightPercent);
			floats.add(innerItem.bottomPercent);
			image.image.leftPercent = innerItem.leftPercent;
			image.image.topPercent = innerItem.topPercent;
			image.image.rightPercent = innerItem.rightPercent;
			image.image.bottomPercent = innerItem.bottomPercent;
			// If any edge is outside 0..1, all four are reset to 0. For example, a left of -0.02
			// resets the whole crop.
			for(Float f : floats) {
				if(f < 0 || f > 1) {
					image.image.leftPercent = 0f;
					image.image.topPercent = 0f;
					image.image.rightPercent = 0f;
					image.image.bottomPercent = 0f;
					break;
				}
			}

			mNodes.add(image);
		}

		// Errors from removing the mask or menu are ignored, so the state reset below still runs.
		try{
		mRootView.removeView(mTouchMaskView);
		mRootView.removeView(menuLayout);
		}catch(Exception e){
		}
		setTouchEnabled(false);
		isInTouchMode=false;
		if(mSelectedView != null && mSelectedView instanceof PhotoCropViewCropCenter) {
			((PhotoCropViewCropCenter)mSelectedView).setShowBorder(false);
		}
	}

	public void setChangePicClickListener(View.OnClickListener l) {
		this.changePicClickListener = l;
	}

	public void setFilterPicClickListener(FilterClickListener l) {
		this.filterPicClickListener = l;
	}

	private void initMenu() {
		// A new menu is built on each tap that enters edit mode, and showMenuBar then positions
		// it.
		menuLayout = new MenuLayout(mContext);
		menuLayout.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
		menuLayout.setCallBack(new MenuLayout.MenuCallBack() {
			@Override
			public void clickFilter() {
				exitEditMode();
				StatisticsUtil.Umeng.onEvent(mContext,R.string.um_story_click_beautify);
				if(selectedItem != null) {
					int index = innerImageItems.indexOf(selectedItem);
					if(index != -1) {
						// filterPicClickListener must be set before a filter tap; it receives the
						// item's index in the current list.
						filterPicClickListener.clicked(index);
					}
				}
			}

			@Override
			public void clickZoomOut() {
				StatisticsUtil.Umeng.onEvent(mContext,R.string.um_story_zoom_out_pic);
				if(mSelectedView != null) {
					((PhotoCropViewCropCenter) mSelectedView).clickZoomOut();
				}
			}

			@Override
			public void clickZoomIn() {
				StatisticsUtil.Umeng.onEvent(mContext,R.string.um_story_zoom_in_pic);
				if(mSelectedView != null) {
					((PhotoCropViewCropCenter) mSelectedView).clickZoomIn();
				}
			}

			@Override
			public void clickDel() {
				StatisticsUtil.Umeng.onEvent(mContext,R.string.um_story_add_delete_picture);
				if(selectedItem != null) {
					// The node is reset and the item removed before editDone, so the rebuilt
					// mNodes omits the deleted image.
					mBeanStoryNode.reset();
					innerImageItems.remove(selectedItem);
					editDone();
					if(mEditDoneListener != null) {
						mEditDoneListener.editDone(mNodes, false);
						mEditDoneListener.editDoneWhenDeleteImageItem(selectedItem.getImageUri());
					}
				}
			}

			@Override
			public void clickChange() {
				StatisticsUtil.Umeng.onEvent(mContext,R.string.um_story_change_picture);
				exitEditMode();
				// changePicClickListener must be set; it receives the selected view.
				changePicClickListener.onClick(mSelectedView);
			}
		});

	}

	public void setOnEditDoneListener(OnEditDoneListener listener) {
		mEditDoneListener = listener;
	}

	@Override
	public void clicked(View selectedView, InnerImageItem innerImageItem) {
		// Taps are ignored while already in edit mode, until the mask or a menu action ends it.
		if(!isInTouchMode){
			mRootView.addView(mTouchMaskView);
			isInTouchMode=true;
			mSelectedIndex=mSpliceLayout.getViewIndex(selectedView);
			mSelectedView = selectedView;
			selectedItem = innerImageItem;
			initMenu();
			showMenuBar(mSelectedIndex);
			setTouchEnabled(true);
			PhotoCropViewCropCenter cropView = (PhotoCropViewCropCenter) selectedView;
			// A hollow frame view gets no border; every other view gets a 1.5dp red border.
			if(cropView instanceof ExtPhotoCropViewCropCenter) {
				if(((ExtPhotoCropViewCropCenter) cropView).hasHollow()) {
					cropView.setShowBorder(false);
				}else {
					cropView.setFrameStroke(DisplayUtil.dip2px(mContext,1.5f),mContext.getResources().getColor(R.color.dcolor_ff4338_100));
					cropView.setShowBorder(true);
				}
			}else {
				cropView.setFrameStroke(DisplayUtil.dip2px(mContext,1.5f),mContext.getResources().getColor(R.color.dcolor_ff4338_100));
				cropView.setShowBorder(true);
			}

			// A press pulse: the view shrinks to 90% over 150ms and returns to full size over
			// another 150ms, 300ms in total.
			ObjectAnimator objectAnimatorX1 = ObjectAnimator.ofFloat(selectedView, "scaleX", 1, 0.9f);
			ObjectAnimator objectAnimatorY1 = ObjectAnimator.ofFloat(selectedView, "scaleY", 1, 0.9f);
			AnimatorSet animatorSet0 = new AnimatorSet();
			animatorSet0.setDuration(150);
			animatorSet0.playTogether(objectAnimatorX1, objectAnimatorY1);

			ObjectAnimator objectAnimatorX2 = ObjectAnimator.ofFloat(selectedView, "scaleX", 1);
			ObjectAnimator objectAnimatorY2 = ObjectAnimator.ofFloat(selectedView, "scaleY", 1);
			AnimatorSet animatorSet1 = new AnimatorSet();
			animatorSet1.setDuration(150);
			animatorSet1.playTogether(objectAnimatorX2, objectAnimatorY2);

			AnimatorSet animatorSet = new AnimatorSet();
			animatorSet.playSequentially(animatorSet0, animatorSet1);

			animatorSet.start();
		}

	}

	private void showMenuBar(int index) {
		StatisticsUtil.Umeng.onEvent(mContext,R.string.um_story_click_picture_toolbar);
		final int[] loc = new int[2];
		mSelectedView.getLocationOnScreen(loc);
		final int[] rootLoc = new int[2];
		mRootView.getLocationOnScreen(rootLoc);
		int left = loc[0];
		// The menu's top is the selected view's bottom edge in root coordinates, plus 1dp below.
		int top = (loc[1] - rootLoc[1]) + mSelectedView.getHeight();
		top += DisplayUtil.dip2px(getContext(), 1);//  靠近添加view

		// 菜单宽度205dp，超出屏幕右边时向左对齐
		float v = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,205.0f,mContext.getResources().getDisplayMetrics());
		float screenWidth=((Activity)mContext).getWindowManager().getDefaultDisplay().getWidth();

		// Clamps the 205dp menu to the screen. For example, at 3x density it is 615px, so on a
		// 1080px screen a left of 600 becomes 465.
		if(left+v>screenWidth){
			left= (int) (screenWidth-v);
		}

		menuLayout.setX(left);
		menuLayout.setY(top);
		boolean isExist = false;
		for (int i = 0; i < getChildCount(); i++) {
			if (getChildAt(i).equals(menuLayout)) {
				isExist = true;
			}
		}
		if (!isExist) {
			mRootView.addView(menuLayout);
		}
		List<View> views = new ArrayList<View>();
		views.add(mSelectedView);
		views.add(menuLayout);
		// The selected view and the menu become the mask's hot views.
		mTouchMaskView.setHotView(views);
	}

	public void showFullMask() {
		// The full mask is shown only when the splice layout holds exactly six children; the loop
		// stops it being added twice.
		if(mSpliceLayout.getChildCount()==6){
			// 判断是否已经添加了
			int childCount = getChildCount();
			for (int i = 0; i < childCount; i++) {
				View child = getChildAt(i);
				if(child == mFullMask) {
					return ;
				}
			}
			addView(mFullMask);
		}
	}

	public void hideFullMask() {
		// 去除掉带有tag为fullTag的View

		int childCount = getChildCount();
		for (int i = 0; i < childCount; i++) {
			View child = getChildAt(i);
			Object tag = child.getTag();
			if(tag != null && tag instanceof String) {
				String curTag = (String)tag;
				if(this.fullTag.equals(curTag)) {
					removeView(child);
				}
			}
		}

	}

	public void setDragLayer(DragLayerInside dragLayerInside) {
		mDragLayerInside = dragLayerInside;
	}

	public void fingerLeave() {
	}

	/**
	 * Ends a drag from slot idxLoc onto searchLoc. The dragged item and the item it replaced both
	 * get zero crop percents, and the list is reported with isSaveStory false.
	 */
	public void fingerUp(InnerImageItem innerImageItem, int idxLoc, int searchLoc) {
		StatisticsUtil.Umeng.onEvent(mContext,R.string.um_story_move_pic_change_fromgroup);
		colorFilterIndex = -1;
		InnerImageItem replaceImageItem = mSpliceLayout.finishDrag(innerImageItem, idxLoc, searchLoc);
		mSpliceLayout.getSavedData();
		mNodes.clear();
		for(InnerImageItem item : innerImageItems) {
			BeanStoryNodeImage image = locMap.get(item);

			// Compares by identity, so only those two item objects are reset.
			if(item == replaceImageItem || item == innerImageItem) {
				image.image.leftPercent = 0f;
				image.image.topPercent = 0f;
				image.image.rightPercent = 0f;
				image.image.bottomPercent = 0f;
			}

			mNodes.add(image);
		}
		if(mEditDoneListener != null){
			mEditDoneListener.editDone(mNodes, false);
		}

	}

	@Override
	public void dispatchDraw(Canvas canvas) {
		// The background is painted before the children and the decorations after them, so the
		// decorations sit on top of the images.
		if (!mIsAnimating) {
			StoryTempManager.getInstance().drawBg(canvas, getContext(), mLayoutName, mNodes.size());
		}
		super.dispatchDraw(canvas);
		if (!mIsAnimating) {
			StoryTempManager.getInstance().drawDecorations(canvas, getContext(), mLayoutName, mNodes.size());
		}
	}
}

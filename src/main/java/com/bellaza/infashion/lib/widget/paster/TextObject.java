/*
 * Draws an editable text sticker on a canvas and lets the user move, scale, rotate, recolor or
 * delete it by touch. A TextInfo holds the text's size and does the actual drawing; this object
 * wraps it in a placement transform, either mMatrixDraw or, when the text uses clipping, a matrix
 * rebuilt on each draw that fits the text into the canvas clip bounds. onEvent turns gestures into
 * new matrices built from the matrix saved at touch-down, stores them in mMatrixDraw, asks the
 * observer to redraw and recomputes the corner and center geometry in mObjectInfo. drawControlIcon
 * and isInControlIcon share that geometry, so handle hit tests use whichever corners were computed
 * last.
 */
package com.bellaza.infashion.lib.widget.paster;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.bellaza.infashion.lib.busevent.publish.ShowColorSelectorOriginEvent;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.lib.in.delegate.R;

import org.greenrobot.eventbus.EventBus;

public class TextObject implements TextDrawable {

	// for logging
	private static final String LOG_TAG="TextObject";
	
  // these matrices will be used to move and zoom image
	// 下面的 mMatrixDraw 用于画图用的matrix
	private Matrix mMatrixDraw = new Matrix();
	// 下面的 mMatrixTemp 是手势操作中的临时matrix
  private Matrix mMatrixTemp = new Matrix();
	// 下面的 mMatrixSaved 用于保存操作之前的matrix
  private Matrix mMatrixSaved = new Matrix();

  /**
   * Gesture mode set at touch-down (DRAG or ZOOM_SCALE_BY_ICON) or when a second finger lands
   * (ZOOM_SCALE); ACTION_MOVE acts only on these, and every up event puts it back to NONE.
   */
  private int mode = NONE;
  
	private Bitmap mBitmap;
	private Paint mPaintOutline;
	private Bitmap mBitmapIconDel;
  private Bitmap mBitmapIconRC;
  private Bitmap mBitmapChangeColor;
  private String mName;
	private int mIconWidth;
  private int mIconHeight;
  private float mDownX = 0;
  private float mDownY = 0;
  private float mOldDist = 1f;
  private float mOldRotation = 0;
  private PaintFlagsDrawFilter mDrawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG|Paint.FILTER_BITMAP_FLAG);
  private boolean mIsSelected = false;
  private PointF mRotateScaleCenterPoint = new PointF();
  private PointF mTouchDownPoint = new PointF();
  /**
   * Set true on the first ACTION_MOVE so onTinyMove fires once; nothing in this class sets it back
   * to false.
   */
  private boolean mIsHasMoved = false;
  private boolean mIsMirror = false;
  private float mAnimAlpha = 1f;
  
  private static final int ZOOM_SCALE = 2;
  private static final int ZOOM_SCALE_BY_ICON = 3;
  private static final int DRAG = 1;
  private static final int NONE = 0;
  
  private ObjectInfo mObjectInfo = new ObjectInfo();
  private Context mContext;
  
  private TextInfo mTextInfo;
  private CanvasViewObserver mCanvasViewObserver;
  private OnControlActionListener2 mOnControlActionListener;
  private String mId;
  
  /**
   * Padding added on each side of the outline, the handle positions and the handle hit tests; both
   * constructors leave it at 0.
   */
  private int mOffset = 0;
  /**
   * Factor by which the selection outline is enlarged around the text's center; derived from the
   * text width in the constructor and in swapTextInfo.
   */
  private float mScale = 1f;

  private Bitmap mBitmapChangeColorful;
  private Bitmap mBitmapColorWhite;
  private Bitmap mBitmaColorBlack;

  /**
   * Builds the object around a bitmap: the raw corners are the bitmap's four corners and the
   * center is its middle. No TextInfo is set, so draw, drawControlIcon and isContainPoint return
   * early until one is supplied through swapTextInfo.
   */
  public TextObject(Context context, Bitmap bitmap){    
    mMatrixDraw.reset();
    mMatrixTemp.reset();
    mMatrixSaved.reset();
    
    mContext = context;
    mBitmap = bitmap;
    mObjectInfo.mRawCorner1 = new PointF(0, 0);
    mObjectInfo.mRawCorner2 = new PointF(mBitmap.getWidth(), 0);
    mObjectInfo.mRawCorner3 = new PointF(mBitmap.getWidth(), mBitmap.getHeight());
    mObjectInfo.mRawCorner4 = new PointF(0, mBitmap.getHeight());

    RectF centerRect  = new RectF(0, 0, mBitmap.getWidth(),  mBitmap .getHeight());
    mObjectInfo.mCenter = new PointF(centerRect.centerX(), centerRect.centerY());

	mBitmapIconDel = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_del);
    mBitmapIconRC = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_control);
    
    mIconWidth = mBitmapIconDel.getWidth();
  	mIconHeight = mBitmapIconDel.getHeight();
  	  	
	mPaintOutline = new Paint();
	mPaintOutline.setColor(Color.WHITE);
	mPaintOutline.setStrokeWidth(2.0f);
  }
  
  /**
   * Builds the object from a TextInfo, running its init first; textInfo must not be null, because
   * its id and width are read after the null check.
   */
  public TextObject(Context context, TextInfo textInfo) {
	  mContext = context;
	  mTextInfo = textInfo;
	  if (mTextInfo != null) {
		  mTextInfo.init();
	  }
	  mId = mTextInfo.id;
	    
	  mMatrixDraw.reset();
	  mMatrixTemp.reset();
	  mMatrixSaved.reset();
	  
	  mBitmapIconDel = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_del);
	  mBitmapIconRC = BitmapFactory.decodeResource(mContext.getResources(), R.drawable.bussiness_edit_control);
	  
	  mIconWidth = mBitmapIconDel.getWidth();
	  mIconHeight = mBitmapIconDel.getHeight();
	  
	  mOffset = 0;
	  // With width 160 this gives 1 + 16/160 = 1.1, so the outline drawn by drawControlIcon is 176
	  // wide, 8 pixels outside each side at identity scale. A width of 0 gives an infinite factor.
	  mScale = 1f + 16f/mTextInfo.width;
	  
	  mPaintOutline = new Paint();
	  mPaintOutline.setColor(Color.WHITE);
	  mPaintOutline.setStrokeWidth(4.0f);
	  mPaintOutline.setStyle(Paint.Style.STROKE);
	  
	  // Runs last because it needs both mContext and mTextInfo in place.
	  initTextColor();
  }
  
  /**
   * Chooses the change-color handle: it is set only when the text allows color change and offers
   * at least one color. Bright-word texts leave the field as it was, which is null for a new
   * object. The colorful bitmap is loaded once and reused while BitmapUtil reports it valid.
   */
  private void initTextColor() {
	  if (mTextInfo == null) {
		  return;
	  }
	  
	  if (mTextInfo.is_bright_word) {
		  return;
	  } 
	  
	  if (mTextInfo.changeColor 
			  && mTextInfo.colors !=null 
			  && mTextInfo.colors.size() > 0) {
		  if (!BitmapUtil.checkBitmapValid(mBitmapChangeColorful)) {
			  mBitmapChangeColorful = ArtTextUtil.getChangeColorColorful(mContext);
		  } 
		  mBitmapChangeColor = mBitmapChangeColorful;
	  } else {  
		  mBitmapChangeColor = null;
	  }
  }
  
  public void updateTextInfo(TextInfo textinfo) {
	  swapTextInfo(textinfo);
  }
  
  /**
   * Replaces the text content, runs init on it and refreshes the id and change-color handle by the
   * same rule as initTextColor, except that bright-word texts are not skipped here;
   * drawControlIcon hides that handle for them. mScale is recomputed from the new width, so info
   * must not be null at that point.
   */
  public void swapTextInfo(TextInfo info) {
	  mTextInfo = info;
	  
	  if (mTextInfo != null) {
		  mId = mTextInfo.id;
		  mTextInfo.init();
		  
		  if (mTextInfo.changeColor &&
				  mTextInfo.colors != null && 
				  mTextInfo.colors.size() > 0) {
			  if (!BitmapUtil.checkBitmapValid(mBitmapChangeColorful)) {
				mBitmapChangeColorful = ArtTextUtil.getChangeColorColorful(mContext);
			  }			  
			  mBitmapChangeColor = mBitmapChangeColorful;
		  } else {
	  	    mBitmapChangeColor = null;
		  }
	  }
	  
	  mScale = 1f + 16f/mTextInfo.width;
  }
  
  public void setOnControlActionListener(OnControlActionListener2 listener) {
	  mOnControlActionListener = listener;
  }
  
  public TextInfo getTextInfo() {
	  return mTextInfo;
  }
  
  /**
   * Restores a saved placement: the given matrix becomes the draw matrix, and the corner and
   * center geometry is recomputed from it so hit tests match at once.
   */
  public void setInitStatus(Matrix m, boolean isMirror) {
	  mIsMirror = isMirror;
	  mMatrixTemp.set(m);
	  mMatrixDraw.set(mMatrixTemp);
	  setObjectInfo();
  }

  @Override
  public ObjectDrawable.ObjectType geType() {
	  return ObjectDrawable.ObjectType.TEXT;
  }
  
  @Override
  public void draw(Canvas canvas) {    
	// The save comes first so that the restore undoes both the draw filter and the concatenated
	// matrix on every path, the early return included.
	canvas.save();
	canvas.setDrawFilter(mDrawFilter);
	
	if (mTextInfo == null) {
    	canvas.restore();
    	return;
    }
	
	boolean isSelected = mIsSelected;
	if (!mTextInfo.use_clip) {
		canvas.concat(mMatrixDraw);
	} else {
		// In clip mode the placement ignores mMatrixDraw and is rebuilt from the canvas on each
		// frame; keeping it in mMatrixClip lets the hit tests invert the same matrix later.
		mMatrixClip = getClipMatrix(canvas);
		canvas.concat(mMatrixClip);
	}
    mTextInfo.draw(canvas, isSelected, mAnimAlpha);
    
    canvas.restore();
  }
  
  @Override
  public void setAnimAlpha(float alpha) {
	  mAnimAlpha = alpha;
  }
    
  /**
   * Last matrix built by getClipMatrix during draw; null until the first clip-mode draw, and until
   * then the hit tests fall back to an identity matrix.
   */
  private Matrix mMatrixClip;
	/**
	 * Fits the text's width by height into the canvas clip area, keeping its aspect ratio, and
	 * centers it. Example: a clip of 1080x1920 at the origin and text of 540x300; calculate gives
	 * 1080x600, so px = 0, py = (1920 - 600) / 2 = 660, and the text is mapped onto (0, 660, 1080,
	 * 1260).
	 */
	public Matrix getClipMatrix(Canvas canvas) {
		Matrix matrix = new Matrix();
		
		float displayWidth = mTextInfo.width;
		float displayHeight = mTextInfo.height;
		int canvasH = 0;
		int canvasW = 0;
		int canvasBoundsB = 0;
		int canvasBoundsR = 0;
		if (canvas.getClipBounds() == null) {
			canvasW = canvas.getWidth();
			canvasH = canvas.getHeight();
		} else {
			Rect rect = canvas.getClipBounds();
			canvasW = rect.width();
			canvasH = rect.height();
			canvasBoundsB = rect.top;
			canvasBoundsR = rect.left;
		}
		float[] tab = calculate(canvasW, canvasH, (int) displayWidth, (int) displayHeight);
		// canvasBoundsB holds the clip top and canvasBoundsR the clip left. Adding them
		// places the centered rectangle inside the clip area in the canvas's own coordinates.
		int py = (canvasH - (int) tab[1]) / 2 + canvasBoundsB;
		int px = (canvasW - (int) tab[0]) / 2 + canvasBoundsR;
		RectF src = new RectF(0, 0, displayWidth, displayHeight);
		RectF dst = new RectF(px, py, px + tab[0], py + tab[1]);
		matrix.setRectToRect(src, dst, Matrix.ScaleToFit.FILL);
		return matrix;
	}
	
	/**
	 * Aspect-fit: it first scales to the full width, and scales to the full height instead only if
	 * the result is too tall. Text of 300x600 in 1080x1080: fitting the width gives a height of
	 * 2160, which is too tall, so the width becomes 0.5 * 1080 = 540, the height 1080 and the
	 * scale 1.8. An odd size is raised by one, so 601 becomes 602, which can exceed the maximum by
	 * a pixel. getClipMatrix uses only the width and height.
	 */
	private float[] calculate(int maxWidth, int maxHeight, int srcWidth, int srcHeight) {
        int outWidth;
        int outHeight;
        float scale = 1f;
        float previewDisplayRatio = srcWidth / (float) srcHeight;
        scale = maxWidth / (float) srcWidth;
        outHeight = (int) (srcHeight * scale);
        outWidth = (int) (srcWidth * scale);        
        if (outHeight > maxHeight) {
        	outWidth = (int) (previewDisplayRatio * maxHeight);
        	scale = maxHeight / (float) srcHeight;
        	outHeight = maxHeight;
        }
        //防止不匹配
        if (outHeight % 2 != 0) {
			outHeight++;
		}
        if (outWidth % 2 != 0) {
			outWidth++;
		}
        return new float[] { outWidth, outHeight, scale };
	}

  //带旋转和缩放的相框
  @Override
  public void drawControlIcon(Canvas canvas){
    // Nothing is drawn unless the object is selected and not in clip mode; clip-mode text has no
    // handles, and isInControlIcon reports no handle for it either.
    canvas.save();
	canvas.setDrawFilter(mDrawFilter);
	if (!mIsSelected) {
		canvas.restore();
		return;
	}
	if (mTextInfo == null || mTextInfo.use_clip) {
		canvas.restore();
		return;
	}
	
	
	// Overwrites the mObjectInfo corners with an outline enlarged by mScale, so after a frame with
	// handles isInControlIcon tests against these enlarged corners until the next gesture step
	// calls setObjectInfo.
	setObjectInfo1();
	int offset = mOffset;
	
	// Each edge is drawn twice: first a 7-pixel stroke in a resource color, then a 4-pixel white
	// stroke over it, so the wider stroke shows as a border along the white line. The paint is
	// shared, so its width and color are set again before each pass.
	mPaintOutline.setStrokeWidth(7.0f);
	mPaintOutline.setColor(mContext.getResources().getColor(R.color.dcolor_000000_10));
	canvas.drawLine(mObjectInfo.mRawCorner1.x - offset,
			mObjectInfo.mRawCorner1.y - offset,
			mObjectInfo.mRawCorner2.x + offset,
			mObjectInfo.mRawCorner2.y - offset, mPaintOutline);
	canvas.drawLine(mObjectInfo.mRawCorner2.x + offset,
			mObjectInfo.mRawCorner2.y - offset,
			mObjectInfo.mRawCorner3.x + offset,
			mObjectInfo.mRawCorner3.y + offset, mPaintOutline);
	canvas.drawLine(mObjectInfo.mRawCorner3.x + offset,
			mObjectInfo.mRawCorner3.y + offset,
			mObjectInfo.mRawCorner4.x - offset,
			mObjectInfo.mRawCorner4.y + offset, mPaintOutline);
	canvas.drawLine(mObjectInfo.mRawCorner4.x - offset,
			mObjectInfo.mRawCorner4.y + offset,
			mObjectInfo.mRawCorner1.x - offset,
			mObjectInfo.mRawCorner1.y - offset, mPaintOutline);
	
	mPaintOutline.setStrokeWidth(4.0f);
	mPaintOutline.setColor(Color.WHITE);
	canvas.drawLine(mObjectInfo.mRawCorner1.x - offset,
			mObjectInfo.mRawCorner1.y - offset,
			mObjectInfo.mRawCorner2.x + offset,
			mObjectInfo.mRawCorner2.y - offset, mPaintOutline);
	canvas.drawLine(mObjectInfo.mRawCorner2.x + offset,
			mObjectInfo.mRawCorner2.y - offset,
			mObjectInfo.mRawCorner3.x + offset,
			mObjectInfo.mRawCorner3.y + offset, mPaintOutline);
	canvas.drawLine(mObjectInfo.mRawCorner3.x + offset,
			mObjectInfo.mRawCorner3.y + offset,
			mObjectInfo.mRawCorner4.x - offset,
			mObjectInfo.mRawCorner4.y + offset, mPaintOutline);
	canvas.drawLine(mObjectInfo.mRawCorner4.x - offset,
			mObjectInfo.mRawCorner4.y + offset,
			mObjectInfo.mRawCorner1.x - offset,
			mObjectInfo.mRawCorner1.y - offset, mPaintOutline);
	
    // Every handle is centered on its corner using the delete icon's size: delete at corner 1,
    // hidden for bright-word text, which onEvent also refuses to delete; rotate-scale at corner 3;
    // change-color at corner 2 when one was chosen.
    if (!mTextInfo.is_bright_word) {
		canvas.drawBitmap(mBitmapIconDel, 
				mObjectInfo.mRawCorner1.x - mIconWidth/2 - offset, 
				mObjectInfo.mRawCorner1.y - mIconHeight/2 - offset, null);
    }
	canvas.drawBitmap(mBitmapIconRC, 
			mObjectInfo.mRawCorner3.x - mIconWidth/2 + offset, 
			mObjectInfo.mRawCorner3.y - mIconHeight/2 + offset, null);
	
	if (mBitmapChangeColor != null && !mTextInfo.is_bright_word) {
		canvas.drawBitmap(mBitmapChangeColor, 
				mObjectInfo.mRawCorner2.x - mIconWidth/2 + offset, 
				mObjectInfo.mRawCorner2.y - mIconHeight/2 - offset, null);
	}
    canvas.restore();
  }

  @Override
  public ObjectInfo getObjectInfo(){
	return mObjectInfo;  
  }
  
  @Override
  public void setId(String id) {
	  mId = id;
  }
  
  @Override
  public String getId() {
	  return mId;
  }

  @Override
  public boolean isContainPoint(PointF touchPoint){
	LogUtil.d(LOG_TAG, "isContainPoint: " + touchPoint.toString());
	if (mTextInfo == null) {
		return false;
	}
    // Maps the touch back into the text's own coordinates with the inverse of the current
    // placement matrix, then tests the open rectangle 0..width by 0..height, so a point exactly on
    // an edge is outside. A matrix that cannot be inverted, such as one scaled to zero, reports no
    // hit.
    float[] dst = new float[2];
    float[] src = new float[2];
    src[0] = touchPoint.x;
    src[1] = touchPoint.y;
    Matrix m = new Matrix();
    if (!mTextInfo.use_clip) {
    	m.set(mMatrixDraw);
    } else if (mMatrixClip != null) {
    	m.set(mMatrixClip);
    }
    if(!m.invert(m)){
      LogUtil.d(LOG_TAG, "can not revert matrix");
      return false;
    }
    m.mapPoints(dst, src);
    LogUtil.d(LOG_TAG, "after map: " + dst.toString());
    
    boolean bRet = true;
    if (dst[0] > 0 && dst[0] < mTextInfo.width &&
    		dst[1] > 0 && dst[1] < mTextInfo.height) {
    	bRet = true;
    } else {
    	bRet = false;
    }
    
    // A touch on a handle counts as inside, even though the handles reach past the text.
    if (isInControlIcon(touchPoint.x, touchPoint.y) != 0) {
    	bRet = true;
    }
    
    return bRet;
  }

  /**
   * Returns the id of the first text element, in list order, whose rect contains the touch in the
   * text's local coordinates. Non-text elements are skipped. Returns null when no element matches,
   * when there are no elements or when the matrix cannot be inverted.
   */
  public String isInTextElement(float x, float y) {
	  String id = null;
	  
	  if (mTextInfo == null || mTextInfo.elements == null) {
		  return id;
	  }
	  
	  for (TextInfo.ElementInfo ele : mTextInfo.elements) {
		if (ele.isText) {
		  float[] dst = new float[2];
		  float[] src = new float[2];
		  src[0] = x;
		  src[1] = y;
		  Matrix m = new Matrix();
		  if (!mTextInfo.use_clip) {
			  m.set(mMatrixDraw);
		  } else if (mMatrixClip != null) {
			  m.set(mMatrixClip);
		  }
	      if(!m.invert(m)){
	    	  LogUtil.d(LOG_TAG, "textobject can not revert matrix");
		      return id;
		  }
	      m.mapPoints(dst, src);
	      LogUtil.d(LOG_TAG, "textobject after map: " + dst.toString());
	
		  if (ele.rect.contains(dst[0], dst[1])) {
			 id = ele.id;
			 break;
		  } 
		}
	  }
	  
	  return id;
  }
  
  /**
   * 判断 点 是否 Iconn的的删除或旋转 
   * @param x
   * @param y
   * @return 0 false; 1 删除; 2 换色; 3旋转缩放
   */
  @Override
  public int isInControlIcon(float x, float y) {
	  // The hit radius is half the delete icon's width around each handle center. Handles are
	  // tested in the order delete, change-color, rotate-scale, so handles that overlap on a tiny
	  // text resolve to the earlier one. Example: with an icon 60 wide, a touch 25 pixels from
	  // corner 1 returns 1. The change-color corner is tested even when no such handle is drawn,
	  // and onEvent acts on it only when the text allows color change.
	  int iRet = 0;
	  if (mTextInfo != null && mTextInfo.use_clip) {
		  return iRet;
	  }
	  
	  if (spacingTwoPoint(x, y, mObjectInfo.mRawCorner1.x - mOffset, mObjectInfo.mRawCorner1.y - mOffset) < mIconWidth / 2) {
		  iRet = 1;
	  } else if (spacingTwoPoint(x, y, mObjectInfo.mRawCorner2.x, mObjectInfo.mRawCorner2.y) < mIconWidth / 2) {
		  iRet = 2;
	  } else if (spacingTwoPoint(x, y, mObjectInfo.mRawCorner3.x + mOffset, mObjectInfo.mRawCorner3.y + mOffset) < mIconWidth / 2) {
		  iRet = 3;
	  }
	  return iRet;
  }
  
  @Override
  public boolean onEvent(MotionEvent event){    
	  // Every branch falls through to return true, so each event is reported as consumed.
	  switch (event.getAction() & MotionEvent.ACTION_MASK) {
      case MotionEvent.ACTION_DOWN:
    	  LogUtil.i(LOG_TAG, "ACTION_DOWN");
    	  mTouchDownPoint.set(event.getX(), event.getY());
    	  mDownX = event.getX();
    	  mDownY = event.getY();
		  // The matrix at touch-down is the base that every later move is rebuilt from, so
		  // successive moves do not compound.
		  mMatrixSaved.set(mMatrixDraw);
    	  // A press on the delete handle leaves the mode at NONE, so moves do nothing and deletion
    	  // waits for the up event. A press on the change-color handle falls to the last branch
    	  // and starts a drag.
    	  if (isInControlIcon(event.getX(), event.getY()) == 1) {
    		LogUtil.d(LOG_TAG, "delete paster");
    	  } else if (isInControlIcon(event.getX(), event.getY()) == 3) {// 旋转缩放
        	mode = ZOOM_SCALE_BY_ICON;
        	// Scaling by handle measures the distance and angle from the object's center to the
        	// finger; the center is pinned in mRotateScaleCenterPoint so the transform pivots on
        	// it for the whole drag.
        	mOldDist = spacingTwoPoint(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y, event.getX(), event.getY());
	        mOldRotation = rotateByControlPoint(event);
	        mRotateScaleCenterPoint.set(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y);
	        mMatrixSaved.set(mMatrixDraw);
        } else {
        	mode = DRAG;
        }
    	
        break;
      case MotionEvent.ACTION_POINTER_UP:
      case MotionEvent.ACTION_UP:
    	  LogUtil.i(LOG_TAG, "ACTION_UP or ACTION_POINTER_UP");
    	  // A release within 4dp of the touch-down point counts as a tap. It is dispatched by the
    	  // handle under the down point, so a small slide off the handle still counts. At density
    	  // 2.75, 4dp is (int)(4 * 2.75 + 0.5) = 11 pixels.
    	  if(spacingTwoPoint(mTouchDownPoint.x, mTouchDownPoint.y, event.getX(), event.getY())<dip2px(mContext, 4)) {
    		  
        	  if(this.isInControlIcon(mTouchDownPoint.x, mTouchDownPoint.y)==1) {
        		  if (mOnControlActionListener != null && !mTextInfo.is_bright_word) {	        			  
		    		 mOnControlActionListener.onDeleteAction(this);
        		  }
		      } else if(this.isInControlIcon(mTouchDownPoint.x, mTouchDownPoint.y)==2) {
		    	  if (mTextInfo != null && mTextInfo.changeColor && !mTextInfo.is_bright_word) {
		    		  changeColor();
		    	  }
		      } else if(this.isInControlIcon(mTouchDownPoint.x, mTouchDownPoint.y) ==3) {
		    	  // nothing here
             } else {
            	 String elementId = this.isInTextElement(mTouchDownPoint.x, mTouchDownPoint.y);
            	 if (!TextUtils.isEmpty(elementId) && mOnControlActionListener != null) {
            		 mOnControlActionListener.onElementAction(this, elementId);
            	 }
             }
    	  }
    	  
    	  // After every release, the end of a drag included, a rotation within 5 degrees of 0, 90,
    	  // -90 or a half turn is snapped to it by rotating about the center. Example: 87 degrees
    	  // gets postRotate(3). An exact half turn falls in neither of the last two ranges and
    	  // needs no correction.
    	  float degree = this.getRotation();
    	  mMatrixTemp.set(mMatrixDraw);
    	  mRotateScaleCenterPoint.set(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y);
    	  //角度矫正
    	  if(degree>=-5 && degree<=5) {
    		  mMatrixTemp.postRotate(0-degree,  mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
    	  } else if (degree>=85 && degree<=95) {
    		  mMatrixTemp.postRotate(90-degree, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
    	  } else if (degree>=175 && degree<180) {
    		  mMatrixTemp.postRotate(180-degree, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
    	  } else if(degree>=-95 && degree<=-85) {
    		  mMatrixTemp.postRotate(-90-degree, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
    	  } else if(degree>-180 && degree<=-175) {
    		  mMatrixTemp.postRotate(-180-degree, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
    	  }
    	  
    	  if (matrixCheck(mMatrixTemp, mode)) {
    		  mMatrixDraw.set(mMatrixTemp);
    		  // onRedraw is called without a null check, so setOnRedrawListener must run before
    		  // touch events reach this object.
    		  mCanvasViewObserver.onRedraw();
    		  setObjectInfo();
    	  }
    	  // Because the mode is cleared here, lifting one of two fingers also ends the pinch, and
    	  // the remaining finger does nothing until a new ACTION_DOWN.
    	  mTouchDownPoint.set(0, 0);
			mode = NONE;
			break;
      // ACTION_DOWN + 5 equals ACTION_POINTER_DOWN: a second finger switches to a pinch and
      // records the starting finger distance and angle.
      case MotionEvent.ACTION_DOWN + 5: 
        mode = ZOOM_SCALE;
        mOldDist = spacingTwoPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1));
        mOldRotation = rotateByTwoFinger(event);
        mMatrixSaved.set(mMatrixDraw);
        mRotateScaleCenterPoint.set(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y);
        break;
      case MotionEvent.ACTION_MOVE:
    	  // Clip-mode text is placed by the canvas, so moves are ignored for it.
    	  if (!mTextInfo.use_clip) {
			  if (!mIsHasMoved) {
				  if (mOnControlActionListener != null) {
					  mOnControlActionListener.onTinyMove();
				  }
				  mIsHasMoved = true;
			  }

        	// Pinch: the scale is the current finger distance over the starting one, so fingers
        	// 200 apart that spread to 300 give 1.5. The rotation is the change in angle of the
        	// line between the fingers. Both are applied to the saved matrix about the pinned
        	// center.
        	if(mode ==ZOOM_SCALE){
		      mMatrixTemp.set(mMatrixSaved);
		      degree = rotateByTwoFinger(event) - mOldRotation;
		      float  scale_f = spacingTwoPoint(event.getX(0), event.getY(0), event.getX(1), event.getY(1))/mOldDist;
		      mMatrixTemp.postScale(scale_f, scale_f, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
		      mMatrixTemp.postRotate(degree, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
	    	  if (matrixCheck(mMatrixTemp, mode)) {
	    		  mMatrixDraw.set(mMatrixTemp);
	    		  mCanvasViewObserver.onRedraw();
	    		  setObjectInfo();
	    	  }
		    } else if (mode == DRAG){    
		      // A drag translates the saved matrix by the total offset from the touch-down point,
		      // not by the step since the last move.
		      mMatrixTemp.set(mMatrixSaved);
		      mMatrixTemp.postTranslate(event.getX() -mDownX, event.getY()-mDownY);		      
	    	  if (matrixCheck(mMatrixTemp, mode)) {
	    		  mMatrixDraw.set(mMatrixTemp);
	    		  mCanvasViewObserver.onRedraw();
	    		  setObjectInfo();
	    	  }
	        } else if(mode == ZOOM_SCALE_BY_ICON) {
			  // Handle drag: a finger 100 pixels from the center at touch-down that is now 150
			  // away gives a scale of 1.5, and the rotation is the change in its angle around the
			  // center.
			  mMatrixTemp.set(mMatrixSaved);
			  degree = rotateByControlPoint(event) - mOldRotation;
			  float scale = spacingTwoPoint(mObjectInfo.mCenter.x, mObjectInfo.mCenter.y, event.getX(), event.getY())/mOldDist;
			  mMatrixTemp.postScale(scale, scale, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
			  mMatrixTemp.postRotate(degree, mRotateScaleCenterPoint.x, mRotateScaleCenterPoint.y);
			  if (matrixCheck(mMatrixTemp, mode)) {
				  mMatrixDraw.set(mMatrixTemp);
				  mCanvasViewObserver.onRedraw();
				  setObjectInfo();
			  }
	        }
    	}

    	break;
      }
	  
	return true;
  }
  
  // 弹出颜色选择器
  private void changeColor() {
	  // Asks for the color picker by posting the text info on the default EventBus;
	  // changeColor(String) applies a chosen color.
	  EventBus.getDefault().post(new ShowColorSelectorOriginEvent(mTextInfo));
  }
  
  public void changeColor(String color) {
	  // Does nothing when there is no text or the text does not allow color change; otherwise it
	  // logs a statistics event and lets TextInfo apply the color string.
	  if (mTextInfo == null || !mTextInfo.changeColor) {
		  return;
	  }
	  
	  StatisticsUtil.Umeng.onEvent(mContext, R.string.um_arttext_changecolor20);
	  mTextInfo.changeColor(color);
  }
  
  @Override
  public void setIsSelected(boolean select){
    mIsSelected = select;
  }
  
  @Override
  public void setFrom(String from) {
  }
  
  @Override
  public String getFrom() {
	  String from = null;
	  if (mTextInfo != null) {
		  from = mTextInfo.fromWhere;
	  }
	  return from;
  }

  private float spacingTwoPoint(float x1, float y1, float x2, float y2){
    float x = x1 - x2;
    float y = y1 - y2;
    return (float)Math.sqrt(x * x + y * y);
  }
  
  private void midPoint(PointF point, MotionEvent event){
    float x = event.getX(0) + event.getX(1);
    float y = event.getY(0) + event.getY(1);
    point.set(x / 2, y / 2);
  }
  
  /**
   * Angle in degrees, from -180 to 180, of the vector from the second pointer to the first, taken
   * from atan2. Callers use only differences of this angle, so its zero direction does not matter.
   */
  private float rotateByTwoFinger(MotionEvent event){
    double delta_x = event.getX(0) - event.getX(1);
    double delta_y = event.getY(0) - event.getY(1);
    double radians = Math.atan2(delta_y, delta_x);
    return (float)Math.toDegrees(radians);
  }
  
  /**
   * Angle in degrees of the finger as seen from the object's center, in the same -180 to 180
   * range.
   */
  private float rotateByControlPoint(MotionEvent event){
    double delta_x = event.getX() - mObjectInfo.mCenter.x;
    double delta_y = event.getY() - mObjectInfo.mCenter.y;
    double radians = Math.atan2(delta_y, delta_x);
    return (float)Math.toDegrees(radians);
  }
  
  private int dip2px(Context context, float dipValue) {
	  final float scale = context.getResources().getDisplayMetrics().density;
	  // Adding 0.5 before truncating rounds to the nearest pixel for positive values.
	  return (int) (dipValue * scale + 0.5f);
  }
  
  // 设置objectinfo 
  private void  setObjectInfo(){
	  // Applies the draw matrix by hand to the padded text rectangle. With a = values[0], b =
	  // values[1], tx = values[2], c = values[3], d = values[4] and ty = values[5], a point (x, y)
	  // maps to (a*x + b*y + tx, c*x + d*y + ty). Corners run 1 top-left, 2 top-right, 3
	  // bottom-right, 4 bottom-left in the text's own space, and the perspective row is not used.
	  float[] values = new float[9];  
      mMatrixDraw.getValues(values);  
      
      float corner1_x = values[0] * 0 + values[1] * 0 + values[2];  
      float corner1_y = values[3] * 0 + values[4] * 0 + values[5];
      
      float corner2_x = values[0] * (mTextInfo.width + mOffset*2) + values[1] * 0 + values[2];  
      float corner2_y = values[3] * (mTextInfo.width + mOffset*2) + values[4] * 0 + values[5];
      
      float corner3_x = values[0] * (mTextInfo.width + mOffset*2) + values[1] * (mTextInfo.height + mOffset*2) + values[2];  
      float corner3_y = values[3] * (mTextInfo.width + mOffset*2) + values[4] * (mTextInfo.height + mOffset*2) + values[5];
      
      float corner4_x = values[0] * 0 + values[1] * (mTextInfo.height + mOffset*2) + values[2];  
      float corner4_y = values[3] * 0 + values[4] * (mTextInfo.height + mOffset*2) + values[5];
  	  	
      mObjectInfo.mRawCorner1.x = corner1_x;
      mObjectInfo.mRawCorner1.y = corner1_y;
      mObjectInfo.mRawCorner2.x = corner2_x;
      mObjectInfo.mRawCorner2.y = corner2_y;
      mObjectInfo.mRawCorner3.x = corner3_x;
      mObjectInfo.mRawCorner3.y = corner3_y;
      mObjectInfo.mRawCorner4.x = corner4_x;
      mObjectInfo.mRawCorner4.y = corner4_y;
      
      // The center comes from the mapped bounding box, which for any rotation is centered on the
      // rectangle's own center. mRealBottom is that box's lowest edge, not corner 3.
      RectF rect1 = new RectF(0, 0, mTextInfo.width,  mTextInfo.height);
      RectF rect2 = new RectF();          
      mMatrixDraw.mapRect(rect2, rect1);
      mObjectInfo.mCenter.x = rect2.centerX();
      mObjectInfo.mCenter.y = rect2.centerY();
      mObjectInfo.mRealBottom = rect2.bottom;
  }
  
  // 设置objectinfo 
  private void  setObjectInfo1(){    
	  // Same corner math as setObjectInfo, run on a copy of the draw matrix scaled by mScale about
	  // the text's on-screen center, so the outline and handles sit just outside the text;
	  // mRealBottom is left unchanged.
	  Matrix matrix = new Matrix(mMatrixDraw);
	  RectF rect1 = new RectF(0, 0, mTextInfo.width,  mTextInfo.height);
      RectF rect2 = new RectF();          
      mMatrixDraw.mapRect(rect2, rect1);
      matrix.postScale(mScale, mScale, rect2.centerX(), rect2.centerY());
	 
      float[] values = new float[9];  
      matrix.getValues(values);
      
      float corner1_x = values[0] * 0 + values[1] * 0 + values[2];  
      float corner1_y = values[3] * 0 + values[4] * 0 + values[5];
      
      float corner2_x = values[0] * (mTextInfo.width + mOffset*2) + values[1] * 0 + values[2];  
      float corner2_y = values[3] * (mTextInfo.width + mOffset*2) + values[4] * 0 + values[5];
      
      float corner3_x = values[0] * (mTextInfo.width + mOffset*2) + values[1] * (mTextInfo.height + mOffset*2) + values[2];  
      float corner3_y = values[3] * (mTextInfo.width + mOffset*2) + values[4] * (mTextInfo.height + mOffset*2) + values[5];
      
      float corner4_x = values[0] * 0 + values[1] * (mTextInfo.height + mOffset*2) + values[2];  
      float corner4_y = values[3] * 0 + values[4] * (mTextInfo.height + mOffset*2) + values[5];
  	  	
      mObjectInfo.mRawCorner1.x = corner1_x;
      mObjectInfo.mRawCorner1.y = corner1_y;
      mObjectInfo.mRawCorner2.x = corner2_x;
      mObjectInfo.mRawCorner2.y = corner2_y;
      mObjectInfo.mRawCorner3.x = corner3_x;
      mObjectInfo.mRawCorner3.y = corner3_y;
      mObjectInfo.mRawCorner4.x = corner4_x;
      mObjectInfo.mRawCorner4.y = corner4_y;
      
      
      // The 30-pixel margin is the same on every side, so this center equals the center of the
      // enlarged text.
      RectF rect3 = new RectF(-30, -30,  mTextInfo.width + 30,  mTextInfo.height + 30);
      RectF rect4 = new RectF();          
      matrix.mapRect(rect4, rect3);
      mObjectInfo.mCenter.x = rect4.centerX();
      mObjectInfo.mCenter.y = rect4.centerY();
  }
 
	// 根据matrix求中心点
	public static PointF getCenterPointAfterTransformRectangleByMatrix(
			Matrix m, float w, float h) {
		// Center of a w by h rectangle after m, found from the mapped bounding box as in
		// setObjectInfo.
		PointF centerPoint = new PointF();
		RectF rectf1 = new RectF(0, 0, w, h);
		RectF rectf2 = new RectF();
		m.mapRect(rectf2, rectf1);

		centerPoint.x = rectf2.centerX();
		centerPoint.y = rectf2.centerY();
		return centerPoint;
	}
	
	// 根据matrix求端点
	public static PointF[] getCornerPointAfterTransformRectangleByMatrix(
			Matrix m, float w, float h) {
		// Corners of a w by h rectangle after m, in the same order as mObjectInfo and with no
		// padding.
		PointF[] cornerPoints = new PointF[4];
		float[] values = new float[9];
        m.getValues(values);
        
        float corner1_x = values[0] * 0 + values[1] * 0 + values[2];  
        float corner1_y = values[3] * 0 + values[4] * 0 + values[5];
        
        float corner2_x = values[0] * w + values[1] * 0 + values[2];  
        float corner2_y = values[3] * w + values[4] * 0 + values[5];
        
        float corner3_x = values[0] * w + values[1] * h + values[2];  
        float corner3_y = values[3] * w + values[4] * h + values[5];
        
        float corner4_x = values[0] * 0 + values[1] * h + values[2];  
        float corner4_y = values[3] * 0 + values[4] * h + values[5];
    	cornerPoints[0] = new PointF(corner1_x, corner1_y);
    	cornerPoints[1] = new PointF(corner2_x, corner2_y);
    	cornerPoints[2] = new PointF(corner3_x, corner3_y);
    	cornerPoints[3] = new PointF(corner4_x, corner4_y);
		return cornerPoints;
	}
	
	private boolean matrixCheck(Matrix m, int mode){
		RectF orgRect = new RectF(0, 0,  mTextInfo.width,  mTextInfo.height);    	 
	    RectF rect = new RectF();
	    m.mapRect(rect, orgRect);
		return true;  
    }

	
    private float getScaleRatio(Matrix m){
      return(float) Math.sqrt((float) Math.pow(getValue(m, Matrix.MSCALE_X), 2)
          + (float)Math.pow(getValue(m, Matrix.MSKEW_Y), 2));
    }

    private float getValue(Matrix m,int valueIndex){
      float[] values = new float[9];
      m.getValues(values);
      return values[valueIndex];
    }
    
    @Override
    public void setOnRedrawListener(CanvasViewObserver canvasViewObserver) {
		mCanvasViewObserver = canvasViewObserver;
	}

	public float[] getTranslate() {
		return getTranslate(mMatrixDraw);
	}

	/**
	 * Translation column of the matrix; after a scale or rotation about a pivot this is where the
	 * local origin lands, not the center.
	 */
	public static float[] getTranslate(Matrix m) {
		float[] translate = new float[2];
		float[] values = new float[9];
		m.getValues(values);
		translate[0] = values[2];
		translate[1] = values[5];
		return translate;
	}

	public float getScale() {
		return getScale(mMatrixDraw);
	}

	/**
	 * Length of the matrix's transformed x axis. For a uniform scale with any rotation this is the
	 * scale factor: a 2x scale rotated 90 degrees has values[0] = 0 and values[3] = 2, giving 2.
	 */
	public static float getScale(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		float scale = (float) Math.sqrt(values[0] * values[0] + values[3] * values[3]);
		return scale;
	}

	public float getRotation() {
		return getRotation(mMatrixDraw);
	}

	public float getRotationRadian() {
		return getRotationRadian(mMatrixDraw);
	}
	
	/**
	 * Rotation in whole degrees, positive clockwise on screen, from -180 to 180. For a rotation of
	 * t, values[0] is proportional to cos t and values[1] to -sin t, so negating the atan2 gives t
	 * back.
	 */
	public static float getRotation(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		float degree = (float) -Math.round(Math.atan2(values[1], values[0])
				* (180 / Math.PI));
		return degree;
	}
	
	/**
	 * Unlike getRotation, this is neither negated nor rounded, so it returns minus the angle in
	 * radians: a 90-degree matrix gives about -1.571.
	 */
	public static float getRotationRadian(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		float degree =(float) Math.atan2(values[1], values[0]);
		return degree;
	}
	
    /**
     * Returns the live draw matrix, not a copy; changing it moves the object but leaves
     * mObjectInfo unchanged until the next gesture step recomputes it.
     */
    public Matrix getMatrix() {
    	return mMatrixDraw;
    }
    
    public boolean isMirror() {
    	return mIsMirror;
    }
    
    public Bitmap getBitmap() {
    	return mBitmap;
    }

	private void caculateTransformFactorFromMatrix(Matrix m) {
		float[] values = new float[9];
		m.getValues(values);
		LogUtil.d(LOG_TAG, "*** traslate: " + values[2] + " " + values[5]);
		float scale = (float) Math.sqrt(values[0] * values[0] + values[3] * values[3]);
		LogUtil.d(LOG_TAG, "*** scale: " + scale);
		float degree = (float) -Math.round(Math.atan2(values[1], values[0])
				* (180 / Math.PI));
		LogUtil.d(LOG_TAG, "*** rotation angle: " + degree);
	}
    
    @Override
    public void setName(String name) {
        mName = name;
    }
    
    @Override
    public String getName() {
        return mName;
    }
}

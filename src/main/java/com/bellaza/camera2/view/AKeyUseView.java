/*
 * Overlays stickers (pasters) and art-text objects on a photo preview. It loads the pending bean
 * lists handed over through BigObject's static fields, places each object from its saved
 * fractional location or from a default spot, and then clears those static fields. Two maps link
 * each drawn object back to its bean, so deletions and adjustPasterLocation change the same bean
 * lists that getPasterData and getWordartData copy out. For a ratio switch,
 * savePasterInfoBeforeSwitchRatio records fractional centers and removes every object, and
 * restorePasterInfoAfterSwitchRatio must follow to re-add them. getStickers and getArtTexts turn
 * the live objects into publish beans in output-image coordinates.
 */
package com.bellaza.camera2.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.PasterUtils;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.OnControlActionListener;
import com.bellaza.infashion.lib.widget.paster.OnControlActionListener2;
import com.bellaza.infashion.lib.widget.paster.PasterObject;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.paster.TextObject;
import com.bellaza.infashion.lib.widget.paster.ViewOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Location saving walks ViewOperation's getObjects() list, while export walks pasterObjects and
 * textObjects, so both views of the overlay must stay in step on add and delete.
 */
public class AKeyUseView extends ViewOperation {
	/**
	 * The same list instance that was taken from BigObject; deleting a sticker removes its bean
	 * here, and adjustPasterLocation replaces the location on beans in place.
	 */
	private List<BeanPaster> pasterList;
	private List<BeanArtText> artTextList;
	/**
	 * Filled by savePasterInfoBeforeSwitchRatio and emptied by restorePasterInfoAfterSwitchRatio;
	 * it is appended to, never reset, so each save needs a matching restore.
	 */
	List<PasterTmpInfo> savedPasterInfos = new ArrayList<PasterTmpInfo>();
	List<TextObject> textObjects = new ArrayList<TextObject>();
	/**
	 * Holds only stickers whose bitmap loaded, in load order; getStickers uses this order for the
	 * sort field.
	 */
	List<PasterObject> pasterObjects = new ArrayList<PasterObject>();
	/**
	 * Width divided by height of the photo, so view height = width / ratio; it defaults to 1
	 * (square) until init is called.
	 */
	private float ratio = 1.0f;

	/**
	 * Keyed by the drawn object and holding its BeanPaster; it stays null when no sticker list was
	 * ever loaded, which the lookups check.
	 */
	private Map<Object, Object> pasterByObject;
	private Map<Object, Object> artTextByObject;

	public AKeyUseView(Context context) {
		super(context);
	}

	public AKeyUseView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public AKeyUseView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	@Override
	public void onFinishInflate() {
		super.onFinishInflate();
	}
	/**
	 * @param ratio 照片宽高比例
	 */
	public void init(final float ratio){
		// Loading reads the pending BigObject lists once and then nulls them, so objects appear
		// only for the first init after those lists were set.
		applyRatio(ratio);
	}
	/**
	 * 
	 * 应用比例模式
	 * 
	 * */
	private void applyRatio(final float ratio) {
		// Must be set before loadPendingObjects, which derives the layout height from it.
		this.ratio = ratio;
		setIsLeakEventToBottomView(true);
		loadPendingObjects();
	}

	/***Start 数据加载-绘制部分*/

	private void loadPendingObjects(){
		// With nothing handed over, the overlay is hidden and no objects or maps are created.
		if(BigObject.sPassToPublicPasters == null && BigObject.sPassToPublicArtTexts == null){
			setVisibility(View.GONE);
			return;
		}
		// Before layout the measured width is 0, so the screen width is used; for example, 1080 px
		// wide at ratio 0.75 gives a height of 1440.
		int width = getMeasuredWidth();
		if(width == 0){
			width = DisplayUtil.getScreenWidth(getContext());
		}
		final int height = (int) (width / ratio);

		if(BigObject.sPassToPublicPasters != null){
			List<BeanPaster> tmpPasterList = BigObject.sPassToPublicPasters;
			this.pasterList = tmpPasterList;
			if(tmpPasterList != null){
				int size = tmpPasterList.size();
				if(size > 0){
					// The map is created only for a non-empty list; with size 0 the loop below
					// does not run, so the missing map is never touched.
					pasterByObject = new HashMap<Object, Object>();
				}
				pasterObjects.clear();
				for(int i = 0; i < size; ++i){
					BeanPaster pasterInfo = tmpPasterList.get(i);
					final Bitmap pasterBitmap = PasterUtils.getPasterBitmap(getContext(), pasterInfo.url);
					// Stickers whose bitmap fails the check are skipped, so pasterObjects can be
					// shorter than pasterList and indexes in the two lists need not match.
					if(BitmapUtil.checkBitmapValid(pasterBitmap)){
						int centerX = (i + 1) * width / (tmpPasterList.size() * 2);
						int centerY = (i + 1) * (height / (tmpPasterList.size() * 2));
						// The default spot is computed from the slot index and count but is used
						// only when the bean has no usable location.
						int[] positions = PasterUtils.caculateDefaultPos(width, height, pasterBitmap.getWidth(), pasterBitmap.getHeight(), size, i);
						PasterObject object = createPasterObject(positions[0], positions[1], pasterInfo, pasterBitmap);
						pasterByObject.put(object, pasterInfo);
						pasterObjects.add(object);
					}
				}
			}
			// Clearing the handoff keeps a later call from loading the same stickers twice.
			BigObject.sPassToPublicPasters = null;
		}

		if(BigObject.sPassToPublicArtTexts != null){
			final List<BeanArtText> beanArtTextList = BigObject.sPassToPublicArtTexts;
			this.artTextList = beanArtTextList;
			if(beanArtTextList != null && beanArtTextList.size() > 0){
				artTextByObject = new HashMap<Object, Object>();
				textObjects.clear();
				final int viewWidth = width;
				for(int i = 0; i < beanArtTextList.size(); ++i){
					final int finalI = i;
					final BeanArtText artText = beanArtTextList.get(i);
					// Objects are added only inside onParseFinish and only when the parse
					// succeeds, so a failed parse leaves that bean in artTextList with no drawn
					// object.
					ArtTextUtil.parse(getContext(), new ArtTextParser.ParserCallback() {
						@Override
						public void onParseStart() {

						}
						@Override
						public void onParseFinish(boolean result, TextInfo textInfo) {
							if(result && textInfo != null){
								if(textInfo.elements != null){
									// Each element's bitmap is restored from ArtTextUtil before
									// the TextObject is built from the TextInfo.
									for(TextInfo.ElementInfo element: textInfo.elements){
										Bitmap tmpBitmap = ArtTextUtil.getArtTextBitmap(getContext(), element.url);
										element.restoreBitmap(tmpBitmap);
									}
								}
								TextObject object = new TextObject(getContext(), textInfo);
								// This uses the screen-width frame at the current ratio, not
								// viewWidth; a null result means no location or an unparseable
								// one.
								Matrix matrix = locationToMatrix(artText.location, textInfo.width, textInfo.height, ratio);
								if(matrix == null){
									matrix = new Matrix();
									matrix.reset();
									// The fallback moves the text's top-left to the default slot,
									// then scales it about its own center by density × 0.75; at
									// density 3 that gives a scale of 2.25.
									int[] positions = ArtTextUtil.caculateDefaultPos(viewWidth, height, (int) textInfo.width, (int) textInfo.height, beanArtTextList.size(), finalI);
									matrix.postTranslate(positions[0], positions[1]);
									final float artImageScale = 0.75f;
									float scale = getContext().getResources().getDisplayMetrics().density * artImageScale;
									matrix.postScale(scale, scale, positions[0] + textInfo.width / 2.0f, positions[1] + textInfo.height / 2.0f);
								}
								// Text is always started unmirrored here, whatever its stored f
								// flag says.
								object.setInitStatus(matrix, false);
								object.setOnRedrawListener(AKeyUseView.this);
								addObject(object, false);
								object.setOnControlActionListener(textActionListener);
								artTextByObject.put(object, artText);
								textObjects.add(object);
							}
						}
					}, artText);
				}
			}
			// Cleared like the sticker handoff, so the art texts are loaded only once.
			BigObject.sPassToPublicArtTexts = null;
		}
	}

	private PasterObject createPasterObject(int x, int y, BeanPaster pasterInfo, Bitmap bitmap){
		PasterObject object = null;
			// The bean's url becomes the object's name, and getStickers later exports that name as
			// the sticker url.
			object = new PasterObject(getContext(), bitmap);
			object.setId(pasterInfo.id);
			object.setName(pasterInfo.url);
			Matrix matrix = locationToMatrix(pasterInfo.location, bitmap.getWidth(), bitmap.getHeight(), ratio);
			if(matrix == null){
				matrix = new Matrix();
				matrix.reset();
				matrix.postTranslate(x, y);
			}
			// The mirror flag comes from the stored location and is false when there is no
			// location.
			object.setInitStatus(matrix, pasterInfo.location != null ? pasterInfo.location.f : false);
			object.setOnRedrawListener(this);
			addObject(object, false);
			object.setOnControlActionListener(pasterActionListener);
			return object;
	}
	private Matrix locationToMatrix(BeanAKeyUseLocation location, float width, float height, float ratio){
		// The reference frame is the full screen width by screen width / ratio, not the measured
		// view size; at 1080 px and ratio 1 it is 1080×1080.
		return locationToScaledMatrix(location, width, height, DisplayUtil.getScreenWidth(getContext()), DisplayUtil.getScreenWidth(getContext()) / ratio);
	}
	/**
	 * rect holds "x,y", the center as fractions of the frame. For example, "0.5,0.25" in a
	 * 1080×1440 frame with a 200×100 bitmap gives a center of (540,360) and a translation of
	 * (440,310), so the bitmap's center lands there. Scale s and rotation r in degrees are then
	 * applied about that center.
	 */
	private Matrix locationToScaledMatrix(BeanAKeyUseLocation location, float width, float height, float viewWidth, float viewHeight){
		if(location == null || location.rect == null){
			return null;
		}
		try {
			// A rect with fewer than two parts throws here, and a non-numeric part throws in
			// Float.valueOf; the catch turns either into null so callers fall back to default
			// placement.
			String[] list = location.rect.split(",");
			final String firstNum = list[0];
			final String secondNum = list[1];
			if(TextUtils.isEmpty(firstNum) || TextUtils.isEmpty(secondNum)){
				return null;
			}
			Matrix matrix = new Matrix();
			matrix.reset();

			float x_center = Float.valueOf(firstNum);
			float y_center = Float.valueOf(secondNum);
			float realX = x_center * viewWidth;
			float realY = y_center * viewHeight;

			// Side effect: the computed pixel center is written back into the caller's location
			// object.
			location.centerX = realX;
			location.centerY = realY;
			matrix.postTranslate(realX - width / 2.0f, realY - height / 2.0f);
			if(location.s != null){
				float scale = Float.valueOf(location.s);
				matrix.postScale(scale, scale, realX, realY);
			}
			if(location.r != null){
				float rotate = Float.valueOf(location.r);
				matrix.postRotate(rotate, realX, realY);
			}
			return matrix;

		} catch (Exception e) {
			return null;
		}
	}
	/***End 数据加载*/


	/** 保存位置大小到贴纸和文字数据*/
	public void adjustPasterLocation(){
		// Centers are stored as fractions of the measured size, so this needs a laid-out view; it
		// reads the same frame that savePasterInfoBeforeSwitchRatio uses.
		int width = getMeasuredWidth();
		int height = getMeasuredHeight();

		final List<ObjectDrawable> objects = getObjects();
		for(int i = 0; i < objects.size(); ++i){
			ObjectDrawable object = objects.get(i);
			BeanAKeyUseLocation locationInfo = new BeanAKeyUseLocation();
			Matrix matrix = null;
			if(object instanceof PasterObject){
				matrix = new Matrix(((PasterObject) object).getMatrix());
			}else if(object instanceof TextObject){
				matrix = new Matrix(((TextObject) object).getMatrix());
			}
			// An object that is neither a sticker nor text ends the whole loop, so objects after
			// it keep their old locations.
			if(matrix == null){
				return;
			}
			PointF pf = object.getObjectInfo().mCenter;
			// A center at (540,720) in a 1080×1440 view is stored as "0.5,0.5".
			locationInfo.rect = pf.x / 1.0f / width + "," + pf.y / 1.0f / height;
			locationInfo.s = String.valueOf(PasterObject.getScale(matrix));
			locationInfo.r = String.valueOf(PasterObject.getRotation(matrix));
			if(object.geType() == ObjectDrawable.ObjectType.PASTER){
				// Objects without a mapped bean, such as objects never loaded from the handoff,
				// are measured but not saved anywhere.
				BeanPaster pasterInfo = getPasterOf(object);
				if(pasterInfo != null){
					if(pasterInfo.location != null){
						locationInfo.f = pasterInfo.location.f;	// preserve
						// Net effect: f ends equal to the object's current mirror state, with or
						// without a prior location.
						locationInfo.f = locationInfo.f == ((PasterObject)object).isMirror() ? locationInfo.f : !locationInfo.f;
					}
					locationInfo.f = ((PasterObject)object).isMirror();
					// The bean object inside pasterList gets the new location, so getPasterData
					// returns the updated placement.
					pasterInfo.location = locationInfo;
				}
			}else if(object.geType() == ObjectDrawable.ObjectType.TEXT){
				BeanArtText artTextInfo = getArtTextOf(object);
				if(artTextInfo != null){
					if(artTextInfo.location != null){
						// Text keeps its previous mirror flag, or false when it had no location,
						// rather than reading a live mirror state.
						locationInfo.f = artTextInfo.location.f;
					}
					artTextInfo.location = locationInfo;
					// The live text color is copied back so the exported bean matches what is
					// drawn.
					artTextInfo.thisColor = ((TextObject)object).getTextInfo().thisColor;
				}
			}
		}

		if(pasterByObject != null){
		}
		if(artTextByObject != null){
		}
	}

	private BeanPaster getPasterOf(ObjectDrawable object){
		if(object == null){
			return null;
		}
		// Returns null both when no sticker map exists and when the object was never mapped.
		return pasterByObject != null ? (BeanPaster) pasterByObject.get(object) : null;
	}
	private BeanArtText getArtTextOf(ObjectDrawable object){
		if(object == null){
			return null;
		}
		return artTextByObject != null ? (BeanArtText) artTextByObject.get(object) : null;
	}


	/**
	 * Holds one object between a save and a restore; loc keeps the center as fractions plus scale
	 * and rotation as strings.
	 */
	public static class PasterTmpInfo{
		public ObjectDrawable obj;
		public float scale;
		public BeanAKeyUseLocation loc;
	}

	/**
	 * Returns per-item copies so callers cannot change the live beans; it returns null, not an
	 * empty list, when there is nothing to return.
	 */
	public List<BeanPaster> getPasterData(){
		List<BeanPaster> data = new ArrayList<BeanPaster>();
		if(pasterList != null && pasterList.size() > 0){
			for(BeanPaster item: pasterList){
				data.add(item.copy());
			}
			return data;
		}
		return null;
	}
	/**
	 * Same contract as getPasterData: copies of the live art-text beans, or null when the list is
	 * missing or empty.
	 */
	public List<BeanArtText> getWordartData(){
		List<BeanArtText> data = new ArrayList<BeanArtText>();
		if(artTextList != null && artTextList.size() > 0){
			for(BeanArtText item: artTextList){
				data.add(item.copy());
			}
			return data;
		}
		return null;
	}

	/**
	 * Rebuilds each saved object's matrix from its fractional center at the new ratio, re-adds it,
	 * then clears the saved list so a second call adds nothing. Pasters keep their current mirror
	 * flag; texts get false.
	 */
	public void restorePasterInfoAfterSwitchRatio(float ratio){
		this.ratio = ratio;
		if(savedPasterInfos != null){
			final int  count = savedPasterInfos.size();
			for (int i = 0; i < count; i++) {
				final PasterTmpInfo info = savedPasterInfos.get(i);
				Matrix matrix;
				final ObjectDrawable obj = info.obj;
				if(obj instanceof  PasterObject) {
					Bitmap bitmap = ((PasterObject) obj).getBitmap();
					// The fractions were measured against the view's size at save time but are
					// rebuilt here in the screen-width frame at the new ratio.
					matrix = locationToMatrix(info.loc, bitmap.getWidth(), bitmap.getHeight(), ratio);
					((PasterObject) obj).setInitStatus(matrix, ((PasterObject) obj).isMirror());
					if (((PasterObject) obj).isMirror()) {
						// The bitmap was already flipped, so flip it once more to keep it mirrored.
						((PasterObject) obj).setInitStatus(matrix, true);
					}
					((PasterObject) obj).setOnControlActionListener(pasterActionListener);
				}else if(obj instanceof TextObject){
					TextInfo textInfo = ((TextObject) obj).getTextInfo();
					matrix = locationToMatrix(info.loc, textInfo.width, textInfo.height, ratio);
					((TextObject) obj).setInitStatus(matrix, false);
					((TextObject) obj).setOnControlActionListener(textActionListener);
				}
				// Every saved object is re-added with the redraw listener, whichever branch above
				// it went through.
				obj.setOnRedrawListener(this);
				addObject(obj, false);
			}
			savedPasterInfos.clear();
		}
	}
	public void savePasterInfoBeforeSwitchRatio(float ratio, float screenWidth, float screenHeight){
		// cal after switch size objects info
		List<ObjectDrawable> objects = getObjects();
		int size = objects.size();
		// Every current object is recorded even if its type is neither sticker nor text, and then
		// its loc rect stays null.
		for(int i = 0; i < size; ++i){
			PasterTmpInfo info = new PasterTmpInfo();
			ObjectDrawable obj = objects.get(i);
			info.obj = obj;
			info.loc = new BeanAKeyUseLocation();

			Matrix m = null;
			if(obj instanceof  PasterObject){
				m = new Matrix(((PasterObject) obj).getMatrix());
			}else if(obj instanceof TextObject){
				m = new Matrix(((TextObject) obj).getMatrix());
			}
			if(m != null){
				PointF pf = obj.getObjectInfo().mCenter;
				// Dividing by the measured size turns a pixel center into a fraction that survives
				// the resize; for example, x 270 in a 1080 px view gives 0.25.
				float x_ration = pf.x / 1.0f / getMeasuredWidth();
				float y_ration = pf.y / 1.0f / getMeasuredHeight();
				info.loc.rect = x_ration + "," + y_ration;
				info.loc.s = String.valueOf(PasterObject.getScale(m));
				info.loc.r = String.valueOf(PasterObject.getRotation(m));
			}
			// The object reference itself is kept and re-added later, so it keeps its id, bitmap
			// and text data.
			savedPasterInfos.add(info);
		}
		// clear overlay
		removeObjects();
	}

	/**
	 * Deleting a sticker removes it from the view and the export list, and removes its bean from
	 * pasterList; the map entry is dropped only when the bean was still in that list.
	 */
	OnControlActionListener pasterActionListener = new OnControlActionListener() {
		@Override
		public void onTinyMove() {

		}

		@Override
		public void onDeleteAction(ObjectDrawable obj) {
			removeObject(obj);
			pasterObjects.remove(obj);
			BeanPaster info = null;
			if(pasterByObject != null){
				info = (BeanPaster) pasterByObject.get(obj);
			}
			List<BeanPaster> pasterList = AKeyUseView.this.pasterList;
			if(info != null && pasterList != null && pasterList.contains(info)){
				pasterList.remove(info);
				if(pasterByObject != null){
					pasterByObject.remove(obj);
				}
			}
		}
	};
	/**
	 * This does the same for text: view, textObjects, artTextList and artTextByObject are updated
	 * in that order.
	 */
	OnControlActionListener2 textActionListener = new OnControlActionListener2() {
		@Override
		public void onTinyMove() {

		}

		@Override
		public void onDeleteAction(ObjectDrawable obj) {
			removeObject(obj);
			textObjects.remove(obj);
			BeanArtText info = null;
			if(artTextByObject != null){
				info = (BeanArtText) artTextByObject.get(obj);
			}
			List<BeanArtText> artTextList = AKeyUseView.this.artTextList;
			if(info != null && artTextList != null && artTextList.contains(info)){
				artTextList.remove(info);
				if(artTextByObject != null){
					artTextByObject.remove(obj);
				}
			}
		}

		@Override
		public void onElementAction(ObjectDrawable obj, String id) {

		}
	};

	/** 按画面比例调整贴纸层布局参数（如切换1:1、3:4） */
	public void adjustPasterLayerLayoutParams(float ratio, int leftMarginAndTopMargin, int screenWidth, int screenHeight){
		// Exact float comparison, so callers must pass exactly 3f/4f, 1f or 16f/9f; for 3:4 at
		// width 1080 the height is (int)(1080 × 1.33) = 1436.
		if(ratio == 3.0f / 4.0f){
			int margin = leftMarginAndTopMargin;
			int screenMiddle = (int) (screenWidth * 1.33f) + margin;
			// The layout params must already be RelativeLayout.LayoutParams, or the cast throws.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			layoutParams.topMargin = margin;
			layoutParams.width = screenWidth;
			layoutParams.height = (int) (screenWidth * 1.33f);
			setLayoutParams(layoutParams);


		}else if(ratio == 3.0f / 3.0f){
			int margin = leftMarginAndTopMargin;
			int screenMiddle = margin + screenWidth;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			layoutParams.topMargin = margin;
			layoutParams.width = screenWidth;
			layoutParams.height = screenWidth;
			setLayoutParams(layoutParams);

		}else if(ratio == 16.0f / 9.0f){
			int margin = leftMarginAndTopMargin;
			int screenMiddle = margin + screenWidth;
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			layoutParams.topMargin = margin;
			layoutParams.width = screenWidth;
			// Rounded to the nearest pixel: 1080 / (16/9) = 607.5, plus 0.5, gives 608.
			layoutParams.height = (int)(screenWidth / ratio + 0.5f);
			setLayoutParams(layoutParams);

		}else{
			// Any other ratio fills the whole screen with no top margin.
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) getLayoutParams();
			layoutParams.topMargin = 0;
			layoutParams.width = screenWidth;
			layoutParams.height = screenHeight;
			setLayoutParams(layoutParams);

		}
	}

	/***#################转换及导出####################*/
	public List<BeanPublishArtText> getArtTexts(int expectedWidth, int expectedHeight, int width, int height, int rotate) {
		List<BeanPublishArtText> data = new ArrayList<BeanPublishArtText>();
		int size = textObjects.size();
		if(size > 0){
			for(int i = 0; i < size; ++i){
				TextObject object = textObjects.get(i);
				BeanPublishArtText beanPublishArtText = new BeanPublishArtText();
				// The helper converts the object's state into a frame expectedWidth wide;
				// paintHeight below is that frame's height, for example 1080 / 1080 × 1440 = 1440.
				ArtTextUtil.ArtTextStatusInfo artTextStatusInfo = ArtTextUtil.covertOutDependPhotoScale(expectedWidth, width, object);
				String f = String.valueOf(artTextStatusInfo.isMirror);
				String textW = String.valueOf(object.getTextInfo().width);
				String textH = String.valueOf(object.getTextInfo().height);
				// The photo rotation is added to the object's own rotation, so a text turned 10°
				// on a photo rotated 90° exports r = 100.
				String r = String.valueOf(artTextStatusInfo.rotation + rotate);
				int paintHeight = (int) ((float) expectedWidth / width * height);
				String x, y;
				String s;
				// The center is normalized by (expectedWidth, paintHeight) and then remapped to
				// the rotated output. At 90°, a normalized center of (0.25, 0.1) becomes x = 0.9 ×
				// expectedWidth and y = 0.25 × expectedHeight, and the scale gains a factor of
				// expectedHeight / expectedWidth because the axes swap. Any angle not listed uses
				// the unrotated default case.
				switch (rotate){
					case 90:
						x = String.valueOf((1.0f - artTextStatusInfo.centerPoint.y / (paintHeight)) * expectedWidth);
						y = String.valueOf(artTextStatusInfo.centerPoint.x / (expectedWidth) * expectedHeight);
						s = String.valueOf(artTextStatusInfo.scale * ((float) expectedHeight / (float) expectedWidth));
						break;
					case 180:
						x = String.valueOf((1.0f - artTextStatusInfo.centerPoint.x / (expectedWidth)) * expectedWidth);
						y = String.valueOf((1.0f - artTextStatusInfo.centerPoint.y / (paintHeight)) * expectedHeight);
						s = String.valueOf(artTextStatusInfo.scale);
						break;
					case 270:
					case -90:
						x = String.valueOf(artTextStatusInfo.centerPoint.y / (paintHeight) * expectedWidth);
						y = String.valueOf((1.0f - artTextStatusInfo.centerPoint.x / (expectedWidth)) * expectedHeight);
						s = String.valueOf(artTextStatusInfo.scale * ((float) expectedHeight / (float) expectedWidth));
						break;
					default:
						// In the unrotated case x stays the helper's pixel x, since dividing and
						// multiplying by expectedWidth cancel.
						x = String.valueOf(artTextStatusInfo.centerPoint.x / (expectedWidth) * expectedWidth);
						y = String.valueOf(artTextStatusInfo.centerPoint.y / (paintHeight) * expectedHeight);
						s = String.valueOf(artTextStatusInfo.scale);
						break;
				}
				TextInfo textInfo = object.getTextInfo();
				beanPublishArtText.id = object.getId();
				beanPublishArtText.url = textInfo.photo;
				beanPublishArtText.f = f;
				beanPublishArtText.s = s;
				beanPublishArtText.r = r;
				beanPublishArtText.x = x;
				beanPublishArtText.y = y;
				beanPublishArtText.w = textW;
				beanPublishArtText.h = textH;
				// sort is the position in textObjects, so deletions shift the numbers of later
				// items.
				beanPublishArtText.sort = String.valueOf(i);
				beanPublishArtText.text = ArtTextUtil.storeArtTextPublishInfo(object.getTextInfo());
				beanPublishArtText.origin = ArtTextUtil.storeArtTextInfo(object.getTextInfo());
				beanPublishArtText.fromWhere = textInfo.fromWhere;
				if(!TextUtils.isEmpty(textInfo.thisColor)){
					beanPublishArtText.color = textInfo.thisColor;
				}

				data.add(beanPublishArtText);
			}
		}
		return data;
	}
	public List<BeanPublishSticker> getStickers(int width_temp, int height_temp, int widthReal, int heightReal, int degree) {
		List<BeanPublishSticker> data = new ArrayList<BeanPublishSticker>();
		int size = pasterObjects.size();
		if(size > 0){
			for(int i = 0; i < size; ++i){
				BeanPublishSticker beanPublishSticker = new BeanPublishSticker();
				PasterObject object = pasterObjects.get(i);
				// Same conversion as getArtTexts, with width_temp as the output width and
				// widthReal × heightReal as the source size.
				PasterUtils.PasterStatusInfo pasterStatusInfo = PasterUtils.covertOutDependPhotoScale(width_temp, widthReal, object);
				String f = String.valueOf(pasterStatusInfo.isMirror);
				// w and h are the bitmap's pixel size, not its on-screen drawn size.
				String textW = String.valueOf(object.getBitmap().getWidth());
				String textH = String.valueOf(object.getBitmap().getHeight());
				String r = String.valueOf(pasterStatusInfo.rotation + degree);
				int paintHeight = (int) ((float) width_temp / widthReal * heightReal);
				String x, y;
				String s;
				// The rotation remapping mirrors getArtTexts: 90° and 270° (also −90°) swap axes
				// and rescale, and 180° flips both coordinates.
				switch (degree){
					case 90:
						x = String.valueOf((1.0f - pasterStatusInfo.centerPoint.y / (paintHeight)) * width_temp);
						y = String.valueOf(pasterStatusInfo.centerPoint.x / (width_temp) * height_temp);
						s = String.valueOf(pasterStatusInfo.scale * ((float) height_temp / (float) width_temp));
						break;
					case 180:
						x = String.valueOf((1.0f - pasterStatusInfo.centerPoint.x / (width_temp)) * width_temp);
						y = String.valueOf((1.0f - pasterStatusInfo.centerPoint.y / (paintHeight)) * height_temp);
						s = String.valueOf(pasterStatusInfo.scale);
						break;
					case 270:
					case -90:
						x = String.valueOf(pasterStatusInfo.centerPoint.y / (paintHeight) * width_temp);
						y = String.valueOf((1.0f - pasterStatusInfo.centerPoint.x / (width_temp)) * height_temp);
						s = String.valueOf(pasterStatusInfo.scale * ((float) height_temp / (float) width_temp));
						break;
					default:
						x = String.valueOf(pasterStatusInfo.centerPoint.x / (width_temp) * width_temp);
						y = String.valueOf(pasterStatusInfo.centerPoint.y / (paintHeight) * height_temp);
						s = String.valueOf(pasterStatusInfo.scale);
						break;
				}
				beanPublishSticker.id = object.getId();
				// The exported url is the object's name, which createPasterObject set from the
				// bean's url.
				beanPublishSticker.url = object.getName();
				beanPublishSticker.f = f;
				beanPublishSticker.s = s;
				beanPublishSticker.r = r;
				beanPublishSticker.x = x;
				beanPublishSticker.y = y;
				beanPublishSticker.w = textW;
				beanPublishSticker.h = textH;
				beanPublishSticker.sort = String.valueOf(i);
				beanPublishSticker.fromWhere = object.getFrom();

				data.add(beanPublishSticker);
			}
		}
		return data;
	}
}

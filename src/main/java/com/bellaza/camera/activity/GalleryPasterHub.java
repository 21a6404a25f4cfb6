/*
 * Places the pasters and art texts handed over through BigObject's static lists onto a
 * ViewOperation layer, and pairs each drawable with its bean in maps keyed by the drawable. init
 * looks up the views, consumes the handoff lists and registers a one-shot layout listener that
 * sizes the layer once measurements exist. Bean locations store the center as fractions of a
 * reference size plus scale and rotation strings, and genericMatrix turns them back into matrices.
 * Around a ratio switch, savePasterInfoBeforeSwitchRatio must run while getRatio still returns the
 * old ratio and restorePasterInfoAfterSwitchRatio once it returns the new one;
 * adjustPasterLocation writes final positions back into the beans.
 */
package com.bellaza.camera.activity;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;

import com.bellaza.camera.R;
import com.bellaza.imagecapture.utils.DisplayUtil;
import com.bellaza.infashion.lib.bean.paster.BeanAKeyUseLocation;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.postbox.BigObject;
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

public class GalleryPasterHub extends PhotoAbstractHub {
	private View mRootView;
	private View mHeaderView;
	private View mFilterView;
	private ViewOperation mPasterLayer;
	private List<BeanPaster> mPasterData;
	private List<BeanArtText> mArtTextData;
	/**
	 * Maps each added PasterObject to the BeanPaster it came from; created only when the handoff
	 * list is non-empty, so it can stay null.
	 */
	private Map<Object, Object> mPasterMap;
	private Map<Object, Object> mArtTextMap;
	/**
	 * Objects taken off the layer by savePasterInfoBeforeSwitchRatio, held until
	 * restorePasterInfoAfterSwitchRatio re-adds them and clears the list.
	 */
	List<PasterTmpInfo> mPasterObjects = new ArrayList<PasterTmpInfo>();

	GalleryPasterHub() {}

	@Override
	protected void init(CameraBaseActivity activity) {
		mRootView = activity.findViewById(R.id.camera_root);
		mHeaderView = activity.findViewById(R.id.header_layout);
		mFilterView = activity.findViewById(R.id.filter_layout);
		// mActivity is the same activity here, since PhotoAbstractHub.initialize sets it before
		// calling init.
		mPasterLayer = (ViewOperation) mActivity.findViewById(R.id.camera_paster_layer);
		this.initPaster();
		// Layer sizing waits for the first layout pass, when measured sizes are known; the
		// listener removes itself afterwards.
		mPasterLayer.getViewTreeObserver().addOnGlobalLayoutListener(mOnGlobalLayoutListener);
	}

	List<BeanPaster> getPasterData() {
		return mPasterData;
	}

	List<BeanArtText> getWordartData() {
		return mArtTextData;
	}

	/**
	 * Sizes the layer to the picture area for the given ratio. For 0.75 it sits under the header
	 * at full root width with height width/3*4, e.g. 1080 wide gives 1080x1440; for 1 it is a
	 * width-sized square below the header and filter bar; any other ratio fills the whole root
	 * view. Needs measured views, so call it after layout; nothing happens before init has found
	 * the layer.
	 */
	void adjustPasterLayerLayoutParams(float ratio) {
		if (mPasterLayer != null) {
			if (ratio == 0.75f) {
				int headerHeight = mHeaderView.getMeasuredHeight();
				int bottomEdge = headerHeight + (int) ((float) mRootView.getMeasuredWidth() / 3.0f * 4.0f);
				RelativeLayout.LayoutParams lp =
					(RelativeLayout.LayoutParams) mPasterLayer.getLayoutParams();
				lp.topMargin = headerHeight;
				lp.width = mRootView.getMeasuredWidth();
				lp.height = (int) ((float) mRootView.getMeasuredWidth() / 3.0f * 4.0f);
				mPasterLayer.setLayoutParams(lp);
			} else if (ratio == 1f) {
				int headerHeight = mHeaderView.getMeasuredHeight() + mFilterView.getMeasuredHeight();
				int bottomEdge = headerHeight + mRootView.getMeasuredWidth();
				RelativeLayout.LayoutParams lp =
					(RelativeLayout.LayoutParams) mPasterLayer.getLayoutParams();
				lp.topMargin = headerHeight;
				lp.width = mRootView.getMeasuredWidth();
				lp.height = mRootView.getMeasuredWidth();
				mPasterLayer.setLayoutParams(lp);
			} else {
				RelativeLayout.LayoutParams lp =
						(RelativeLayout.LayoutParams) mPasterLayer.getLayoutParams();
				lp.topMargin = 0;
				lp.width = mRootView.getMeasuredWidth();
				lp.height = mRootView.getMeasuredHeight();
				mPasterLayer.setLayoutParams(lp);
			}
		}
	}

	/**
	 * Consumes the static handoff lists in BigObject and adds one drawable per bean. Each list is
	 * set to null after use, so a later call adds nothing for it; when both are null at entry the
	 * layer is hidden.
	 */
	private void initPaster() {
		mPasterLayer.setIsLeakEventToBottomView(true);
		if (mPasterLayer != null) {
			if (BigObject.sPassToPublicPasters == null && BigObject.sPassToPublicArtTexts == null) {
				mPasterLayer.setVisibility(View.GONE);
				return;
			}
			if (BigObject.sPassToPublicPasters != null) {
				List<BeanPaster> data = BigObject.sPassToPublicPasters;
				mPasterData = data;
				if (data != null) {
					Bitmap bitmap;
					if (data.size() > 0) {
						mPasterMap = new HashMap<Object, Object>();
					}
					List<PasterObject> pasters = new ArrayList<PasterObject>();
					for (int i = 0; i < data.size(); i++) {
						BeanPaster paster = data.get(i);
						bitmap = PasterUtils.getPasterBitmap(mActivity, paster.url);
						int offsetX = (i + 1) * (DisplayUtil.getScreenWidth() / (2 * data.size()));
						int offsetY = (i + 1) * (DisplayUtil.getScreenHeight() / (2 * data.size()));
						// Default spot for the i-th of data.size() pasters; pastePaster uses it
						// only when the bean's location cannot be turned into a matrix.
						int pos[] = PasterUtils.caculateDefaultPos(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(),
								bitmap.getWidth(), bitmap.getHeight(), data.size(), i);
						PasterObject p = pastePaster(pos[0], pos[1], paster, bitmap);
						mPasterMap.put(p, paster);
						pasters.add(p);
					}
				}
				BigObject.sPassToPublicPasters = null;
			}
			if (BigObject.sPassToPublicArtTexts != null) {
				List<BeanArtText> data = BigObject.sPassToPublicArtTexts;
				mArtTextData = data;
				if (data != null && data.size() > 0) {
					mArtTextMap = new HashMap<Object, Object>();
					List<TextObject> artTexts = new ArrayList<TextObject>();
					for (int i = 0; i < data.size(); i++) {
						// Copied into a local that never changes so the anonymous callback can
						// capture the loop position.
						int index = i;
						final BeanArtText wordart = data.get(i);
						ArtTextUtil.parse(mActivity, new ArtTextParser.ParserCallback() {
							@Override
							public void onParseStart() {

							}

							@Override
							public void onParseFinish(boolean succ, TextInfo info) {
								// A failed parse adds nothing, so the layer may end up holding
								// fewer texts than the list.
								if (succ && info != null) {
									// restore bitmap
									if (info.elements != null) {
										Bitmap bitmap = null;
										for (TextInfo.ElementInfo element : info.elements) {
											bitmap = ArtTextUtil.getArtTextBitmap(mActivity, element.url);
											element.restoreBitmap(bitmap);
										}
									}
									TextObject obj = new TextObject(mActivity, info);

									Matrix matrix = GalleryPasterHub.this.genericMatrix(wordart.location,
											info.width, info.height);
									// No usable saved location: translate to the default spot,
									// then scale by 0.75 times the screen density about the text's
									// center, e.g. density 2 gives 1.5.
									if (matrix == null) {
										matrix = new Matrix();
										matrix.reset();
										int[] pos = ArtTextUtil.caculateDefaultPos(DisplayUtil.getScreenWidth(), DisplayUtil.getScreenHeight(),
												(int)info.width, (int)info.height, data.size(), index);
										matrix.postTranslate(pos[0], pos[1]);
										float scale = 0.75f * mActivity.getResources().getDisplayMetrics().density;
										matrix.postScale(scale, scale, pos[0] + info.width / 2, pos[1] + info.height / 2);
									}

									obj.setInitStatus(matrix, false);
									obj.setOnRedrawListener(mPasterLayer);
									mPasterLayer.addObject(obj, true);
									obj.setOnControlActionListener(mOnControlActionListener2);
									// This pairing lets the delete listener and
									// adjustPasterLocation reach the bean from the drawable.
									mArtTextMap.put(obj, wordart);
								}
							}
						}, data.get(i));
					}
				}
				BigObject.sPassToPublicArtTexts = null;
			}
		}
	}

	/**
	 * Wraps a bitmap in a PasterObject, positions it from the bean's saved location or else
	 * translates it to (x, y), takes the mirror flag from that location, and attaches it to the
	 * layer with the paster delete listener.
	 */
	private PasterObject pastePaster(int x, int y, BeanPaster paster, Bitmap bitmap) {
		PasterObject obj = new PasterObject(mActivity, bitmap);
		obj.setId(paster.id);
		obj.setName(paster.url);
		Matrix matrix = this.genericMatrix(paster.location, (float) bitmap.getWidth(), (float) bitmap.getHeight());
		if (matrix == null) {
			matrix = new Matrix();
			matrix.reset();
			matrix.postTranslate(x, y);
		}
		boolean isMirror = false;
		if (paster.location != null) {
			isMirror = paster.location.f;
		}
		obj.setInitStatus(matrix, isMirror);
		obj.setOnRedrawListener(mPasterLayer);
		mPasterLayer.addObject(obj, true);
		obj.setOnControlActionListener(mOnControlActionListener);
		return obj;
	}

	/**
	 * Reference area is the screen width by that width divided by the current ratio, e.g. 1080 at
	 * ratio 0.75 gives 1080x1440 and at ratio 1 a 1080 square.
	 */
	private Matrix genericMatrix(BeanAKeyUseLocation location, float width, float height) {
		float targetW = DisplayUtil.getScreenWidth();
		float targetH = targetW / mActivity.getRatio();

		return genericMatrix(location, width, height, targetW, targetH);
	}

	/**
	 * Builds a matrix that centers a width x height object at the fractional point in
	 * location.rect of the target area, then scales and rotates about that point. Example: rect
	 * "0.5,0.25" in 1080x1440 gives center (540, 360), so a 200x100 bitmap starts at (440, 310).
	 * Returns null when location or rect is null, either part is empty, or any parse step throws,
	 * such as a rect without a comma or a non-numeric s or r.
	 */
	private Matrix genericMatrix(BeanAKeyUseLocation location, float width, float height, float targetW, float targetH) {
		if (location != null && location.rect != null) {
			try {
				String[] parts = location.rect.split(",");
				String xStr = parts[0];
				String yStr = parts[1];
				if (!TextUtils.isEmpty(xStr) && !TextUtils.isEmpty(yStr)) {
					Matrix matrix = new Matrix();
					matrix.reset();
					float ratioX = Float.valueOf(xStr);
					float ratioY = Float.valueOf(yStr);
					float centerX = targetW * ratioX;
					float centerY = targetH * ratioY;
					// The computed center is written back into the bean;
					// restorePasterInfoAfterSwitchRatio scales about it.
					location.centerX = centerX;
					location.centerY = centerY;
					float left = centerX - width / 2;
					float top = centerY - height / 2;
					matrix.postTranslate(left, top);
					if (location.s != null) {
						float scaleValue = Float.valueOf(location.s);
						matrix.postScale(scaleValue, scaleValue, centerX, centerY);
					}
					if (location.r != null) {
						float rotation = Float.valueOf(location.r);
						matrix.postRotate(rotation, centerX, centerY);
					}
					return matrix;
				}
			} catch (Exception e) {
			}
		}
		
		return null;
	}
	
	/**
	 * Writes each object's current center as a fraction of the root view's measured size, plus the
	 * scale and rotation read from its matrix, into the bean it was mapped to; art texts also keep
	 * their current color.
	 */
	void adjustPasterLocation() {
		List<ObjectDrawable> objs = mPasterLayer.getObjects();
		int size = objs.size();
		for (int i = 0; i < size; i++) {
			ObjectDrawable o = objs.get(i);
			BeanAKeyUseLocation loc = new BeanAKeyUseLocation();
			Matrix curMatrix = null;
			if (o instanceof PasterObject) {
				curMatrix = new Matrix(((PasterObject) o).getMatrix());
			} else if (o instanceof TextObject) {
				curMatrix = new Matrix(((TextObject) o).getMatrix());
			}
			if (curMatrix == null) {
				return;
			}
			PointF centerPointF = o.getObjectInfo().mCenter;
			float ratioX = centerPointF.x / 1.0f / mRootView.getMeasuredWidth();
			float ratioY = centerPointF.y / 1.0f / mRootView.getMeasuredHeight();
			loc.rect = ratioX + "," + ratioY;
			loc.s = String.valueOf(PasterObject.getScale(curMatrix));
			loc.r = String.valueOf(PasterObject.getRotation(curMatrix));
			if (o.geType() == ObjectDrawable.ObjectType.PASTER) {
				BeanPaster bean = this.findBeanPasterById(o);
				if (bean != null) {
					if (bean.location != null) {
						boolean mirror = bean.location.f;
						loc.f = mirror;
					}
					loc.f = ((PasterObject) o).isMirror();
					bean.location = loc;
				}
			} else if (o.geType() == ObjectDrawable.ObjectType.TEXT) {
				BeanArtText bean = this.findBeanArtTextById(o);
				if (bean != null) {
					if (bean.location != null) {
						boolean mirror = bean.location.f;
						loc.f = mirror;
					}
					bean.location = loc;
					bean.thisColor = ((TextObject) o).getTextInfo().thisColor;
				}
			}
		}
		// The maps are cleared afterwards, so objects deleted later are no longer removed from the
		// data lists.
		if (mPasterMap != null) {
			mPasterMap.clear();
		}
		if (mArtTextMap != null) {
			mArtTextMap.clear();;
		}
    }

	/**
	 * The lookup key is the drawable itself; returns null when it or the map is null or the
	 * drawable was never mapped.
	 */
	private BeanPaster findBeanPasterById(ObjectDrawable obj) {
		return obj != null && mPasterMap != null ? (BeanPaster) mPasterMap.get(obj) : null;
	}

	private BeanArtText findBeanArtTextById(ObjectDrawable obj) {
		return obj != null && mArtTextMap != null ? (BeanArtText) mArtTextMap.get(obj) : null;
	}

	/**
	 * Re-adds the objects saved before a ratio switch. Each is laid out against the new ratio,
	 * then scaled by the saved factor about the center that genericMatrix stored. Mirror keeps the
	 * saved state. The list is then cleared, so a second call adds nothing.
	 */
	void restorePasterInfoAfterSwitchRatio() {
		if (mPasterObjects != null) {
			int size = mPasterObjects.size();
			for (int i = 0; i < size; i++) {
				PasterTmpInfo info = mPasterObjects.get(i);
				ObjectDrawable obj = info.obj;
				Matrix matrix;
				if (obj instanceof PasterObject) {
					Bitmap b = ((PasterObject) obj).getBitmap();
					// genericMatrix recomputes loc.centerX and centerY for the new ratio, and the
					// next line scales about that center by the factor saved for the old ratio.
					matrix = this.genericMatrix(info.loc, b.getWidth(), b.getHeight());
					matrix.postScale(info.scale, info.scale, info.loc.centerX, info.loc.centerY);
					((PasterObject) obj).setInitStatus(matrix, info.loc.f);
					if (info.loc.f) {
						// The bitmap was already flipped, so flip it once more to keep it mirrored.
						((PasterObject) obj).setInitStatus(matrix, true);
					}
					((PasterObject) obj).setOnControlActionListener(mOnControlActionListener);
				} else if (obj instanceof TextObject){
					TextInfo tf = ((TextObject) obj).getTextInfo();
					matrix = this.genericMatrix(info.loc, tf.width, tf.height);
					matrix.postScale(info.scale, info.scale, info.loc.centerX, info.loc.centerY);
					((TextObject) obj).setInitStatus(matrix, false);
					((TextObject) obj).setOnControlActionListener(mOnControlActionListener2);
				}
				// Each object is re-attached to the layer, which savePasterInfoBeforeSwitchRatio
				// emptied.
				obj.setOnRedrawListener(mPasterLayer);
				mPasterLayer.addObject(obj, true);
			}
			mPasterObjects.clear();
		}
	}

	/**
	 * Snapshots every object on the layer into mPasterObjects and then empties the layer. The
	 * center is stored as a fraction of the layer's measured size, and getRatio must still return
	 * the old ratio here.
	 */
	void savePasterInfoBeforeSwitchRatio() {
		List<ObjectDrawable> objs = mPasterLayer.getObjects();
		int size = objs.size();
		for (int i = 0; i < size; i++) {
			PasterTmpInfo info = new PasterTmpInfo();
			ObjectDrawable o = objs.get(i);
			info.obj = o;
			info.loc = new BeanAKeyUseLocation();
			Matrix curMatrix = null;
			if (o instanceof PasterObject) {
				curMatrix = new Matrix(((PasterObject) o).getMatrix());
				info.loc.f = ((PasterObject) o).isMirror();
			} else if (o instanceof TextObject) {
				curMatrix = new Matrix(((TextObject) o).getMatrix());
			}
			if (curMatrix != null) {
				PointF centerPointF = o.getObjectInfo().mCenter;
				float ratioX = centerPointF.x / 1.0f / mPasterLayer.getMeasuredWidth();
				float ratioY = centerPointF.y / 1.0f / mPasterLayer.getMeasuredHeight();
				info.loc.rect = ratioX + "," + ratioY;
				info.loc.s = String.valueOf(PasterObject.getScale(curMatrix));
				info.loc.r = String.valueOf(PasterObject.getRotation(curMatrix));
				// Factor applied on restore: ratio 1 uses root height over width, e.g. 1920/1080 ≈
				// 1.78; ratio 0.75 uses 0.75; any other ratio uses width*4/3 over height, e.g.
				// 1440/1920 = 0.75. Objects that are neither kind keep scale 0 and an empty
				// location.
				if (mActivity.getRatio() == 1f) {
					info.scale = mRootView.getMeasuredHeight() * 1.0f / (float) mRootView.getMeasuredWidth();
				} else if (mActivity.getRatio() == 0.75f) {
					info.scale = 0.75f;
				} else {
					info.scale = (float) mRootView.getMeasuredWidth() / 3.0f * 4.0f / (float) mRootView.getMeasuredHeight();
				}
			}
			mPasterObjects.add(info);
		}
		mPasterLayer.removeObjects();
	}

	/**
	 * Delete handler for pasters: removes the object from the layer, and if its bean is still
	 * mapped and listed, drops it from mPasterData and the map so getPasterData reflects the
	 * deletion.
	 */
	OnControlActionListener mOnControlActionListener = new OnControlActionListener() {
		@Override
		public void onTinyMove() {

		}

		@Override
		public void onDeleteAction(ObjectDrawable object) {
			mPasterLayer.removeObject(object);
			BeanPaster paster = null;
			if (mPasterMap != null) {
				paster = (BeanPaster) mPasterMap.get(object);
			}
			if (paster != null && mPasterData != null && mPasterData.contains(paster)) {
				mPasterData.remove(paster);
				if (mPasterMap != null) {
					mPasterMap.remove(object);
				}
			}
		}
	};

	/**
	 * Same removal for art texts, against mArtTextData and mArtTextMap; the other callbacks do
	 * nothing.
	 */
	OnControlActionListener2 mOnControlActionListener2 = new OnControlActionListener2() {
		@Override
		public void onTinyMove() {

		}

		@Override
		public void onDeleteAction(ObjectDrawable object) {
			mPasterLayer.removeObject(object);
			BeanArtText wordart = null;
			if (mArtTextMap != null) {
				wordart = (BeanArtText) mArtTextMap.get(object);
			}
			if (wordart != null && mArtTextData != null && mArtTextData.contains(wordart)) {
				mArtTextData.remove(wordart);
				if (mArtTextMap != null) {
					mArtTextMap.remove(object);
				}
			}
		}

		@Override
		public void onElementAction(ObjectDrawable obj, String id) {

		}
	};

	/**
	 * Per-object snapshot between a save and a restore: the drawable, its relative location and
	 * the scale factor for the old ratio.
	 */
	public static class PasterTmpInfo {
		public float scale;
		public ObjectDrawable obj;
		public BeanAKeyUseLocation loc;
	}

	/**
	 * Runs once: on the first layout, if the ratio is 0.75, it sizes the layer as
	 * adjustPasterLayerLayoutParams does for that ratio, while other ratios leave the layout
	 * alone; it then unregisters itself.
	 */
	private ViewTreeObserver.OnGlobalLayoutListener mOnGlobalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
		@Override
		public void onGlobalLayout() {
			if (mActivity != null && mPasterLayer != null && mHeaderView != null && mRootView != null) {
				if (mActivity.getRatio() == 0.75f) {
					int headerHeight = mHeaderView.getMeasuredHeight();
					RelativeLayout.LayoutParams lp =
							(RelativeLayout.LayoutParams) mPasterLayer.getLayoutParams();
					if (lp != null) {
						lp.topMargin = headerHeight;
						lp.width = mRootView.getMeasuredWidth();
						lp.height = (int) ((float) mRootView.getMeasuredWidth() / 3.0f * 4.0f);
						mPasterLayer.setLayoutParams(lp);
					}
				}
			}
			if (mPasterLayer != null) {
				mPasterLayer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
			}
		}
	};
}

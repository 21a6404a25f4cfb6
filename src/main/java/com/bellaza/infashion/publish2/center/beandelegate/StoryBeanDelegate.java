/*
 * Adapts the photo editor's bean delegate contract to story editing. The constructor turns the
 * story node images held by StoryNodeHelper into editable BeanPublishPhoto beans, which the
 * PhotoProcessCenter then reads, edits and clears by index. tinyMove marks a photo edited and
 * zeroes its status code, and clearCurrent and saveAfterEdit both end with it. saveToBitmap
 * renders each photo the center lists whose status code is below 1, saves it and reports path,
 * size and average color to StoryNodeHelper, stopping at the first failure. Many methods first ask
 * Robust's PatchProxy whether an installed hot patch replaces them and, if so, return the patch's
 * result instead.
 */
package com.bellaza.infashion.publish2.center.beandelegate;

import android.app.Activity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.bean.story.BeanStoryNodeImage;
import com.bellaza.infashion.lib.component.photopicker.util.Utils;
import com.bellaza.infashion.lib.function.BitmapColorExtractor;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.story.StoryNodeHelper;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceHelper;
import com.bellaza.infashion.publish.core.PhotoDecorationHelper;
import com.bellaza.infashion.publish.util.PhotoIncidental;
import com.bellaza.infashion.publish.util.PhotoSaver;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.util.RecoverUtil;
import com.bellaza.lib.in.delegate.InApplication;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StoryBeanDelegate implements IPhotoBeanDelegate {
	/**
	 * Robust hot-patch hook; the PatchProxy checks in the methods below route a call to an
	 * installed patch through this field.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * One bean per story node image, in the order StoryNodeHelper returned them; the indexes
	 * passed to the methods below refer to this order.
	 */
	List<BeanPublishPhoto> mPhotos = new ArrayList<BeanPublishPhoto>();
	private Activity mContext;
	private FaceHelper mFaceHelper;
	private PhotoProcessCenter mCenter;
	private RecoverUtil mRecoverUtil;
	/**
	 * FaceHelper and RecoverUtil are copied from the center here, so the center must have set them
	 * before this delegate is built. If StoryNodeHelper returns no list, the delegate starts with
	 * no photos.
	 */
	public StoryBeanDelegate(Activity context, PhotoProcessCenter center) {
		mContext = context;
		mCenter = center;
		mFaceHelper = mCenter.mFaceHelper;
		mRecoverUtil = mCenter.mRecoverUtil;
		List<BeanStoryNodeImage> beans = StoryNodeHelper.getInstance().getBeanPublishPhotos();
		if (beans != null) {
			for (BeanStoryNodeImage bean : beans) {
				BeanPublishPhoto photo = new BeanPublishPhoto();
				BeanPhoto beanPhoto = new BeanPhoto();
				// A node with an empty localPath falls back to the origin URI of its image as the
				// source file.
				if (TextUtils.isEmpty(bean.localPath)) {
					beanPhoto.filePath = bean.image.getOriginUri();
				} else {
					beanPhoto.filePath = bean.localPath;
				}
				photo.mPathOrigin = beanPhoto;
				photo.mPathPublish = new BeanPhoto();
				photo.mPathShare = new BeanPhoto();
				photo.mPathPublishFullHDNoFilter = new BeanPhoto();
				photo.mPathPublish.level = 1;
				photo.mPathShare.level = 4;
				// Each photo starts with empty sticker, art text and tag lists, a freshly
				// initialised filter, and is marked unedited.
				photo.mStickers = new ArrayList<>();
				photo.mArtTexts = new ArrayList<>();
				photo.mTags = new ArrayList<>();
				
				photo.mFilter = new BeanPublishFilter();
				photo.mFilter.init();
				photo.mHasEdited = false;
				// The node's status code is kept as is: saveToBitmap only renders photos whose
				// code is below 1, so a node arriving with 1 or more is skipped unless tinyMove
				// later zeroes it.
				photo.mStatusCode = bean.mStatusCode;
				mPhotos.add(photo);
			}
		}
	}

	@Override
	public List<BeanPublishPhoto> getPhotoBeans() {
		return mPhotos;
	}

	@Override
	public BeanPublishPhoto getCurrentPhotoBean(int index) {
		// When a Robust patch claims this method, the patch's result is returned; the same pattern
		// opens the other patched methods.
		if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18321, new Class[]{Integer.TYPE}, BeanPublishPhoto.class)) {
			return (BeanPublishPhoto) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18321, new Class[]{Integer.TYPE}, BeanPublishPhoto.class);
		} else {
			// No range check here; an out-of-range index throws IndexOutOfBoundsException.
			return mPhotos.get(index);
		}
	}

	@Override
	public boolean removePhotoBean(int index) {
		return true;
	}

	@Override
	public int getPhotoSize() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18322, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18322, new Class[0], Integer.TYPE)).intValue();
		} else {
			return mPhotos.size();
		}
	}

	@Override
	public void savePublishPhotos() {
	}

	@Override
	public void tinyMove(int index) {
		if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18323, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18323, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Setting the edited flag and zeroing the status code together makes saveToBitmap take the
		// decorated path for this photo on the next save.
		getCurrentPhotoBean(index).mHasEdited = true;
		getCurrentPhotoBean(index).mStatusCode = 0;
	}
	@Override
	public void clearCurrent(int index) {
		if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18324, new Class[]{Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18324, new Class[]{Integer.TYPE}, Void.TYPE);
			return;
		}
		// Out-of-range indexes are ignored here, unlike getCurrentPhotoBean, which would throw.
		if (index < 0 || index >= mPhotos.size())
			return;
		BeanPublishPhoto photo = getCurrentPhotoBean(index);
		photo.mBeauty = null;
		// The filter becomes null rather than being re-initialised as in the constructor, so code
		// reading mFilter after a clear must accept null.
		photo.mFilter = null;
		photo.mAdjust = null;
		if (photo.mArtTexts != null) {
			photo.mArtTexts.clear();
		}
		if (photo.mStickers != null) {
			photo.mStickers.clear();
		}
		if (photo.mTags != null) {
			photo.mTags.clear();
		}
		if (photo.mPrinters != null) {
			photo.mPrinters.clear();
		}
		photo.mUsePaint = false;
		photo.mUseCrop = false;
		// The edited flag is reset here, but tinyMove at the end sets it back to true with status
		// 0, so a cleared photo is still re-rendered by saveToBitmap, now without decorations.
		photo.mHasEdited = false;
		photo.mUseCropWhite = false;
		photo.mPlayInfo = null;
		photo.mPasterGroupId = null;
		photo.mLivePasterId = null;
		photo.mLivePasterTypeId = null;
		photo.mPasterGroupId = null;
		photo.mOneKeyPasterId = null;
		tinyMove(index);
	}

	@Override
	public void saveAfterEdit(int index, Bitmap bitmap) {
		if (PatchProxy.isSupport(new Object[]{index, bitmap}, this, changeQuickRedirect, false, 18325, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{index, bitmap}, this, changeQuickRedirect, false, 18325, new Class[]{Integer.TYPE, Bitmap.class}, Void.TYPE);
			return;
		}
		String pathPublishNoFilter;
		// With the new save mode the edited bitmap is written as PNG at PhotoSaver.QUALITY_PNG;
		// otherwise PhotoSaver's default overload is used.
		if (LocalImageLoader.USE_NEW_SAVE) {
			pathPublishNoFilter = PhotoSaver.saveSync(bitmap, Bitmap.CompressFormat.PNG, PhotoSaver.QUALITY_PNG);
		} else {
			pathPublishNoFilter = PhotoSaver.saveSync(bitmap);
		}
		// An empty path means the save produced no file; the bean then keeps its old path and is
		// not marked edited.
		if (!TextUtils.isEmpty(pathPublishNoFilter)) {
			// delete the previously saved unfiltered file before replacing its path
			if (getCurrentPhotoBean(index).mPathPublishFullHDNoFilter != null) {
				String path = getCurrentPhotoBean(index).mPathPublishFullHDNoFilter.filePath;
				// Removes both the database record and the file itself, so repeated edits don't
				// leave earlier unfiltered copies behind.
				SystemDBUtil.deleteFileDB(mContext, path);
				Utils.deleteFile(path);
			}
			//this should not be null
			getCurrentPhotoBean(index).mPathPublishFullHDNoFilter.filePath = pathPublishNoFilter;
			//set hasEdited to true
			tinyMove(index);
		}
	}

	/**
	 * Bundles size, scale and saving options for PhotoSaver. Both margins are 10 scaled by screen
	 * density, and the save-to-local and printer flags are read fresh on every call from the login
	 * settings and PrinterUtil.
	 */
	private PhotoIncidental prepareIncidental(int height, int width, float scaleRatio1) {
		if (PatchProxy.isSupport(new Object[]{height, width, scaleRatio1}, this, changeQuickRedirect, false, 18326, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, PhotoIncidental.class)) {
			return (PhotoIncidental) PatchProxy.accessDispatch(new Object[]{height, width, scaleRatio1}, this, changeQuickRedirect, false, 18326, new Class[]{Integer.TYPE, Integer.TYPE, Float.TYPE}, PhotoIncidental.class);
		} else {
			PhotoIncidental pi = new PhotoIncidental();
			pi.bitmapHeight = height;
			pi.bitmapWidth = width;
			int mMarginLeft = DisplayUtil.getValueByDensity(mContext, 10);
			int mMarginDate = DisplayUtil.getValueByDensity(mContext, 10);
			pi.marginLeft = mMarginLeft;
			pi.marginBottom = mMarginDate;
			pi.scale = scaleRatio1;
			pi.shouldSaveInLocal = LoginPrefs.getInstance(mContext).getSettingData().saveToLocal;
			if (PrinterUtil.validPrinter(mContext)) {
				pi.withPrinter = true;
			} else {
				pi.withPrinter = false;
			}
			return pi;
		}
	}
	@Override
	public ResultBean saveToBitmap(int index) {
		if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, 18327, new Class[]{Integer.TYPE}, ResultBean.class)) {
			return (ResultBean) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, 18327, new Class[]{Integer.TYPE}, ResultBean.class);
		} else {
			// The result is only changed on failure: success false, a code, and the failing
			// photo's index. 1001 means the decoded bitmap failed validation, 1002 that
			// ContainerCalculateUtil.checkBorder rejected its size, 1000 that PhotoSaver returned
			// no path, 1003 that StoryNodeHelper.saveInfo refused it.
			ResultBean result = new ResultBean();
			List<BeanPublishPhoto> photos = mCenter.getPhotoBeans();
			int size = photos.size();
			PhotoDecorationHelper helper = new PhotoDecorationHelper(mContext, null);
			LocalImageLoader mLoader = mCenter.getOriginImageLoader();
			for (int i = 0; i < size; i++) {
				BeanPublishPhoto photo = photos.get(i);
				// Photos with status code 1 or more are skipped entirely and never reach
				// StoryNodeHelper.saveInfo.
				if (photo.mStatusCode < 1) {
					// The center's plain file path is turned into a file URI for the loader.
					String path = "file://" + mCenter.getFilepath(photo);
					Bitmap bitmap = mLoader.decodeBitmap(Uri.parse(path)).bitmap;
					boolean valid = BitmapUtil.checkBitmapValid(bitmap);
					if (!valid) {
						result.success = false;
						result.code = 1001;
						result.index = i;
						break;
					}
					int originWidth = bitmap.getWidth();
					int originHeight = bitmap.getHeight();
					if (ContainerCalculateUtil.checkBorder(originWidth, originHeight)) {
						result.success = false;
						result.code = 1002;
						result.index = i;
						break;
					}
					float widthRatio = (float) originWidth / (float) mCenter.getPhotoViewWidth();
					float heightRatio = (float) originHeight / (float) mCenter.getPhotoViewHeight();
					// The larger ratio wins: a 3000x2000 image in a 1080x1600 view gives 2.78
					// against 1.25, so the scale is about 2.78.
					float scaleRatio = widthRatio >= heightRatio ? widthRatio : heightRatio;
					PhotoIncidental pi = prepareIncidental(originHeight, originWidth, scaleRatio);
					pi.index = i;
					String savePath = null;
					// An unedited photo is saved exactly as decoded, with no decoration helper.
					if (!photo.mHasEdited) {
						savePath = PhotoSaver.saveSync(bitmap, null, pi);
					} else {
						// The photo at the caller's index is cached by the center before its
						// decorations are read; other edited photos use what their beans already
						// hold.
						if (i == index) {
							mCenter.cacheCurrent();
						}
						int viewWidth = mCenter.getPhotoViewWidth();
						int viewHeight = mCenter.getPhotoViewHeight();
						float viewRatio = (float) originWidth / (float) originHeight;
						int realViewHeight = (int) ((float) originHeight * ((float) viewWidth / (float) originWidth));
						int realViewWidth = (int) ((float) originWidth * ((float) viewWidth / (float) originWidth));
						// The last argument is the width the image occupies when fitted in the
						// view: 3000x2000 in 1080x1600 gives height 720, which fits, so width
						// 1080; 1000x3000 gives height 3240, too tall, so width 1600 times 1/3,
						// which is 533.
						helper.resumeDecorations(photo, bitmap, null, originWidth, realViewHeight > viewHeight ? (int) ((float) viewHeight * viewRatio) : realViewWidth);
						RecoverUtil.RecoverBean recoverBean = RecoverUtil.getRecoverBean(photo);
						// RecoverUtil reapplies every recorded edit type to the decoded original
						// before it is saved together with the helper's decorations.
						bitmap = mRecoverUtil.recover(bitmap, recoverBean, BeanPublishPhoto.EditType.ALL, false);
						savePath = PhotoSaver.saveSync(bitmap, helper, pi);
					}
					
					if (savePath != null) {
						// -1 is passed as the color when the bitmap to sample fails validation.
						int averageColor = -1;
						if (BitmapUtil.checkBitmapValid(bitmap)) {
							averageColor = BitmapColorExtractor.makeColorSample(bitmap);
						}
						boolean can = StoryNodeHelper.getInstance().saveInfo(i, averageColor, originWidth, originHeight, new String[] { savePath });
						if (!can) {
							result.success = false;
							result.code = 1003;
							result.index = i;
							break;
						}
					} else {
						result.success = false;
						result.code = 1000;
						result.index = i;
						break;
					}
				}
			}
			// This runs whether the loop finished or broke on a failure, so photos saved before
			// the failure have already been handed to saveInfo.
			StoryNodeHelper.getInstance().setImageItem();
			return result;
		}
	}
	
	@Override
	public ResultBean saveToBitmap(Bitmap bitmap) {
		return null;
	}

	@Override
	public void goNext() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18328, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18328, new Class[0], Void.TYPE);
			return;
		}
		// RESULT_OK tells the launching activity the edit finished; goBack finishes without
		// setting a result, leaving Android's default RESULT_CANCELED.
		mContext.setResult(Activity.RESULT_OK);
		mContext.finish();
	}

	@Override
	public void goBack() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18329, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18329, new Class[0], Void.TYPE);
			return;
		}
		mContext.finish();
	}

	@Override
	public int getMaxPhotoSize() {
		return 1500;
	}

	@Override
	public int getPhotoViewWidth() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18330, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18330, new Class[0], Integer.TYPE)).intValue();
		} else {
			return DisplayUtil.getScreenWidth(mContext);
		}
	}

	@Override
	public int getPhotoViewHeight() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18331, new Class[0], Integer.TYPE)) {
			return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18331, new Class[0], Integer.TYPE)).intValue();
		} else {
			// Height left for the photo: full screen height minus the status bar and the editor's
			// top and bottom bars.
			return InApplication.sScreenHeight - DisplayUtil.getStatusBarHeight(mContext) - mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_bottom_view_height)
					- mContext.getResources().getDimensionPixelOffset(R.dimen.publish_edit_top_view_height);
		}
	}

	@Override
	public List<BeanPublishPhoto> addPhotoBeans(List<String> origin, List<String> publish, List<String> level_0, List<String> level_1, List<String> level_2, List<String> level_3) {
		return null;

	}

	@Override
	public void resetToOrigin(int index) {
	}

}

/*
 * Loads, edits and saves the one currently selected photo of a publish flow, and keeps the shown
 * bitmaps in step with the photo beans held by the bean delegate. initSource decodes the chosen
 * photo on a three-thread pool, runs face and AI-painting recognition, applies the stored crop and
 * replays saved edits, then notifies components registered through ComponentCenter on the main
 * thread. Components report back through onUpdateEvent: new bitmaps are persisted and the photo is
 * reloaded, resets rebuild from the uncropped decode, and other events are forwarded to the
 * components. Background work returns its results through a main-looper Handler, with a loading
 * dialog around it. After onDestroy the executor is shut down, so no further work can be
 * submitted.
 */
package com.bellaza.infashion.publish2.center;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.geekeye.InGeekeyeNativeLibrary;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.face.FaceInfo;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.publish.bean.BeanCropInfo;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.upload.UploadHelper;
import com.bellaza.infashion.lib.upload.bean.BeanFeedback;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LocalImageLoader;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.wrapper.facepaster.FaceHelper;
import com.bellaza.infashion.publish2.center.beandelegate.IPhotoBeanDelegate;
import com.bellaza.infashion.publish2.component.function.ai.AIPaintingHelper;
import com.bellaza.infashion.publish2.component.holder.AIFrameHelper;
import com.bellaza.infashion.publish2.component.interfaces.ComponentType;
import com.bellaza.infashion.publish2.component.interfaces.IComponent;
import com.bellaza.infashion.publish2.component.interfaces.IFunctionComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.LoadingPhotoEvent;
import com.bellaza.infashion.publish2.event.MessageEvent;
import com.bellaza.infashion.publish2.event.ResetPhotoIndexEvent;
import com.bellaza.infashion.publish2.event.updateevent.ResetComponentEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateBitmapEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateEvent;
import com.bellaza.infashion.publish2.util.RecoverUtil;
import com.bellaza.lib.in.delegate.indialog.RefreshDialog;
import com.bellaza.lib.in.delegate.util.CostUtils;
import com.bellaza.lib.in.delegate.util.GrayTestUtil;
import com.bellaza.lib.third.imageloader.GlideApp;

import java.util.List;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * 对单个图片的操作接口
 */
public class PhotoProcessCenter {
    /**
     * Used for resources, dialogs and finishing the screen. showLoading casts it to BaseActivity,
     * so it must be one.
     */
    private Activity mContext;
    /**
     * 裁剪后的原图bitmap
     */
    private Bitmap mSourceBitmap;
    /**
     * 数据中心，图片集合
     */
    private IPhotoBeanDelegate mPhotoBeanCenter;

    /**
     * 控制编辑组件
     */
    private ComponentCenter mComponentCenter;
    /**
     * 事件中心
     */
    private EventCenter mEventCenter;
    /**
     * 主线程的handler
     */
    private Handler mHandler;
    //原图加载器
    private LocalImageLoader mOriginImageLoader;
    //显示图加载器
    public LocalImageLoader mLocalImageLoader;
    //图片恢复
    public RecoverUtil mRecoverUtil;
    //获取人脸信息
    public FaceHelper mFaceHelper;
    //AI画区域识别
    public AIPaintingHelper mAIPaintingHelper;
    //刷新Loading
    private RefreshDialog mRefreshDialog;
    /**
     * 当前选中的图片index
     */
    private int mCurrentIndex = -1;
    /**
     * The index that was current before the last successful load in initSource. backToPrevious
     * returns to it, and -1 means there is none.
     */
    private int mPreviousIndex = -1;

    /**
     * Shared by decoding, recognition, edit recovery and the per-edit save tasks. It is exposed
     * through getExecutorService and shut down in onDestroy.
     */
    private ExecutorService mExecutorService;
    /**
     * One-shot callback: the next onSourceChange runs it and then clears it.
     */
    private Runnable mInitialFinishRunnable;

    /**
     * Set after a successful saveAll. While it is true, onUpdateEvent drops activity-bound events
     * and the class-based overload drops every message.
     */
    private boolean mInBackground = false;

    /**
     * When true, showLoading does nothing. hideLoading still dismisses the dialog.
     */
    private boolean mIntercept;

    /**
     * 显示图bitmap
     */
    private Bitmap mDisplayBitmap;

    /**
     * 未裁剪的原图bitmap，重置操作中刷新数据使用
     */
    private Bitmap mRealSourceBitmap;


    /**
     * Builds the helpers and the main-thread handler, then the bean delegate for the given type.
     * Next it creates the display loader bounded to screen width by screen width, with an extra
     * flag for type 7. Last, identify starts recognition uploads.
     */
    public PhotoProcessCenter(Activity context, int type) {
        mContext = context;
        mExecutorService = Executors.newFixedThreadPool(3);
        mRecoverUtil = new RecoverUtil(mContext);
        mFaceHelper = FaceHelper.getInstance(mContext);
        mComponentCenter = new ComponentCenter();
        mEventCenter = new EventCenter(this);
        // Bound to the main looper, so runnables posted from pool threads run on the UI thread.
        mHandler = new Handler(context.getMainLooper());
        mAIPaintingHelper = new AIPaintingHelper();
        mRefreshDialog = new RefreshDialog(context);
        initPhotoBeanCenter(type);
        int width = DisplayUtil.getScreenWidth(mContext);
        if (7 == type) {
            mLocalImageLoader = new LocalImageLoader(mContext, width, width, true);
        } else {
            mLocalImageLoader = new LocalImageLoader(mContext, width, width);
        }
        // Must follow initPhotoBeanCenter, because identify reads the photo list from the
        // delegate.
        identify();
    }

    /**
     * 初始化数据中心
     */
    private void initPhotoBeanCenter(int type) {
        // The delegate is created from the type and receives this center as a back-reference.
        mPhotoBeanCenter = DelegateFactory.create(mContext, type, this);
    }

    /**
     * 从数据中心获取当前需要显示的bitmap
     */
    public void initSource(final int index, final boolean save) {
        // Only the upper bound is checked here. A negative index yields a null bean, and the task
        // below then ends early. The loading dialog is shown before any work starts.
        if (index >= getPhotoSize()) {
            LogUtil.e("initSource error", "size:" + getPhotoSize() + "index:" + index);
            return;
        }

        showLoading();
        // Runs before mCurrentIndex is overwritten, so it saves the edits of the photo being left,
        // not the one being opened.
        saveChange(save);
        // Kept so a failed load can restore the old index and a successful one can record it as
        // mPreviousIndex.
        final int back = mCurrentIndex;
        mCurrentIndex = index;

        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                final BeanPublishPhoto beanPublishPhoto = getCurrentPhotoBean();
                if (beanPublishPhoto == null) {
                    return;
                }
                EventBus.getDefault().post(new LoadingPhotoEvent(true, mContext));
                // Either a mutable ARGB_8888 copy bounded by screen width, or null when decoding
                // fails.
                Bitmap temp = loadBitmap(beanPublishPhoto);
                if (BitmapUtil.checkBitmapValid(temp)) {
                    // Swapping the source and display bitmaps under the center's lock keeps two
                    // finishing loads from interleaving their recycle-and-replace steps.
                    synchronized (PhotoProcessCenter.this) {
                        // A later switch has its own task; this stale result is dropped so it
                        // neither recycles nor replaces the newer photo's bitmaps.
                        if (index != mCurrentIndex) {
                            BitmapUtil.recycleBitmap(temp);
                            EventBus.getDefault().post(new LoadingPhotoEvent(false, mContext));
                            return;
                        }
                        // The old bitmaps are recycled before they are replaced. mDisplayBitmap is
                        // nulled so that, until recovery finishes, getDisplayBitmap falls back to
                        // copying the new source.
                        BitmapUtil.recycleBitmap(mSourceBitmap);
                        BitmapUtil.recycleBitmap(mDisplayBitmap);
                        mDisplayBitmap = null;
                        mSourceBitmap = temp;
                        // Holds the uncropped decode. When crop info exists, addCrop returns a new
                        // bitmap and the two fields diverge; without crop info they stay the same
                        // object.
                        mRealSourceBitmap = mSourceBitmap;
                        // Recognition sees the uncropped image, because mSourceBitmap still equals
                        // temp at this point.
                        recognize(beanPublishPhoto, mSourceBitmap);
                        mSourceBitmap = addCrop(beanPublishPhoto, mSourceBitmap);
                        RecoverUtil.RecoverBean recoverBean = RecoverUtil.getRecoverBean(beanPublishPhoto);
                        // The display bitmap is every saved edit from the photo's recover bean,
                        // replayed on the cropped source.
                        mDisplayBitmap = mRecoverUtil.recover(mSourceBitmap, recoverBean, BeanPublishPhoto.EditType.ALL, true);
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hideLoading();
                                onSourceChange();//原图加载完成后通知各个组件
                            }
                        });
                    }
                    // Reached only by a load that won. The stale path returns before this line.
                    mPreviousIndex = back;
                } else {
                    // Decode failed, so the index rolls back. If no photo was open before (back is
                    // -1), the activity finishes. Otherwise the UI is told to reselect the old
                    // index.
                    mCurrentIndex = back;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ToastUtil.showTextShort(mContext, mContext.getString(R.string.publish_photo_edit_load_image_fail));
                            if (mCurrentIndex < 0) {
                                mContext.finish();
                            } else {
                                hideLoading();
                                EventBus.getDefault().post(new ResetPhotoIndexEvent(mCurrentIndex, mContext));
                            }
                        }
                    });
                }
                // Posted on both the success and the failure path. The stale path posts its own
                // before returning.
                EventBus.getDefault().post(new LoadingPhotoEvent(false, mContext));
            }
        });
    }

    /**
     * Fills the bean's face info, AI-painting result, face ratio and image type. Faces are
     * detected on the frame-extended bitmap when an AI frame is set and building it succeeds,
     * otherwise on the source. AI recognition runs only once per bean, when mBeanAIRec is still
     * null and the gray test passes. From initSource, the bitmap parameter and mSourceBitmap are
     * the same object.
     */
    private void recognize(BeanPublishPhoto beanPublishPhoto, Bitmap bitmap) {
        if (beanPublishPhoto.mAIFrame != null) {
            Bitmap target = addEmptyFrame(beanPublishPhoto, mSourceBitmap);
            if (BitmapUtil.checkBitmapValid(target)) {
                beanPublishPhoto.mFaceInfo = mFaceHelper.getFaceInfoSyn(target);
            } else {
                beanPublishPhoto.mFaceInfo = mFaceHelper.getFaceInfoSyn(mSourceBitmap);
            }
        } else {
            beanPublishPhoto.mFaceInfo = mFaceHelper.getFaceInfoSyn(mSourceBitmap);
        }

        if (beanPublishPhoto.mBeanAIRec == null) {
            if (GrayTestUtil.checkAIPaintingGray(mContext)) {

                CostUtils.start();

                beanPublishPhoto.mBeanAIRec = mAIPaintingHelper.recognize(mSourceBitmap);
                String path = "file://" + getFilepath(beanPublishPhoto);
                try {
                    // Glide decodes the same file fitted within 720 by 720, skipping the memory
                    // cache. get() blocks this pool thread until the decode finishes or throws.
                    Bitmap fittedBitmap = GlideApp.with(mContext).asBitmap().fitCenter().skipMemoryCache(true).load(path).into(720, 720).get();
                    mAIPaintingHelper.recognize(fittedBitmap);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }

                CostUtils.print("recognize");

                // Records the dimensions of the bitmap the stored recognition ran on.
                beanPublishPhoto.mRecWidth = bitmap.getWidth();
                beanPublishPhoto.mRecHeight = bitmap.getHeight();
            }
        }

        // Face ratio example: on a 1000x800 image (800000 px), faces of 200x200 and 200x400 give
        // 0.05 and 0.1, so mRatio becomes "0.075" and the block string is cleared. With no faces,
        // the native image type and block data are extracted only while mImageType is empty.
        if (beanPublishPhoto.mFaceInfo != null && beanPublishPhoto.mFaceInfo.getCount() != 0) {
            beanPublishPhoto.mFaceCount = beanPublishPhoto.mFaceInfo.getCount();
            int[] size = new int[]{bitmap.getWidth(), bitmap.getHeight()};
            float v = computeFaceSize(beanPublishPhoto.mFaceInfo, size);
            beanPublishPhoto.mRatio = String.valueOf(v);
            beanPublishPhoto.mBlockString = "";
        } else {
            if (TextUtils.isEmpty(beanPublishPhoto.mImageType)) {
                extractImageType(mSourceBitmap, beanPublishPhoto);
            }
            beanPublishPhoto.mFaceCount = 0;
            beanPublishPhoto.mRatio = "";
        }
    }


    /**
     * 保存编辑操作
     *
     * @param save true时保存当前图片的编辑信息
     */
    private void saveChange(boolean save) {
        // Does nothing when save is false or the index is out of range, including -1 on the very
        // first load.
        if (!save) {
            return;
        }
        if (mCurrentIndex < 0 || mCurrentIndex >= getPhotoSize()) {
            return;
        }
        final BeanPublishPhoto beanPublishPhoto = getCurrentPhotoBean();
        // The components write their state into the bean first, and then the whole list is
        // persisted.
        mComponentCenter.saveSourceInfo(beanPublishPhoto);
        savePublishPhotos();
    }

    /**
     * 给bitmap加上裁剪区域
     */
    private Bitmap addCrop(BeanPublishPhoto mBeanPhoto, Bitmap bitmap) {

        // Returns the input itself when there is no crop. Otherwise the output keeps the bitmap
        // width and takes its height from the crop aspect: width 1080 with a 540x720 crop gives
        // scale 2 and a 1080x1440 result. The input is not recycled.
        BeanCropInfo cropInfo = mBeanPhoto.mCropInfo;
        if (cropInfo == null) {
            return bitmap;
        }

        float scale = 1.0f * bitmap.getWidth() / (float) cropInfo.width;
        int cropWidth = bitmap.getWidth();
        int cropHeight = (int) ((float) cropInfo.height * scale);

        Matrix mCropMatrix = new Matrix();
        mCropMatrix.setValues(cropInfo.displayMatrix);
        // displayMatrix was recorded against a bitmap cropInfo.bitmapWidth wide. Pre-scaling by
        // recorded width over current width maps current pixels into that space: 2160 over 1080
        // gives 2.
        float matrixScale = ((float) cropInfo.bitmapWidth) / (float) bitmap.getWidth();
        mCropMatrix.preScale(matrixScale, matrixScale);


        Bitmap mCropBitmap = Bitmap.createBitmap(cropWidth, cropHeight, Bitmap.Config.ARGB_8888);
        Matrix scaleMatrix = new Matrix();
        // Maps crop-space coordinates up to the output size. Applied to the canvas before drawing,
        // it also scales the image drawn through mCropMatrix.
        scaleMatrix.postScale(scale, scale);
        Canvas cropCanvas = new Canvas(mCropBitmap);
        cropCanvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        cropCanvas.concat(scaleMatrix);
        // Fills the whole canvas first, so any area the transformed image does not cover stays
        // white.
        cropCanvas.drawColor(Color.WHITE);
        cropCanvas.drawBitmap(bitmap, mCropMatrix, new Paint(Paint.ANTI_ALIAS_FLAG));
        return mCropBitmap;
    }

    public Bitmap addEmptyFrame(BeanPublishPhoto beanPublishPhoto, Bitmap bitmap) {
        // Extends the bitmap for the bean's AI frame, using the photo view size from the delegate.
        return AIFrameHelper.addEmptyFrame(bitmap, beanPublishPhoto.mAIFrame, getPhotoViewWidth(), getPhotoViewHeight());
    }

    private Bitmap loadBitmap(final BeanPublishPhoto beanPublishPhoto) {
        // Decodes through the display loader, whose bounds are set to screen width in the
        // constructor.
        String path = "file://" + getFilepath(beanPublishPhoto);
        LocalImageLoader.BitmapInfo bitmapInfo = mLocalImageLoader.decodeBitmap(Uri.parse(path));
        if (bitmapInfo != null && BitmapUtil.checkBitmapValid(bitmapInfo.bitmap)) {
            // copy() creates a separate mutable ARGB_8888 bitmap, and that copy is what this
            // center recycles and edits later.
            return bitmapInfo.bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
        return null;
    }


    /**
     * 当sourceBitmap改变时通知各组件
     */
    private void onSourceChange() {
        // Runs on the main thread. It is skipped while the activity is finishing.
        if (mContext.isFinishing()) {//界面已经退出，不通知组件
            return;
        }
        BeanPublishPhoto beanPublishPhoto = getCurrentPhotoBean();
        if (beanPublishPhoto != null) {
            mComponentCenter.notifySourceChange(beanPublishPhoto);
        }

        // Cleared after running, so later reloads do not repeat the initial callback.
        if (mInitialFinishRunnable != null) {
            mInitialFinishRunnable.run();
            mInitialFinishRunnable = null;
        }
    }

    /**
     * 通知发布组件中心修改事件
     */
    public void onUpdateEvent(final ComponentEvent event) {
        // Activity-bound events are ignored while in background, and every event is ignored when
        // nothing is selected. A bitmap update is saved only if the bitmap is valid. A reset
        // rebuilds from the uncropped decode. Everything else goes to the components.
        if (isInBackground() && event.bindActivity) {
            return;
        }

        if (getCurrentPhotoBean() == null) {
            return;
        }

        if (event instanceof UpdateBitmapEvent) {
            UpdateBitmapEvent updateBitmapEvent = (UpdateBitmapEvent) event;
            if (BitmapUtil.checkBitmapValid(updateBitmapEvent.bitmap)) {
                saveAfterEdit(updateBitmapEvent.bitmap, updateBitmapEvent);
            }
        } else if (event instanceof ResetComponentEvent) {
            // A reset re-applies the current crop to the uncropped decode, so a changed mCropInfo
            // takes effect without decoding again.
            mSourceBitmap = addCrop(getCurrentPhotoBean(), mRealSourceBitmap);
            mDisplayBitmap = null;
            final BeanPublishPhoto beanPublishPhoto = getCurrentPhotoBean();
            mExecutorService.execute(new Runnable() {
                @Override
                public void run() {
                    // Here AI recognition reruns only for resets that come from crop, and it
                    // overwrites an existing result, unlike recognize.
                    if (GrayTestUtil.checkAIPaintingGray(mContext) && ((ResetComponentEvent) event).fromCrop) {
                        beanPublishPhoto.mBeanAIRec = mAIPaintingHelper.recognize(mSourceBitmap);
                        beanPublishPhoto.mRecWidth = mSourceBitmap.getWidth();
                        beanPublishPhoto.mRecHeight = mSourceBitmap.getHeight();
                    }
                    if (beanPublishPhoto.mAIFrame != null) {
                        Bitmap temp = addEmptyFrame(beanPublishPhoto, mSourceBitmap);
                        if (BitmapUtil.checkBitmapValid(temp)) {
                            beanPublishPhoto.mFaceInfo = mFaceHelper.getFaceInfoSyn(temp);
                        } else {
                            beanPublishPhoto.mFaceInfo = mFaceHelper.getFaceInfoSyn(mSourceBitmap);
                        }
                    } else {
                        beanPublishPhoto.mFaceInfo = mFaceHelper.getFaceInfoSyn(mSourceBitmap);
                    }


                    // Same face-ratio rule as recognize, measured on the cropped source.
                    if (beanPublishPhoto.mFaceInfo != null && beanPublishPhoto.mFaceInfo.getCount() != 0) {
                        beanPublishPhoto.mFaceCount = beanPublishPhoto.mFaceInfo.getCount();
                        int[] size = new int[]{mSourceBitmap.getWidth(), mSourceBitmap.getHeight()};
                        beanPublishPhoto.mRatio = String.valueOf(computeFaceSize(beanPublishPhoto.mFaceInfo, size));
                        beanPublishPhoto.mBlockString = "";
                    } else {

                        if (TextUtils.isEmpty(beanPublishPhoto.mImageType)) {
                            extractImageType(mSourceBitmap, beanPublishPhoto);
                        }

                        beanPublishPhoto.mFaceCount = 0;
                        beanPublishPhoto.mRatio = "";
                    }
                }

            });
            // With the cache flag, the components' state is persisted immediately.
            if (((ResetComponentEvent) event).cache) {
                cacheCurrent();
            }

            RecoverUtil.RecoverBean recoverBean = RecoverUtil.getRecoverBean(beanPublishPhoto);
            // Runs without the loading dialog. On success, the main thread installs the recovered
            // bitmap and notifies the components.
            getEditedBitmap(BeanPublishPhoto.EditType.ALL, recoverBean, new GetPhotoCallback() {
                @Override
                public void onComplete(Bitmap bitmap) {
                    mDisplayBitmap = bitmap;
                    onSourceChange();
                }

                @Override
                public void onFail() {
                    Log.e("PhotoHolder", "bitmap is null");
                }
            }, false);
        } else {
            mComponentCenter.handlerEvent(event);
        }

        // Only UpdateEvent instances trigger tinyMove on the delegate, and only for a valid index.
        if (event instanceof UpdateEvent && mCurrentIndex >= 0 && mCurrentIndex < getPhotoSize()) {
            tinyMove();
        }
    }


    /**
     * 内部组件使用private的方法通信
     */
    public void onUpdateEvent(Class aClass, int type) {
        // Unlike the event overload, this drops every message while in background, whatever its
        // binding.
        if (isInBackground()) {
            return;
        }
        if (getCurrentPhotoBean() == null) {
            return;
        }
        mComponentCenter.handlerEvent(new MessageEvent(aClass, type));
    }

    /**
     * 注册组件
     */
    public void register(IComponent component, ComponentType type) {
        // The component receives this center before ComponentCenter attaches it under the given
        // type.
        component.register(this);
        mComponentCenter.attach(component, type);
    }

    public void onDestroy() {
        // Components close first, and then the bitmaps are recycled. shutdown() still runs tasks
        // that are already queued but rejects new ones.
        closeAll();
        BitmapUtil.recycleBitmap(mSourceBitmap);
        BitmapUtil.recycleBitmap(mDisplayBitmap);
        mSourceBitmap = null;
        mComponentCenter.clear();
        mEventCenter.onDestroy();
        mRecoverUtil.onDestroy();
        mAIPaintingHelper.unregister();
        mExecutorService.shutdown();
    }

    /**
     * 打开组件
     */
    public void open(IFunctionComponent function) {
        mComponentCenter.open(function, getCurrentPhotoBean());
    }

    /**
     * 关闭所有组件
     */
    public void closeAll() {
        mComponentCenter.close();
    }

    /**
     * 组件响应物理键返回事件
     */
    public boolean onBackPressed() {
        return mComponentCenter.onBackPressed();
    }

    /**
     * 当前编辑图
     */
    public Bitmap getCurrentBitmap() {
        // The cropped source. It is the same object as mRealSourceBitmap when the photo has no
        // crop.
        return mSourceBitmap;
    }

    /**
     * 当前原图（加载原图）
     */
    public void getOriginalBitmap(final GetPhotoCallback callback) {
        // Decodes through the origin loader, not the display loader. The crop and the callback
        // both run on the main thread.
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                String path = "file://" + getFilepath(getCurrentPhotoBean());
                final LocalImageLoader.BitmapInfo bitmapInfo = getOriginImageLoader().decodeBitmap(Uri.parse(path));
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (bitmapInfo == null || !BitmapUtil.checkBitmapValid(bitmapInfo.bitmap)) {
                            callback.onFail();
                            return;
                        }
                        Bitmap bitmap = addCrop(getCurrentPhotoBean(), bitmapInfo.bitmap);
                        callback.onComplete(bitmap);
                    }
                });
            }
        });
    }

    public Bitmap getOriginalBitmapWithoutCrop() {
        // The uncropped decode from the last successful initSource.
        return mRealSourceBitmap;
    }

    public Bitmap getOriginalBitmapSync(BeanPublishPhoto beanPublishPhoto) {
        // Decodes on the caller's thread for any bean, applying that bean's crop. Returns null
        // when decoding fails.
        String path = "file://" + getFilepath(beanPublishPhoto);
        LocalImageLoader.BitmapInfo bitmapInfo = getOriginImageLoader().decodeBitmap(Uri.parse(path));
        return bitmapInfo == null || !BitmapUtil.checkBitmapValid(bitmapInfo.bitmap) ? null : addCrop(beanPublishPhoto, bitmapInfo.bitmap);
    }

    public Bitmap getOriginalWithoutEditBitmapSync() {
        // Reads mPathOrigin directly instead of getFilepath, so edited files are ignored but the
        // current crop is still applied.
        String path = "file://" + getCurrentPhotoBean().mPathOrigin.filePath;
        LocalImageLoader.BitmapInfo bitmapInfo = getOriginImageLoader().decodeBitmap(Uri.parse(path));
        return bitmapInfo == null || !BitmapUtil.checkBitmapValid(bitmapInfo.bitmap) ? null : addCrop(getCurrentPhotoBean(), bitmapInfo.bitmap);
    }

    /**
     * 原图大小（有框框图时可取加框后的size）
     */
    public int[] getOriginalBitmapSize(boolean withSaveTag) {
        // Returns {1,1} when nothing is selected. With a frame and withSaveTag, it uses the
        // frame's final size. Otherwise it uses the loader's max size with the height fitted to
        // the crop aspect: 3000x4000 with a 600x800 crop gives scale 5 and 3000x4000.
        int[] size = new int[]{1, 1};
        if (getCurrentPhotoBean() == null) {
            return size;
        }
        if (getCurrentPhotoBean().mAIFrame != null && withSaveTag) {
            size[0] = getCurrentPhotoBean().mAIFrame.finalWidth;
            size[1] = getCurrentPhotoBean().mAIFrame.finalHeight;
        } else {
            String path = "file://" + getFilepath(getCurrentPhotoBean());
            size = getOriginImageLoader().getMaxBitmapSize(Uri.parse(path));
            if (getCurrentPhotoBean().mCropInfo != null) {
                BeanCropInfo cropInfo = getCurrentPhotoBean().mCropInfo;
                float scale = 1.0f * size[0] / (float) cropInfo.width;
                size[0] = size[0];
                size[1] = (int) ((float) cropInfo.height * scale);
            }
        }
        return size;
    }

    /**
     * 当前编辑图（加载编辑图）
     */
    public void getEditedBitmap(BeanPublishPhoto.EditType editType, RecoverUtil.RecoverBean recoverBean, GetPhotoCallback callback) {
        // Same as the four-argument form, with the loading dialog shown.
        getEditedBitmap(editType, recoverBean, callback, true);
    }

    /**
     * 当前编辑图（加载编辑图）
     */
    public void getEditedBitmap(final BeanPublishPhoto.EditType editType, final RecoverUtil.RecoverBean recoverBean, final GetPhotoCallback callback, final boolean showLoading) {
        // The dialog is hidden at the end only if it was shown here.
        if (showLoading) {
            showLoading();
        }
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Reads mSourceBitmap when the task runs, not when it is submitted. The callback
                // may be null and is invoked on the main thread.
                final Bitmap dst = mRecoverUtil.recover(mSourceBitmap, recoverBean, editType, true);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (BitmapUtil.checkBitmapValid(dst)) {
                            if (callback != null) {
                                callback.onComplete(dst);
                            }
                        } else {
                            if (callback != null) {
                                callback.onFail();
                            }
                        }
                        if (showLoading) {
                            hideLoading();
                        }
                    }
                });
            }
        });
    }

    public Bitmap resetDisplayBitmap(Bitmap bitmap, boolean copy) {
        // Invalid input leaves the current display bitmap unchanged. With copy, the stored bitmap
        // is a separate mutable ARGB_8888 copy.
        if (BitmapUtil.checkBitmapValid(bitmap)) {
            if (copy) {
                mDisplayBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            } else {
                mDisplayBitmap = bitmap;
            }
        }
        return mDisplayBitmap;
    }

    /**
     * 当前要展示的图（加载修正图）
     */
    public Bitmap getDisplayBitmap() {
        // When the display bitmap fails checkBitmapValid, a fresh copy of the source is returned,
        // which the caller holds alone. Otherwise the shared instance is returned.
        return BitmapUtil.checkBitmapValid(mDisplayBitmap) ? mDisplayBitmap : mSourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    /**
     * 保存当前图片的编辑信息
     */
    public void cacheCurrent() {
        // Same as saveChange(true), but callable from outside.
        if (mCurrentIndex < 0 || mCurrentIndex >= getPhotoSize()) {
            return;
        }
        final BeanPublishPhoto beanPublishPhoto = getCurrentPhotoBean();
        mComponentCenter.saveSourceInfo(beanPublishPhoto);
        savePublishPhotos();
    }

    public void saveAll() {
        // Runs on a new thread rather than the pool. mSaveRunnable hides the dialog and handles
        // the result.
        showLoading();
        Thread thread = new Thread(mSaveRunnable);
        thread.start();
    }

    public IPhotoBeanDelegate.ResultBean saveAll(Bitmap target) {
        // Saves the given bitmap on the caller's thread, without the dialog or any index handling.
        return mPhotoBeanCenter.saveToBitmap(target);
    }

    public String getFilepath(BeanPublishPhoto beanPublishPhoto) {
        String path = "";
        // The edited full-HD no-filter path is used when any of the seven edit flags is set. It
        // falls back to the origin path when that path is empty or no flag is set.
        if (beanPublishPhoto.mUsePaint || beanPublishPhoto.mUseCrop || beanPublishPhoto.mUseServer
                || beanPublishPhoto.mUseTrace || beanPublishPhoto.mUseAutoCrop || beanPublishPhoto.mUseAIPainting
                || beanPublishPhoto.mUseBlur) {
            path = beanPublishPhoto.mPathPublishFullHDNoFilter.filePath;
        }
        if (TextUtils.isEmpty(path)) {
            path = beanPublishPhoto.mPathOrigin.filePath;
        }
        return path;
    }

    public FaceInfo getCurrentFaceInfo() {
        // Null when no photo is selected.
        return getCurrentPhotoBean() == null ? null : getCurrentPhotoBean().mFaceInfo;
    }

    Runnable mSaveRunnable = new Runnable() {
        @Override
        public void run() {
            // Saves the current index. On success, the delegate moves on and the center enters
            // background mode. Code 1002 reloads status.index (saving current edits first) and
            // tells the UI to select it. Other codes show a toast with the 1-based photo number,
            // so index 2 shows 3. A null status shows a generic failure toast.
            final IPhotoBeanDelegate.ResultBean status = mPhotoBeanCenter.saveToBitmap(mCurrentIndex);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    hideLoading();
                    if (status != null && status.success) {
                        mPhotoBeanCenter.goNext();
                        setInBackground(true);
                    } else if (status != null) {
                        if (status.code == 1002) {
                            initSource(status.index, true);
                            EventBus.getDefault().post(new ResetPhotoIndexEvent(status.index, mContext));
                        } else {
                            ToastUtil.showTextShort(mContext, "保存第" + (status.index + 1) + "张图片失败，错误码:" + status.code);
                        }
                    } else {
                        ToastUtil.showTextShort(mContext, R.string.publish_photo_edit_save_fail);
                    }
                }
            });
        }
    };

    public void saveAfterEdit(final Bitmap save, final UpdateBitmapEvent event) {
        showLoading();
        mExecutorService.execute(new Runnable() {
            @Override
            public void run() {
                // Maps the event type to edit flags. Types 0 and 1 also clear the server flag, and
                // type 3 sets both auto-crop and crop. Any other type sets no flag.
                if (event.type == 0) {
                    getCurrentPhotoBean().mUseCrop = true;
                    getCurrentPhotoBean().mUseServer = false;
                } else if (event.type == 1) {
                    getCurrentPhotoBean().mUsePaint = true;
                    getCurrentPhotoBean().mBrushId = event.id;
                    getCurrentPhotoBean().mUseServer = false;
                } else if (event.type == 2) {
                    getCurrentPhotoBean().mUseServer = true;
                } else if (event.type == 3) {
                    getCurrentPhotoBean().mUseAutoCrop = true;
                    getCurrentPhotoBean().mUseCrop = true;
                } else if (event.type == 4) {
                    getCurrentPhotoBean().mUseTrace = true;
                } else if (event.type == 6) {
                    getCurrentPhotoBean().mUseBlur = true;
                }
                if (event.useFill) {
                    getCurrentPhotoBean().mUseCropWhite = true;
                }
                //重新编辑后去掉裁剪信息
                getCurrentPhotoBean().mCropInfo = null;

                // Crop info is cleared before saving, so the reload reads the saved file through
                // getFilepath and addCrop leaves it as is.
                mPhotoBeanCenter.saveAfterEdit(mCurrentIndex, save);


                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Reads mCurrentIndex on the main thread when the reload starts.
                        // event.save decides whether the components' state is saved first.
                        initSource(mCurrentIndex, event.save);
                    }
                });
            }
        });
    }

    public void saveCurrentSync(Bitmap bitmap) {
        // Persists on the caller's thread, without touching flags and without reloading.
        mPhotoBeanCenter.saveAfterEdit(mCurrentIndex, bitmap);
    }

    private void runOnUiThread(Runnable runnable) {
        // Always posts, even from the main thread, so the runnable runs later rather than inline.
        mHandler.post(runnable);
    }

    public int getPhotoViewWidth() {
        return mPhotoBeanCenter.getPhotoViewWidth();
    }

    public int getPhotoViewHeight() {
        return mPhotoBeanCenter.getPhotoViewHeight();
    }

    public int getCurrentIndex() {
        return mCurrentIndex;
    }

    public void setCurrentIndex(int mCurrentIndex) {
        this.mCurrentIndex = mCurrentIndex;
    }

    /**
     * Registers a listener, then launches an upload for each photo whose recognition result or
     * geekeye is empty. The listener matches feedback to photos by origin path, stores the
     * feedback and image type on every match, and saves after each. Exceptions in the loop are
     * printed and swallowed.
     */
    private void identify() {
        UploadHelper uploadHelper = new UploadHelper();
        uploadHelper.setOnTaskCompleteListener(new UploadHelper.RecognizeListener() {
            @Override
            public boolean isCanceled() {
                return false;
            }

            @Override
            public void onTaskComplete(final BeanFeedback mBeanFeedback) {
                if (!mBeanFeedback.isOK) {
                    return;
                }
                List<BeanPublishPhoto> beanPublishPhotos = getPhotoBeans();
                if (beanPublishPhotos == null) {
                    return;
                }
                try {
                    for (int i = 0, size = beanPublishPhotos.size(); i < size; i++) {
                        String origin = beanPublishPhotos.get(i).mPathOrigin.filePath;
                        String geekPath = mBeanFeedback.originPath;
                        if (!TextUtils.isEmpty(origin) && origin.equals(geekPath)) {
                            beanPublishPhotos.get(i).mRecognization = mBeanFeedback;
                            beanPublishPhotos.get(i).mImageType = mBeanFeedback.geekeye;
                            savePublishPhotos();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        List<BeanPublishPhoto> beanPublishPhotos = getPhotoBeans();
        if (beanPublishPhotos != null) {
            for (int i = 0, size = beanPublishPhotos.size(); i < size; i++) {
                if (beanPublishPhotos.get(i).mRecognization == null || TextUtils.isEmpty(beanPublishPhotos.get(i).mRecognization.geekeye)) {
                    uploadHelper.launch(beanPublishPhotos.get(i).mPathOrigin.filePath);
                }
            }
        }
    }

    private void extractImageType(Bitmap bitmap, BeanPublishPhoto beanPublishPhoto) {
        // Runs native category and block detection. fastjson serializes an int array such as {1,2}
        // to "[1,2]", and the block string is empty when no array is returned.
        InGeekeyeNativeLibrary geekeyeNativeLibrary = new InGeekeyeNativeLibrary();

        String geekey = geekeyeNativeLibrary.getCategory(bitmap);
        int[] blocks = geekeyeNativeLibrary.SmoothBlockDetector(bitmap);
        if (blocks != null) {
            beanPublishPhoto.mBlockString = JSON.toJSONString(blocks);
        } else {
            beanPublishPhoto.mBlockString = "";
        }

        // Sets the category only when none is stored and the detector returned one.
        if (TextUtils.isEmpty(beanPublishPhoto.mImageType) && !TextUtils.isEmpty(geekey)) {
            beanPublishPhoto.mImageType = geekey;
        }

    }

    /**
     * Averages each face's share of the image area. Zero faces or null info give 0.
     */
    private float computeFaceSize(FaceInfo faceInfo, int[] size) {
        float mFace = 0;
        if (faceInfo != null) {
            //计算人脸的平均占比
            float pic_size = size[0] * size[1];
            if (faceInfo.getCount() > 0) {
                float face_big_size_total = 0;
                for (int j = 0; j < faceInfo.getCount(); j++) {
                    Rect rect = faceInfo.getFaceRects()[j];
                    int height = rect.bottom - rect.top;
                    int width = rect.right - rect.left;
                    // height*width is integer math, then a float division by the pixel count. A
                    // 100x100 face on a 400x400 image adds 0.0625.
                    face_big_size_total += height * width / pic_size;
                }
                mFace = face_big_size_total / (float) faceInfo.getCount();
            }
        }
        return mFace;
    }

    /**
     * getOriginalBitmap and getEditedBitmap call this on the main thread.
     */
    public interface GetPhotoCallback {
        void onComplete(Bitmap bitmap);

        void onFail();
    }

    public void showLoading() {
        // Skipped while interception is set or the activity is destroyed.
        if (mIntercept || ((BaseActivity) mContext).isActivityDestroyed()) {
            return;
        }
        mRefreshDialog.showLoading();
    }

    public void hideLoading() {
        mRefreshDialog.dismissDialog();
    }

    public boolean isInBackground() {
        return mInBackground;
    }

    public void setInBackground(boolean mInBackground) {
        this.mInBackground = mInBackground;
    }

    public void setInterceptLoading(boolean mIntercept) {
        this.mIntercept = mIntercept;
    }

    public void tinyMove() {
        // Guards against -1 and stale indexes after photos are removed.
        if (mCurrentIndex < 0 || mCurrentIndex >= getPhotoSize()) {
            return;
        }
        mPhotoBeanCenter.tinyMove(mCurrentIndex);
    }

    public BeanPublishPhoto getCurrentPhotoBean() {
        // -1 yields null. Any other index is resolved by the delegate.
        return mCurrentIndex < 0 ? null : mPhotoBeanCenter.getCurrentPhotoBean(mCurrentIndex);
    }

    public List<BeanPublishPhoto> getPhotoBeans() {
        return mPhotoBeanCenter.getPhotoBeans();
    }

    public boolean removePhotoBean(int index) {
        return mPhotoBeanCenter.removePhotoBean(index);
    }

    public void savePublishPhotos() {
        mPhotoBeanCenter.savePublishPhotos();
    }

    public List<BeanPublishPhoto> addPhotoBeans(List<String> publishPhotoOrigins, List<String> publishPhotoOriginFilters, List<String> publishPhotoCameras, List<String> publishPhotoFromWan, List<String> ratios, List<String> frames) {
        return mPhotoBeanCenter.addPhotoBeans(publishPhotoOrigins, publishPhotoOriginFilters, publishPhotoCameras, publishPhotoFromWan, ratios, frames);
    }

    public void clearCurrent() {
        // Reloads with save false, so the components do not write their old state back into the
        // cleared bean.
        mPhotoBeanCenter.clearCurrent(mCurrentIndex);
        initSource(mCurrentIndex, false);
    }

    public int getPhotoSize() {
        return mPhotoBeanCenter.getPhotoSize();
    }

    public void goBack() {
        mPhotoBeanCenter.goBack();
    }

    public LocalImageLoader getOriginImageLoader() {
        // Created lazily on first use. The constructor is chosen by LocalImageLoader.USE_NEW_SAVE.
        if (mOriginImageLoader == null) {
            if (LocalImageLoader.USE_NEW_SAVE) {
                mOriginImageLoader = new LocalImageLoader(mContext, 1);
            } else {
                mOriginImageLoader = new LocalImageLoader(mContext);
            }
        }
        return mOriginImageLoader;
    }

    public void setInitialFinishRunnable(Runnable runnable) {
        mInitialFinishRunnable = runnable;
    }

    public void backToPrevious() {
        // With a valid previous index, the UI is told first and then the photo reloads, saving the
        // current edits. Otherwise the activity finishes.
        if (mPreviousIndex >= 0 && mPreviousIndex < getPhotoSize()) {
            EventBus.getDefault().post(new ResetPhotoIndexEvent(mPreviousIndex, mContext));
            initSource(mPreviousIndex, true);
        } else {
            mContext.finish();
        }
    }

    /**
     * The same pool the center uses, so work submitted here shares its three threads.
     */
    public ExecutorService getExecutorService() {
        return mExecutorService;
    }
}

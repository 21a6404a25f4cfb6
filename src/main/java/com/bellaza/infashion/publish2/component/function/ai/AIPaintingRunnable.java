/*
 * Runs one AI painting job on a worker thread for the current photo held by PhotoProcessCenter.
 * run loads the unedited original bitmap and, when the row has a filter, prepares it through
 * addFilter. It then picks a frame layout from the row's frame (addFrame2), from the AI
 * recognition crop (addClip2), or from the whole bitmap. Once work starts, each path ends in
 * finishPaint, which on success stores the frame and filter into the current photo bean. In every
 * case it then posts the callback onto the Handler's thread. The Handler also receives empty
 * message 1 when work begins and message 3 on success.
 */
package com.bellaza.infashion.publish2.component.function.ai;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.os.Handler;
import android.os.Looper;

import com.bumptech.glide.request.target.Target;
import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.infashion.lib.publish.bean.BeanAIFrame;
import com.bellaza.infashion.lib.publish.bean.BeanAIRecognize;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ContainerCalculateUtil;
import com.bellaza.infashion.publish2.component.function.filter.FilterUtil;
import com.bellaza.lib.in.delegate.filter.InFilterManager;
import com.bellaza.lib.in.delegate.filter.filterinterface.IFilterDataListener;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutionException;

public class AIPaintingRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Called on the Handler's thread: success when the final code is 0, and fail with the nonzero
     * code otherwise.
     */
    public interface AIPaintingCallback {
        void success();

        void fail(int error);
    }

    /**
     * Supplies the original bitmap and its size, and owns the current photo bean. That bean's
     * recognition data is read here, and its frame and filter are replaced on success.
     */
    private PhotoProcessCenter mCenter;

    /**
     * Receives empty messages 1 and 3 and runs the posted callback Runnable, so callbacks arrive
     * on the thread of this Handler's Looper.
     */
    private Handler mHandler;

    /**
     * Chooses the work: an optional filter, then a frame, the ai_clip flag, or neither.
     */
    private BeanBaseOneKeyFacePaster.RowPaster row;

    private Context mContext;

    private AIPaintingCallback mCallback;

    private Bitmap mBitmap;

    public AIPaintingRunnable(PhotoProcessCenter center, Handler handler, BeanBaseOneKeyFacePaster.RowPaster row, Context context, FilterUtil filterUtil, Bitmap bitmap, AIPaintingCallback callback) {
        this.mCenter = center;
        this.mHandler = handler;
        this.row = row;
        this.mContext = context;
        this.mCallback = callback;
        this.mBitmap = bitmap;
    }

    /**
     * Set by the first run; later runs on the same instance do nothing unless an exception has
     * cleared it.
     */
    private boolean isRunning;

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18493, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18493, new Class[0], Void.TYPE);
        } else {
            try {
                if (!isRunning) {
                    isRunning = true;
                    // Gives this worker thread a Looper. Looper.prepare throws if the thread
                    // already has one, and that exception ends in code 1007.
                    Looper.prepare();
                    Bitmap bitmap = mBitmap; // 已经拿到一次携带各种效果的bitmap了
                    mHandler.sendEmptyMessage(1);
                    // The constructor's bitmap is replaced by the unedited original, so every size
                    // used below comes from the unedited photo.
                    bitmap = mCenter.getOriginalWithoutEditBitmapSync();
                    if (BitmapUtil.checkBitmapValid(bitmap)) {
                        AIPaintResult resultFilter = null;
                        BeanPublishFilter filter = null;
                        if (row.filter != null) {
                            bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                            resultFilter = addFilter(bitmap, row.filter);
                            // A nonzero code from addFilter (1005 when the listener reports id -1)
                            // ends the job before any frame is chosen.
                            if (resultFilter.code != 0) {
                                finishPaint(resultFilter.code);
                                return;
                            }
                            filter = resultFilter.filter;
                        }
                        // A frame takes precedence over ai_clip: when both are set, only the frame
                        // is used. The filter, possibly null, is passed along with either result.
                        if (row.frame != null) { // 加相框
                            AIPaintResult result = addFrame2(row.frame);
                            finishPaint(result.code, result.frame, filter);
                        } else if (row.ai_clip) { // 加ai抠图
                            AIPaintResult result = addClip2(bitmap);
                            finishPaint(result.code, result.frame, filter);
                        } else {
                            // With neither a frame nor a clip, the frame covers the whole bitmap.
                            // For example, a 3000 by 4000 photo gives origin 0,0, right, width and
                            // finalWidth 3000, and bottom, height and finalHeight 4000.
                            BeanAIFrame frame = new BeanAIFrame();
                            frame.left = 0;
                            frame.top = 0;
                            frame.right = bitmap.getWidth();
                            frame.bottom = bitmap.getHeight();
                            frame.width = bitmap.getWidth();
                            frame.height = bitmap.getHeight();
                            frame.finalHeight = bitmap.getHeight();
                            frame.finalWidth = bitmap.getWidth();
                            finishPaint(0, frame, filter);
                        }
                    } else {
                        // An invalid original bitmap ends the job with 1006.
                        finishPaint(1006);
                    }
                }
            } catch (Exception ex) {
                // Clearing the flag lets the same instance run again after a failure. Any
                // exception, such as a null recognition bean in addClip2, reports 1007.
                isRunning = false;
                finishPaint(1007);
            }
        }
    }

    /**
     * code 0 means success; filter and frame stay null unless a step fills them.
     */
    private static class AIPaintResult {

        AIPaintResult(int code) {
            this.code = code;
        }

        int code;

        BeanPublishFilter filter;

        BeanAIFrame frame;
    }

    /**
     * Prepares the row's filter through InFilterManager and wraps the loaded position in a
     * BeanPublishFilter; the bitmap argument is not read. The result is returned as soon as
     * prepareSingleFilterSync returns, so only a listener call made before then counts. Without
     * such a call, the result is code 0 with a null filter.
     */
    private AIPaintResult addFilter(final Bitmap original, final FilterResItem row) {
        if (PatchProxy.isSupport(new Object[]{original, row}, this, changeQuickRedirect, false, 18494, new Class[]{Bitmap.class, FilterResItem.class}, AIPaintResult.class)) {
            return (AIPaintResult) PatchProxy.accessDispatch(new Object[]{original, row}, this, changeQuickRedirect, false, 18494, new Class[]{Bitmap.class, FilterResItem.class}, AIPaintResult.class);
        } else {
            final AIPaintResult result = new AIPaintResult(0);
            InFilterManager.getIns().prepareSingleFilterSync(row, new IFilterDataListener.IFilerResItemLoad() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFilterProgress(int progress) {

                }

                @Override
                public void onFilterLoad(int id, boolean baseEnable) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(id), new Byte(baseEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18500, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(id), new Byte(baseEnable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18500, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    } else {
                        // An id of -1 is treated as failure (1005); any other id is stored as the
                        // filter position.
                        if (id == -1) {
                            result.code = 1005;
                        } else {
                            BeanPublishFilter.BeanFilter fi = new BeanPublishFilter.BeanFilter();
                            fi.key = row.filter_id;
                            fi.mFilterRatio = row.ratio;
                            fi.mFilterPosition = id;

                            BeanPublishFilter filter = new BeanPublishFilter();
                            // get(0) below needs init() to have created at least one entry. Key
                            // and ratio come from the row and the position is where the engine
                            // loaded the filter; the name keeps BeanFilter's default.
                            filter.init();
                            filter.mFilters.get(0).filterName = fi.filterName;
                            filter.mFilters.get(0).mFilterPosition = fi.mFilterPosition;
                            filter.mFilters.get(0).key = fi.key;
                            filter.mFilters.get(0).mFilterRatio = fi.mFilterRatio;

                            result.filter = filter;
                        }
                    }
                }
            });
            return result;
        }
    }

    /**
     * Converts the recognition crop, stored as left, top, right and bottom in recognition
     * coordinates, into a frame sized in bitmap pixels with its origin at 0,0.
     */
    private AIPaintResult addClip2(final Bitmap original) {
        if (PatchProxy.isSupport(new Object[]{original}, this, changeQuickRedirect, false, 18495, new Class[]{Bitmap.class}, AIPaintResult.class)) {
            return (AIPaintResult) PatchProxy.accessDispatch(new Object[]{original}, this, changeQuickRedirect, false, 18495, new Class[]{Bitmap.class}, AIPaintResult.class);
        } else {
            AIPaintResult result = null;
            float[] crop = mCenter.getCurrentPhotoBean().mBeanAIRec.crop;
            // A missing crop array gives 1001.
            if (crop != null) {
                float crop_left = crop[0];
                float crop_top = crop[1];
                float crop_right = crop[2];
                float crop_bottom = crop[3];
                // The scale is bitmap width over mRecWidth. For example, a 2000 pixel bitmap with
                // mRecWidth 500 gives 4, so crop 50,100,350,500 becomes a frame of 1200 by 1600.
                float ratio = (float) original.getWidth() / mCenter.getCurrentPhotoBean().mRecWidth;
                int width_x = (int) (crop_right * ratio - crop_left * ratio);
                int height_y = (int) (crop_bottom * ratio - crop_top * ratio);
                // An empty or inverted crop still returns code 0 but leaves frame null, so
                // finishPaint stores a null frame.
                if (width_x > 0 && height_y > 0) {
                    BeanAIFrame frame = new BeanAIFrame();
                    frame.left = 0;
                    frame.top = 0;
                    frame.right = width_x;
                    frame.bottom = height_y;
                    frame.width = width_x;
                    frame.height = height_y;
                    frame.finalWidth = width_x;
                    frame.finalHeight = height_y;
                    result = new AIPaintResult(0);
                    result.frame = frame;
                } else {
                    result = new AIPaintResult(0);
                }
            } else {
                result = new AIPaintResult(1001);
            }
            return result;
        }
    }

    /**
     * Copies the paster rectangle and image URL into a frame marked useFrame. finalWidth is the
     * original bitmap width, and finalHeight keeps the frame's aspect: a width of 1080 with a 600
     * by 800 frame gives 1440.
     */
    private AIPaintResult addFrame2(BeanBaseOneKeyFacePaster.Frame frame) {
        if (PatchProxy.isSupport(new Object[]{frame}, this, changeQuickRedirect, false, 18496, new Class[]{BeanBaseOneKeyFacePaster.Frame.class}, AIPaintResult.class)) {
            return (AIPaintResult) PatchProxy.accessDispatch(new Object[]{frame}, this, changeQuickRedirect, false, 18496, new Class[]{BeanBaseOneKeyFacePaster.Frame.class}, AIPaintResult.class);
        } else {
            BeanAIFrame aiFrame = new BeanAIFrame();
            aiFrame.left = frame.left;
            aiFrame.right = frame.right;
            aiFrame.top = frame.top;
            aiFrame.bottom = frame.bottom;
            aiFrame.width = frame.width;
            aiFrame.height = frame.height;
            aiFrame.url = frame.url;
            aiFrame.useFrame = true;
            int[] size = mCenter.getOriginalBitmapSize(false);
            aiFrame.finalWidth = size[0];
            aiFrame.finalHeight = (int) ((float) size[0] * frame.height / frame.width);
            try {
                // Blocks this thread until Glide has loaded the frame image. The bitmap is
                // discarded and load errors are only printed, so the result stays code 0.
                GlideApp.with(mContext).asBitmap().load(frame.url).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
            } catch (InterruptedException e) {
                e.printStackTrace();
            } catch (ExecutionException e) {
                e.printStackTrace();
            }
            AIPaintResult result = new AIPaintResult(0);
            result.frame = aiFrame;
            return result;
        }
    }

    /**
     * Draws the photo and then the frame image into a new container bitmap. The frame rectangle,
     * padded by 2 pixels and clamped to the frame's width and height, marks where the photo goes.
     */
    private AIPaintResult addFrame(Bitmap original, BeanBaseOneKeyFacePaster.Frame frame) {
        if (PatchProxy.isSupport(new Object[]{original, frame}, this, changeQuickRedirect, false, 18497, new Class[]{Bitmap.class, BeanBaseOneKeyFacePaster.Frame.class}, AIPaintResult.class)) {
            return (AIPaintResult) PatchProxy.accessDispatch(new Object[]{original, frame}, this, changeQuickRedirect, false, 18497, new Class[]{Bitmap.class, BeanBaseOneKeyFacePaster.Frame.class}, AIPaintResult.class);
        } else {
            AIPaintResult result = null;
            // Invalid frame data gives 1003, and nothing is drawn.
            if (checkFrameData(frame) != 0) {
                result = new AIPaintResult(1003);
            } else {
                float recWidth = frame.width;
                float recHeight = frame.height;
                int left = Math.max(frame.left - 2, 0);
                int right = (int) Math.min((float) (frame.right + 2), recWidth);
                int top = Math.max(frame.top - 2, 0);
                int bottom = (int) Math.min((float) (frame.bottom + 2), recHeight);
                int bw = original.getWidth();
                int bh = original.getHeight();
                ContainerCalculateUtil c = new ContainerCalculateUtil(bh, bw);
                // Going by how createBitmap uses it, data holds the container height, the
                // container width, and the scale from frame coordinates to container pixels.
                float[] data = c.calculate((int) recWidth, (int) recHeight);

                Bitmap container = Bitmap.createBitmap((int) data[1], (int) data[0], Bitmap.Config.ARGB_8888);
                float ratio = data[2];

                int crop_left = (int) (left * ratio);
                int crop_top = (int) (top * ratio);
                Canvas canvas = new Canvas(container);
                PaintFlagsDrawFilter drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
                canvas.setDrawFilter(drawFilter);
                canvas.save();
                canvas.drawColor(Color.WHITE);
                canvas.translate(crop_left, crop_top); // 坐标移到 crop_left，crop_top；
                // 接下来绘制宽高的时候用绝对的宽高，translate只用于命中最初的位置，例如（0，0）
                int crop_size_x = (int) (right * ratio) - crop_left;
                int crop_size_y = (int) (bottom * ratio) - crop_top;
                // Scales the photo so it covers the crop area; data_scene holds the scaled height,
                // scaled width and scale factor returned by calculate.
                float[] data_scene = calculate(bw, bh, crop_size_x, crop_size_y);

                BeanAIRecognize rec = mCenter.getCurrentPhotoBean().mBeanAIRec;
                if (rec == null) {
                    // Without recognition data the result is 1001.
                    result = new AIPaintResult(1001);
                } else {
                    int centerx = (int) rec.center[0];
                    int centery = (int) rec.center[1];
                    // Maps the recognition center into scaled-photo pixels so the center can be
                    // placed in the middle of the crop.
                    ratio = data_scene[1] / mCenter.getCurrentPhotoBean().mRecWidth;     // 扩大倍率
                    float dx = crop_size_x / 2 - (int) (centerx * ratio);             // 在最终ai坐标系中的坐标的大小
                    float dy = crop_size_y / 2 - (int) (centery * ratio);             // 在最终ai坐标系中的坐标的大小

                    // dx is kept between the crop width minus the scaled width and 0, so no gap
                    // opens at either side. For example, crop 1000, scaled width 1500, centerx 400
                    // and ratio 2 give 500 - 800 = -300, which lies inside -500 to 0.
                    if (dx >= 0) {
                        dx = 0;
                    } else {
                        dx = Math.max(crop_size_x - data_scene[1], dx);       // 原来图片大的时候，带来x负向滑动
                    }
                    // The same clamp applies vertically, against the scaled height.
                    if (dy >= 0) {
                        dy = 0;
                    } else {
                        dy = Math.max(crop_size_y - data_scene[0], dy);
                    }
                    Matrix matrix = new Matrix();
                    matrix.postScale(data_scene[2], data_scene[2]);
                    matrix.postTranslate(dx, dy);
                    canvas.drawBitmap(original, matrix, null);

                    try {
                        Bitmap bitmap = GlideApp.with(mContext).asBitmap().load(frame.url).into(Target.SIZE_ORIGINAL, Target.SIZE_ORIGINAL).get();
                        if (BitmapUtil.checkBitmapValid(bitmap)) {
                            Matrix canvasMatrix = new Matrix();
                            float scale = (float) container.getWidth() / bitmap.getWidth();
                            canvasMatrix.postScale(scale, scale);
                            // restore undoes the translate, so the frame image is drawn from the
                            // container's origin. It is scaled to the container width, keeping its
                            // aspect ratio.
                            canvas.restore();
                            canvas.drawBitmap(bitmap, canvasMatrix, null);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    result = new AIPaintResult(0);
                }
            }
            return result;
        }
    }

    /**
     * 返回值:newHeight,newWidth,ratio
     */
    public float[] calculate(int width, int height, int containerWidth, int containerHeight) {
        // First fits the width to the container; if the height then falls short, it fits the
        // height instead. For 3000 by 4000 into 1000 by 1500, fitting the width gives 1000 by
        // 1333, which is too short, so fitting the height gives 1125 by 1500 at ratio 0.375.
        int newWidth, newHeight;
        float ratioWH = width / (float) height;
        // 按照w来缩放的比例
        float ratio = containerWidth / (float) width;
        newWidth = (int) (width * ratio);
        newHeight = (int) (height * ratio);
        // 如果span以w缩放的时候高度不够，就改成按照h缩放
        if (newHeight < containerHeight) {
            newWidth = (int) (containerHeight * ratioWH);
            newHeight = containerHeight;
            ratio = newHeight / (float) height;
        }
        // 偶数化
        newWidth = newWidth % 2 == 0 ? newWidth : newWidth + 1;
        newHeight = newHeight % 2 == 0 ? newHeight : newHeight + 1;
        return new float[]{newHeight, newWidth, ratio};
    }

    /**
     * Returns 0 only when width and height are positive, left and top are non-negative, and the
     * rectangle has positive width and height; otherwise it returns -1.
     */
    private int checkFrameData(BeanBaseOneKeyFacePaster.Frame frame) {
        if (frame.width > 0 && frame.height > 0 && frame.left >= 0 && frame.top >= 0 && frame.bottom - frame.top > 0 && frame.right - frame.left > 0) {
            return 0;
        } else {
            return -1;
        }
    }


    /**
     * Callers pass nonzero codes here, so nothing is written to the photo bean.
     */
    private void finishPaint(int error) {
        if (PatchProxy.isSupport(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 18498, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(error)}, this, changeQuickRedirect, false, 18498, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            finishPaint(error, null, null);
        }
    }

    private void finishPaint(final int code, BeanAIFrame frame, BeanPublishFilter filter) {
        if (PatchProxy.isSupport(new Object[]{new Integer(code), frame, filter}, this, changeQuickRedirect, false, 18499, new Class[]{Integer.TYPE, BeanAIFrame.class, BeanPublishFilter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), frame, filter}, this, changeQuickRedirect, false, 18499, new Class[]{Integer.TYPE, BeanAIFrame.class, BeanPublishFilter.class}, Void.TYPE);
        } else {
            // clear runs first so it cannot undo the frame and filter assignments that follow it.
            if (code == 0) {
                mHandler.sendEmptyMessage(3);
                mCenter.getCurrentPhotoBean().clear(mContext);
                mCenter.getCurrentPhotoBean().mAIFrame = frame;
                mCenter.getCurrentPhotoBean().mFilter = filter;
            }
            // The callback is posted for every code, so on success it follows message 3 on the
            // Handler's thread.
            mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18501, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18501, new Class[0], Void.TYPE);
                    } else {
                        if (mCallback != null) {
                            if (code != 0) { // 失败
                                mCallback.fail(code);
                            } else { //成功
                                mCallback.success();
                            }
                        }
                    }
                }
            });
        }
    }
}

/*
 * Re-applies a photo's saved edits (adjust, beauty, filter and white border) to a bitmap.
 * getRecoverBean gathers the saved edit beans from a BeanPublishPhoto and can replace one of them
 * with a given value. recover copies the source into a mutable ARGB_8888 bitmap and takes an
 * ordered step list from getRecoverChains. handleBitmap then feeds each step's output into the
 * next through the resume methods. The four helpers are created once in the constructor and
 * reused; recover and clear are synchronized on the instance, so releasing the adjust helper in
 * onDestroy cannot overlap a running recover.
 */
package com.bellaza.infashion.publish2.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.lib.function.Log;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishAdjust;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishBeauty;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishWhiteBorder;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.publish2.component.function.filter.AdjustUtil;
import com.bellaza.infashion.publish2.component.function.filter.BeautyUtil;
import com.bellaza.infashion.publish2.component.function.filter.FilterUtil;
import com.bellaza.infashion.publish2.component.function.filter.WhiteBorderUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class RecoverUtil {
    /**
     * Robust hot-fix hook; each method with a PatchProxy check runs a registered patch instead of
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Helpers created once per instance; only mAdjustUtil is released by clear().
     */
    private BeautyUtil mBeautyUtil;
    private AdjustUtil mAdjustUtil;
    private WhiteBorderUtil mWhiteBorderUtil;
    private FilterUtil mFilterUtil;

    private static final String TAG = "TestFoo";

    /**
     * The four saved edit settings read by handleBitmap; a null field turns its step into a
     * pass-through, so an empty RecoverBean leaves the bitmap unchanged.
     */
    public static class RecoverBean {
        public BeanPublishFilter mFilter;
        public BeanPublishAdjust mAdjust;
        public BeanPublishWhiteBorder mWhiteBorder;
        public BeanPublishBeauty mBeauty;
    }

    public RecoverUtil(Context context) {
        mBeautyUtil = new BeautyUtil(context);
        mAdjustUtil = new AdjustUtil(context);
        mWhiteBorderUtil = new WhiteBorderUtil(context);
        // Unlike the other three helpers, FilterUtil is built from the value held by
        // SingtonFilterTool instead of the Context.
        mFilterUtil = new FilterUtil(SingtonFilterTool.INSTANCE().getValue());
    }

    /**
     * Synchronized like recover, so it waits for a recover running on this instance to finish
     * before it clears the adjust helper.
     */
    private synchronized void clear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19774, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19774, new Class[0], void.class);
        } else {
            mAdjustUtil.clear();
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19775, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19775, new Class[0], void.class);
        } else {
            clear();
        }
    }

    /**
     * Runs the steps in list order, each taking the previous step's output, so the list decides
     * how the edits stack. For example, [ADJUST, BEAUTY, FILTER] with mBeauty null gives
     * filter(adjust(bitmap)). An EditType outside the four cases, such as ALL, does nothing.
     * recoverBean must be non-null. This method is not synchronized, so only calls that go through
     * recover are serialized against clear().
     */
    public Bitmap handleBitmap(Bitmap bitmap, RecoverBean recoverBean, List<BeanPublishPhoto.EditType> chains) {//forResuming
        if (PatchProxy.isSupport(new Object[]{bitmap, recoverBean, chains}, this, changeQuickRedirect, false, 19776, new Class[]{Bitmap.class, RecoverBean.class, List.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, recoverBean, chains}, this, changeQuickRedirect, false, 19776, new Class[]{Bitmap.class, RecoverBean.class, List.class}, Bitmap.class);
        } else {
            Bitmap result = bitmap;
            for (BeanPublishPhoto.EditType editType : chains) {
                switch (editType) {
                    case BEAUTY://磨皮美白
                        if (recoverBean.mBeauty != null) {
                            BeanPublishBeauty bean = recoverBean.mBeauty;
                            // Each step is timed with the wall clock and logged under TAG; the
                            // timing does not change the result.
                            long time = System.currentTimeMillis();
                            result = resumeBeauty(bean, result);
                            time = System.currentTimeMillis() - time;
                            Log.e(TAG, "beauty interval: " + time);
                        }
                        break;
                    case FILTER:
                        if (recoverBean.mFilter != null) {
                            List<BeanPublishFilter.BeanFilter> temp_filter_areas = recoverBean.mFilter.mFilters;

                            long interval3 = System.currentTimeMillis();
                            result = resumeFilter(temp_filter_areas, result);
                            interval3 = System.currentTimeMillis() - interval3;
                            Log.e(TAG, "filter interval: " + interval3);
                        }
                        break;
                    case ADJUST:
                        if (recoverBean.mAdjust != null) {
                            BeanPublishAdjust bean = recoverBean.mAdjust;
                            long interval2 = System.currentTimeMillis();
                            result = resumeAdjust(bean, result);
                            interval2 = System.currentTimeMillis() - interval2;
                            Log.e(TAG, "resumeAdjust interval1: " + interval2);
                        }
                        break;
                    case WHITEBORDER:
                        if (recoverBean.mWhiteBorder != null) {
                            BeanPublishWhiteBorder bean = recoverBean.mWhiteBorder;
                            long interval4 = System.currentTimeMillis();
                            result = resumeWhiteBorder(bean, result);
                            interval4 = System.currentTimeMillis() - interval4;
                            Log.e(TAG, "mWhiteBorder interval5: " + interval4);
                        }
                        break;
                }
            }
            return result;
        }
    }

    /**
     * Returns a mutable ARGB_8888 copy, so the steps work on a copy rather than on the caller's
     * bitmap, or null when BitmapUtil.checkBitmapValid rejects the input.
     */
    private Bitmap getEditBitmap(Bitmap bitmap, RecoverBean recoverBean, BeanPublishPhoto.EditType skipEdit, boolean needHandle) {
        if (PatchProxy.isSupport(new Object[]{bitmap, recoverBean, skipEdit, new Byte(needHandle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19777, new Class[]{Bitmap.class, RecoverBean.class, BeanPublishPhoto.EditType.class, boolean.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, recoverBean, skipEdit, new Byte(needHandle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19777, new Class[]{Bitmap.class, RecoverBean.class, BeanPublishPhoto.EditType.class, boolean.class}, Bitmap.class);
        } else if (!BitmapUtil.checkBitmapValid(bitmap)) {
            return null;
        } else {
            return bitmap.copy(Bitmap.Config.ARGB_8888, true);
        }
    }

    //执行操作链：1、调整2、磨皮美白3、滤镜（全部时再加白边）
    public synchronized Bitmap recover(Bitmap bitmap, RecoverBean recoverBean, BeanPublishPhoto.EditType skipEdit, boolean needHandle) {
        // Synchronized on the instance, so two recover calls, or recover and clear(), never use
        // the shared helpers at the same time.
        if (PatchProxy.isSupport(new Object[]{bitmap, recoverBean, skipEdit, new Byte(needHandle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19778, new Class[]{Bitmap.class, RecoverBean.class, BeanPublishPhoto.EditType.class, boolean.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{bitmap, recoverBean, skipEdit, new Byte(needHandle ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19778, new Class[]{Bitmap.class, RecoverBean.class, BeanPublishPhoto.EditType.class, boolean.class}, Bitmap.class);
        } else {
            Bitmap result = getEditBitmap(bitmap, recoverBean, skipEdit, needHandle);
            // Bitmap.copy returns null when the copy cannot be made, so the copy is checked again
            // before any step runs; otherwise the copy is returned after the chain even if no step
            // changes it.
            if (!BitmapUtil.checkBitmapValid(result)) {
                return null;
            } else {
                return handleBitmap(result, recoverBean, getRecoverChains(skipEdit));
            }
        }
    }

    /**
     * ALL gives ADJUST, BEAUTY, FILTER, WHITEBORDER; ADJUST, BEAUTY or FILTER all give the same
     * three steps without WHITEBORDER; any other value, WHITEBORDER included, gives an empty list,
     * so recover returns the plain copy. A new list is built on every call.
     */
    private List<BeanPublishPhoto.EditType> getRecoverChains(BeanPublishPhoto.EditType skipEdit) {
        if (PatchProxy.isSupport(new Object[]{skipEdit}, this, changeQuickRedirect, false, 19779, new Class[]{BeanPublishPhoto.EditType.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{skipEdit}, this, changeQuickRedirect, false, 19779, new Class[]{BeanPublishPhoto.EditType.class}, List.class);
        } else {
            List<BeanPublishPhoto.EditType> chains = new ArrayList<>();
            switch (skipEdit) {
                case ALL:
                    chains.add(BeanPublishPhoto.EditType.ADJUST);
                    chains.add(BeanPublishPhoto.EditType.BEAUTY);
                    chains.add(BeanPublishPhoto.EditType.FILTER);
                    chains.add(BeanPublishPhoto.EditType.WHITEBORDER);
                    break;
                case ADJUST://调整
                case BEAUTY://磨皮美白
                case FILTER://滤镜
                    chains.add(BeanPublishPhoto.EditType.ADJUST);
                    chains.add(BeanPublishPhoto.EditType.BEAUTY);
                    chains.add(BeanPublishPhoto.EditType.FILTER);
                    break;
                default:
                    break;
            }
            return chains;
        }
    }

    /**
     * If doAdjust yields an invalid bitmap, the input is returned instead, so a failed adjust
     * leaves the image as it was and the rest of the chain still gets a usable bitmap.
     */
    public Bitmap resumeAdjust(BeanPublishAdjust adjust, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{adjust, bitmap}, this, changeQuickRedirect, false, 19780, new Class[]{BeanPublishAdjust.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{adjust, bitmap}, this, changeQuickRedirect, false, 19780, new Class[]{BeanPublishAdjust.class, Bitmap.class}, Bitmap.class);
        } else {
            Bitmap result = mAdjustUtil.doAdjust(bitmap, adjust);
            if (!BitmapUtil.checkBitmapValid(result)) {
                result = bitmap;
            }
            return result;
        }
    }

    /**
     * WhiteBorderUtil's result is returned without the validity check that resumeAdjust applies.
     */
    public Bitmap resumeWhiteBorder(BeanPublishWhiteBorder adjust, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{adjust, bitmap}, this, changeQuickRedirect, false, 19781, new Class[]{BeanPublishWhiteBorder.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{adjust, bitmap}, this, changeQuickRedirect, false, 19781, new Class[]{BeanPublishWhiteBorder.class, Bitmap.class}, Bitmap.class);
        } else {
            return mWhiteBorderUtil.whiteBorder(bitmap, adjust);
        }
    }

    public Bitmap resumeBeauty(BeanPublishBeauty beauty, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{beauty, bitmap}, this, changeQuickRedirect, false, 19782, new Class[]{BeanPublishBeauty.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{beauty, bitmap}, this, changeQuickRedirect, false, 19782, new Class[]{BeanPublishBeauty.class, Bitmap.class}, Bitmap.class);
        } else {
            // Scales the stored values before calling setBeauty2: thinFace is divided by 200 and
            // skincare by 100, so thinFace 100 and skincare 50 both become 0.5f. beauty must be
            // non-null.
            return mBeautyUtil.setBeauty2(bitmap, beauty.thinFace / 200.0f, beauty.skincare / 100.0f);
        }
    }

    public Bitmap resumeFilter(List<BeanPublishFilter.BeanFilter> filters, Bitmap bitmap) {
        if (PatchProxy.isSupport(new Object[]{filters, bitmap}, this, changeQuickRedirect, false, 19783, new Class[]{List.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filters, bitmap}, this, changeQuickRedirect, false, 19783, new Class[]{List.class, Bitmap.class}, Bitmap.class);
        } else {
            // Single-bitmap form used by handleBitmap; FilterUtil takes the bitmap first and the
            // filter list last.
            return mFilterUtil.makeBitmapWithFilter(bitmap, filters);
        }
    }

    /**
     * Overload that passes underBitmap and then aboveBitmap to FilterUtil along with the same kind
     * of filter list.
     */
    public Bitmap resumeFilter(List<BeanPublishFilter.BeanFilter> filters, Bitmap underBitmap, Bitmap aboveBitmap) {
        if (PatchProxy.isSupport(new Object[]{filters, underBitmap, aboveBitmap}, this, changeQuickRedirect, false, 19784, new Class[]{List.class, Bitmap.class, Bitmap.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{filters, underBitmap, aboveBitmap}, this, changeQuickRedirect, false, 19784, new Class[]{List.class, Bitmap.class, Bitmap.class}, Bitmap.class);
        } else {
            return mFilterUtil.makeBitmapWithFilter(underBitmap, aboveBitmap, filters);
        }
    }

    /**
     * Copies the four edit references, so the RecoverBean shares those objects with the photo. A
     * null photo gives all-null fields, which makes handleBitmap a pass-through.
     */
    public static RecoverBean getRecoverBean(BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto}, null, changeQuickRedirect, true, 19785, new Class[]{BeanPublishPhoto.class}, RecoverBean.class)) {
            return (RecoverBean) PatchProxy.accessDispatch(new Object[]{beanPublishPhoto}, null, changeQuickRedirect, true, 19785, new Class[]{BeanPublishPhoto.class}, RecoverBean.class);
        } else {
            RecoverBean recoverBean = new RecoverBean();
            if (beanPublishPhoto != null) {
                recoverBean.mAdjust = beanPublishPhoto.mAdjust;
                recoverBean.mBeauty = beanPublishPhoto.mBeauty;
                recoverBean.mFilter = beanPublishPhoto.mFilter;
                recoverBean.mWhiteBorder = beanPublishPhoto.mWhiteBorder;
            }
            return recoverBean;
        }
    }

    /**
     * Starts from the photo's saved edits and, when obj is non-null, replaces the one for editType
     * with obj. obj must match editType (BeanPublishFilter for FILTER, and so on) or the cast
     * throws ClassCastException. For WHITEBORDER, ALL or a null obj, the saved values come back
     * unchanged.
     */
    public static RecoverBean getRecoverBean(BeanPublishPhoto beanPublishPhoto, BeanPublishPhoto.EditType editType, Object obj) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto, editType, obj}, null, changeQuickRedirect, true, 19786, new Class[]{BeanPublishPhoto.class, BeanPublishPhoto.EditType.class, Object.class}, RecoverBean.class)) {
            return (RecoverBean) PatchProxy.accessDispatch(new Object[]{beanPublishPhoto, editType, obj}, null, changeQuickRedirect, true, 19786, new Class[]{BeanPublishPhoto.class, BeanPublishPhoto.EditType.class, Object.class}, RecoverBean.class);
        } else {
            RecoverBean recoverBean = getRecoverBean(beanPublishPhoto);
            if (obj != null) {
                switch (editType) {
                    case FILTER:
                        recoverBean.mFilter = (BeanPublishFilter) obj;
                        break;
                    case BEAUTY:
                        recoverBean.mBeauty = (BeanPublishBeauty) obj;
                        break;
                    case ADJUST:
                        recoverBean.mAdjust = (BeanPublishAdjust) obj;
                        break;
                }
            }
            return recoverBean;
        }
    }
}

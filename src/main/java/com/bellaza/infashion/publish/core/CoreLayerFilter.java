/*
 * Wraps the GPUImageView that shows the photo being edited through a chain of filters, each given
 * as a filter position and a ratio. It is registered on EventBus from construction until destroy.
 * A FilterChangeEvent swaps the live chain and re-renders; an AfterEditEvent stores the new bitmap
 * in BigObject.sPhotoEditBitmap and reloads the view. makeBitmapWithFilter renders such a chain
 * off-screen into a new bitmap. Messages sent through refreshImage(Message), plus the
 * out-of-memory notice, go to one Handler: 1 reloads the shared bitmap, 2 reports an image error,
 * 3 reports filter OOM.
 */
package com.bellaza.infashion.publish.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.bellaza.infashion.common.interfaces.ICoreActivity;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.imagefilter.GPUImageView;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.publish.component.filter.FilterChangeEvent;
import com.bellaza.infashion.publish.event.AfterEditEvent;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CoreLayerFilter extends BaseCoreLayer<GPUImageView, BeanPublishFilter> {
    private static final String TAG = "CoreLayerFilter";

    /**
     * Handler message code for a filter render that ran out of memory; codes 1 and 2 are handled
     * by the same Handler.
     */
    public static final int CODE_FILTER_OOM = 3;

    public interface OnImageRefreshedListener {
        public void onImageRefreshed();
    }

    private Context mContext;

    private OnImageRefreshedListener mOnImageRefreshedListener;

    /**
     * Registers on EventBus at once; destroy must be called to unregister, or the layer keeps
     * receiving events.
     */
    public CoreLayerFilter(Context context, GPUImageView view, OnImageRefreshedListener onImageRefreshedListener, IMsgUIRefresh iMsgUIRefresh) {
        EventBus.getDefault().register(this);

        mContext = context;
        mView = view;
        mOnImageRefreshedListener = onImageRefreshedListener;
        mIMsgUIRefresh = iMsgUIRefresh;
    }

    @Override
    public Bitmap getBitmapIfNeed(Bitmap.Config config) { return null; }

    @Override
    public List<BeanPublishFilter> getAttachments() { return null; }

    @Override
    public int getAttachmentSize(){
        return 0;
    }

    @Override
    public GPUImageView getRootView() {
        return mView;
    }

    @Override
    public void clearLayer() {

    }

    @Override
    public void destroy() {
        clearLayer();
        // Releases the image held by the GPU renderer before unregistering.
        mView.getGPUImage().deleteImage();

        EventBus.getDefault().unregister(this);
    }

    public void hideFilterView(boolean status) {
        mView.setVisibility(status ? View.GONE : View.VISIBLE);
    }

    public void refreshImage(Bitmap bitmap) {
        mView.getGPUImage().deleteImage();
        mView.setBitmap(bitmap, false);
    }

    /**
     * The message is handled by mPublishHandler, so only what values 1, 2 or 3 have an effect; for
     * 2, obj must hold an Integer error code.
     */
    public void refreshImage(Message message) {
        mPublishHandler.sendMessage(message);
    }

    public Bitmap makeBitmapWithFilter(Bitmap bitmapOrigin, List<BeanPublishFilter.BeanFilter> beanFilters) {
        Bitmap bitmapNew = bitmapOrigin;

        // Copies each filter's position and ratio into parallel arrays; for filters (3, 0.5) and
        // (7, 1.0) this gives indexes {3, 7}, ratios {0.5, 1.0} and a count of 2. beanFilters must
        // not be null.
        int beanFiltersSize = beanFilters.size();
        int[] filterIndexs = new int[beanFiltersSize];
        float[] ratios = new float[beanFiltersSize];
        for (int i = 0; i < beanFiltersSize; i++) {
            filterIndexs[i] = beanFilters.get(i).mFilterPosition;
            ratios[i] = beanFilters.get(i).mFilterRatio;
        }
        try { //如果滤镜过多，叠加过多，此处容易OOM。
            bitmapNew = Bitmap.createBitmap(bitmapOrigin.getWidth(), bitmapOrigin.getHeight(), Bitmap.Config.ARGB_8888);
            mView.getGPUImage().getRenderer().runForBitmap(bitmapNew, bitmapOrigin, filterIndexs, ratios, beanFiltersSize);
        } catch (OutOfMemoryError error) {
            bitmapNew = bitmapOrigin;
            mPublishHandler.sendEmptyMessage(CODE_FILTER_OOM);
        }
        return bitmapNew;
    }

    /**
     * Created with the no-argument constructor, so it is bound to the Looper of the thread that
     * constructs this layer.
     */
    private Handler mPublishHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
            // Case 1 reloads the view from the shared BigObject.sPhotoEditBitmap and notifies the
            // listener; with no context it only logs.
            case 1:
                if (mContext == null) {
                    LogRecorder.instance().recordWidthTime("PublishCoreFragment mContext == null");
                } else {
                    mView.getGPUImage().deleteImage();
                    mView.setBitmap(BigObject.sPhotoEditBitmap, false);
                    hideFilterView(false);
                    mOnImageRefreshedListener.onImageRefreshed();
                }
                break;
            // Case 2 unlocks clicks and reports a load error. Code 1 gets its own toast and also
            // calls giveUpSave, while any other code is shown inside the toast text. mContext must
            // implement ICoreActivity.
            case 2:
                hideFilterView(false);
                if (mIMsgUIRefresh != null) {
                    mIMsgUIRefresh.showProgress(false);
                }
                ((ICoreActivity) mContext).setClickLocked(false);
                int errorCode = (Integer) msg.obj;
                if (mIMsgUIRefresh != null) {
                    if (errorCode == 1) {
                        mIMsgUIRefresh.showToast("图片可能已经被删除或者文件名不正确");
                    } else {
                        mIMsgUIRefresh.showToast("切换图片失败: " + errorCode);
                    }
                }

                if (errorCode == 1) {
                    ((ICoreActivity) mContext).giveUpSave();
                }
                break;
            case CODE_FILTER_OOM:
                if (mIMsgUIRefresh != null) {
                    mIMsgUIRefresh.showToast("滤镜添加失败，内存溢出");
                }
                break;
            default:
                break;
            }
        };
    };

    /**
     * tinyMove runs for every event; a null bitmap keeps both the current image and the shared
     * bitmap.
     */
    public void onEventMainThread(AfterEditEvent event) {
        ((ICoreActivity) mContext).tinyMove();

        if (event.mBitmap != null) {
            BigObject.sPhotoEditBitmap = event.mBitmap;

            mView.getGPUImage().deleteImage();
            mView.setBitmap(BigObject.sPhotoEditBitmap, false);
        }
    }

    /**
     * Builds the same position and ratio arrays as makeBitmapWithFilter but applies them to the
     * live view and requests a redraw; EventBus calls it on the main thread because of its method
     * name.
     */
    public void onEventMainThread(FilterChangeEvent event) {
        int beanFiltersSize = event.mBeanFilters.size();
        int[] filterIndexs = new int[beanFiltersSize];
        float[] ratios = new float[beanFiltersSize];
        for (int i = 0; i < beanFiltersSize; i++) {
            filterIndexs[i] = event.mBeanFilters.get(i).mFilterPosition;
            ratios[i] = event.mBeanFilters.get(i).mFilterRatio;
        }

        mView.getGPUImage().getTools().setFilterChain(filterIndexs, ratios, beanFiltersSize);
        mView.requestRender();
    }

}

/*
 * Runs a one-tap "magic wand" button in the photo editor. It fetches sticker and filter
 * combinations from the server and applies one of them on each tap. When no data is cached, a user
 * tap shows loading and calls getFaceRecPaster; on success the response is stored in mData and
 * onClick(null) applies the first entry, and later taps step through the list. Applying an entry
 * clears earlier results, then posts a filter update, then a sticker update, all through the
 * PhotoProcessCenter passed to register, which must run before clicks, events or loading calls.
 * HideMagicWandEvent drives visibility, and a source change drops the cached data.
 */
package com.bellaza.infashion.publish2.component.function.magicwand;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.widget.WordImageView;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.view.np.ULog;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.interfaces.IFunctionComponent;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.HideMagicWandEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateFilterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateMagicWandEvent;
import com.bellaza.infashion.publish2.util.clear.IClear;
import com.bellaza.infashion.publish2.util.clear.MagicClearHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MagicWandView extends WordImageView implements View.OnClickListener, IFunctionComponent, IHolderComponent {
    /**
     * Sent as the "type" request parameter when the current photo has at least one detected face.
     */
    public static final String TYPE_FACE = "face";
    /**
     * Sent as the "type" request parameter when no face is detected.
     */
    public static final String TYPE_GET = "get";
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Press feedback played on every click, including fast repeats and the internal onClick(null)
     * call.
     */
    private AnimatorSet mMagicBtnAnimatorSet = new AnimatorSet();
    /**
     * Cached server response for the current photo; null until a request succeeds, and reset to
     * null by onSourceChange so the next tap fetches again.
     */
    private BeanBaseOneKeyFacePaster.DataOneKeyFacePaster mData;
    /**
     * True while a request is in flight; onClick returns early while it is set, so taps during
     * loading start no second request.
     */
    private boolean mIsFaceRecPasterLoading = false;
    private PhotoProcessCenter mCenter;
    /**
     * Time of the last accepted click in milliseconds, compared against a 200 ms window by
     * checkFastClick.
     */
    private long mLastClickTime = 0;
    /**
     * Created in register from the same center, so it is null until register has run.
     */
    private IClear<BeanPublishPhoto> mMagicClearHelper;

    public MagicWandView(Context context) {
        super(context, null);
        init();
    }

    public MagicWandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public MagicWandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs);
        init();
    }

    private void init() {
        // When PatchProxy.isSupport reports a redirect on changeQuickRedirect, the call goes to
        // PatchProxy.accessDispatch and the body below is skipped; every method here starts with
        // the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19050, new Class[0], Void.TYPE);
            return;
        }
        // Uses the superclass setter because this class's own setOnClickListener ignores its
        // argument, which keeps this view as its only click handler.
        super.setOnClickListener(this);
        // Scales down to 80% and back on both axes together over 200 ms, the same length as the
        // fast-click window.
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.8f, 1f);
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.8f, 1f);

        mMagicBtnAnimatorSet.play(scaleY).with(scaleX);
        mMagicBtnAnimatorSet.setDuration(200);
        mMagicBtnAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }
        });
    }

    /**
     * Ignores any listener passed in, so outside code cannot replace the click handling set in
     * init.
     */
    @Override
    public void setOnClickListener(OnClickListener l) {

    }

    /**
     * Builds and sends the recface request. showPaster decides whether a successful response is
     * applied at once by calling onClick(null); when it is false, the data is only cached and
     * loading is hidden.
     */
    private void getFaceRecPaster(int faceCount, String type, String getValue, String value, String location, final boolean showPaster) {
        if (PatchProxy.isSupport(new Object[]{new Integer(faceCount), type, getValue, value, location, new Byte(showPaster ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19051, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(faceCount), type, getValue, value, location, new Byte(showPaster ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19051, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        mIsFaceRecPasterLoading = true;
        HttpLauncher launcher = new HttpLauncher(getContext(), 0,
                Constants.Link.HOST, "client/paster/recface");
        // people_count is sent only for a positive count, so the no-face path, which passes 0,
        // leaves it out.
        if (faceCount > 0) {
            launcher.putParam("people_count", faceCount + "");
        }
        launcher.putParam("type", type);
        launcher.putParam("value", value);
        launcher.putParam("get_value", getValue);
        // Sends "true" or "false" as text, depending on whether the current photo bean has a
        // non-empty live paster id.
        launcher.putParam("is_paster_live ", !TextUtils.isEmpty(mCenter.getCurrentPhotoBean().mLivePasterId) + "");
        int[] size = mCenter.getOriginalBitmapSize(true);
        // Width and height are both left out when the center returns no size.
        if (size != null) {
            int w = size[0];
            int h = size[1];
            launcher.putParam("photo_width", String.valueOf(w));
            launcher.putParam("photo_height", String.valueOf(h));
        }
        List<String> history_id = LoginPrefs.getInstance(getContext()).getSettingData().historyRecHotId;
        // The history list is sent as a JSON array string, and only when it has entries.
        if (history_id != null && history_id.size() > 0) {
            launcher.putParam("history_id", JSONObject.toJSONString(history_id));
        }
        launcher.putParam("location", location);
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object result) {
                if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 19066, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 19066, new Class[]{Object.class}, Void.TYPE);
                    return;
                }
                ULog.record("get paster info result");
                mIsFaceRecPasterLoading = false;
                BeanBaseOneKeyFacePaster beanBaseOneKeyFacePaster = (BeanBaseOneKeyFacePaster) result;
                // Data is kept only when the response succeeded, has data and marks it as shown;
                // any other outcome leaves mData null, so the next user tap requests again.
                if (beanBaseOneKeyFacePaster.succ && beanBaseOneKeyFacePaster.data != null && beanBaseOneKeyFacePaster.data.is_show) {
                    mData = beanBaseOneKeyFacePaster.data;
                    ULog.record("get paster info doSuccess");
                    // Re-enters onClick with a null view, which passes the fast-click early return
                    // and goes on to apply the first entry of the new data.
                    if (showPaster) onClick(null);
                } else {
                    hideLoading();
                }
                if (!showPaster) {
                    hideLoading();
                }
            }

            @Override
            public void doFailure(int errorCode, String msg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 19067, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), msg}, this, changeQuickRedirect, false, 19067, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }
                ULog.record("get paster info fail");
                // mData stays null after a failure, so the next user tap retries the request.
                hideLoading();
                mIsFaceRecPasterLoading = false;
            }
        });
        launcher.excute(BeanBaseOneKeyFacePaster.class);
    }

    /**
     * Returns true when fewer than 200 ms have passed since the last resetFastClick. For example,
     * a reset at 1000 and a click at 1150 gives 150, which counts as a fast click.
     */
    boolean checkFastClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19052, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19052, new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (System.currentTimeMillis() - mLastClickTime < 200) {
            return true;
        }
        return false;
    }

    /**
     * Starts a new fast-click window from the current time; onClick calls it for every click that
     * gets past the fast-click check.
     */
    void resetFastClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19053, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19053, new Class[0], Void.TYPE);
        } else {
            mLastClickTime = System.currentTimeMillis();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19054, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19054, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // 快速点击时只播放动画，内部调用（v 为 null）继续执行
        if (checkFastClick()) {
            mMagicBtnAnimatorSet.cancel();
            mMagicBtnAnimatorSet.start();
            // A fast user tap only replays the animation; an internal call with a null view goes
            // on, because it follows a finished request and must not be dropped.
            if (v != null) {
                return;
            }
        }
        resetFastClick();
        // Restarts the press animation for every click that reaches this point, even if it is
        // already running.
        mMagicBtnAnimatorSet.cancel();
        mMagicBtnAnimatorSet.start();
        // 数据加载中，不响应点击
        if (mIsFaceRecPasterLoading) {
            ULog.record("gotoAddRecPaster:paster data is not loaded");
            return;
        }
        if (mData == null) {
            ULog.record("gotoAddRecPaster:data is null");
            // Only a user tap starts a request; an internal call that finds no data just logs and
            // returns, so a failed response cannot start a request loop.
            if (v != null) {
                showLoading(true);
                // The flag is set here before the request starts, so a tap arriving before
                // getFaceRecPaster runs is already blocked.
                mIsFaceRecPasterLoading = true;
                if (getBeanPublishPhoto().mFaceInfo != null && getBeanPublishPhoto().mFaceInfo.getCount() > 0) {
                    ULog.record("face count is " + getBeanPublishPhoto().mFaceInfo.getCount());
                    // Face path: the bean's face count, image type as get_value, ratio as value,
                    // and no location.
                    getFaceRecPaster(getBeanPublishPhoto().mFaceCount, TYPE_FACE, getBeanPublishPhoto().mImageType, getBeanPublishPhoto().mRatio, null, true);
                } else {
                    ULog.record("face count is 0");
                    // No-face path: a count of 0, so people_count is omitted, image type for both
                    // get_value and value, and the block string as location.
                    getFaceRecPaster(0, TYPE_GET, getBeanPublishPhoto().mImageType, getBeanPublishPhoto().mImageType, getBeanPublishPhoto().mBlockString, true);
                }
            }
        } else {
            // An empty or missing list makes the tap do nothing, apart from the animation already
            // played.
            if (mData.list == null || mData.list.size() <= 0) return;
            // Round-robin over the list. With 3 entries and curRowPos 2, entry 2 is applied and
            // the counter wraps to 0, so the next tap applies entry 0.
            int position = mData.curRowPos;
            mData.curRowPos++;
            if (mData.curRowPos >= mData.list.size()) mData.curRowPos = 0;// 重置位置
            // Guards against a stored position that is already past the end of the list. That
            // entry is skipped this time, while the counter has already wrapped to 0 for the next
            // tap.
            if (position < mData.list.size()) {
                BeanBaseOneKeyFacePaster.RowPaster rowPaster = mData.list.get(position);
                // Records the tap with an analytics event and posts the chosen entry's id as
                // rand_id.
                StatisticsUtil.Umeng.onEvent(getContext(), R.string.um_paizhao_rand30);
                ContentValues values = new ContentValues();
                values.put("rand_id", rowPaster.id);
                StatisticsUtil.post(getContext(), R.string.um_paizhao_rand30, values);
                // 1. 清除
                mMagicClearHelper.clear(mCenter.getCurrentPhotoBean(), 1);
                // 2. 添加滤镜
                addFilter(rowPaster.filter_id, rowPaster.filter_value);
                // 3. 添加贴纸
                postEvent(new UpdateMagicWandEvent(rowPaster));
            }
        }
    }

    /**
     * Posts a one-element filter list built from a filter key and a strength given as text.
     * Unreadable input falls back to defaults instead of throwing.
     */
    private void addFilter(String filter, String progress) {
        if (PatchProxy.isSupport(new Object[]{filter, progress}, this, changeQuickRedirect, false, 19055, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filter, progress}, this, changeQuickRedirect, false, 19055, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            List<BeanPublishFilter.BeanFilter> list = new ArrayList<BeanPublishFilter.BeanFilter>();
            BeanPublishFilter.BeanFilter localBeanFilter = new BeanPublishFilter.BeanFilter();
            // Default strength used when progress cannot be parsed. A null progress makes
            // Float.valueOf throw NullPointerException, which the generic catch handles, so 0.8 is
            // kept.
            float ratio = 0.8f;
            try {
                ratio = Float.valueOf(progress);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            localBeanFilter.mFilterRatio = ratio;
            int pos = SingtonFilterTool.INSTANCE().getValue().getJniPositionByKey(filter);
            // An empty key, or one the filter tool does not know (negative position), is replaced
            // by the normal filter at position 0, so the event always carries a valid position.
            if (TextUtils.isEmpty(filter) || pos < 0) {
                filter = "IF_NORMAL_FILTER";
                pos = 0;
            }
            localBeanFilter.mFilterPosition = pos;
            localBeanFilter.key = filter;

            list.add(localBeanFilter);

            // The second argument of the event is null here.
            postEvent(new UpdateFilterEvent(list, null));
        }
    }

    /**
     * Passes the flag to the center: true shows the loading indicator and false hides it.
     */
    public void showLoading(boolean showLoading) {
        if (PatchProxy.isSupport(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19056, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showLoading ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 19056, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (showLoading) {
            mCenter.showLoading();
        } else {
            mCenter.hideLoading();
        }
    }

    @Override
    public void register(PhotoProcessCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, 19057, new Class[]{PhotoProcessCenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, 19057, new Class[]{PhotoProcessCenter.class}, Void.TYPE);
            return;
        }
        // Every later call depends on mCenter and mMagicClearHelper, both set here.
        mCenter = center;
        mMagicClearHelper = new MagicClearHelper(center);
    }

    @Override
    public void unregister() {

    }

    @Override
    public void open(BeanPublishPhoto bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 19058, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 19058, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        if (mCenter.getCurrentBitmap() == null) return;
    }

    @Override
    public void close(boolean saveData) {
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

    @Override
    public void postEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19059, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19059, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else {
            mCenter.onUpdateEvent(event);
        }
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19060, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19060, new Class[]{ComponentEvent.class}, Void.TYPE);
        } else if (event instanceof HideMagicWandEvent) {
            HideMagicWandEvent event1 = (HideMagicWandEvent) event;
            // Hides only from VISIBLE and shows only from GONE, so a view that is INVISIBLE is
            // left unchanged by both branches.
            if (event1.hide) {
                if (getVisibility() == VISIBLE) {
                    hide();
                }
            } else {
                if (getVisibility() == GONE) {
                    show();
                }
            }
        }
    }

    /**
     * Always reads the center's current photo bean, so onClick looks it up again on each call.
     */
    private BeanPublishPhoto getBeanPublishPhoto() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19061, new Class[0], BeanPublishPhoto.class)) {
            return (BeanPublishPhoto) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19061, new Class[0], BeanPublishPhoto.class);
        }
        return mCenter.getCurrentPhotoBean();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19062, new Class[0], Void.TYPE);
        } else {
            mCenter.showLoading();
        }
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19063, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19063, new Class[0], Void.TYPE);
        } else {
            mCenter.hideLoading();
        }
    }

    @Override
    public void onSourceChange(BeanPublishPhoto bean) {
        // Dropping the cached response also drops its row position, so a new photo starts from a
        // fresh request and its first entry.
        mData = null;
    }

    @Override
    public void onSourceSave(BeanPublishPhoto bean) {

    }

    public void show() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19064, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19064, new Class[0], Void.TYPE);
        } else {
            // show and hide switch between VISIBLE and GONE, which are the two states handlerEvent
            // checks for.
            setVisibility(VISIBLE);
        }
    }

    public void hide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19065, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19065, new Class[0], Void.TYPE);
        } else {
            // GONE removes the view from layout, not just from sight.
            setVisibility(GONE);
        }
    }
}

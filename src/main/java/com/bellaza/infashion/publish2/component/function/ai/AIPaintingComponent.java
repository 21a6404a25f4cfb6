/*
 * Shows a horizontal strip of AI retouch templates for the photo being edited and applies a chosen
 * template on a background thread while a full-screen animation overlay plays. The template list
 * comes from the client/ai/retouch endpoint, built from the current photo bean held by the shared
 * PhotoProcessCenter. mCurrentPath records which photo the list belongs to, so a source change
 * only refetches when the origin file differs. A tap, a delayed first pick or a random pick all go
 * through one item listener. That listener starts an AIPaintingRunnable, and handler messages
 * drive the overlay and release the center's loading interception. mIsRunning blocks a second run
 * until the current one ends in success or failure.
 */
package com.bellaza.infashion.publish2.component.function.ai;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.bellaza.app.publish.R;
import com.bellaza.imageprocessor.init.SingtonFilterTool;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanAIRecognize;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishBeauty;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.NumberUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.function.filter.FilterUtil;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.MessageEvent;
import com.bellaza.infashion.publish2.event.ShowAIPaintingEvent;
import com.bellaza.infashion.publish2.event.SwitchPhotoEditEvent;
import com.bellaza.infashion.publish2.event.updateevent.ResetComponentEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateMagicWandEvent;
import com.bellaza.infashion.publish2.util.AnimationHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * @description 智能P图
 */
public class AIPaintingComponent extends ViewComponent implements View.OnClickListener, IHolderComponent {
    /**
     * Static redirect read by the PatchProxy guard at the top of each method; when
     * PatchProxy.isSupport returns true, the arguments go to accessDispatch and the local body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView mTvBack;
    private RecyclerView mRvTemplate;
    /**
     * Passed into each new AIPaintingRunnable; it is filled by handler message 6 and cleared in
     * onClosed, so a later opening does not start from a stale bitmap.
     */
    private Bitmap mAIPaintingBitmap;
    private AIPaintingAdapter mAdapter;
    private AIPaintingAnimView mAiPaintingAnimView;
    /**
     * Set just before the worker thread starts and cleared in the fail callback or in the center's
     * finish runnable after success; while it is true, item clicks are ignored.
     */
    private boolean mIsRunning;
    private FilterUtil mFilterUtil;
    /**
     * Origin file path of the photo the current template list was loaded for; it stays null until
     * the first response and is compared in onSourceChange.
     */
    private String mCurrentPath = null;
    /**
     * Created with no looper, so it uses the looper of the constructing thread, which is the UI
     * thread for a View; overlay changes sent through it therefore run on the UI thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 18449, new Class[]{Message.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 18449, new Class[]{Message.class}, Void.TYPE);
                return;
            }

            // Codes 0 and 1 both start the magic animation. Code 5, sent after success, hides with
            // false and code 7, sent after failure, hides with true; both release the loading
            // interception set before the run. Code 6 stores the Bitmap carried in obj, and any
            // other code does nothing.
            switch (msg.what) {
                case 0:
                    mAiPaintingAnimView.showMagic();
                    break;
                case 1:
                    mAiPaintingAnimView.showMagic();
                    break;
                case 5:
                    mAiPaintingAnimView.hide(false);
                    mCenter.setInterceptLoading(false);
                    break;
                case 7:
                    mAiPaintingAnimView.hide(true);
                    mCenter.setInterceptLoading(false);
                    break;
                case 6:
                    mAIPaintingBitmap = (Bitmap) msg.obj;
                    break;
            }
        }
    };

    public AIPaintingComponent(Context context) {
        this(context, null);
    }

    public AIPaintingComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    @Override
    public void unregister() {

    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18437, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18437, new Class[0], Void.TYPE);
            return;
        }

        inflate(getContext(), R.layout.publish_ai_paint_component, this);
        mFilterUtil = new FilterUtil(SingtonFilterTool.INSTANCE().getValue());
        mAiPaintingAnimView = AIPaintingAnimView.newView(getContext());
        // The overlay is added to the activity window's decor view so it covers the whole screen
        // rather than only this panel; the context must be an Activity or this cast throws.
        ViewGroup rootView = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
        rootView.addView(mAiPaintingAnimView);
        mAiPaintingAnimView.setVisibility(GONE);
        // On cancel, any queued hide messages (5 and 7) are dropped so that a hide already pending
        // cannot act on the overlay after the user cancelled it.
        mAiPaintingAnimView.setCancelListener(new AIPaintingAnimView.CancelListener() {

            @Override
            public void onCancel() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18448, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18448, new Class[0], Void.TYPE);
                    return;
                }

                if (mHandler != null) {
                    mHandler.removeMessages(5);
                    mHandler.removeMessages(7);
                }
            }
        });
        mAiPaintingAnimView.setVisibility(GONE);
        mTvBack = (TextView) findViewById(R.id.tv_ai_painting_back);
        mRvTemplate = (RecyclerView) findViewById(R.id.rv_ai_painting_template);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        mRvTemplate.setLayoutManager(layoutManager);
        // The adapter receives both the layout manager and the RecyclerView it is attached to,
        // along with the Activity.
        mAdapter = new AIPaintingAdapter((Activity) getContext(), layoutManager, mRvTemplate);
        mRvTemplate.setAdapter(mAdapter);

        mTvBack.setOnClickListener(this);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
    }

    @Override
    public void register(PhotoProcessCenter center) {
        if (PatchProxy.isSupport(new Object[]{center}, this, changeQuickRedirect, false, 18438, new Class[]{PhotoProcessCenter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{center}, this, changeQuickRedirect, false, 18438, new Class[]{PhotoProcessCenter.class}, Void.TYPE);
            return;
        }

        super.register(center);
        // The adapter is given the same center this component was registered with.
        mAdapter.setCenter(center);
    }

    @Override
    public void onOpened(BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18439, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18439, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }

        // Re-highlights the template the photo already uses, taken from its stored mAiPaintingId,
        // then replays the list's layout animation.
        mAdapter.focusId(beanPublishPhoto.mAiPaintingId, false);
        mRvTemplate.scheduleLayoutAnimation();
    }

    @Override
    public void onClosed(boolean b) {
        if (PatchProxy.isSupport(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18440, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(b ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18440, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }

        // Drops the cached bitmap before the panel's parent slides out.
        mAIPaintingBitmap = null;
        AnimationHelper.playAnimationBottomOut((View) mRvTemplate.getParent(), this, null, false);
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18441, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18441, new Class[0], Boolean.TYPE);
        }

        // While the overlay is showing, back is consumed (returns true) unless the overlay is in
        // its particle phase; in that phase the overlay is cancelled and default back handling
        // follows.
        if (mAiPaintingAnimView.getVisibility() == VISIBLE) {
            if (mAiPaintingAnimView.isInParticleAnim()) {
                mAiPaintingAnimView.cancel();
                return super.onBackPressed();
            }
            return true;
        }
        return super.onBackPressed();
    }

    @Override
    public void onSourceChange(BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18442, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 18442, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        // Refetches only when the origin path differs from mCurrentPath. For example, switching
        // from photo A to photo B while mCurrentPath is A triggers a request. mCurrentPath is set
        // only when a response arrives, so a second change before that reply requests again.
        if (!TextUtils.equals(beanPublishPhoto.mPathOrigin.filePath, mCurrentPath)) {
            request();
        }
    }

    @Override
    public void onSourceSave(BeanPublishPhoto beanPublishPhoto) {

    }

    private void request() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18443, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18443, new Class[0], Void.TYPE);
            return;
        }

        // Does nothing when there is no current photo. With detected faces it sends type "face"
        // with the face count; otherwise it sends type "get" with count 0, so people_count is left
        // out, plus the block string as location.
        BeanPublishPhoto bean = mCenter.getCurrentPhotoBean();
        if (bean != null) {
            if (bean.mFaceInfo != null && bean.mFaceInfo.getCount() > 0) {//有脸
                getFaceRecPaster(bean.mFaceCount, "face", bean.mImageType, bean.mRatio, null);
            } else {//无脸
                getFaceRecPaster(0, "get", bean.mImageType, bean.mImageType, bean.mBlockString);
            }
        }
    }

    private void getFaceRecPaster(int faceCount, final String request, String faceStyle, String ratio, String tiepZhuangTai) {
        if (PatchProxy.isSupport(new Object[]{new Integer(faceCount), request, faceStyle, ratio, tiepZhuangTai}, this, changeQuickRedirect, false, 18444, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(faceCount), request, faceStyle, ratio, tiepZhuangTai}, this, changeQuickRedirect, false, 18444, new Class[]{Integer.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }

        // Every parameter below is sent as a string, for example a boolean as "true" or "false"
        // and a count as "2".
        HttpLauncher httpLauncher = new HttpLauncher(getContext(), 0, Constants.Link.HOST, "client/ai/retouch");
        if (faceCount > 0) {
            httpLauncher.putParam("people_count", faceCount + "");
        }
        httpLauncher.putParam("type", request);
        httpLauncher.putParam("value", ratio);
        httpLauncher.putParam("get_value", faceStyle);
        // 是否使用了动态贴纸
        httpLauncher.putParam("is_paster_live ", !TextUtils.isEmpty(mCenter.getCurrentPhotoBean().mLivePasterId) + "");
        if (mCenter.getCurrentPhotoBean().mBeanAIRec != null) {
            httpLauncher.putParam("ai_id", mCenter.getCurrentPhotoBean().mBeanAIRec.id + "");
            httpLauncher.putParam("ai_score", mCenter.getCurrentPhotoBean().mBeanAIRec.score + "");
        }
        // 照片尺寸：有识别尺寸时优先使用识别尺寸
        int[] sizes = mCenter.getOriginalBitmapSize(false);
        if (sizes != null) {
            int bitmapWidth = sizes[0];
            int bitmapHeight = sizes[1];
            if (mCenter.getCurrentPhotoBean().mRecWidth == 0) {
                httpLauncher.putParam("photo_width", String.valueOf(bitmapWidth));
            } else {
                httpLauncher.putParam("photo_width", String.valueOf(mCenter.getCurrentPhotoBean().mRecWidth));
            }
            if (mCenter.getCurrentPhotoBean().mRecHeight == 0) {
                httpLauncher.putParam("photo_height", String.valueOf(bitmapHeight));
            } else {
                httpLauncher.putParam("photo_height", String.valueOf(mCenter.getCurrentPhotoBean().mRecHeight));
            }

        }

        // When non-empty, the saved history ids are sent as a JSON array string produced by
        // fastjson.
        List<String> historyRecHotId = LoginPrefs.getInstance(getContext()).getSettingData().historyRecHotId;
        if (historyRecHotId != null && historyRecHotId.size() > 0) {
            httpLauncher.putParam("history_id", JSONObject.toJSONString(historyRecHotId));
        }
        httpLauncher.putParam("location", tiepZhuangTai);

        // The photo index is captured when the request is made, so a late reply for a photo the
        // user has since moved away from can be recognised and discarded.
        final int index = mCenter.getCurrentIndex();

        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                if (PatchProxy.isSupport(new Object[]{object}, this, changeQuickRedirect, false, 18455, new Class[]{Object.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{object}, this, changeQuickRedirect, false, 18455, new Class[]{Object.class}, Void.TYPE);
                    return;
                }

                if (mCenter.getCurrentPhotoBean() == null) {
                    return;
                }

                // A stale reply returns here without touching the list or mCurrentPath, so the
                // current photo still counts as not loaded.
                int nowIndex = mCenter.getCurrentIndex();
                if (index != nowIndex) {
                    return;
                }

                // The cast matches the response class passed to excute below.
                BeanBaseOneKeyFacePaster beanBaseOneKeyFacePaster = (BeanBaseOneKeyFacePaster) object;
                // A successful reply with a list is added to the adapter; any other reply empties
                // the list and resets the selection. Both branches record the path, so
                // onSourceChange will not fetch again for this photo.
                if (beanBaseOneKeyFacePaster.succ && beanBaseOneKeyFacePaster.data != null && beanBaseOneKeyFacePaster.data.list != null) {
                    mAdapter.addItems(beanBaseOneKeyFacePaster.data.list, true);
                    if (mCenter.getCurrentPhotoBean().mPathOrigin != null) {
                        mCurrentPath = mCenter.getCurrentPhotoBean().mPathOrigin.filePath;
                    }
                } else {
                    mAdapter.mList.clear();
                    mAdapter.resetSelectIndex();
                    if (mCenter.getCurrentPhotoBean().mPathOrigin != null) {
                        mCurrentPath = mCenter.getCurrentPhotoBean().mPathOrigin.filePath;
                    }
                }
            }


            @Override
            public void doFailure(int errorCode, String errorMsg) {
                if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 18456, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), errorMsg}, this, changeQuickRedirect, false, 18456, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
                    return;
                }

                // Unlike doSuccess, this makes no index check, so a failure always empties the
                // list and clears the selection; the bean is null-checked before the path is
                // recorded.
                mAdapter.resetSelectIndex();
                mAdapter.mList.clear();
                if (mCenter.getCurrentPhotoBean() != null && mCenter.getCurrentPhotoBean().mPathOrigin != null) {
                    mCurrentPath = mCenter.getCurrentPhotoBean().mPathOrigin.filePath;
                }
            }

        });
        httpLauncher.excute(BeanBaseOneKeyFacePaster.class);

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 18445, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 18445, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // The back text view is the only view registered with this click listener.
        if (v.getId() == R.id.tv_ai_painting_back) {
            close(true);
        }
    }

    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 18446, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 18446, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }

        // When the panel is inactive, the event opens it and posts SwitchPhotoEditEvent(false). If
        // the photo has no style yet, it applies the first template 400 ms later, provided the
        // list has items by then. When the panel is already active, each event picks a random
        // different style.
        if (event instanceof ShowAIPaintingEvent) {
            if (!mIsActivated) {
                mCenter.open(this);
                EventBus.getDefault().post(new SwitchPhotoEditEvent(getContext(), false));
                // 如果当前 mAiPaintingId 为空，选择第一个风格
                if (TextUtils.isEmpty(mCenter.getCurrentPhotoBean().mAiPaintingId)) {
                    this.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18457, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18457, new Class[0], Void.TYPE);
                                return;
                            }

                            // If the list is still empty when this runs, nothing is applied and no
                            // statistics event is logged.
                            if (mAdapter.mList.size() > 0) {
                                mOnItemClickListener.onItemClick(mAdapter.mList.get(0), 0, false);
                                ContentValues values = new ContentValues();
                                values.put("id", mAdapter.mList.get(0).id);
                                StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_smart_btn_click, values);
                            }
                        }
                    }, 400);
                }
            } else {
                if (mAdapter.mList.size() > 0) {
                    randomUse();
                }
            }
        } else if (event instanceof MessageEvent) {
            MessageEvent messageEvent = (MessageEvent) event;
            // Message 0 refetches the templates; message 1 clears the selection, but only while
            // the panel is active.
            switch (messageEvent.what) {
                case 0:
                    request();
                    break;
                case 1:
                    if (mIsActivated) {
                        mAdapter.setSelection(-1, false);
                    }
                    break;
            }
        }
    }

    /**
     * 随机选择一个与当前不同的风格
     */
    private void randomUse() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18447, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18447, new Class[0], Void.TYPE);
            return;
        }

        // Asks NumberUtil for one index between 0 and the basic item count minus 1. If it equals
        // the current selection it steps forward and wraps to 0. For example, with count 5 and
        // current 4, a pick of 4 becomes 5 and then wraps to 0. With count 1 the same style comes
        // back, and a selection of -1 never collides.
        int beforeSelectIndex = mAdapter.getSelectIndex();

        int nextSelectIndex = NumberUtil.pickRandomNumbers(0, mAdapter.getBasicItemCount() - 1, 1).get(0);
        if (beforeSelectIndex == nextSelectIndex) {
            nextSelectIndex = beforeSelectIndex + 1;
        }
        if (nextSelectIndex >= mAdapter.getBasicItemCount()) {
            nextSelectIndex = 0;
        }
        // 模拟点击
        mOnItemClickListener.onItemClick(mAdapter.mList.get(nextSelectIndex), nextSelectIndex, false);
        ContentValues values = new ContentValues();
        values.put("id", mAdapter.mList.get(nextSelectIndex).id);
        StatisticsUtil.ALL.onEvent(R.string.um_client_editpage_smart_btn_click, values);

    }

    /**
     * Shared by adapter taps, the delayed first pick and randomUse, so all three share the
     * mIsRunning guard and the overlay flow.
     */
    private AIPaintingAdapter.OnItemClickListener mOnItemClickListener = new AIPaintingAdapter.OnItemClickListener() {

        @Override
        public void onItemClick(final BeanBaseOneKeyFacePaster.RowPaster row, final int position, boolean fromTemplate) {
            if (PatchProxy.isSupport(new Object[]{row, new Integer(position), new Byte(fromTemplate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18450, new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{row, new Integer(position), new Byte(fromTemplate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 18450, new Class[]{BeanBaseOneKeyFacePaster.RowPaster.class, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                return;
            }

            // 正在生成，不可点击
            if (mIsRunning) {
                return;
            }

            // The earlier selection is kept so that a failure can restore the previous highlight.
            final int before = mAdapter.getSelectIndex();

            // The runnable receives the center, the handler, the chosen row, the filter tool and
            // the cached bitmap; its callbacks decide how the run ends.
            final AIPaintingRunnable runnable = new AIPaintingRunnable(mCenter, mHandler, row, getContext(), mFilterUtil, mAIPaintingBitmap, new AIPaintingRunnable.AIPaintingCallback() {
                @Override
                public void success() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18452, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18452, new Class[0], Void.TYPE);
                        return;
                    }

                    // Stores the style on the photo. The beauty settings are replaced only when
                    // the row has a nonzero skin or thin-face value, so with beauty_skin 0 and
                    // thin_face 0 the existing mBeauty is kept.
                    mCenter.getCurrentPhotoBean().mAiPaintingId = row.id;
                    mCenter.getCurrentPhotoBean().mUseAIPainting = true;
                    if (row.beauty_skin != 0 || row.thin_face != 0) {
                        mCenter.getCurrentPhotoBean().mBeauty = new BeanPublishBeauty();
                        mCenter.getCurrentPhotoBean().mBeauty.skincare = row.beauty_skin;
                        mCenter.getCurrentPhotoBean().mBeauty.thinFace = row.thin_face;
                        mCenter.getCurrentPhotoBean().mBeauty.applied = true;
                    }
                    // Hiding the overlay and clearing mIsRunning are deferred to the center's
                    // initial-finish runnable. Until the center runs it, the overlay stays up and
                    // further taps are ignored.
                    mCenter.setInitialFinishRunnable(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18454, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18454, new Class[0], Void.TYPE);
                                return;
                            }
                            mHandler.sendEmptyMessage(4);
                            UpdateMagicWandEvent updateMagicWandEvent = new UpdateMagicWandEvent(row);
                            postEvent(updateMagicWandEvent);
                            mHandler.sendEmptyMessage(5);
                            mIsRunning = false;
                        }
                    });

                    // Marks the photo as clearable and posts ResetComponentEvent(false) to the
                    // other components.
                    mCenter.getCurrentPhotoBean().mCanClear = true;
                    ResetComponentEvent resetComponentEvent = new ResetComponentEvent(false);
                    postEvent(resetComponentEvent);
                }

                @Override
                public void fail(int errorCode) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 18453, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(errorCode)}, this, changeQuickRedirect, false, 18453, new Class[]{Integer.TYPE}, Void.TYPE);
                        return;
                    }

                    // On failure it shows a toast with the code, sends message 7 to hide the
                    // overlay, unblocks clicks and restores the earlier highlight.
                    ToastUtil.showTextShort(getContext(), "智能P图失败，错误码：" + errorCode);
                    mHandler.sendEmptyMessage(7);
                    mIsRunning = false;
                    mAdapter.setSelection(before, false);
                }
            });
            // Set before the thread starts, so a second tap arriving in between is already
            // rejected.
            mIsRunning = true;

            BeanAIRecognize beanAIRecognize = mCenter.getCurrentPhotoBean().mBeanAIRec;

            // Scene labels derived from the photo's recognition result are shown on the overlay
            // during the run.
            String[] labels = AIScene.getInstance().getLabels(beanAIRecognize);

            // The center's loading interception stays on until handler message 5 or 7 turns it
            // off.
            mCenter.setInterceptLoading(true);

            mAiPaintingAnimView.setLabels(labels);
            mAdapter.setSelection(position, fromTemplate);

            // The work runs on a new plain thread with no reference kept; cancelling the overlay
            // removes queued hide messages but does not stop this thread.
            new Thread(runnable).start();

        }

        @Override
        public void onHeadClick() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18451, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18451, new Class[0], Void.TYPE);
                return;
            }

            // The header item clears the photo's edits, saves the photo list, removes the
            // selection with fromTemplate true and posts a reset to the other components.
            mCenter.getCurrentPhotoBean().clear(getContext());
            mCenter.savePublishPhotos();
            mAdapter.setSelection(-1, true);
            ResetComponentEvent resetComponentEvent = new ResetComponentEvent(false);
            postEvent(resetComponentEvent);
        }
    };
}

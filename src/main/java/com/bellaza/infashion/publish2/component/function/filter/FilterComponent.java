/*
 * Shows a horizontal strip of photo filters with a strength slider in the photo editor and renders
 * the chosen filter onto the current photo. The list comes from InFilterManager, or from the local
 * FilterMap if that request fails. It is kept as four index-aligned lists that clicks, downloads
 * and selection all address by the same position. Picking an item or moving the slider runs
 * onItemSelected or useFilter, then processImageUseFilter, which renders on one background worker
 * from a cached ADJUST+BEAUTY base and posts the result as an UpdateFilterEvent on the UI thread.
 * The host calls onOpened, onSourceChange, onClosed and handlerEvent to re-sync the selection and
 * slider with the current photo and to drop the cached base.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.bellaza.app.publish.R;
import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.BitmapUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.publish2.component.function.ViewComponent;
import com.bellaza.infashion.publish2.component.interfaces.IHolderComponent;
import com.bellaza.infashion.publish2.component.interfaces.IInitListener;
import com.bellaza.infashion.publish2.event.ComponentEvent;
import com.bellaza.infashion.publish2.event.ContrastBtnStatusChangeEvent;
import com.bellaza.infashion.publish2.event.HideBottomBarEvent;
import com.bellaza.infashion.publish2.event.HideMagicWandEvent;
import com.bellaza.infashion.publish2.event.ShowFilterSettingGuideEvent;
import com.bellaza.infashion.publish2.event.SwitchPhotoEditEvent;
import com.bellaza.infashion.publish2.event.dataevent.RefreshFilterEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdateFilterEvent;
import com.bellaza.infashion.publish2.util.RecoverUtil;
import com.bellaza.lib.in.delegate.filter.FilterMap;
import com.bellaza.lib.in.delegate.filter.InFilterManager;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.lib.in.delegate.filter.filterinterface.IFilterDataListener;
import com.bellaza.lib.in.delegate.view.StartPointSeekBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

/**
 * The panel sits at the bottom of its parent and is driven by the editor's component centre
 * (mCenter), which opens it, switches photos and receives its update events. Most methods first
 * ask PatchProxy whether it supports the call and, if so, hand the call to it and skip their own
 * body.
 */
public class FilterComponent extends ViewComponent implements IHolderComponent {

    /**
     * Read by every PatchProxy.isSupport and accessDispatch check in this class, including the
     * static indexOfKey.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final int beauty_offset = 5;
    /**
     * Passed to setSelection to mean "no item selected"; onItemSelected ignores this position.
     */
    public static final int DEFAULT_UI_POSITION = -1;
    /**
     * Slider value restored in onClosed, in the slider's 0..100 range, so 80 matches a ratio of
     * 0.8.
     */
    public static final int DEFAULT_UI_RATIO = 80;

    /**
     * mBeanFilters, mFilterInfos, mFilterRemoteDatas and mFilterDatas are rebuilt together by
     * initFilter(List), so index i in each refers to the same filter. downloadFilter and
     * onItemClick rely on that alignment; the FilterMap fallback fills only mBeanFilters and
     * mFilterDatas.
     */
    private List<BeanPublishFilter> mBeanFilters;
    private List<FilterInfo> mFilterInfos;
    private List<FilterResItem> mFilterRemoteDatas;
    private List<BeanFilterWrapper> mFilterDatas;
    /**
     * Index of the selected filter in the aligned lists, or -1 when the current filter's key is
     * not in the list. useFilter renders nothing while it is negative.
     */
    private int mCurrentPosition;
    /**
     * Filter whose ratio the slider edits and which the worker renders. It is read again when the
     * render result is posted, so the event carries whatever filter is current at that moment.
     */
    private BeanPublishFilter mCurrentFilter;
    private FilterComponentAdapter mAdapter;
    private Animation mShowRationAnimation;
    private Animation mHideRationAnimation;
    /**
     * The current photo with ADJUST and BEAUTY applied. It is built lazily on the worker and
     * recycled and set to null in onClosed and onSourceChange, always under mCacheLock.
     */
    private Bitmap mCacheBitmap;
    private final Object mCacheLock = new Object();
    /**
     * Counts prepareSingleFilter callbacks during requestFilters. It is reset there and only
     * incremented on the UI thread.
     */
    private int mAutoLoadCount;
    private ThreadPoolExecutor mFilterExecutor;
    private Activity mActivity;
    /**
     * Filter id from the launching intent's "filter_id" extra. initOneKeyFilter consumes it and
     * sets it to null, so the one-key filter is applied at most once.
     */
    private String mOneKeyGetFilterId;

    /**
     * The context must be an Activity, because the two-argument constructor casts it.
     */
    public FilterComponent(Context context) {
        this(context, null);
    }

    public FilterComponent(Context context, AttributeSet attrs) {
        super(context, attrs);
        mActivity = (Activity) context;
        initialize();
    }

    /**
     * The listener is called only at the end of initFilter(List), not by the FilterMap fallback,
     * so it must be set before the remote list arrives.
     */
    public void setmInitListener(IInitListener mInitListener) {
        this.mInitListener = mInitListener;
    }

    /**
     * Loads the filter at a list position and selects it once loading reports back. The same
     * position indexes mFilterRemoteDatas, mFilterInfos and mBeanFilters, so those lists must
     * still be aligned when this runs.
     */
    private void downloadFilter(final int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 18985, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 18985, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Entry 0 is the only filter slot used throughout this class, for both reading and
        // writing.
        final FilterResItem itemFilter = mFilterRemoteDatas.get(position);
        final FilterInfo filterInfo = mFilterInfos.get(position);
        final BeanPublishFilter.BeanFilter beanFilter = mBeanFilters.get(position).mFilters.get(0);
        // The callback's filterIndex replaces the index that initFilter found in the JNI key
        // array. The remote item's filter_state is copied into the FilterInfo, which the next
        // click then tests.
        InFilterManager.getIns().prepareSingleFilter(itemFilter, new IFilterDataListener.IFilerResItemLoad() {
            @Override
            public void onFilterLoad(int filterIndex, boolean canUse) {
                if (PatchProxy.isSupport(new Object[]{new Integer(filterIndex), new Byte((byte) (canUse ? 1 : 0))}, this, changeQuickRedirect, false, 19011, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(filterIndex), new Byte((byte) (canUse ? 1 : 0))}, this, changeQuickRedirect, false, 19011, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                    return;
                }
                // Whatever thread delivers the callback, the fields are written and the item
                // selected on this view's queue. The item is selected in both cases.
                if (canUse) {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            beanFilter.mFilterPosition = filterIndex;
                            filterInfo.filterIndex = filterIndex;
                            filterInfo.filterState = itemFilter.filter_state;
                            onItemSelected(position);
                        }
                    });
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19012, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19012, new Class[0], Void.TYPE);
                                return;
                            }
                            beanFilter.mFilterPosition = filterIndex;
                            filterInfo.filterIndex = filterIndex;
                            filterInfo.filterState = itemFilter.filter_state;
                            onItemSelected(position);
                        }
                    });
                }
            }

            @Override
            public void onFilterProgress(int progress) {
            }
        });
    }

    /**
     * One-shot check against a shared static flag. The first caller posts the guide event, clears
     * the flag and gets true, so later opens get false until something sets the flag again.
     */
    private boolean judgeGuide() {
        boolean showingGuide = false;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18986, new Class[0], Boolean.TYPE)) {
            showingGuide = ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18986, new Class[0], Boolean.TYPE)).booleanValue();
        } else if (BigObject.sShowFilterSettingGuide) {
            EventBus.getDefault().post(new ShowFilterSettingGuideEvent(mActivity));
            BigObject.sShowFilterSettingGuide = false;
            showingGuide = true;
        }
        return showingGuide;
    }

    /**
     * Common entry for the slider callbacks and onItemSelected. value is a percentage (0..100) and
     * becomes a ratio in processImageUseFilter. Nothing renders before the list exists or while
     * mCurrentPosition is negative.
     */
    private void useFilter(int value) {
        if (PatchProxy.isSupport(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 18987, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(value)}, this, changeQuickRedirect, false, 18987, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mBeanFilters != null && mCurrentPosition >= 0) {
            BeanPublishFilter filter = new BeanPublishFilter();
            filter.init();
            filter.mFilters.get(0).filterName = mBeanFilters.get(mCurrentPosition).mFilters.get(0).filterName;
            filter.mFilters.get(0).mFilterPosition = mBeanFilters.get(mCurrentPosition).mFilters.get(0).mFilterPosition;
            filter.mFilters.get(0).key = mBeanFilters.get(mCurrentPosition).mFilters.get(0).key;
            filter.mFilters.get(0).mFilterRatio = value / 100.0f;
            processImageUseFilter(value);
        }
    }

    /**
     * The ratio is written into both mCurrentFilter and the list entry at mCurrentPosition, so
     * reselecting that item later restores the same slider value. For example, progress 80 stores
     * 0.8 and renders with it.
     */
    private void processImageUseFilter(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 18988, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 18988, new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (validate(mCurrentFilter)) {
            float ratio = (float) progress / 100;
            mCurrentFilter.mFilters.get(0).mFilterRatio = ratio;
            mBeanFilters.get(mCurrentPosition).mFilters.get(0).mFilterRatio = ratio;
            // With one worker and a one-slot DiscardOldestPolicy queue, at most one render runs
            // and one waits. During a fast drag some intermediate ratios are never rendered, but
            // the newest queued value is.
            mFilterExecutor.execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19015, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19015, new Class[0], Void.TYPE);
                        return;
                    }
                    // The whole render holds mCacheLock, so onClosed and onSourceChange wait on
                    // the UI thread until a running render finishes before they recycle the cache.
                    synchronized (mCacheLock) {
                        if (BitmapUtil.checkBitmapValid(mCenter.getCurrentBitmap())) {
                            // The recover bean supplies the photo's ADJUST/BEAUTY settings for the
                            // cache and the white-border settings applied last.
                            RecoverUtil.RecoverBean recoverBean = RecoverUtil.getRecoverBean(mCenter.getCurrentPhotoBean());
                            // cache the photo with adjust and beauty applied, so only the filter is redone per change
                            if (!BitmapUtil.checkBitmapValid(mCacheBitmap)) {
                                // The base is built from a mutable ARGB_8888 copy of the current
                                // bitmap. It is built only when the cache is missing or no longer
                                // valid, for example after onClosed or onSourceChange dropped it.
                                Bitmap temp = mCenter.getCurrentBitmap().copy(Bitmap.Config.ARGB_8888, true);
                                List<BeanPublishPhoto.EditType> preEditTypes = new ArrayList<>();
                                preEditTypes.add(BeanPublishPhoto.EditType.ADJUST);
                                preEditTypes.add(BeanPublishPhoto.EditType.BEAUTY);
                                mCacheBitmap = mCenter.mRecoverUtil.handleBitmap(temp, recoverBean, preEditTypes);
                            }
                            if (BitmapUtil.checkBitmapValid(mCacheBitmap)) {
                                // Each render works on a fresh copy. resumeFilter receives the
                                // cache and the copy, and the white border is then applied to the
                                // copy.
                                Bitmap newBitmap = mCacheBitmap.copy(Bitmap.Config.ARGB_8888, true);
                                mCenter.mRecoverUtil.resumeFilter(mCurrentFilter.mFilters, mCacheBitmap, newBitmap);
                                final Bitmap result = mCenter.mRecoverUtil.resumeWhiteBorder(recoverBean.mWhiteBorder, newBitmap);
                                // The event is posted from the slider view's queue, so it reaches
                                // listeners on the UI thread. The false flag is the third
                                // constructor argument that initOneKeyFilter's two-argument call
                                // leaves out.
                                mRatioComponent.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19016, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19016, new Class[0], Void.TYPE);
                                        } else {
                                            postEvent(new UpdateFilterEvent(mCurrentFilter.mFilters, result, false));
                                        }
                                    }
                                });
                            }
                        }
                    }
                }
            });
        } else {
            // Reached when mCurrentFilter is null or has no filter entries. A short error toast is
            // shown and nothing is queued.
            ToastUtil.showTextShort(mActivity, "生成图片失败,错误码：02");
        }
    }

    /**
     * Called from the constructor. The worker, views and animations are set up before
     * requestFilters, because its callbacks call mAdapter.resetDatas and read mFilterExecutor
     * indirectly through selection.
     */
    public void initialize() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18989, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18989, new Class[0], Void.TYPE);
            return;
        }
        // single worker with a one-slot queue: older pending renders are dropped for the newest one
        mFilterExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.MILLISECONDS,
                new LinkedBlockingQueue<Runnable>(1), Executors.defaultThreadFactory(), new ThreadPoolExecutor.DiscardOldestPolicy());
        initView();
        initAnimator();
        mOneKeyGetFilterId = "";
        // getStringExtra returns null when the extra is absent. Every later use goes through
        // TextUtils.isEmpty, which treats null and "" alike.
        if (mActivity.getIntent() != null) {
            mOneKeyGetFilterId = mActivity.getIntent().getStringExtra("filter_id");
        }
        requestFilters(mOneKeyGetFilterId);
        mRatioComponent.setAbsoluteMinMaxValue(0, 100);
    }

    /**
     * Both fades last 200 ms. The show animation makes the slider visible as it starts, and the
     * hide animation removes it from layout (GONE) only after it ends, so the fade-out stays
     * visible.
     */
    private void initAnimator() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18990, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18990, new Class[0], Void.TYPE);
            return;
        }
        mShowRationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_in);
        mShowRationAnimation.setDuration(200);
        mShowRationAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19017, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19017, new Class[]{Animation.class}, Void.TYPE);
                } else {
                    mRatioComponent.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAnimationEnd(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });

        mHideRationAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.fade_out);
        mHideRationAnimation.setDuration(200);
        mHideRationAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 19018, new Class[]{Animation.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 19018, new Class[]{Animation.class}, Void.TYPE);
                } else {
                    mRatioComponent.setVisibility(View.GONE);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
    }

    /**
     * Inflates the panel into this view and pins it to the bottom of its FrameLayout parent at
     * full width and content height.
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18991, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18991, new Class[0], Void.TYPE);
            return;
        }
        inflate(getContext(), R.layout.publish_layout_filter_component, this);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.gravity = Gravity.BOTTOM;
        setLayoutParams(layoutParams);
        mVgContainer = (ViewGroup) findViewById(R.id.publish_filter_component_ll_container);
        mVBack = findViewById(R.id.publish_filter_component_iv_back);
        mVBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 19019, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 19019, new Class[]{View.class}, Void.TYPE);
                } else {
                    close(true);
                }
            }
        });
        mRatioComponent = (StartPointSeekBar) findViewById(R.id.publish_filter_component_ratio);
        mRatioContainer = findViewById(R.id.ratio_container);
        mHrvFilter = (HorizontalRecyclerView) findViewById(R.id.publish_filter_component_hrv);
        mAdapter = new FilterComponentAdapter(mActivity);
        // No header but a footer. The footer click is handled in onFooterViewClick, and item
        // positions passed to onItemClick index mFilterDatas directly.
        mAdapter.setIsUserHeader(false);
        mAdapter.setIsUserFooter(true);
        mLinearLayoutManager = new LinearLayoutManager(mActivity);
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHrvFilter.setLayoutManager(mLinearLayoutManager);
        mHrvFilter.setAdapter(mAdapter);
        mHrvFilter.setHorizontalScrollBarEnabled(false);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        // The slider starts hidden. onItemSelected, onOpened and the contrast event decide later
        // whether it is shown.
        mRatioComponent.setAbsoluteMinMaxValue(0, 100);
        mRatioComponent.setOnSeekBarChangeListener(mOnFilterChangeListener);
        mRatioComponent.setVisibility(View.GONE);
        mVgContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Fetches the edit filter list for the given one-key id. If the request fails or returns null,
     * the list falls back to FilterMap. Otherwise the list is built only after every auto-loaded
     * item has been prepared, or at once if there are none.
     */
    public void requestFilters(String oneKeyGetFilterId) {
        if (PatchProxy.isSupport(new Object[]{oneKeyGetFilterId}, this, changeQuickRedirect, false, 18992, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{oneKeyGetFilterId}, this, changeQuickRedirect, false, 18992, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Reset so that a repeated request counts its own callbacks from zero.
        mAutoLoadCount = 0;
        InFilterManager.getIns().initEditFilter(oneKeyGetFilterId, new IFilterDataListener.IFilerListRequest() {
            @Override
            public void onFilterRequest(boolean requestOk, final List<FilterResItem> filterResList) {
                if (PatchProxy.isSupport(new Object[]{new Byte((byte) (requestOk ? 1 : 0)), filterResList}, this, changeQuickRedirect, false, 19020, new Class[]{Boolean.TYPE, List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte((byte) (requestOk ? 1 : 0)), filterResList}, this, changeQuickRedirect, false, 19020, new Class[]{Boolean.TYPE, List.class}, Void.TYPE);
                    return;
                }
                if (!requestOk || filterResList == null) {
                    initFilter();
                } else {
                    final int allCount = InFilterManager.getAutoLoadItemCount(filterResList);
                    if (allCount > 0) {
                        // build the list once every auto-loaded filter has reported back
                        for (final FilterResItem filterResItem : filterResList) {
                            if (filterResItem.selected) {
                                InFilterManager.getIns().prepareSingleFilter(filterResItem, new IFilterDataListener.IFilerResItemLoad() {
                                    @Override
                                    public void onFilterLoad(int filterIndex, boolean canUse) {
                                        // The count is updated through runOnUiThread, so
                                        // increments from loader threads are never made
                                        // concurrently with each other or with the comparison.
                                        if (!PatchProxy.isSupport(new Object[]{new Integer(filterIndex), new Byte((byte) (canUse ? 1 : 0))}, this, changeQuickRedirect, false, 19021, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                                            mActivity.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19022, new Class[0], Void.TYPE)) {
                                                        mAutoLoadCount++;
                                                        if (allCount == mAutoLoadCount) {
                                                            initFilter(filterResList);
                                                        }
                                                    } else {
                                                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19022, new Class[0], Void.TYPE);
                                                        return;
                                                    }
                                                }
                                            });
                                        } else {
                                            PatchProxy.accessDispatch(new Object[]{new Integer(filterIndex), new Byte((byte) (canUse ? 1 : 0))}, this, changeQuickRedirect, false, 19021, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                                        }
                                    }


                                    @Override
                                    public void onFilterProgress(int progress) {

                                    }
                                });
                            }
                        }
                    } else {
                        initFilter(filterResList);
                    }
                }
            }
        });
    }

    /**
     * Rebuilds all four aligned lists from the remote items. Key i from getOrderKeys is paired
     * with datas.get(i), so the keys must come in the same order as datas and be no more numerous
     * than it.
     */
    private void initFilter(List<FilterResItem> datas) {
        if (PatchProxy.isSupport(new Object[]{datas}, this, changeQuickRedirect, false, 18993, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{datas}, this, changeQuickRedirect, false, 18993, new Class[]{List.class}, Void.TYPE);
            return;
        }
        if (mBeanFilters == null) {
            mBeanFilters = new ArrayList<BeanPublishFilter>();
        }
        mBeanFilters.clear();

        if (mFilterInfos == null) {
            mFilterInfos = new ArrayList<FilterInfo>();
        }
        mFilterInfos.clear();
        if (mFilterDatas == null) {
            mFilterDatas = new ArrayList<BeanFilterWrapper>();
        }
        mFilterDatas.clear();

        if (mFilterRemoteDatas == null) {
            mFilterRemoteDatas = new ArrayList<FilterResItem>();
        }
        mFilterRemoteDatas.clear();

        // The JNI key array decides each filter's render index. A key missing from it gets index
        // -1 through indexOfKey.
        String[] jniKeys = InFilterManager.getIns().getCurrentJniKeys();
        String[] keys = InFilterManager.getOrderKeys(datas);
        for (int i = 0, size = keys.length; i < size; i++) {
            String key = keys[i];
            FilterInfo filterInfo = new FilterInfo();
            int position = indexOfKey(jniKeys, key);
            filterInfo.filterIndex = position;
            filterInfo.key = key;
            filterInfo.name = datas.get(i).display_name;
            filterInfo.iconUrl = datas.get(i).display_icon_url;
            filterInfo.shaderType = datas.get(i).shader_type;
            filterInfo.filterState = datas.get(i).filter_state;
            filterInfo.isNew = datas.get(i).is_new;
            filterInfo.ratio = datas.get(i).ratio;
            // A missing or non-positive remote ratio defaults to 0.8, which the slider shows as
            // 80.
            if (filterInfo.ratio <= 0) {
                filterInfo.ratio = 0.8f;
            }
            mFilterInfos.add(filterInfo);
            mFilterRemoteDatas.add(datas.get(i));
            BeanPublishFilter filter = new BeanPublishFilter();
            filter.init();
            String realKey = filterInfo.key;
            String name = filterInfo.name;
            int filterIndex = filterInfo.filterIndex;
            filter.mFilters.get(0).mFilterPosition = filterIndex;
            filter.mFilters.get(0).filterName = name;
            filter.mFilters.get(0).key = realKey;
            filter.mFilters.get(0).mFilterRatio = filterInfo.ratio;
            mBeanFilters.add(filter);

            BeanFilterWrapper beanFilterWrapper = new BeanFilterWrapper();
            beanFilterWrapper.beanPublishFilter = filter;
            beanFilterWrapper.filterInfo = filterInfo;
            mFilterDatas.add(beanFilterWrapper);
        }
        // The adapter receives mFilterDatas itself, so later in-place changes such as a
        // filterState update appear on the next notifyDataSetChanged.
        mAdapter.resetDatas(mFilterDatas);

        // Runs only while the one-key id is still set, which lasts until initOneKeyFilter clears
        // it. The photo is marked edited and tinyMove is called after the filter is applied.
        if (mCenter.getCurrentPhotoBean() != null && !TextUtils.isEmpty(mOneKeyGetFilterId)) {
            BeanPublishPhoto photoBean = mCenter.getCurrentPhotoBean();
            if (photoBean.mFilter == null) {
                photoBean.mFilter = new BeanPublishFilter();
                photoBean.mFilter.init();
            }
            initOneKeyFilter();
            photoBean.mHasEdited = true;
            mCenter.tinyMove();
        }
        if (mInitListener != null) {
            mInitListener.onInitFinished();
        }

        // This reads the intent again instead of the cleared field. While the "filter_id" extra is
        // present, every rebuild (including a RefreshFilterEvent) reopens the component and posts
        // SwitchPhotoEditEvent.
        if (mActivity.getIntent() != null && !TextUtils.isEmpty(mActivity.getIntent().getStringExtra("filter_id"))) {
            mCenter.open(this);
            EventBus.getDefault().post(new SwitchPhotoEditEvent(getContext(), true));
        }
    }

    /**
     * Fallback list from FilterMap, in the map's iteration order, with the map key as the display
     * name. No FilterInfo is attached, so onItemClick ignores these items, and mFilterInfos and
     * mFilterRemoteDatas keep whatever they held before.
     */
    private void initFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 18994, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 18994, new Class[0], Void.TYPE);
            return;
        }
        if (mBeanFilters == null) {
            mBeanFilters = new ArrayList<BeanPublishFilter>();
        }
        mBeanFilters.clear();
        if (mFilterDatas == null) {
            mFilterDatas = new ArrayList<BeanFilterWrapper>();
        }
        mFilterDatas.clear();

        Set<Map.Entry<String, FilterInfo>> entrySet = FilterMap.getInstance().getMap().entrySet();
        for (Map.Entry<String, FilterInfo> entry : entrySet) {
            BeanPublishFilter filter = new BeanPublishFilter();
            filter.init();
            int filterIndex = entry.getValue().filterIndex;
            String filterName = entry.getKey();
            String realKey = entry.getValue().key;
            filter.mFilters.get(0).mFilterPosition = filterIndex;
            filter.mFilters.get(0).filterName = filterName;
            filter.mFilters.get(0).key = realKey;
            mBeanFilters.add(filter);
            BeanFilterWrapper beanFilterWrapper = new BeanFilterWrapper();
            beanFilterWrapper.beanPublishFilter = filter;
            mFilterDatas.add(beanFilterWrapper);
        }
        mAdapter.resetDatas(mFilterDatas);
        // Same intent check as at the end of initFilter(List), so a one-key launch still opens the
        // panel when the remote request fails.
        if (mActivity.getIntent() != null && !TextUtils.isEmpty(mActivity.getIntent().getStringExtra("filter_id"))) {
            mCenter.open(this);
            EventBus.getDefault().post(new SwitchPhotoEditEvent(getContext(), true));
        }
    }

    /**
     * Linear search returning the first exact match. For example, {"a","b","c"} with "b" returns
     * 1. A null or empty array, a null key or no match returns -1.
     */
    public static int indexOfKey(String[] keyArray, String key) {
        if (PatchProxy.isSupport(new Object[]{keyArray, key}, null, changeQuickRedirect, true, 18995, new Class[]{String[].class, String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{keyArray, key}, null, changeQuickRedirect, true, 18995, new Class[]{String[].class, String.class}, Integer.TYPE)).intValue();
        }
        if (keyArray == null || keyArray.length == 0 || key == null) {
            return -1;
        }
        for (int i = 0, size = keyArray.length; i < size; i++) {
            if (key.equals(keyArray[i])) {
                return i;
            }
        }
        return -1;
    }

    private BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener mOnItemClickListener = new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
        @Override
        public void onHeaderViewClick() {

        }

        @Override
        public void onFooterViewClick() {
            // The footer opens the filter settings screen after logging a statistics event. The
            // list changes only later, through a RefreshFilterEvent.
            if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19009, new Class[0], Void.TYPE)) {
                StatisticsUtil.ALL.onEvent(R.string.um_client_filter_manage_editpage_click);
                LauncherFacade.FilterSetting.launchFilterSetting(getContext());
            } else {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19009, new Class[0], Void.TYPE);
                return;
            }
        }

        // position indexes mFilterDatas. filterState 3 selects the filter at once; 2 or 0 sets the
        // state to 1 and downloads it; 1 shows a short toast. Any other state, or a wrapper
        // without a FilterInfo, does nothing.
        @Override
        public void onItemClick(final int position) {
            if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19010, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 19010, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            BeanFilterWrapper beanPublishFilter = mFilterDatas.get(position);
            if (beanPublishFilter.filterInfo != null) {
                FilterInfo filterInfo = beanPublishFilter.filterInfo;
                // The "new" mark is stored per filter key, regardless of which state branch
                // follows.
                if (filterInfo.isNew) {
                    FilterUtil.setFilterNewHadClicked(getContext(), filterInfo.key);
                }
                if (filterInfo.filterState == 3) {
                    onItemSelected(position);
                    StatisticsUtil.Umeng.onEvent(R.string.um_filter_usual_each_click30);
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("filter_id", filterInfo.key);
                    StatisticsUtil.post(mActivity, R.string.um_filter_usual_each_click30, contentValues);
                } else if (filterInfo.filterState == 2
                        || filterInfo.filterState == 0) {
                    // mark as loading, then fetch the filter
                    filterInfo.filterState = 1;
                    FilterSyncData filterSyncData = new FilterSyncData();
                    filterSyncData.position = position;
                    filterSyncData.syncIndex = filterInfo.filterIndex;
                    filterSyncData.syncState = filterInfo.filterState;
                    // Refreshes every row so the changed filterState is shown before the download
                    // starts. downloadFilter later copies the remote item's state back in its
                    // callback.
                    mAdapter.notifyDataSetChanged();
                    downloadFilter(position);
                } else if (filterInfo.filterState == 1) {
                    ToastUtil.showTextShort(getContext(), "正在加载中...");
                }
            }
        }
    };


    /**
     * Does nothing for -1 or for the position already selected, so tapping the current item never
     * re-renders. Otherwise it selects and centres the item, restores the stored ratio on the
     * slider, and renders through useFilter.
     */
    private void onItemSelected(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18996, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 18996, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        if (position != DEFAULT_UI_POSITION && mCurrentPosition != position) {
            mAdapter.setSelection(position);
            smoothScrollToCenter(position, mLinearLayoutManager, true);
            mCurrentFilter = mBeanFilters.get(position);
            if (mCurrentFilter != null && mCurrentFilter.mFilters != null && mCurrentFilter.mFilters.size() != 0) {
                this.mCurrentPosition = position;
                // A stored ratio of 0.8 gives progress 80. The same value drives the slider and
                // the render, so both agree.
                int progress = (int) (mCurrentFilter.mFilters.get(0).mFilterRatio * 100);
                if (position != DEFAULT_UI_POSITION) {
                    // The slider is hidden for the origin (no-op) filter, but useFilter still
                    // renders it.
                    if (!mCurrentFilter.mFilters.get(0).isOriginFilter()) {
                        updateFilterRatioVisible(true);
                        mRatioComponent.setProgress(progress);
                    } else {
                        updateFilterRatioVisible(false);
                    }
                    StatisticsUtil.Umeng.onEvent(R.string.um_filter_unfold30);
                    StatisticsUtil.post(mActivity, R.string.um_filter_unfold30);
                }
                useFilter(progress);
            }
        }
    }

    /**
     * Scrolls the strip so the item at position ends up centred. The width of child 1 stands in
     * for every item's width, so nothing happens while fewer than two children are laid out. Any
     * exception is caught and printed.
     */
    public void smoothScrollToCenter(int position, LinearLayoutManager manager, boolean smooth) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), manager, new Byte((byte) (smooth ? 1 : 0))}, this, changeQuickRedirect, false, 18997, new Class[]{Integer.TYPE, LinearLayoutManager.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), manager, new Byte((byte) (smooth ? 1 : 0))}, this, changeQuickRedirect, false, 18997, new Class[]{Integer.TYPE, LinearLayoutManager.class, Boolean.TYPE}, Void.TYPE);
            return;
        }
        try {
            View view = mHrvFilter.getChildAt(1);
            if (view != null) {
                int itemWidth = view.getMeasuredWidth();
                int containerWidth = mHrvFilter.getWidth();
                int firstPosition = manager.findFirstVisibleItemPosition();
                int lastPosition = manager.findLastVisibleItemPosition();
                int childCount = mHrvFilter.getChildCount();
                int lastPositionInAdapter = manager.getItemCount();
                // Visible item: its centre is left + itemWidth/2. With container 1000, itemWidth
                // 200 and left 700, the centre is 800, distance = 500 - 800 = -300, and the strip
                // scrolls by 300.
                if (position >= firstPosition && position <= lastPosition) {
                    View child = mHrvFilter.getChildAt(position - firstPosition);
                    int left = child.getLeft();
                    int right = child.getRight();
                    System.out.println("left: " + left + " right: " + right);
                    int center = itemWidth / 2 + left;
                    int distance = containerWidth / 2 - center;
                    if (smooth) {
                        mHrvFilter.smoothScrollBy(-1 * distance, 0);
                    } else {
                        mHrvFilter.scrollBy(-1 * distance, 0);
                    }
                } else if (position > lastPosition && position < lastPositionInAdapter) {
                    View child = mHrvFilter.getChildAt(childCount - 1);
                    int left = (position - lastPosition) * itemWidth + child.getLeft();
                    int center = itemWidth / 2 + left;
                    int distance = containerWidth / 2 - center;
                    if (smooth) {
                        mHrvFilter.smoothScrollBy(-1 * distance, 0);
                    } else {
                        mHrvFilter.scrollBy(-1 * distance, 0);
                    }
                } else if (position < firstPosition && position >= 0) {
                    View child = mHrvFilter.getChildAt(0);
                    int left = child.getRight() - itemWidth * (firstPosition - position) - itemWidth / 2;
                    int distance = containerWidth / 2 - left;
                    if (smooth) {
                        mHrvFilter.smoothScrollBy(-1 * distance, 0);
                    } else {
                        mHrvFilter.scrollBy(-1 * distance, 0);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both the final value and every intermediate moving value render. The single-slot worker
     * queue keeps the number of pending renders small.
     */
    private StartPointSeekBar.OnSeekBarChangeListener mOnFilterChangeListener = new StartPointSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onSeekBarValueChange(StartPointSeekBar bar, double value) {
            if (!PatchProxy.isSupport(new Object[]{bar, new Double(value)}, this, changeQuickRedirect, false, 19013, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                useFilter((int) value);
            } else {
                PatchProxy.accessDispatch(new Object[]{bar, new Double(value)}, this, changeQuickRedirect, false, 19013, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                return;
            }
        }

        @Override
        public void onSeekBarValueMoving(StartPointSeekBar ratioChild, double value) {
            if (!PatchProxy.isSupport(new Object[]{ratioChild, new Double(value)}, this, changeQuickRedirect, false, 19014, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                useFilter((int) value);
            } else {
                PatchProxy.accessDispatch(new Object[]{ratioChild, new Double(value)}, this, changeQuickRedirect, false, 19014, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                return;
            }
        }

        @Override
        public void onStartTrackingTouch(StartPointSeekBar startPointSeekBar) {

        }

        @Override
        public void onStopTrackingTouch(StartPointSeekBar startPointSeekBar) {

        }
    };

    /**
     * Finds the first list entry whose filter-0 key equals the given filter's key. It returns -1
     * when there is no match or the list has not been built.
     */
    private int findCurrentPosition(BeanPublishFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 18998, new Class[]{BeanPublishFilter.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 18998, new Class[]{BeanPublishFilter.class}, Integer.TYPE)).intValue();
        }
        int position = -1;
        if (mBeanFilters != null) {
            for (int i = 0, size = mBeanFilters.size(); i < size; i++) {
                if (mBeanFilters.get(i).mFilters.get(0).key.equals(filter.mFilters.get(0).key)) {
                    position = i;
                    break;
                }
            }
        }
        return position;
    }

    /**
     * True when the filter has at least one entry. Callers then read entry 0 without further
     * checks.
     */
    private boolean validate(BeanPublishFilter filter) {
        if (PatchProxy.isSupport(new Object[]{filter}, this, changeQuickRedirect, false, 18999, new Class[]{BeanPublishFilter.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{filter}, this, changeQuickRedirect, false, 18999, new Class[]{BeanPublishFilter.class}, Boolean.TYPE)).booleanValue();
        }
        if (filter == null || filter.mFilters == null || filter.mFilters.size() <= 0) {
            return false;
        }
        return true;
    }

    /**
     * Builds a new current filter, initialised from the photo's filter or empty, and then syncs
     * the strip and slider to it. The magic wand is hidden while the panel is open.
     */
    @Override
    public void onOpened(BeanPublishPhoto publishPhoto) {
        if (PatchProxy.isSupport(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 19000, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{publishPhoto}, this, changeQuickRedirect, false, 19000, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        postEvent(new HideMagicWandEvent(true));
        if (publishPhoto == null || publishPhoto.mFilter == null) {
            mCurrentFilter = new BeanPublishFilter();
            mCurrentFilter.init();
        } else {
            mCurrentFilter = new BeanPublishFilter();
            mCurrentFilter.init(publishPhoto.mFilter);
        }
        if (validate(mCurrentFilter)) {
            // A key not in the list gives -1. setSelection(-1) then clears the highlight, and the
            // scroll below falls back to item 0.
            mCurrentPosition = findCurrentPosition(mCurrentFilter);
            mAdapter.setSelection(mCurrentPosition);
            if (judgeGuide()) {
                mHrvFilter.scrollToPosition(mAdapter.getItemCount() - 1);
            } else {
                // Scrolls to one item before the current one, with a 1 px offset, so the selection
                // is not at the left edge. For example, current 5 puts item 4 first; current 0 or
                // -1 puts item 0 first.
                mHrvFilter.scrollToPosition(Math.max(mCurrentPosition - 1, 0));
                mLinearLayoutManager.scrollToPositionWithOffset(Math.max(mCurrentPosition - 1, 0), 1);
            }
            if (mRatioComponent != null) {
                // Only the origin filter keeps the slider hidden here; it is not hidden again when
                // the filter is not the origin filter.
                int progress = (int) (mCurrentFilter.mFilters.get(0).mFilterRatio * 100);
                mRatioComponent.setProgress(progress);
                if (!mCurrentFilter.mFilters.get(0).isOriginFilter()) {
                    updateFilterRatioVisible(true);
                }
            }
        }
        // Posts HideBottomBarEvent with false; onClosed posts it with true.
        EventBus.getDefault().post(new HideBottomBarEvent(mHrvFilter.getContext(), false, false));
    }

    /**
     * The container's seek-bar background is set and cleared together with the slider's
     * visibility, so the empty area shows no background when the slider is hidden.
     */
    private void updateFilterRatioVisible(boolean visible) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (visible ? 1 : 0))}, this, changeQuickRedirect, false, 19001, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (visible ? 1 : 0))}, this, changeQuickRedirect, false, 19001, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (mRatioComponent != null) {
            if (visible) {
                mRatioContainer.setBackgroundDrawable(getResources().getDrawable(R.drawable.trace_seek_bg));
                mRatioComponent.setVisibility(VISIBLE);
            } else {
                mRatioContainer.setBackgroundDrawable(null);
                mRatioComponent.setVisibility(GONE);
            }
        }
    }

    /**
     * Clears the selection, resets the slider to the default 80, shows the magic wand again and
     * frees the cached base so the next open rebuilds it from the current photo.
     */
    @Override
    public void onClosed(boolean success) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (success ? 1 : 0))}, this, changeQuickRedirect, false, 19002, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (success ? 1 : 0))}, this, changeQuickRedirect, false, 19002, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // mCurrentPosition is left as it was. onItemSelected compares against it, so tapping the
        // previously selected item after reopening is still ignored.
        mAdapter.setSelection(DEFAULT_UI_POSITION);
        mRatioComponent.setProgress((double) DEFAULT_UI_RATIO);
        postEvent(new HideMagicWandEvent(false));
        EventBus.getDefault().post(new HideBottomBarEvent(getContext(), true, false));
        synchronized (mCacheLock) {
            BitmapUtil.recycleBitmap(mCacheBitmap);
            mCacheBitmap = null;
        }
    }

    /**
     * Clears InFilterManager's listeners, so no pending prepare or list callback reaches this
     * component afterwards.
     */
    @Override
    public void unregister() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19003, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19003, new Class[0], Void.TYPE);
            return;
        }
        LogUtil.e("Filter", "EDIT unregister InFilterManager.getIns().clearListener()");
        InFilterManager.getIns().clearListener();
    }

    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19004, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19004, new Class[0], Boolean.TYPE)).booleanValue();
        }
        // The slider is hidden before the base class handles the back press, and its return value
        // is passed through unchanged.
        updateFilterRatioVisible(false);
        return super.onBackPressed();
    }

    @Override
    public void onSourceSave(BeanPublishPhoto photoBean) {
    }

    /**
     * The cached base is always dropped; the rest runs only once the list exists. It adopts the
     * photo's own filter object, so later slider changes write into that object.
     */
    @Override
    public void onSourceChange(BeanPublishPhoto photoBean) {
        if (PatchProxy.isSupport(new Object[]{photoBean}, this, changeQuickRedirect, false, 19005, new Class[]{BeanPublishPhoto.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{photoBean}, this, changeQuickRedirect, false, 19005, new Class[]{BeanPublishPhoto.class}, Void.TYPE);
            return;
        }
        // The cached base belongs to the previous photo.
        synchronized (mCacheLock) {
            BitmapUtil.recycleBitmap(mCacheBitmap);
            mCacheBitmap = null;
        }
        // Nothing runs before the list exists, because findCurrentPosition and the adapter depend
        // on it.
        if (mBeanFilters != null) {
            if (photoBean.mFilter != null) {
                mCurrentFilter = photoBean.mFilter;
            } else {
                mCurrentFilter = new BeanPublishFilter();
                mCurrentFilter.init();
            }
            // While a one-key id is pending, this replaces the photo's filter as mCurrentFilter
            // with the one-key filter and consumes the id.
            initOneKeyFilter();
            if (validate(mCurrentFilter)) {
                mCurrentPosition = findCurrentPosition(mCurrentFilter);
                // Centres the position after the current one without animation. With an unknown
                // key (-1) the target becomes item 0.
                smoothScrollToCenter(mCurrentPosition + 1, mLinearLayoutManager, false);
                mAdapter.setSelection(mCurrentPosition);
                if (mRatioComponent != null) {
                    int progress = (int) (mCurrentFilter.mFilters.get(0).mFilterRatio * 100);
                    mRatioComponent.setProgress(progress);
                }
            }
        }
    }

    /**
     * Applies the launch filter id once: a fresh filter that carries only that key becomes
     * current. An UpdateFilterEvent is then posted without a bitmap.
     */
    private void initOneKeyFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 19006, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 19006, new Class[0], Void.TYPE);
            return;
        }
        if (!TextUtils.isEmpty(mOneKeyGetFilterId)) {
            BeanPublishFilter beanPublishFilter = new BeanPublishFilter();
            beanPublishFilter.init();
            beanPublishFilter.mFilters.get(0).key = mOneKeyGetFilterId;
            mCurrentFilter = beanPublishFilter;
            // Cleared before the event is posted, so a listener that reaches this component again
            // does not apply the filter a second time.
            mOneKeyGetFilterId = null;
            mCenter.tinyMove();
            postEvent(new UpdateFilterEvent(beanPublishFilter.mFilters, null));
        }
    }


    /**
     * The back button calls this with true. Only in that case is SwitchPhotoEditEvent(false)
     * posted, after the base class has closed the component.
     */
    @Override
    public void close(boolean toEditPage) {
        if (PatchProxy.isSupport(new Object[]{new Byte((byte) (toEditPage ? 1 : 0))}, this, changeQuickRedirect, false, 19007, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte((byte) (toEditPage ? 1 : 0))}, this, changeQuickRedirect, false, 19007, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.close(toEditPage);
        if (toEditPage) {
            EventBus.getDefault().post(new SwitchPhotoEditEvent(mActivity, false));
        }
    }

    /**
     * These view fields are set in initView, which the constructor runs, so the listeners and
     * callbacks above can use them without null checks except for mRatioComponent.
     */
    private ViewGroup mVgContainer;
    private View mRatioContainer;
    private View mVBack;
    private StartPointSeekBar mRatioComponent;
    private HorizontalRecyclerView mHrvFilter;
    private LinearLayoutManager mLinearLayoutManager;
    private IInitListener mInitListener;

    /**
     * Handles two component events. A list refresh for the "edit" page rebuilds the strip and
     * re-locates the current filter. A contrast-button change hides the slider while the button is
     * pressed and shows it again on release.
     */
    @Override
    public void handlerEvent(ComponentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 19008, new Class[]{ComponentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 19008, new Class[]{ComponentEvent.class}, Void.TYPE);
            return;
        }
        if (event instanceof RefreshFilterEvent) {
            if ("edit".equals(((RefreshFilterEvent) event).mEvent.type)) {
                // The rebuild replaces every aligned list, so the current position is looked up
                // again by key instead of being kept.
                initFilter(((RefreshFilterEvent) event).mEvent.filterResList);
                if (validate(mCurrentFilter)) {
                    mCurrentPosition = findCurrentPosition(mCurrentFilter);
                    // The current filter disappeared from the refreshed list, so the highlight is
                    // cleared and the slider hidden. mCurrentPosition stays -1, which stops
                    // useFilter from rendering.
                    if (mCurrentPosition == -1) {
                        mAdapter.setSelection(mCurrentPosition);
                        if (mRatioComponent != null) {
                            mRatioComponent.setVisibility(GONE);
                        }
                    } else {
                        mHrvFilter.scrollToPosition(Math.max(mCurrentPosition - 1, 0));
                        mAdapter.setSelection(mCurrentPosition);
                        if (mRatioComponent != null) {
                            int progress = (int) (mCurrentFilter.mFilters.get(0).mFilterRatio * 100);
                            mRatioComponent.setProgress(progress);
                        }
                    }
                }
            }
        } else if (event instanceof ContrastBtnStatusChangeEvent) {
            // The slider is shown again on release even when the current filter is the origin
            // filter.
            updateFilterRatioVisible(!((ContrastBtnStatusChangeEvent) event).isPressed);
        }
    }

}

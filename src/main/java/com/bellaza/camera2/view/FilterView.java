/*
 * Bottom filter strip of the camera screen: a horizontal RecyclerView of filters, a
 * StartPointSeekBar for filter strength, and a gesture layer that forwards taps and flings to
 * EventBus. requestFilters asks InFilterManager for the resource list and preloads the items
 * marked selected. applyFilterList then builds one FilterInfo list per camera mode, and setFilter
 * picks the first selection. Later picks come from item clicks, onConfigChanged codes or the seek
 * bar, and they all end in applyFilter, which moves the selection, updates the bar, notifies
 * OnFilterChangedListener and stores the key. currentTab, currentIndex and filterResItems are
 * shared by every path, the child views exist only after onFinishInflate, and show and hide slide
 * the view vertically while isShowing reads its translation.
 */
package com.bellaza.camera2.view;

import android.animation.Animator;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.camera.R;
import com.bellaza.app.camera.interfaces.ICameraProvider;
import com.bellaza.camera.event.HideLiveFilterEvent;
import com.bellaza.camera.event.LiveFlingEvent;
import com.bellaza.camera.event.SwitchCameraEvent;
import com.bellaza.camera2.adapter.FilterAdapter;
import com.bellaza.camera2.callback.IConfigListener;
import com.bellaza.camera2.manager.StatusManager;
import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.infashion.common.storage.log.LogRecorder;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.constant.CameraConstants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.widget.companionship.view.animations.DefaultAnimatorListener;
import com.bellaza.lib.in.delegate.filter.InFilterManager;
import com.bellaza.lib.in.delegate.filter.LiveFilterTool;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.lib.in.delegate.filter.filterinterface.IFilterDataListener;
import com.bellaza.lib.in.delegate.view.StartPointSeekBar;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 拍摄页底部的滤镜View
 *
 * <P>
 * FilterView的状态有两个：显示/隐藏
 * </p>
 */
public class FilterView extends FrameLayout implements IConfigListener {
    /**
     * Checked by every PatchProxy guard below: when PatchProxy.isSupport reports the method as
     * supported, the call goes to accessDispatch and the method's own body is skipped. Each
     * anonymous class in this file carries its own field of the same name for its own guards.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Slide distance used by show and hide. It starts as the raw number 160 and is replaced by
     * 160dp in pixels in onFinishInflate. Because it is static, the value is shared by every
     * FilterView instance.
     */
    private static int animHeight = 160;

    /**
     * Both constants are also the indexes into filterInfoLists and the only values currentTab
     * takes.
     */
    public static final int MODE_FRONT = 0;
    public static final int MODE_BACK = 1;

    /**
     * Raw resource list from the last request or refresh. Item clicks on the front tab and
     * loadFilterAt index it by adapter position, so its order is expected to match the front list.
     */
    private List<FilterResItem> filterResItems;
    private Activity activity;
    private FilterAdapter filterAdapter;
    private StartPointSeekBar slideBar;

    /**
     * Display names from LiveFilterTool; only initSpecialFilter reads them.
     */
    private String[] filterNames;
    /**
     * Keys known to the native filter side. A key's position in this array becomes
     * FilterInfo.filterIndex, and -1 marks a key that is not present.
     */
    private String[] jniKeys;
    /**
     * Both key arrays are filled by identical getOrderKeys calls. The front list is built from
     * orderKeys and the back list from availableOrderKeys.
     */
    private String[] orderKeys;
    private String[] availableOrderKeys;

    /**
     * Two lists that are always rebuilt together by applyFilterList or refreshFilter. MODE_FRONT
     * holds every ordered key, while MODE_BACK holds only keys that have a native index. The field
     * is null until the first build.
     */
    private ArrayList<FilterInfo>[] filterInfoLists; // 针对前后置拆分
    /**
     * Transparent area whose gestures are turned into EventBus events in initViews.
     */
    private DoubleTouchFrameLayout emptyTouchLayout;
    private RecyclerView recyclerView;
    private OnFilterChangedListener filterChangedListener;
    private OnFilterInitListener filterInitListener;

    /**
     * Chooses which list the adapter shows; onConfigChanged switches it with codes 1000 and 1001.
     */
    private int currentTab = MODE_FRONT;
    /**
     * Selected position, applied to whichever list currentTab chooses. It is -1 when a refresh
     * could not find the old key.
     */
    private int currentIndex = 0;
    /**
     * Key passed to requestFilters; applyFilterList prefers it over the stored key.
     */
    private String requestedKey;
    /**
     * Fallback key taken from the resource list when neither a requested key nor a stored key is
     * set.
     */
    private String autoSlideKey;
    /**
     * Created in the constructor, so its delayed tasks run on the thread that built the view.
     */
    private Handler handler;
    /**
     * Preload callbacks received so far in the current requestFilters round. It is compared with
     * the selected count to decide when to build the list.
     */
    private int loadedCount = 0;

    /**
     * Fired by applyFilter each time a filter is applied, which includes every seek bar move.
     */
    public interface OnFilterChangedListener {
        void onFilterChanged(FilterInfo filter);
    }

    /**
     * Fired by setFilter for the initially selected filter; applyFilter never calls it.
     */
    public interface OnFilterInitListener {
        void onFilterInited(FilterInfo filter);
    }

    public FilterView(Context context) {
        this(context, null);
    }

    public FilterView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Every constructor ends here, so the Activity cast and the handler apply to code and XML
     * creation alike.
     */
    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Requires an Activity context, because the cast fails otherwise. The Activity is later
        // used for runOnUiThread, for statistics and, in applyFilterList, as an ICameraProvider.
        activity = (Activity) context;
        // Bound to the constructing thread's looper; item clicks and loadFilterAt post their
        // delayed applies through it.
        handler = new Handler();
    }

    public void setOnFilterChangedListener(OnFilterChangedListener filterChangedListener) {
        this.filterChangedListener = filterChangedListener;
    }

    public void setOnFilterInitListener(OnFilterInitListener filterInitListener) {
        this.filterInitListener = filterInitListener;
    }

    @Override
    public void onFinishInflate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3965, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3965, new Class[0], Void.TYPE);
            return;
        }
        super.onFinishInflate();
        // Converts the 160dp slide distance to pixels; show and hide compute the same value again
        // themselves.
        animHeight = DisplayUtil.dip2px(this.getContext(), 160);
        // initViews looks up inflated children, so it cannot run from the constructor.
        initViews();
        // Starts in the hidden pose, transparent and pushed down, so isShowing is false until show
        // runs. Visibility itself is left unchanged.
        setAlpha(0f);
        setTranslationY(animHeight);
    }

    public String getCurrentFilterKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3966, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3966, new Class[0], String.class);
        }
        // Reads the adapter's own selection rather than currentIndex.
        if (filterAdapter != null && filterAdapter.getItemCount() > 0) {
            if (filterAdapter.getCurrentFilter() >= 0 && filterAdapter.getCurrentFilter() < filterAdapter.getItemCount()) {
                FilterInfo filterInfo = filterAdapter.getItem(filterAdapter.getCurrentFilter());
                if (filterInfo != null)
                    return filterInfo.key;
            }
        }

        // The empty string means no usable selection: the adapter is empty, its index is out of
        // range or the item is null.
        return "";
    }

    /**
     * 根据key获取FilterInfo，不判断state
     *
     * @param filterkey
     * @return 若获取不到，返回null
     */
    public FilterInfo getFilterInfoByKey(String filterkey) {
        if (PatchProxy.isSupport(new Object[]{filterkey}, this, changeQuickRedirect, false, 3967, new Class[]{String.class}, FilterInfo.class)) {
            return (FilterInfo) PatchProxy.accessDispatch(new Object[]{filterkey}, this, changeQuickRedirect, false, 3967, new Class[]{String.class}, FilterInfo.class);
        }
        // Returns null before any list is built.
        if (filterInfoLists == null) {
            return null;
        }
        // Only the MODE_FRONT list is searched, whatever currentTab is. MODE_BACK is built from
        // the same keys with some removed, so a key from either list is found here.
        ArrayList<FilterInfo> filterInfos = filterInfoLists[MODE_FRONT];

        if (filterInfos == null || filterInfos.size() == 0) {
            return null;

        } else {
            for (FilterInfo filterInfo : filterInfos) {
                // filterInfo.key is assumed non-null; a null filterkey simply matches nothing and
                // null is returned.
                if (filterInfo.key.equals(filterkey)) {
                    return filterInfo;
                }
            }
            return null;
        }
    }

    public void setDisableDoubleTap(boolean disableDoubleTap) {
        if (PatchProxy.isSupport(new Object[]{new Byte(disableDoubleTap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3968, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(disableDoubleTap ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3968, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // emptyTouchLayout is assigned in initViews, so this only works after inflation.
        emptyTouchLayout.setDisableDoubleTap(disableDoubleTap);

    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3969, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3969, new Class[0], Void.TYPE);
            return;
        }
        // The empty area above the strip turns gestures into events for EventBus subscribers: a
        // single tap asks to hide the filter view, a double tap switches camera, and a fling
        // forwards its two velocities.
        emptyTouchLayout = (DoubleTouchFrameLayout) findViewById(R.id.live_filter_empty);
        emptyTouchLayout.setDoubleClickListener(new DoubleTouchFrameLayout.OnDoubleClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSingleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3996, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3996, new Class[0], Void.TYPE);
                    return;
                }
                HideLiveFilterEvent hideLiveFilterEvent = new HideLiveFilterEvent(true);
                EventBus.getDefault().post(hideLiveFilterEvent);
            }

            @Override
            public void onDoubleClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3995, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3995, new Class[0], Void.TYPE);
                    return;
                }
                EventBus.getDefault().post(new SwitchCameraEvent());
            }

            @Override
            public void onFling(float velocityX, float velocityY) {
                if (PatchProxy.isSupport(new Object[]{new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 3997, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Float(velocityX), new Float(velocityY)}, this, changeQuickRedirect, false, 3997, new Class[]{Float.TYPE, Float.TYPE}, Void.TYPE);
                    return;
                }
                LiveFlingEvent liveFlingEvent = new LiveFlingEvent(velocityX, velocityY);
                EventBus.getDefault().post(liveFlingEvent);
            }

        });

        // The bar reports values on a 0 to 100 scale, which seekBarListener divides by 100 to get
        // a ratio.
        slideBar = (StartPointSeekBar) findViewById(R.id.live_filter_slide_bar);
        slideBar.setOnSeekBarChangeListener(seekBarListener);

        recyclerView = (RecyclerView) findViewById(R.id.live_filter_recyclerview);
        filterAdapter = new FilterAdapter(getContext());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Horizontal layout; smoothScrollToCenter casts the layout manager back to
        // LinearLayoutManager.
        recyclerView.setLayoutManager(layoutManager);
        // 关闭change动画，避免notifyDataSetChanged时闪烁
        recyclerView.getItemAnimator().setChangeDuration(0);
        recyclerView.setAdapter(filterAdapter);
        // Turns on the adapter's footer; onFooterViewClick below handles its click.
        filterAdapter.setIsUserFooter(true);

        filterAdapter.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.DefaultRecyclerItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onItemClick(final int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3998, new Class[]{Integer.TYPE}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3998, new Class[]{Integer.TYPE}, Void.TYPE);
                    return;
                }
                super.onItemClick(position);
                final FilterInfo filterInfo = filterAdapter.getItem(position);
                // Tapping the position already in currentIndex, or a missing item, does nothing. A
                // repeated tap therefore neither applies the filter again nor logs it again.
                if (currentIndex == position || filterInfo == null) {
                    return;
                }

                ContentValues values = new ContentValues();
                values.put("filter_id", filterInfo.key);
                // Every accepted tap is logged with the filter key before any loading starts.
                StatisticsUtil.ALL.onEvent(R.string.um_each_fliter_click, values);

                // State 3 is the only state this code treats as ready. Any other state loads the
                // resource first.
                if (filterInfo.filterState != 3) { // 未准备好的滤镜先加载
                    // filterResItems is read by adapter position on the front tab and by key on the back tab.
                    final int resIndex = currentTab == MODE_BACK ? indexOfFilterId(filterInfo.key, filterResItems) : position;
                    final FilterResItem resItem = filterResItems.get(resIndex);
                    // The resource is marked with state 1 before loading. The callback later
                    // copies whatever state the resource ends with into filterInfo.
                    resItem.filter_state = 1;
                    // The load callback fills in the native index, which applyFilter needs:
                    // applyFilter ignores a filter whose index is still -1.
                    InFilterManager.getIns().prepareSingleFilter(resItem, new IFilterDataListener.IFilerResItemLoad() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onFilterLoad(final int filterIndex, boolean done) {
                            if (PatchProxy.isSupport(new Object[]{new Integer(filterIndex), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4000, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{new Integer(filterIndex), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4000, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                                return;
                            }
                            // With done true the result is applied on the callback's own thread;
                            // otherwise the same three steps are posted to the UI thread.
                            if (done) {
                                filterInfo.filterIndex = filterIndex;
                                filterInfo.filterState = resItem.filter_state;
                                applyFilter(position, filterInfo);

                            } else {
                                activity.runOnUiThread(new Runnable() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    public void run() {
                                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4001, new Class[0], Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4001, new Class[0], Void.TYPE);
                                            return;
                                        }
                                        filterInfo.filterIndex = filterIndex;
                                        filterInfo.filterState = resItem.filter_state;
                                        applyFilter(position, filterInfo);
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFilterProgress(int progress) {

                        }
                    });

                } else {

                    // A ready filter is applied after a 200 ms delay on the view's handler rather
                    // than at once.
                    handler.postDelayed(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4002, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4002, new Class[0], Void.TYPE);
                                return;
                            }
                            applyFilter(position, filterInfo);
                        }
                    }, 200);

                }
            }

            @Override
            public void onFooterViewClick() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3999, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3999, new Class[0], Void.TYPE);
                    return;
                }
                StatisticsUtil.ALL.onEvent(R.string.um_client_filter_manage_shootpage_click);
                // The footer logs a statistics event and opens the filter settings screen.
                LauncherFacade.FilterSetting.launchFilterSetting(FilterView.this.getContext());
            }
        });

        // Setting a click listener, even an empty one, makes the container clickable, so taps on
        // it are consumed and do not reach the views behind it.
        findViewById(R.id.fl_container).setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 主动加载资源，加载后会回调 applyFilterList()
     *
     * @param expectedSelectKey 期望选中的filterKey
     */
    public void requestFilters(String expectedSelectKey) {
        if (PatchProxy.isSupport(new Object[]{expectedSelectKey}, this, changeQuickRedirect, false, 3970, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{expectedSelectKey}, this, changeQuickRedirect, false, 3970, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // The requested key and the counter are reset before the request starts, because the
        // preload callbacks and applyFilterList read them.
        requestedKey = expectedSelectKey;
        loadedCount = 0;
        // The result arrives through onFilterRequest; nothing in the view changes until then.
        InFilterManager.getIns().initCameraFilter(expectedSelectKey, new IFilterDataListener.IFilerListRequest() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFilterRequest(boolean success, List<FilterResItem> filterResItemList) {
                if (PatchProxy.isSupport(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), filterResItemList}, this, changeQuickRedirect, false, 4003, new Class[]{Boolean.TYPE, List.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(success ? (byte) 1 : (byte) 0), filterResItemList}, this, changeQuickRedirect, false, 4003, new Class[]{Boolean.TYPE, List.class}, Void.TYPE);
                } else if (success && filterResItemList != null && filterResItemList.size() > 0) {
                    // 先加载selected=true的滤镜，全部加载完成后再展示列表
                    FilterView.this.filterResItems = filterResItemList;
                    // selectedCount is fixed for this round, and the list is built only after that
                    // many preload callbacks have arrived.
                    final int selectedCount = InFilterManager.getAutoLoadItemCount(filterResItems);
                    // Computed now so that applyFilterList can fall back to it when no requested
                    // or stored key exists.
                    autoSlideKey = InFilterManager.getAutoSlideFilterKey(filterResItems);
                    if (selectedCount > 0) {
                        // Each selected resource starts its own load, and the list appears only
                        // once all of them have reported back.
                        for (FilterResItem resItem : filterResItems) {
                            if (resItem.selected) {
                                InFilterManager.getIns().prepareSingleFilter(resItem, new IFilterDataListener.IFilerResItemLoad() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override
                                    public void onFilterLoad(final int filterIndex, boolean done) {
                                        if (PatchProxy.isSupport(new Object[]{new Integer(filterIndex), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4004, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                                            PatchProxy.accessDispatch(new Object[]{new Integer(filterIndex), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4004, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                                            return;
                                        }
                                        // Counting runs on the UI thread, so increments from loads
                                        // that finish on different threads do not race. Callbacks
                                        // are counted whatever their done flag. Example: with
                                        // three selected items, the third callback calls
                                        // applyFilterList.
                                        activity.runOnUiThread(new Runnable() {
                                            public static ChangeQuickRedirect changeQuickRedirect;

                                            @Override
                                            public void run() {
                                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4005, new Class[0], Void.TYPE)) {
                                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4005, new Class[0], Void.TYPE);
                                                    return;
                                                }
                                                loadedCount++;
                                                if (selectedCount == loadedCount) {
                                                    applyFilterList(filterResItems);
                                                }
                                            }
                                        });

                                    }

                                    @Override
                                    public void onFilterProgress(int progress) {

                                    }
                                });

                            }
                        }
                    } else {
                        // No item is marked selected, so the list is built right away.
                        applyFilterList(filterResItems);
                    }

                } else {
                    // A failed request, or a successful one with an empty list, is only logged.
                    // The strip keeps whatever it showed before.
                    LogRecorder.instance().recordWidthTime("FilterView onFilterRequest failure ");
                    LogUtil.i("filter", "onFilterRequest failure");
                }

            }
        });

    }

    /**
     * 用新的滤镜资源列表刷新滤镜，并尽量保持当前选中项
     *
     * @param filterResItems
     */
    public void refreshFilter(List<FilterResItem> filterResItems) {
        if (PatchProxy.isSupport(new Object[]{filterResItems}, this, changeQuickRedirect, false, 3971, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterResItems}, this, changeQuickRedirect, false, 3971, new Class[]{List.class}, Void.TYPE);
            return;
        }

        // A null or empty list is ignored, and the current lists stay as they are.
        if (filterResItems != null && filterResItems.size() != 0) {

            int filterId = -1;
            // The selected filter is looked up again by key in the new list, so it stays selected
            // when only its position moved. Example: if the selected key moves from position 2 to
            // 5, currentIndex becomes 5. If the key is gone, indexOfFilterId returns -1.
            if (currentIndex >= 0 && currentIndex < filterAdapter.getDatas().size()) {
                FilterInfo filterInfo = filterAdapter.getDatas().get(currentIndex); //通过filterId找到这一项在新列表中的位置
                filterId = indexOfFilterId(filterInfo.key, filterResItems);

                currentIndex = filterId;
            } else {
                // An out-of-range old index also clears the selection.
                currentIndex = -1;
            }
            this.filterResItems = filterResItems;

            // Rebuilt the same way as in applyFilterList, with new FilterInfo objects for both
            // modes.
            filterInfoLists = new ArrayList[2];
            filterInfoLists[MODE_FRONT] = new ArrayList<FilterInfo>();
            filterInfoLists[MODE_BACK] = new ArrayList<FilterInfo>();

            jniKeys = InFilterManager.getIns().getCurrentJniKeys();
            filterNames = LiveFilterTool.mFilterNames;
            orderKeys = InFilterManager.getOrderKeys(filterResItems);
            availableOrderKeys = InFilterManager.getOrderKeys(filterResItems);

            // Name, icon, shader, state and ratio are read from filterResItems at the same index i
            // as the key. orderKeys[i] and filterResItems.get(i) are therefore expected to
            // describe the same filter.
            for (int i = 0, n = orderKeys.length; i < n; i++) {
                String key = orderKeys[i];
                int filterId1 = LiveFilterTool.indexOfKey(jniKeys, key);
                FilterInfo info = new FilterInfo();
                info.filterIndex = filterId1;
                info.key = key;
                info.name = filterResItems.get(i).display_name;
                info.iconUrl = filterResItems.get(i).display_icon_url;
                info.shaderType = filterResItems.get(i).shader_type;
                info.filterState = filterResItems.get(i).filter_state;
                info.ratio = filterResItems.get(i).ratio;
                if (info.ratio <= 0) { //过滤的时候检查下比例选项
                    info.ratio = 0.8f;
                }
                filterInfoLists[MODE_FRONT].add(info);
            }

            // Only keys with a native index are kept for the back list.
            for (int i = 0, n = availableOrderKeys.length; i < n; i++) {
                String key = availableOrderKeys[i];
                int filterId1 = LiveFilterTool.indexOfKey(jniKeys, key);
                if (filterId1 != -1) {
                    FilterInfo info = new FilterInfo();
                    info.filterIndex = filterId1;
                    info.key = key;
                    info.name = filterResItems.get(i).display_name;
                    info.iconUrl = filterResItems.get(i).display_icon_url;
                    info.shaderType = filterResItems.get(i).shader_type;
                    info.filterState = filterResItems.get(i).filter_state;
                    info.ratio = filterResItems.get(i).ratio;
                    if (info.ratio <= 0) { //过滤的时候检查下比例选项
                        info.ratio = 0.8f;
                    }
                    filterInfoLists[MODE_BACK].add(info);
                }
            }

            // Unlike applyFilterList, this neither calls setFilter nor notifies a listener. It
            // only redraws the list at the mapped index and sets the bar's visibility from whether
            // a selection survived.
            showFilterList(currentIndex, false);
            if (getCurrentFilter() == null) {
                setSlideViewVisibility(false);
            } else {
                setSlideViewVisibility(true);
            }

        }
    }

    /**
     * 解析filter对象，并加载到FilterList
     */
    private void applyFilterList(List<FilterResItem> filterResItems) {
        if (PatchProxy.isSupport(new Object[]{filterResItems}, this, changeQuickRedirect, false, 3972, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterResItems}, this, changeQuickRedirect, false, 3972, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // An empty or null list leaves the previous lists in place.
        if (filterResItems == null || filterResItems.size() == 0) {
            return;
        }
        // New FilterInfo objects are made on every build, so ratios changed on the old objects
        // with the seek bar are not kept. Each filter starts again from its resource ratio, or 0.8
        // when that ratio is not positive.
        filterInfoLists = new ArrayList[2];
        filterInfoLists[MODE_FRONT] = new ArrayList<FilterInfo>();
        filterInfoLists[MODE_BACK] = new ArrayList<FilterInfo>();

        // jniKeys is read again here, because each entry's filterIndex comes from its position in
        // this array.
        jniKeys = InFilterManager.getIns().getCurrentJniKeys();
        filterNames = LiveFilterTool.mFilterNames;
        orderKeys = InFilterManager.getOrderKeys(filterResItems);
        availableOrderKeys = InFilterManager.getOrderKeys(filterResItems);

        // MODE_FRONT gets every ordered key, including keys whose filterIndex is -1; item clicks
        // and loadFilterAt download those later.
        for (int i = 0, n = orderKeys.length; i < n; i++) {
            String key = orderKeys[i];
            int filterId = LiveFilterTool.indexOfKey(jniKeys, key);
            FilterInfo info = new FilterInfo();
            info.filterIndex = filterId;
            info.key = key;
            info.name = filterResItems.get(i).display_name;
            info.iconUrl = filterResItems.get(i).display_icon_url;
            info.shaderType = filterResItems.get(i).shader_type;
            info.filterState = filterResItems.get(i).filter_state;
            info.ratio = filterResItems.get(i).ratio;
            if (info.ratio <= 0) { //过滤的时候检查下比例选项
                info.ratio = 0.8f;
            }
            filterInfoLists[MODE_FRONT].add(info);
        }

        // MODE_BACK keeps only keys with a native index, so it can be shorter than MODE_FRONT and
        // its positions can differ. Item clicks on the back tab look up the resource by key for
        // this reason.
        for (int i = 0, n = availableOrderKeys.length; i < n; i++) {
            String key = availableOrderKeys[i];
            int filterId = LiveFilterTool.indexOfKey(jniKeys, key);
            if (filterId != -1) {
                FilterInfo info = new FilterInfo();
                info.filterIndex = filterId;
                info.key = key;
                info.name = filterResItems.get(i).display_name;
                info.iconUrl = filterResItems.get(i).display_icon_url;
                info.shaderType = filterResItems.get(i).shader_type;
                info.filterState = filterResItems.get(i).filter_state;
                info.ratio = filterResItems.get(i).ratio;
                if (info.ratio <= 0) { //过滤的时候检查下比例选项
                    info.ratio = 0.8f;
                }
                filterInfoLists[MODE_BACK].add(info);
            }
        }

        // The list is shown without scrolling; setFilter then chooses the actual selection.
        showFilterList(currentIndex, false);

        // Requires the Activity to be an ICameraProvider. The stored key read here is the one
        // applyFilter writes.
        StatusManager statusManager = new StatusManager((ICameraProvider) activity);
        String filterKey;
        // Key priority: the key given to requestFilters, then the stored key, then autoSlideKey,
        // and last IF_NORMAL_FILTER.
        if (!TextUtils.isEmpty(requestedKey)) {
            filterKey = requestedKey;
        } else {
            filterKey = statusManager.getSPStatusString(CameraConstants.CameraViewConfig.CAMERA_FILTER_APPVER, "");
            if (TextUtils.isEmpty(filterKey)) {
                filterKey = autoSlideKey;
            }
        }

        if (TextUtils.isEmpty(filterKey)) {
            filterKey = "IF_NORMAL_FILTER";
        }
        // setFilter still falls back to the first item if the chosen key is missing or not ready.
        setFilter(filterKey);
    }

    public FilterInfo initSpecialFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3973, new Class[0], FilterInfo.class)) {
            return (FilterInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3973, new Class[0], FilterInfo.class);
        }
        // Reads a flag string from the login initial data. Only "show" produces a filter; any
        // other value, including "hide" and null, returns null.
        String filterkey = LoginPrefs.getInstance(getContext()).getInitialData().kfc_filter;
        if ("show".equals(filterkey)) {
            // Depends on jniKeys and filterNames, so it is only meaningful after a list has been
            // built.
            int filterIndex = LiveFilterTool.indexOfKey(jniKeys, "IF_REDTOGREEN_SHOW");
            FilterInfo info = new FilterInfo();
            info.filterIndex = filterIndex;
            info.key = "IF_REDTOGREEN_SHOW";
            info.name = filterNames[filterIndex];
            // Uses a local drawable in place of an iconUrl, and the result is not added to either
            // list.
            info.icon = R.drawable.filter_30_kfc;
            return info;
        } else if ("hide".equals(filterkey)) {
        }
        return null;
    }

    /**
     * 根据当前前后置模式显示对应的滤镜列表
     */
    private void showFilterList(int position, boolean setCurrpage) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), new Byte(setCurrpage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3974, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), new Byte(setCurrpage ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3974, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Requires filterInfoLists to be built. An empty list, or a position at or past its end,
        // leaves the adapter unchanged. Negative positions, such as -1 after a refresh, still pass
        // and go to the adapter.
        List<FilterInfo> filterInfoList = filterInfoLists[currentTab];
        if (filterInfoList == null || filterInfoList.size() <= 0) {
            return;
        }
        if (position >= filterInfoList.size()) {
            return;
        }

        // The adapter gets the list for the current tab, and the selection index goes with it.
        filterAdapter.resetDatas(filterInfoLists[currentTab]);
        filterAdapter.setCurrentFilter(position);
        if (setCurrpage) {
            // Only tab switches ask for a scroll; list builds keep the current scroll offset.
            recyclerView.scrollToPosition(position);
        }
    }

    public int indexOfFilterInfo(FilterInfo filterInfo) {
        if (PatchProxy.isSupport(new Object[]{filterInfo}, this, changeQuickRedirect, false, 3975, new Class[]{FilterInfo.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{filterInfo}, this, changeQuickRedirect, false, 3975, new Class[]{FilterInfo.class}, Integer.TYPE)).intValue();
        } else {
            // Uses List.indexOf, so the result depends on FilterInfo equality and is -1 when the
            // filter is absent. Throws if the lists were never built.
            return filterInfoLists[currentTab].indexOf(filterInfo);
        }
    }

    public int maxIndexOfFilterList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3976, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3976, new Class[0], Integer.TYPE)).intValue();
        } else {
            // Gives -1 for an empty list; like indexOfFilterInfo, it needs the lists to exist.
            return filterInfoLists[currentTab].size() - 1;
        }
    }

    public boolean isShowing() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3977, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3977, new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // True only when the view is fully raised, so it is still false while a show animation
            // runs.
            return getTranslationY() == 0f ? true : false;
        }
    }

    public int getAnimHeight() {
        return animHeight;
    }

    /**
     * 显示FilterView
     *
     * @param animation true=有动画，false=无动画
     */
    public void show(boolean animation, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3978, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3978, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }

        // Centers the selected item before the view appears.
        smoothScrollToCenter(getCurrentPosition());

        if (animation) {  //show with animation
            // Start values are reset so the animation always runs from the hidden pose, even after
            // an interrupted hide.
            setAlpha(0);
            setVisibility(View.VISIBLE);
            setTranslationY(DisplayUtil.dip2px(this.getContext(), 160));
            // A fresh DefaultAnimatorListener replaces the one left by hide. ViewPropertyAnimator
            // keeps its listener between animations, so without this the old listener would set
            // GONE when this animation ends.
            animate()
                    .setDuration(duration)
                    .translationY(0f)
                    .alpha(1f)
                    .setListener(new DefaultAnimatorListener())
                    .start();

        } else {
            // Without animation the view jumps straight to the raised, opaque pose.
            setAlpha(1f);
            setVisibility(View.VISIBLE);
            setTranslationY(0);
        }
    }

    /**
     * 滑动列表至尾部
     */
    public void scrollToEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3979, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3979, new Class[0], Void.TYPE);
            return;
        }

        // Uses getItemCount, while onConfigChanged wraps with getBasicItemCount.
        recyclerView.scrollToPosition(filterAdapter.getItemCount() - 1);
    }

    /**
     * 显示FilterView，默认动画时长为150ms
     *
     * @param animation true=有动画，false=无动画
     * @see #show(boolean, long)
     */
    public void show(boolean animation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3980, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3980, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Default duration of 150 ms.
        show(animation, 150);
    }

    public void hide(boolean animation, long duration) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3981, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0), new Long(duration)}, this, changeQuickRedirect, false, 3981, new Class[]{Boolean.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }

        if (animation) {

            // Slides down 160dp while fading out. Visibility becomes GONE only when the animation
            // ends or is cancelled, so the view still receives touches while it moves.
            animate()
                    .setDuration(duration)
                    .translationY(DisplayUtil.dip2px(getContext(), 160))
                    .alpha(0f)
                    .setListener(new DefaultAnimatorListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onAnimationEnd(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 4006, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 4006, new Class[]{Animator.class}, Void.TYPE);
                                return;
                            }
                            super.onAnimationEnd(animation);
                            setVisibility(View.GONE);
                        }

                        @Override
                        public void onAnimationCancel(Animator animation) {
                            if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false, 4007, new Class[]{Animator.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false, 4007, new Class[]{Animator.class}, Void.TYPE);
                                return;
                            }
                            super.onAnimationCancel(animation);
                            setVisibility(View.GONE);
                        }
                    })
                    .start();

        } else {
            // The hidden pose matches the one set in onFinishInflate, so a later show starts from
            // the same place.
            setAlpha(0f);
            setVisibility(View.GONE);
            setTranslationY(DisplayUtil.dip2px(getContext(), 160));

        }
    }

    public void hide(boolean animation) {
        if (PatchProxy.isSupport(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3982, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(animation ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3982, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // Default duration of 150 ms.
            hide(animation, 150);
        }
    }

    private int getCurrentPosition() {
        // Both tabs share currentIndex, so both branches return it. currentTab only ever holds the
        // two modes, so the final return 0 is not reached.
        if (currentTab == MODE_FRONT) {
            return currentIndex;
        }
        if (currentTab == MODE_BACK) {
            return currentIndex;
        }
        return 0;
    }

    @Override
    public void onConfigChanged(int configCode) {
        if (PatchProxy.isSupport(new Object[]{new Integer(configCode)}, this, changeQuickRedirect, false, 3983, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(configCode)}, this, changeQuickRedirect, false, 3983, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // 1001 shows the back list and 1000 the front list. Both keep currentIndex and scroll to
        // it, and the same index can name a different filter in the other list.
        if (configCode == 1001) {

            currentTab = MODE_BACK;
            showFilterList(currentIndex, true);

        } else if (configCode == 1000) {

            currentTab = MODE_FRONT;
            showFilterList(currentIndex, true);

        } else if (configCode == 4001 || configCode == 4002) {

            // 4001切到上一个滤镜，4002切到下一个滤镜，首尾循环
            int indexNeedDisplay = filterAdapter.getCurrentFilter();
            // No selection (-1) counts as position 0 first. Example with 5 filters: previous from
            // 0 gives -1, which wraps to 4; next from 4 gives 5, which wraps to 0; previous with
            // no selection also lands on 4.
            if (indexNeedDisplay == -1) {
                indexNeedDisplay = 0;
            }
            if (configCode == 4001) {
                indexNeedDisplay -= 1;
                if (indexNeedDisplay < 0) {
                    indexNeedDisplay = filterAdapter.getBasicItemCount() - 1;
                }
            } else if (configCode == 4002) {
                indexNeedDisplay += 1;
                if (indexNeedDisplay > filterAdapter.getBasicItemCount() - 1) {
                    indexNeedDisplay = 0;
                }
            }
            // The computed index is not stored here; currentIndex moves only when loadFilterAt
            // reaches applyFilter.
            loadFilterAt(configCode, indexNeedDisplay);
        }
    }

    private void loadFilterAt(int configCode, final int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(configCode), new Integer(position)}, this, changeQuickRedirect, false, 3984, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(configCode), new Integer(position)}, this, changeQuickRedirect, false, 3984, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // filterResItems is read by the same position on both tabs, while item clicks look it up
        // by key on the back tab.
        final FilterInfo filterInfo = filterAdapter.getItem(position);

        // Nothing happens before a resource list has arrived.
        if (filterResItems == null) {
            return;
        }
        final FilterResItem resItem = filterResItems.get(position);

        if (filterInfo == null || resItem == null) {
            return;
        }

        // A known native index is applied after a 200 ms delay; -1 means the filter is downloaded
        // first.
        if (filterInfo.filterIndex != -1) {
            handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4008, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4008, new Class[0], Void.TYPE);
                        return;
                    }
                    applyFilter(position, filterInfo);
                }
            }, 200);
        } else { //直接下载
            // The download is reported twice, once without the filter id and once with it.
            StatisticsUtil.Umeng.onEvent(activity, R.string.um_client_shootpage_filterdownload_30);

            ContentValues values = new ContentValues();
            values.put("filter_id", resItem.filter_id);
            StatisticsUtil.post(activity, R.string.um_client_shootpage_filterdownload_30, values);
            InFilterManager.getIns().prepareSingleFilter(resItem, new IFilterDataListener.IFilerResItemLoad() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onFilterLoad(final int filterIndex, boolean done) {
                    if (PatchProxy.isSupport(new Object[]{new Integer(filterIndex), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4009, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(filterIndex), new Byte(done ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 4009, new Class[]{Integer.TYPE, Boolean.TYPE}, Void.TYPE);
                        return;
                    }
                    // Same pattern as item clicks: with done true the filter is applied on the
                    // callback's thread, otherwise on the UI thread.
                    if (done) {
                        filterInfo.filterIndex = filterIndex;
                        filterInfo.filterState = resItem.filter_state;
                        applyFilter(position, filterInfo);

                    } else {
                        activity.runOnUiThread(new Runnable() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            public void run() {
                                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4010, new Class[0], Void.TYPE)) {
                                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4010, new Class[0], Void.TYPE);
                                    return;
                                }
                                filterInfo.filterIndex = filterIndex;
                                filterInfo.filterState = resItem.filter_state;
                                applyFilter(position, filterInfo);
                            }
                        });
                    }
                }

                @Override
                public void onFilterProgress(final int progress) {

                }
            });
        }
    }

    /**
     * 按key选中滤镜，找不到或不可用时选中第一项
     *
     * @param filterKey
     */
    public void setFilter(String filterKey) {
        if (PatchProxy.isSupport(new Object[]{filterKey}, this, changeQuickRedirect, false, 3985, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{filterKey}, this, changeQuickRedirect, false, 3985, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // indexOfFilterKey returns -1 for an empty key and the list size for an unknown one; the
        // range check turns both into 0.
        int position = indexOfFilterKey(filterKey);

        if (position < 0 || filterAdapter.getDatas() == null || position >= filterAdapter.getDatas().size()) {
            position = 0;
        }
        if (filterAdapter.getDatas() != null && filterAdapter.getDatas().size() > 0) {
            FilterInfo info = filterAdapter.getItem(position);
            // An entry that is not usable, because it has no native index or its state is not 3,
            // is not selected. The first item is used in its place, as it is.
            if (info.filterIndex == -1 || info.filterState != 3) {
                info = filterAdapter.getItem(0);
                position = 0;
            }
            final FilterInfo selectedFilter = info;
            // Both currentIndex and the adapter move together, so getCurrentFilter and
            // getCurrentFilterKey agree afterwards.
            currentIndex = position;
            filterAdapter.setCurrentFilter(position);
            filterAdapter.notifyDataSetChanged();
            // The bar's visibility is set before its progress because setSlideBarProgress skips an
            // invisible bar. Example: key IF_NORMAL_FILTER hides the bar, so its progress keeps
            // its old value.
            updateSlideBarForKey(selectedFilter.key);
            setSlideBarProgress(selectedFilter.ratio);

            // Only the init listener is told. The filter-changed listener is not called and the
            // key is not stored.
            if (filterInitListener != null) {
                filterInitListener.onFilterInited(selectedFilter);
            }
            // Nothing happens when the adapter has no data yet.
            requestLayout();
        }
    }

    public FilterInfo getCurrentFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3986, new Class[0], FilterInfo.class)) {
            return (FilterInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3986, new Class[0], FilterInfo.class);
        }

        // Returns null before any list is built, and also when currentIndex is -1 or out of range
        // for the list currentTab chooses.
        if (filterInfoLists == null) {
            return null;
        }
        List<FilterInfo> list = currentTab == MODE_FRONT ? filterInfoLists[MODE_FRONT] : filterInfoLists[MODE_BACK];
        final int size = list != null ? list.size() : 0;
        return currentIndex >= 0 && currentIndex < size ? list.get(currentIndex) : null;
    }

    private void applyFilter(int position, FilterInfo filterInfo) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), filterInfo}, this, changeQuickRedirect, false, 3987, new Class[]{Integer.TYPE, FilterInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), filterInfo}, this, changeQuickRedirect, false, 3987, new Class[]{Integer.TYPE, FilterInfo.class}, Void.TYPE);
            return;
        }
        // A filter without a native index is ignored completely, so the selection does not move to
        // it.
        if (filterInfo.filterIndex != -1) {

            if (currentTab == MODE_FRONT) {
                currentIndex = position;

            } else if (currentTab == MODE_BACK) {
                currentIndex = position;

            }
            // All UI work is skipped when the adapter is empty, even though currentIndex has
            // already moved.
            if (filterAdapter.getDatas() != null && filterAdapter.getDatas().size() > 0) {
                filterAdapter.setCurrentFilter(position);
                filterAdapter.notifyDataSetChanged();
                // Centers the applied item, then updates the bar in the same
                // visibility-before-progress order as setFilter.
                smoothScrollToCenter(position);
                updateSlideBarForKey(filterInfo.key);
                setSlideBarProgress(filterInfo.ratio);

                // The key is stored only when a listener is registered and the context is an
                // ICameraProvider. applyFilterList reads it back as the default on the next load.
                if (filterChangedListener != null) {
                    filterChangedListener.onFilterChanged(filterInfo);
                    if (getContext() instanceof ICameraProvider) {
                        ((ICameraProvider) getContext()).setSPStatus(CameraConstants.CameraViewConfig.CAMERA_FILTER_APPVER, filterInfo.key);
                    }
                }
            }
        }

    }

    /**
     * 滑动SlideBar时调用
     *
     * @param ratio 比例值
     */
    private void applyRatio(float ratio) {
        if (PatchProxy.isSupport(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 3988, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(ratio)}, this, changeQuickRedirect, false, 3988, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // Ratios outside 0 to 1 are dropped, so the filter keeps its old ratio.
        if (ratio < 0 || ratio > 1.0f) {
            return;
        }
        FilterInfo filterInfo = getCurrentFilter();
        if (filterInfo != null) {
            // The ratio is written into the shared FilterInfo and the full apply path runs again.
            // Every move therefore notifies the listener, stores the key and sets the bar to the
            // same value again. Example: bar value 65 gives ratio 0.65.
            filterInfo.ratio = ratio;
            applyFilter(currentIndex, filterInfo);
        }
    }

    private void updateSlideBarForKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3989, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3989, new Class[]{String.class}, Void.TYPE);
            return;
        }

        // Only IF_NORMAL_FILTER hides the bar; every other key shows it.
        if ("IF_NORMAL_FILTER".equals(key)) {
            setSlideViewVisibility(false);
        } else {
            setSlideViewVisibility(true);
        }

    }

    private void setSlideViewVisibility(boolean isFilter) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isFilter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3990, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isFilter ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3990, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // INVISIBLE rather than GONE keeps the bar's space in the layout. A bar that is GONE is
        // left unchanged by both branches.
        if (isFilter) {
            if (slideBar.getVisibility() == INVISIBLE) {
                slideBar.setVisibility(VISIBLE);
            }
        } else {
            if (slideBar.getVisibility() == VISIBLE) {
                slideBar.setVisibility(INVISIBLE);
            }
        }
    }

    private void setSlideBarProgress(float progress) {
        if (PatchProxy.isSupport(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 3991, new Class[]{Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Float(progress)}, this, changeQuickRedirect, false, 3991, new Class[]{Float.TYPE}, Void.TYPE);
            return;
        }
        // An invisible bar is not updated. The ratio is scaled to the bar's range, so ratio 0.8
        // sets progress 80.
        if (slideBar.getVisibility() != INVISIBLE) {
            slideBar.setProgress(progress * 100);
        }
    }

    /**
     * Created as a field initializer, so it already exists when initViews registers it with the
     * bar.
     */
    private StartPointSeekBar.OnSeekBarChangeListener seekBarListener = new StartPointSeekBar.OnSeekBarChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onStartTrackingTouch(StartPointSeekBar sMusicVolumeBar) {

        }


        @Override
        public void onSeekBarValueChange(StartPointSeekBar seekBar, double value) {
            if (PatchProxy.isSupport(new Object[]{seekBar, new Double(value)}, this, changeQuickRedirect, false, 4011, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar, new Double(value)}, this, changeQuickRedirect, false, 4011, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                return;
            }
            // Both the final value and each moving value apply the ratio; only the final value is
            // logged as well.
            applyRatio((float) (value / 100.0));
            FilterInfo currentFilter = getCurrentFilter();
            if (currentFilter != null) {
                ContentValues values = new ContentValues(2);
                values.put("filter_id", currentFilter.key);
                // Logs the ratio actually stored, cut to a whole percent: 0.655 logs 65. If
                // applyRatio dropped the value, the old ratio is logged instead.
                values.put("value", (int) (currentFilter.ratio * 100));
                StatisticsUtil.ALL.onEvent(R.string.um_client_camera_editpage_filter_slide, values);
            }
        }


        @Override
        public void onSeekBarValueMoving(StartPointSeekBar seekBar, double value) {
            if (PatchProxy.isSupport(new Object[]{seekBar, new Double(value)}, this, changeQuickRedirect, false, 4012, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{seekBar, new Double(value)}, this, changeQuickRedirect, false, 4012, new Class[]{StartPointSeekBar.class, Double.TYPE}, Void.TYPE);
                return;
            }
            // Moving values apply live without logging, so dragging updates the preview
            // continuously.
            applyRatio((float) (value / 100.0));
        }


        @Override
        public void onStopTrackingTouch(StartPointSeekBar sMusicVolumeBar) {

        }

    };

    private int indexOfFilterKey(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 3992, new Class[]{String.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 3992, new Class[]{String.class}, Integer.TYPE)).intValue();
        } else if (!TextUtils.isEmpty(key)) {
            // Counts positions in the adapter's data. When no entry matches, the loop ends with
            // count equal to the list size, and that is what is returned.
            int count = 0;
            for (FilterInfo data : filterAdapter.getDatas()) {
                if (data.key.equals(key)) {
                    return count;
                }
                count++;
            }
            return count;
        } else {
            return -1;
        }
    }

    private int indexOfFilterId(String filterId, List<FilterResItem> filterResItems) {
        if (PatchProxy.isSupport(new Object[]{filterId, filterResItems}, this, changeQuickRedirect, false, 3993, new Class[]{String.class, List.class}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{filterId, filterResItems}, this, changeQuickRedirect, false, 3993, new Class[]{String.class, List.class}, Integer.TYPE)).intValue();
        } else if (!TextUtils.isEmpty(filterId) && filterResItems != null) {
            for (int i = 0; i < filterResItems.size(); i++) {
                // Matches against filter_id, not against FilterInfo.key; callers pass a FilterInfo
                // key here.
                if (TextUtils.equals(filterId, filterResItems.get(i).filter_id)) {
                    return i;
                }
            }
            return -1;
        } else {
            return -1;
        }
    }

    /**
     * 滑动至中间位置
     *
     * @param position
     */
    public void smoothScrollToCenter(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3994, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 3994, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        try {
            if (recyclerView != null) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // viewWidth is this FilterView's width, and the item is centered within it.
                int viewWidth = getWidth();
                LogUtil.d("FilterView", " viewWidth: " + viewWidth);
                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                int lastVisiblePos = layoutManager.findLastVisibleItemPosition();
                int childCount = recyclerView.getChildCount();
                int totalCount = layoutManager.getItemCount();
                LogUtil.d("FilterView", "clickPosition = " + position + ",firstVisiblePos = " + firstVisiblePos + ",lastVisiblePos=" + lastVisiblePos);
                // For a visible target, its child index is position minus firstVisiblePos.
                // Example: viewWidth 1080, left 800 and itemWidth 200 give centerX 900 and scrollX
                // -360, so the list scrolls 360 px and the item's center lands at 540.
                if (position >= firstVisiblePos && position <= lastVisiblePos) { //点击位置是列表中可视的一项
                    View childView = recyclerView.getChildAt(position - firstVisiblePos);
                    int left = childView.getLeft();
                    int right = childView.getRight();
                    int itemWidth = childView.getMeasuredWidth();
                    LogUtil.d("FilterView", " itemWidth: " + itemWidth);
                    LogUtil.d("FilterView", "left: " + left + " right: " + right);

                    int centerX = left + itemWidth / 2;
                    int scrollX = viewWidth / 2 - centerX;
                    LogUtil.d("FilterView", "centerX: " + centerX + " scrollX: " + scrollX);
                    recyclerView.smoothScrollBy(-scrollX, 0);
                } else if (position > lastVisiblePos && position < totalCount) { //目标位置在最后一个可视项之后
                    // For a target off-screen to the right, its center is estimated from the last
                    // child's left edge plus (position - lastVisiblePos + 3) item widths, taking
                    // every item to be as wide as the last child. Example: left 900, itemWidth
                    // 200, lastVisiblePos 8 and position 12 give 7 widths, centerX 2400 and
                    // scrollX -1860.
                    View lastChildView = recyclerView.getChildAt(childCount - 1);
                    int left = lastChildView.getLeft();
                    int itemWidth = lastChildView.getMeasuredWidth();
                    int cha = position - lastVisiblePos + 3;
                    int surplusWidth = cha * itemWidth;
                    int currentCenterX = left + surplusWidth;
                    int centerX = currentCenterX + itemWidth / 2;
                    int scrollX = viewWidth / 2 - centerX;
                    recyclerView.smoothScrollBy(-scrollX, 0);
                } else if (position < firstVisiblePos && position >= 0) { //目标位置在第一个可视项之前
                    // For a target off-screen to the left, the estimate starts from the
                    // RecyclerView's right edge and steps back (firstVisiblePos - position + 4)
                    // widths of the first child. Example: right 1080, width 200, firstVisiblePos 6
                    // and position 2 give 8 widths, a center at -620 and a scroll of 1160 px to
                    // the left.
                    View firstChildView = recyclerView.getChildAt(0);
                    int right = recyclerView.getRight();
                    int itemWidth = firstChildView.getMeasuredWidth();
                    int cha = firstVisiblePos - position + 4;
                    int surplusWidth = cha * itemWidth;
                    int currentCenterX = right - surplusWidth - itemWidth / 2;
                    int scrollX = viewWidth / 2 - currentCenterX;
                    recyclerView.smoothScrollBy(-scrollX, 0);
                }
            }
        } catch (Exception e) {
            // Exceptions while measuring, such as a missing child view, are caught and printed, so
            // a scroll request never throws to its caller.
            e.printStackTrace();
        }
    }
}

/*
 * A drag-out panel listing filters in a three-column grid, where tapping a filter either applies
 * one that is already downloaded or starts its download. The grid stays empty until dataSync
 * receives a FilterSyncRemoteData, which rebuilds four lists sharing one index: remote items,
 * FilterInfo records, BeanPublishFilter beans and the wrappers handed to the adapter. Clicks and
 * download results update those entries, redraw the adapter and pass Integer or FilterSyncData
 * objects to callDataSync. dataSync accepts the same shapes and writes them back by position.
 * onOpened selects the cell matching the photo's filter, and onClosed moves the selection back to
 * the first cell.
 */
package com.bellaza.infashion.publish2.component.function.filter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.bellaza.app.publish.R;
import com.bellaza.imageprocessor.filterconfig.FilterResItem;
import com.bellaza.infashion.lib.base.adapter.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.publish2.component.group.drag.BackComponent;
import com.bellaza.lib.in.delegate.filter.InFilterManager;
import com.bellaza.lib.in.delegate.filter.bean.FilterInfo;
import com.bellaza.lib.in.delegate.filter.filterinterface.IFilterDataListener;

import java.util.ArrayList;
import java.util.List;

public class FilterBackupComponent extends BackComponent {

    private RecyclerView mRvFilter;
    private FilterBackupComponentAdapter mAdapter;
    private GridLayoutManager mGridLayoutManager;
    private List<FilterResItem> mFilterRemoteDatas;
    /**
     * Grid index of the applied filter; it is set on open, on a tap on a downloaded filter and by
     * an Integer passed to dataSync.
     */
    private int mCurrentPosition;
    /**
     * This list, the next two and mFilterRemoteDatas are parallel: entry i of each describes the
     * same filter, so initFilter rebuilds them together.
     */
    private List<BeanPublishFilter> mBeanFilters;
    private List<FilterInfo> mFilterInfos;
    private List<BeanFilterWrapper> mFilterDatas;
    private Activity mActivity;

    private static final int sGridColumnCount = 3;

    public FilterBackupComponent(Context context) {
        super(context);
        // The context must be an Activity or this cast throws ClassCastException; the adapter and
        // the screen-width lookup both use it.
        mActivity = (Activity) context;
        inflate(getContext(), R.layout.publish_layout_filter_backup_component, this);
        initialize();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    public void initialize() {
        initView();
    }

    private void initView() {
        mRvFilter = (RecyclerView) findViewById(R.id.publish_filter_backup_component_rv);
        mAdapter = new FilterBackupComponentAdapter(mActivity, sGridColumnCount);
        mGridLayoutManager = new GridLayoutManager(getContext(), sGridColumnCount);
        mRvFilter.setLayoutManager(mGridLayoutManager);
        mRvFilter.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(mOnItemClickListener);
        // Each side margin is 5% of the screen width, e.g. (int)(1080 * 0.05) = 54 px; the cast
        // requires the RecyclerView's parent to be a LinearLayout.
        int spaceHorizontal = (int) (DisplayUtil.getScreenWidth(mActivity) * 0.05);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mRvFilter.getLayoutParams();
        params.setMargins(spaceHorizontal, 0, spaceHorizontal, 0);
    }

    private void initFilter(List<FilterResItem> listRemoteFilter) {
        // The lists are created lazily and then cleared rather than replaced, so the same list
        // objects are reused across rebuilds.
        if (mBeanFilters == null) {
            mBeanFilters = new ArrayList<>();
        }
        mBeanFilters.clear();

        if (mFilterInfos == null) {
            mFilterInfos = new ArrayList<>();
        }
        mFilterInfos.clear();


        if (mFilterDatas == null) {
            mFilterDatas = new ArrayList<>();
        }
        mFilterDatas.clear();

        if (null == mFilterRemoteDatas) {
            mFilterRemoteDatas = new ArrayList<>();
        }
        mFilterRemoteDatas.clear();

        String[] jnithKeys = InFilterManager.getIns().getCurrentJniKeys();
        String[] sortKeys = InFilterManager.getOrderKeys(listRemoteFilter);
        // Sort key i is paired with listRemoteFilter.get(i), so the order keys must line up with
        // the list and must not be longer than it.
        for (int i = 0, len = sortKeys.length; i < len; i++) {
            String sortKey = sortKeys[i];

            // A key absent from the current native key list yields -1; on a successful download,
            // downloadFilter replaces it with the reported index.
            int filterIndex = indexOfKey(jnithKeys, sortKey);
            FilterInfo initialFilter = new FilterInfo();
            initialFilter.filterIndex = filterIndex;
            initialFilter.key = sortKey;
            initialFilter.name = listRemoteFilter.get(i).display_name;
            initialFilter.iconUrl = listRemoteFilter.get(i).display_icon_url;
            initialFilter.shaderType = listRemoteFilter.get(i).shader_type;
            initialFilter.filterState = listRemoteFilter.get(i).filter_state;
            initialFilter.isNew = listRemoteFilter.get(i).is_new;
            initialFilter.ratio = listRemoteFilter.get(i).ratio;

            //ratio 默认值
            if (initialFilter.ratio <= 0) {
                // Negative ratios as well as zero fall back to 0.8.
                initialFilter.ratio = 0.8F;
            }

            mFilterInfos.add(initialFilter);
            mFilterRemoteDatas.add(listRemoteFilter.get(i));

            BeanPublishFilter filter = new BeanPublishFilter();
            // Only mFilters.get(0) is read or written here, so init must leave at least one entry.
            filter.init();

            String key = initialFilter.key;
            String name = initialFilter.name;
            int index = initialFilter.filterIndex;
            filter.mFilters.get(0).mFilterPosition = index;
            filter.mFilters.get(0).filterName = name;//特效名称
            filter.mFilters.get(0).key = key;
            filter.mFilters.get(0).mFilterRatio = initialFilter.ratio;

            mBeanFilters.add(filter);

            // The wrapper holds the same FilterInfo and bean objects, so later edits made through
            // mFilterInfos or mBeanFilters show up in the adapter's cells.
            BeanFilterWrapper wrapper = new BeanFilterWrapper();
            wrapper.beanPublishFilter = filter;
            wrapper.filterInfo = initialFilter;
            mFilterDatas.add(wrapper);
        }
        mAdapter.resetDatas(mFilterDatas);
    }

    /**
     * A linear search that returns the first match, e.g. key "b" in {"a","b","b"} gives 1; a null
     * or empty array, a null key or no match gives -1.
     */
    public static int indexOfKey(String[] jniKeys, String key) {
        if (jniKeys == null || jniKeys.length == 0 || key == null) {
            return -1;
        }

        int linCount = jniKeys.length;
        for (int i = 0; i < linCount; i++) {
            if (key.equals(jniKeys[i])) {
                return i;
            }
        }
        return -1;
    }

    private void downloadFilter(final int position) {
        // The three entries are captured now, so the callback updates these same objects even if
        // the lists are rebuilt while the download runs.
        final FilterResItem resItem = mFilterRemoteDatas.get(position);
        final FilterInfo info = mFilterInfos.get(position);
        final BeanPublishFilter.BeanFilter filter = mBeanFilters.get(position).mFilters.get(0);

        InFilterManager.getIns().prepareSingleFilter(resItem, new IFilterDataListener.IFilerResItemLoad() {

            @Override
            public void onFilterLoad(final int jniIndex, final boolean isSucess) {
                // Success applies the new index, selects it and closes the panel. Failure, also
                // reported as index -1, only restores the state, through post() onto this view's
                // message queue.
                if (isSucess && jniIndex >= 0) {
                    // Both copies of the native index are updated, so findCurrentPosition, which
                    // compares bean indexes, can later find this cell.
                    filter.mFilterPosition = jniIndex;
                    info.filterIndex = jniIndex;
                    info.filterState = resItem.filter_state;

                    mAdapter.setSelection(position);

                    // Position, new index and state are sent as a FilterSyncData, then the
                    // position alone as an Integer; these are the two shapes dataSync below turns
                    // into list updates and a selection.
                    FilterSyncData AdapterData = new FilterSyncData();
                    AdapterData.position = position;
                    AdapterData.syncIndex = jniIndex;
                    AdapterData.syncState = info.filterState;
                    callDataSync(AdapterData);
                    callDataSync(position);
                    close(true);
                } else {
                    post(new Runnable() {
                        @Override
                        public void run() {
                            // The state is copied from the remote item captured when the download
                            // began, and the cell is redrawn with it; the index is sent back
                            // unchanged.
                            info.filterState = resItem.filter_state;

                            mAdapter.notifyDataSetChanged();

                            FilterSyncData AdapterData = new FilterSyncData();
                            AdapterData.position = position;
                            AdapterData.syncIndex = info.filterIndex;
                            AdapterData.syncState = info.filterState;
                            callDataSync(AdapterData);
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
     * Returns the first cell whose bean has the same native index as the photo's filter. It falls
     * back to 0 when the photo, its filter or the lists are missing, or when nothing matches.
     * Filters that have not been loaded all hold -1, so a photo filter of -1 matches the first of
     * them.
     */
    private int findCurrentPosition(BeanPublishPhoto beanPublishPhoto) {
        if (null != beanPublishPhoto) {
            BeanPublishFilter beanPublishFilter = beanPublishPhoto.mFilter;
            if (null != mBeanFilters && validate(beanPublishFilter)) {
                int temp = mBeanFilters.size();
                for (int i = 0; i < temp; i++) {
                    if (mBeanFilters.get(i).mFilters.get(0).mFilterPosition == beanPublishFilter.mFilters.get(0).mFilterPosition) {
                        return i;
                    }
                }
            }
        }
        return 0;
    }

    private boolean validate(BeanPublishFilter beanPublishFilter) {
        return beanPublishFilter != null && beanPublishFilter.mFilters != null && beanPublishFilter.mFilters.size() > 0;
    }

    @Override
    public void onOpened(BeanPublishPhoto beanPublishPhoto) {
        mCurrentPosition = findCurrentPosition(beanPublishPhoto);
        mAdapter.setSelection(mCurrentPosition);
    }

    @Override
    public void onClosed(boolean autoApply) {
        // Closing moves the highlight back to cell 0, while mCurrentPosition keeps its value until
        // the next open or sync.
        mAdapter.setSelection(0);
    }

    @Override
    public void unregister() {
    }

    @Override
    public void dataSync(Object data) {
        // An Integer selects a cell. A FilterSyncData overwrites index and state at its position
        // in the parallel lists, so initFilter must have run and the position must be in range. A
        // FilterSyncRemoteData rebuilds everything, and any other object is ignored.
        if (data instanceof Integer) {
            mCurrentPosition = ((Integer) data);
            mAdapter.setSelection(mCurrentPosition);
        } else if (data instanceof FilterSyncData) {
            FilterSyncData filterSyncData = (FilterSyncData) data;
            mBeanFilters.get(filterSyncData.position).mFilters.get(0).mFilterPosition = filterSyncData.syncIndex;
            mFilterInfos.get(filterSyncData.position).filterIndex = filterSyncData.syncIndex;

            mFilterInfos.get(filterSyncData.position).filterState = filterSyncData.syncState;
            mFilterRemoteDatas.get(filterSyncData.position).filter_state = filterSyncData.syncState;
            mAdapter.notifyDataSetChanged();
        } else if (data instanceof FilterSyncRemoteData) {
            FilterSyncRemoteData filterSyncRemoteData = (FilterSyncRemoteData) data;
            initFilter(filterSyncRemoteData.list);
        }
    }

    @Override
    public void dragOpen() {
        super.dragOpen();
        // Each drag-open is reported to both analytics calls under the same event id.
        StatisticsUtil.Umeng.onEvent(R.string.um_filter_unfold30);
        StatisticsUtil.post(getContext(), R.string.um_filter_unfold30);

    }

    //----------------------------点击事件------------------------
    private BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener mOnItemClickListener = new BaseRecyclerAdapterWithHeaderFooter.OnItemClickListener() {
        @Override
        public void onHeaderViewClick() {

        }

        @Override
        public void onFooterViewClick() {

        }

        @Override
        public void onItemClick(final int position) {
            // position indexes mFilterDatas, the list given to the adapter, so cell and wrapper
            // agree as long as no rebuild has happened since the bind.
            BeanFilterWrapper beanFilterWrapper = mFilterDatas.get(position);
            if (beanFilterWrapper.filterInfo != null) {
                final FilterInfo info = beanFilterWrapper.filterInfo;
                // Records the key as clicked, so the adapter hides the new badge on its next bind.
                if (info.isNew) {
                    FilterUtil.setFilterNewHadClicked(getContext(), info.key);
                }

                // 已经下载
                if (info.filterState == 3) {
                    // mCurrentPosition is set and sent even when it is unchanged, so tapping the
                    // applied filter again still syncs and closes the panel.
                    if (mCurrentPosition != position) {
                        mAdapter.setSelection(position);
                    }
                    mCurrentPosition = position;
                    callDataSync(mCurrentPosition);
                    close(true);
                    // 未下载
                } else if (info.filterState == 2 || info.filterState == 0) {
                    // 正在下载
                    info.filterState = 1;
                    // State 1 is sent out and redrawn before the download starts, so a second tap
                    // reaches the state 1 branch instead of starting another download.
                    FilterSyncData AdapterData = new FilterSyncData();
                    AdapterData.position = position;
                    AdapterData.syncIndex = info.filterIndex;
                    AdapterData.syncState = info.filterState;
                    mAdapter.notifyDataSetChanged();
                    callDataSync(AdapterData);
                    downloadFilter(position);
                    //下载中
                } else if (info.filterState == 1) {
                    // A filter in state 1 only gets the loading toast; states outside 0 to 3 match
                    // no branch and do nothing.
                    ToastUtil.showTextShort(getContext(), "正在加载中...");
                }
            }
        }
    };
}

/*
 * Shows the publish editor's filter picker: a horizontal list with one row per FilterMap entry,
 * plus a seek bar for the chosen filter's strength. resetFilters rebuilds the rows from the
 * activity's current filter chain. onItemClick applies a new choice through
 * ICoreActivity.setCurrentFilter and a FilterChangeEvent on EventBus; tapping the already-selected
 * filter instead opens PublishFilterSuperActivity, whose result onActivityResult merges back. Rows
 * are kept in sorted order, so FilterMap positions stored in mFilterPosition are mapped to list
 * indexes with findActualPosition. mBeanFilters, mLastPosition and the activity's current filter
 * are shared by all these paths, and the seek bar listener edits the same objects.
 */
package com.bellaza.infashion.publish.component.filter;

import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.SeekBar;

import com.bellaza.infashion.common.impl.DefaultAnimatorListener;
import com.bellaza.infashion.common.interfaces.ICoreActivity;
import com.bellaza.infashion.imagefilter.util.InImageFilterTools;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.publish.BeanPublishRecentFilter;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.prefs.RecentPrefs;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.base.PublishBaseFragment;
import com.bellaza.infashion.publish.base.PublishBaseFragmentActivity;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class PublishFilterFragment extends PublishBaseFragment implements FilterAdapter.OnItemClickListener {

    private HorizontalRecyclerView mHrvFilter;
    private ProgressBar mPbLoading;
    private SeekBar mSbRatio;

    private FilterAdapter mFilterAdapter;
    private LinearLayoutManager mLinearLayoutManager;

    /**
     * Icon array from FilterMap; it is only read as a null check in resetFilters, so that method
     * does nothing until initView has run.
     */
    private String[] mFilters;
    private List<BeanPublishFilter> mBeanFilters;
    private List<BeanPublishRecentFilter.BeanFilterCount> recentFilters;
    /**
     * Holds the FilterMap position (mFilterPosition) of the last tapped filter, not a list index;
     * onItemClick compares against it to tell a repeat tap from a new choice.
     */
    private int mLastPosition = Constants.DEFAULT_SELECT_POSITION;
    private String mUid;

    private FilterGuideUtil mGuideUtil;

    public static PublishFilterFragment newInstance() {
        PublishFilterFragment fragment = new PublishFilterFragment();
        return fragment;
    }

    /**
     * Clears the ratio state that resetFilters seeds in RecentPrefs, so the next picker starts
     * without it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        RecentPrefs.getInstance().resetRatio();
    }

    @Override
    protected View infalteFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.publish_core_fragment_filter, container, false);
    }

    @Override
    protected void initView() {
        mGuideUtil = new FilterGuideUtil(getActivity());

        mFilters = FilterMap.getInstance().getIconArray();

        mHrvFilter = (HorizontalRecyclerView) findViewById(R.id.hrv_publish_filter);
        mPbLoading = (ProgressBar) findViewById(R.id.pb_publish_filter);
        mSbRatio = (SeekBar) findViewById(R.id.sb_publish_filter_ratio);

        setDataToView();
    }


    /**
     * Needs mSbRatio and mHrvFilter, which initView assigns before calling here.
     */
    private void setDataToView() {

        mUid = LoginPrefs.getInstance(getActivity()).getLoginData().id;

        InImageFilterTools inImageFilterTools = InImageFilterTools.getInstance(BaseApplication.getInstance());
        mFilterAdapter = new FilterAdapter(getActivity(), inImageFilterTools);
        mFilterAdapter.setOnItemClickListener(this);
        // Runs before the seek bar listener is attached at the end of this method, so the
        // setProgress inside resetFilters does not fire RatioChangedListener on first load.
        resetFilters(((ICoreActivity) getActivity()).getCurrentFilter().mFilters);

        mLinearLayoutManager = new LinearLayoutManager(getActivity());
        mLinearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mHrvFilter.setLayoutManager(mLinearLayoutManager);
        mHrvFilter.setAdapter(mFilterAdapter);
        mHrvFilter.setHorizontalScrollBarEnabled(false);

        // The 300 ms delay makes the scroll run after the adapter and layout manager below are
        // attached. The bounds check skips the scroll when no row is selected or the index is out
        // of range.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int pos = mFilterAdapter.getSelectedPos();
                if (pos >= 0 && pos < mFilterAdapter.getItemCount()) {
                    mHrvFilter.scrollToPosition(pos);
                }
            }
        }, 300);
        mSbRatio.setOnSeekBarChangeListener(new RatioChangedListener());

        mPbLoading.setVisibility(View.GONE);
    }

    /**
     * Precondition: beanFilters must hold at least one element, since its first element supplies
     * the starting ratio and FilterMap position. The list is cleared and refilled in place rather
     * than replaced, so the adapter and RecentPrefs get the same list object each time.
     */
    public void resetFilters(final List<BeanPublishFilter.BeanFilter> beanFilters) {
        if (isDetached() || mFilters == null) {
            return;
        }

        if (mBeanFilters == null) {
            mBeanFilters = new ArrayList<>();
        } else {
            mBeanFilters.clear();
        }
        initFilter(beanFilters);
        RecentPrefs.getInstance().init(mBeanFilters);

        float ratioFloat = beanFilters.get(0).mFilterRatio;
        // Ratio 0..1 maps to seek bar progress 0..100; for example 0.8 becomes 80. The cast
        // truncates, so 0.657 becomes 65.
        final int ratio = (int) (ratioFloat * 100);

        final int originPosition = beanFilters.get(0).mFilterPosition;
        int pos = findActualPosition(originPosition);
        final int position = pos;
        // Resets every row's default strength before restoring the incoming ratio on the row that
        // matches the chain's first filter.
        setSpecialFilterRatio(originPosition, ratioFloat);
        mLastPosition = originPosition;
        mFilterAdapter.resetItems(mBeanFilters);
        mFilterAdapter.setSelection(pos);

        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mHrvFilter.smoothScrollToCenter(position, mLinearLayoutManager);
                }
            });
        }
        mSbRatio.setProgress(ratio);
        // The default position means no filter is applied, so there is no strength to adjust.
        if (beanFilters.get(0).mFilterPosition == Constants.DEFAULT_SELECT_POSITION) {
            mSbRatio.setVisibility(View.GONE);
        } else {
            mSbRatio.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one BeanPublishFilter per FilterMap entry, relying on init() to leave a first element
     * in mFilters, which is then filled with that entry's position, name and key.
     */
    private void initFilter(List<BeanPublishFilter.BeanFilter> beanFilters) {
        Set set = FilterMap.getInstance().getMap().entrySet();
        Iterator i = set.iterator();
        while (i.hasNext()) {
            Map.Entry<String, FilterMap.FilterInfo> entry = (Map.Entry<String, FilterMap.FilterInfo>) i.next();

            BeanPublishFilter beanFilter = new BeanPublishFilter();
            beanFilter.init();
            int position = entry.getValue().position;
            String filterName = entry.getKey();
            String key = entry.getValue().key;
            beanFilter.mFilters.get(0).mFilterPosition = position;
            beanFilter.mFilters.get(0).filterName = filterName;
            beanFilter.mFilters.get(0).key = key;

            // When the incoming chain has a second filter and this row matches its first filter, a
            // copy of the second filter's position, name and key is appended to this row. Its
            // ratio is not copied. Any exception here is printed and the row is still added.
            if (beanFilters != null) {
                try {
                    if (beanFilters.size() > 1) {
                        if (position == beanFilters.get(0).mFilterPosition) {
                            BeanPublishFilter.BeanFilter beanFilterSuper = new BeanPublishFilter.BeanFilter();
                            beanFilterSuper.mFilterPosition = beanFilters.get(1).mFilterPosition;
                            beanFilterSuper.filterName = beanFilters.get(1).filterName;
                            beanFilterSuper.key = beanFilters.get(1).key;
                            beanFilter.mFilters.add(beanFilterSuper);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            mBeanFilters.add(beanFilter);
        }

        // Rows are ordered by getOrder(), so a row's list index generally differs from its
        // FilterMap position.
        Collections.sort(mBeanFilters, new Comparator<BeanPublishFilter>() {
            @Override
            public int compare(BeanPublishFilter beanPublishFilter1, BeanPublishFilter beanPublishFilter2) {

                return beanPublishFilter1.getOrder().compareTo(beanPublishFilter2.getOrder());
            }
        });

    }

    /**
     * Every row's first filter gets a default strength: 1.0 for the two keys named below and 0.8
     * for the rest. The row whose position equals currentPosition then gets currentRatio instead.
     * For example, with currentPosition 5 and ratio 0.4, row position 5 ends at 0.4 and the others
     * at 0.8 or 1.0.
     */
    private void setSpecialFilterRatio(int currentPosition, float currentRatio) {
        int size = mBeanFilters.size();
        for (int i = 0; i < size; i++) {
            int superSize = mBeanFilters.get(i).mFilters.size();
            if (superSize > 0) {
                BeanPublishFilter.BeanFilter filter = mBeanFilters.get(i).mFilters.get(0);
                int position = filter.mFilterPosition;
                if ("IF_COLOR_BALANCE_BW_FILTER".equals(filter.key) || "IF_CHAPLIN_FILTER".equals(filter.key)) {
                    mBeanFilters.get(i).mFilters.get(0).mFilterRatio = 1.0f;
                } else {
                    mBeanFilters.get(i).mFilters.get(0).mFilterRatio = 0.8f;
                }
                if (position == currentPosition) {
                    mBeanFilters.get(i).mFilters.get(0).mFilterRatio = currentRatio;
                }
            }
        }
    }

    /**
     * Linear search of the sorted rows for the first whose first filter has the given FilterMap
     * position. If none matches, or the list is null, it returns Constants.DEFAULT_SELECT_POSITION
     * rather than an index.
     */
    private int findActualPosition(int originPosition) {
        int actualPosition = Constants.DEFAULT_SELECT_POSITION;
        if (mBeanFilters != null) {
            int size = mBeanFilters.size();
            for (int i = 0; i < size; i++) {
                BeanPublishFilter beanPublishFilter = mBeanFilters.get(i);
                if (beanPublishFilter.mFilters != null && beanPublishFilter.mFilters.size() > 0) {
                    if (beanPublishFilter.mFilters.get(0).mFilterPosition == originPosition) {
                        actualPosition = i;
                        break;
                    }
                }
            }
        }
        return actualPosition;
    }

    /**
     * Static, so it is shared by every instance of this fragment. It is updated only when a click
     * is accepted.
     */
    private static long lastClickTime;

    // Clicks within 500 ms of the last accepted one count as repeats
    public static synchronized boolean isFastClick() {
        // Because only accepted clicks reset the time, taps every 300 ms give: first accepted,
        // second rejected (300 ms), third accepted (600 ms since the last accepted one). A zero or
        // negative gap is accepted.
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

    @Override
    public void onItemClick(View view, final int position) {
        if (isFastClick()) {
            return;
        }
        mGuideUtil.setNewFilter(mBeanFilters.get(position).mFilters.get(0));

        mFilterAdapter.notifyDataSetChanged();

        // The guide dialog shows once: the flag is cleared and saved right after it is shown.
        if (LoginPrefs.getInstance(getActivity()).getAppGuideData().firstSuperFilter) {
            initGuideFilterPopup(getActivity());
            LoginPrefs.getInstance(getActivity()).getAppGuideData().firstSuperFilter = false;
            LoginPrefs.getInstance(getActivity()).saveGuideDataToSp();
        }

        final int originPosition = mBeanFilters.get(position).mFilters.get(0).mFilterPosition;
        // A tap on the already-selected filter opens the secondary filter screen; a tap on the
        // no-filter entry again does nothing more.
        if (mLastPosition == originPosition) {
            if (originPosition != Constants.DEFAULT_SELECT_POSITION) {

                ContentValues contentValues = new ContentValues();
                contentValues.put("uid", mUid);
                contentValues.put("filter_id", originPosition);
                contentValues.put("created_at", System.currentTimeMillis() + "");

                StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_filter_addfilter_20);
                StatisticsUtil.post(getActivity(), R.string.um_filter_addfilter_20, contentValues);

                Intent intent = new Intent();
                intent.setClass(getActivity(), PublishFilterSuperActivity.class);
                // The row's whole chain is passed as the extra; PublishFilterSuperActivity sends
                // it back as current_super_filter, which onActivityResult reads.
                intent.putExtra("current_super_filter", (Serializable) mBeanFilters.get(position).mFilters);

                // The activity plays its animation first; the listener carries the intent to start
                // once it is done.
                DefaultAnimatorListener myAnimListener = new DefaultAnimatorListener(intent, (PublishBaseFragmentActivity) getActivity());
                ((ICoreActivity) getActivity()).playAnimation(false, myAnimListener);
            }
        } else {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_lvjing_click20);

            if (originPosition == Constants.DEFAULT_SELECT_POSITION) {
                mSbRatio.setVisibility(View.INVISIBLE);
            } else {
                mSbRatio.setVisibility(View.VISIBLE);
            }
            mFilterAdapter.setSelection(position);
            mHrvFilter.smoothScrollToCenter(position, mLinearLayoutManager);

            ((ICoreActivity) getActivity()).setCurrentFilter(mBeanFilters.get(position));
            EventBus.getDefault().post(new FilterChangeEvent(mBeanFilters.get(position).mFilters));
            float ratio = mBeanFilters.get(position).mFilters.get(0).mFilterRatio;

            // For example, a stored ratio of 0.8 sets progress 80.
            int progress = (int) (100 * ratio);
            mSbRatio.setProgress(progress);

            ((ICoreActivity) mContext).tinyMove();
        }
        // Updated on both branches, so a second tap on the same row goes to the secondary screen.
        mLastPosition = originPosition;
    }

    @Override
    public boolean onBackPressed() {
        // Returns true so the host does not handle the back press further; the fragment leaves by
        // popping the back stack.
        getFragmentManager().popBackStack();
        return true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only this result code with data is handled; other results leave the picker unchanged.
        if (resultCode == 10012 && data != null) {
            String result = data.getExtras().getString("result_super_filter");
            if ("super_filter_confirm".equals(result)) {
                List<BeanPublishFilter.BeanFilter> filterChain = (List<BeanPublishFilter.BeanFilter>) data.getExtras().getSerializable("current_super_filter");
                int originPosition = filterChain.get(0).mFilterPosition;
                // Maps the returned chain's first filter back to its row so the row's stored
                // position and ratio follow the confirmed choice.
                final int position = findActualPosition(originPosition);

                mBeanFilters.get(position).mFilters.get(0).mFilterPosition = originPosition;
                mBeanFilters.get(position).mFilters.get(0).mFilterRatio = filterChain.get(0).mFilterRatio;

                // The second filter is overwritten in place if the row already has one, or
                // appended otherwise. A one-element chain leaves any existing second filter on the
                // row untouched.
                if (filterChain.size() > 1) {
                    if (mBeanFilters.get(position).mFilters.size() > 1) {
                        mBeanFilters.get(position).mFilters.get(1).mFilterPosition = filterChain.get(1).mFilterPosition;
                        mBeanFilters.get(position).mFilters.get(1).mFilterRatio = filterChain.get(1).mFilterRatio;
                    } else {
                        mBeanFilters.get(position).mFilters.add(filterChain.get(1));
                    }
                }
                try {
                    // Marks the photo being edited as changed and saves it; failures, such as an
                    // out-of-range photo index, are printed and do not stop the filter update.
                    final int pos = ((ICoreActivity) getActivity()).getCurrentPhotoPosition();
                    PublishHelper.getInstance().getBeanPublishPhotos().get(pos).mHasEdited = true;
                    PublishHelper.getInstance().savePublishPhoto();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                ((ICoreActivity) getActivity()).getCurrentFilter().mFilters.clear();
                ((ICoreActivity) getActivity()).getCurrentFilter().mFilters.addAll(filterChain);

                EventBus.getDefault().post(new FilterChangeEvent(filterChain));
                if (mFilterAdapter != null) {
                    mFilterAdapter.notifyDataSetChanged();
                }
            } else if ("super_filter_cancel".equals(result)) {
                // On cancel the unchanged current chain is posted again, so listeners redraw with
                // it instead of whatever the secondary screen showed.
                EventBus.getDefault().post(new FilterChangeEvent(((ICoreActivity) getActivity()).getCurrentFilter().mFilters));
            }
        }
    }

    private class RatioChangedListener implements SeekBar.OnSeekBarChangeListener {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // Progress 0..100 becomes a 0..1 ratio; for example, 65 becomes 0.65. The fromUser
            // flag is not checked, so setProgress calls made in code also take this path.
            float ratio = progress / 100.f;
            int originPosition = ((ICoreActivity) getActivity()).getCurrentFilter().mFilters.get(0).mFilterPosition;
            // Writes the ratio to both the matching row and the activity's current filter, so
            // re-selecting the row and the preview event agree. A NullPointerException on the way
            // is printed and the change is dropped.
            int position = findActualPosition(originPosition);
            try {
                mBeanFilters.get(position).mFilters.get(0).mFilterRatio = ratio;
                ((ICoreActivity) getActivity()).getCurrentFilter().mFilters.get(0).mFilterRatio = ratio;
                EventBus.getDefault().post(new FilterChangeEvent(((ICoreActivity) getActivity()).getCurrentFilter().mFilters));
                ((ICoreActivity) mContext).tinyMove();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Full-screen dialog centred in the window; a tap on either the image or its layout dismisses
     * it.
     */
    private void initGuideFilterPopup(Context context) {
        final Dialog dialogGuide = new Dialog(context, R.style.my_dialog);
        dialogGuide.setContentView(R.layout.publish_guide_dialog_super_filter);
        dialogGuide.getWindow().setGravity(Gravity.CENTER);
        WindowManager.LayoutParams params = dialogGuide.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialogGuide.getWindow().setAttributes(params);
        View vGuide = dialogGuide.findViewById(R.id.iv_publish_guide_super);
        View llGuide = dialogGuide.findViewById(R.id.ll_publish_guide_super);
        vGuide.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialogGuide.dismiss();
            }
        });
        llGuide.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                dialogGuide.dismiss();
            }
        });
        dialogGuide.show();
    }

}

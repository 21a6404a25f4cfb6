/*
 * Keeps the audience list for a live room and shows its first few entries as a horizontal row of
 * avatars. refreshData puts incoming viewers at the front, replaces older entries that have the
 * same from_id, and trims the list. removeData drops entries by from_id. After either call,
 * visibleAvatars is rebuilt from the head of mDataList, up to visibleCount entries, and handed to
 * the adapter.
 */
package com.bellaza.livecam.container;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.bean.live.BeanBaseLiveMsg;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;
import com.bellaza.livecam.adapter.LiveAudienceAvatarAdapter;
import com.bellaza.livecam.listener.OnRecyclerViewItemClickListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 观众头像列表
 * <p/>
 */
public class LiveAudienceAvatarContainer extends LiveDefaultContainer {
    private HorizontalRecyclerView avatarView;
    private LiveAudienceAvatarAdapter adapter;
    /**
     * Head of mDataList, holding at most visibleCount entries; it is rebuilt in full and passed to
     * the adapter after every add or remove.
     */
    private List<BeanBaseLiveMsg.BeanDataLiveMsg> visibleAvatars;
    /**
     * Stays 0 until setVisibleCount is called, and while it is 0 or negative no avatars are shown,
     * because the copy loops then run zero times.
     */
    private int visibleCount;
    private String liveId;

    public LiveAudienceAvatarContainer(Context context, String liveId) {
        super(context);
        // The superclass constructor has already run initView by now, so liveId is still null
        // inside initView.
        this.liveId = liveId;
    }


    /**
     * Runs from the superclass constructor, before this class's constructor body. The fields set
     * here have no initializers, which is why these values survive; adding an initializer to any
     * of them would overwrite the value once initView returns.
     */
    @Override
    public void initView() {
        mParentView = LayoutInflater.from(mContext).inflate(R.layout.layout_live_audience_avatar, null);
        avatarView = (HorizontalRecyclerView) mParentView.findViewById(R.id.rv_audience_avatar);
        adapter = new LiveAudienceAvatarAdapter(mContext);
        visibleAvatars = new ArrayList<>();
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        avatarView.setLayoutManager(layoutManager);
        adapter.resetItems(visibleAvatars);
        avatarView.setAdapter(adapter);
        adapter.setOnItemClickListener(new OnRecyclerViewItemClickListener() {
            @Override
            public void onItemClick(BeanBaseLiveMsg.BeanDataLiveMsg item) {
            }
        });
    }

    public void setVisibleCount(int count) {
        visibleCount = count;
    }

    /**
     * Takes a raw List because this class extends the raw LiveDefaultContainer, so each element is
     * cast, and an element that is not a BeanDataLiveMsg throws ClassCastException. Null or empty
     * input changes nothing, not even the visible row.
     */
    @Override
    public void refreshData(List list) {
        if (list != null && !list.isEmpty()) {
            if (mDataList.size() > 0) {
                // First pass: collect the incoming items whose non-empty from_id already appears
                // in mDataList.
                List<BeanBaseLiveMsg.BeanDataLiveMsg> removes = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();
                for (int i = 0; i < list.size(); i++) {
                    BeanBaseLiveMsg.BeanDataLiveMsg newItem = (BeanBaseLiveMsg.BeanDataLiveMsg) list.get(i);
                    for (int j = 0; j < mDataList.size(); j++) {
                        BeanBaseLiveMsg.BeanDataLiveMsg oldItem = (BeanBaseLiveMsg.BeanDataLiveMsg) mDataList.get(j);
                        if (!TextUtils.isEmpty(newItem.from_id)
                                && !TextUtils.isEmpty(oldItem.from_id)
                                && newItem.from_id.equals(oldItem.from_id)) {
                            removes.add(newItem);
                            break;
                        }
                    }
                }

                // Second pass: delete every stored entry whose from_id matches a collected item,
                // so after the prepend each returning viewer appears once, at the front, with the
                // new data. For example, stored [A, B, C] plus incoming [C, D] gives [C, D, A, B].
                // Duplicates inside the incoming list itself are not merged.
                for (Iterator<BeanBaseLiveMsg.BeanDataLiveMsg> itr = mDataList.iterator(); itr.hasNext(); ) {
                    BeanBaseLiveMsg.BeanDataLiveMsg oldItem = itr.next();
                    for (int i = 0; i < removes.size(); i++) {
                        BeanBaseLiveMsg.BeanDataLiveMsg removeItem = removes.get(i);
                        // removeItem.from_id is never empty here, because the first pass only
                        // collects items with a non-empty id; a stored entry with a null from_id
                        // simply fails equals.
                        if (removeItem.from_id.equals(oldItem.from_id)) {
                            itr.remove();
                            break;
                        }
                    }
                }
                if (list.size() > 0) {
                    mDataList.addAll(0, list);
                }
            } else {
                mDataList.addAll(0, list);
            }

            // Once the list grows past 200 entries it is cut back to the newest 100 at the front;
            // for example, 201 entries keep indices 0 to 99.
            if (mDataList.size() > 200) {
                mDataList.subList(100, mDataList.size()).clear();
            }

            // Example: with 150 entries and visibleCount 5, the first five entries are shown; with
            // 3 entries and visibleCount 5, all three are shown.
            int realSize = Math.min(mDataList.size(), visibleCount);
            visibleAvatars.clear();
            for (int i = 0; i < realSize; i++) {
                visibleAvatars.add((BeanBaseLiveMsg.BeanDataLiveMsg) mDataList.get(i));
            }

            adapter.resetItems(visibleAvatars);
        }
    }

    /**
     * Removes stored entries whose from_id matches an incoming item; an empty from_id on either
     * side never matches. Returns without touching the visible row when the input is null or empty
     * or nothing is stored yet.
     */
    public void removeData(List list) {
        if (list != null && !list.isEmpty()) {
            if (mDataList.isEmpty()) {
                return;
            }

            List<BeanBaseLiveMsg.BeanDataLiveMsg> removes = new ArrayList<BeanBaseLiveMsg.BeanDataLiveMsg>();
            for (int i = 0; i < list.size(); i++) {
                BeanBaseLiveMsg.BeanDataLiveMsg newItem = (BeanBaseLiveMsg.BeanDataLiveMsg) list.get(i);
                // Logs every incoming id and every compared stored id under the tag TEST, giving
                // one log line per comparison.
                LogUtil.i("TEST", "removeData newItem.from_id = " + newItem.from_id);
                for (int j = 0; j < mDataList.size(); j++) {
                    BeanBaseLiveMsg.BeanDataLiveMsg oldItem = (BeanBaseLiveMsg.BeanDataLiveMsg) mDataList.get(j);
                    LogUtil.i("TEST", "removeData oldItem.from_id = " + oldItem.from_id);
                    if (!TextUtils.isEmpty(newItem.from_id)
                            && !TextUtils.isEmpty(oldItem.from_id)
                            && newItem.from_id.equals(oldItem.from_id)) {
                        // For each incoming item only the first stored entry with that from_id is
                        // collected; removeAll then deletes the stored elements equal to the
                        // collected ones.
                        removes.add(oldItem);
                        break;
                    }
                }
            }

            if (removes.size() > 0) {
                mDataList.removeAll(removes);
            }
            // The visible row is rebuilt even when nothing matched.
            int realSize = Math.min(mDataList.size(), visibleCount);
            visibleAvatars.clear();
            for (int i = 0; i < realSize; i++) {
                visibleAvatars.add((BeanBaseLiveMsg.BeanDataLiveMsg) mDataList.get(i));
            }
            adapter.resetItems(visibleAvatars);
        }
    }

    public int getDataSize() {
        return mDataList.size();
    }

    public int getVisibleAvatarSize() {
        return visibleAvatars.size();
    }

    public int getVisibleCount() {
        return visibleCount;
    }
}

/*
 * Builds the editor's music picker: a "no music" button beside a horizontal list that is filled
 * from the publish music endpoint, with each item's download status read from MusicMananger.
 * Clicking a downloaded item reports it to MusicListener.onMusicChange at once. Clicking any other
 * item that is not already downloading marks it status 1 and starts a download, and onStatus uses
 * it later only if it is still the adapter's selected index when status 2 arrives. mLastPlayPath
 * holds the path last reported, so each change hands the listener both the old and new paths.
 * initView must run first, since every other method uses the views and adapter it creates.
 */
package com.bellaza.infashion.edit.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.edit.data.BeanMusicList;
import com.bellaza.infashion.edit.data.MusicInfo;
import com.bellaza.infashion.edit.data.MusicMananger;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.lib.view.HorizontalRecyclerView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ToolMusicContainer extends DefaultViewContainer implements MusicMananger.Callback {

    private FrameLayout mFlNoMusic;
    private ImageView mIVNoneMusic;
    private TextView mTvMusicName;
    private HorizontalRecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private int mCurPage;
    private ToolMusicAdapter mAdapter;
    private int mLastMusicPercents = -1;

    private static final float DEFAULT_MUSIC_RATIO = 0.8f;
    private static final float DEFAULT_NO_MUSIC_RATIO = 0.0f;

    private MusicListener mMusicListener;
    private String mLastPlayPath;
    /**
     * True while "no music" is selected; it starts true and makes repeated clicks on the no-music
     * icon do nothing.
     */
    private boolean mWithNoMusic = true;
    private boolean mFirstChangeToMusic = true;

    public ToolMusicContainer(Context context) {
        super(context);
    }

    @Override
    public void initView() {

        mParentView = mLayoutInflater.inflate(R.layout.layout_tool_music_container, null);

        mFlNoMusic = (FrameLayout) mParentView.findViewById(R.id.fl_no_music);
        mIVNoneMusic = (ImageView) mParentView.findViewById(R.id.iv_icon);//无音乐的bg底色
        // Gives the no-music icon a solid round background sized from 56dp.
        InViewUtil.setSolidRoundBgIgnoreGender(mContext, mIVNoneMusic, R.color.dcolor_f5f5f5_100, DisplayUtil.dip2px(mContext, 56));
        mTvMusicName = (TextView) mParentView.findViewById(R.id.tv_music_name);

        // Starts with "no music" highlighted to match the initial mWithNoMusic value.
        setNoMusicSelected(true);

        mRecyclerView = (HorizontalRecyclerView) mParentView.findViewById(R.id.rv_music_list);
        mLinearLayoutManager = new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        mAdapter = new ToolMusicAdapter(mContext);
        mAdapter.setOnItemClickListener(new ToolMusicAdapter.OnItemClickedListener<MusicInfo>() {
            @Override
            public void onItemClicked(final MusicInfo entity, final int position) {
                // Jumps to the item first and posts the smooth centering, so the centering runs
                // after the list has laid out the jumped-to position.
                mLinearLayoutManager.scrollToPosition(position);
                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        mRecyclerView.smoothScrollToCenter(position, mLinearLayoutManager);
                    }
                });
                mWithNoMusic = false;
                setNoMusicSelected(mWithNoMusic);

                // status 2: downloaded, 1: downloading
                if (entity.status == 2) {
                    onUseMusicByPosition(position);
                } else if (entity.status != 1) {
                    entity.status = 1;
                    mAdapter.notifyItemChanged(position);
                    MusicMananger.getInstance(mContext).download(entity.mp3_url, ToolMusicContainer.this);
                }
            }

            @Override
            public void onMoreClick() {
                if (mMusicListener != null) {
                    mMusicListener.onMoreClick();
                }
            }
        });
        mRecyclerView.setAdapter(mAdapter);

        mIVNoneMusic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Acts only when switching away from a music item: -1 clears the adapter's
                // selection and the listener gets the old path with a null current path and id.
                if (!mWithNoMusic) {
                    mWithNoMusic = true;
                    setNoMusicSelected(mWithNoMusic);

                    mAdapter.handleClick(-1);

                    if (mMusicListener != null) {
                        mMusicListener.onMusicChange(mLastPlayPath, null, null);
                        mLastPlayPath = null;
                    }
                }
            }
        });
    }

    @Override
    public void setListeners() {
    }

    @Override
    public void setDataToView() {
        // Resets the page counter before fetching, so a fresh fill counts pages from 1 again.
        mCurPage = 1;
        requestData();
        mIVNoneMusic.setVisibility(View.VISIBLE);
    }

    /**
     * Toggles the icon's selected state and switches the name text between the first colour
     * (selected) and the second (not selected).
     */
    private void setNoMusicSelected(boolean selected) {
        if (selected) {
            mIVNoneMusic.setSelected(true);
            mTvMusicName.setTextColor(Color.parseColor("#00C3EA"));
        } else {
            mIVNoneMusic.setSelected(false);
            mTvMusicName.setTextColor(Color.parseColor("#333333"));
        }
    }

    public void setMusicPause() {
        mAdapter.onMusicPause();
    }

    public void setMusicPlay() {
        mAdapter.onMusicPlay();
    }

    public void onResume() {
    }

    public void onPause() {
        // An empty list is never saved; only a non-empty adapter list is handed to MusicMananger.
        List<MusicInfo> data = mAdapter.getDatas();
        if (!data.isEmpty()) {
            MusicMananger.getInstance(mContext).saveMusicList(data);
        }
    }

    public void onActivityResult(MusicInfo info) {
        // Ignores a null pick or one without an mp3 URL; the adapter decides how the picked item
        // is added.
        if (info != null && !TextUtils.isEmpty(info.mp3_url)) {
            mAdapter.onPickMusic(info);
        }
    }

    private void requestData() {
        HttpLauncher launcher = new HttpLauncher(mContext, 0, Constants.Link.HOST, "/client/publish/musics");
        launcher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object entity) {
                if (entity != null) {
                    BeanMusicList bean = (BeanMusicList) entity;
                    // Returns without changes when the response is not marked succ or has no data;
                    // doFailure does nothing, so a failed request leaves the list as it was.
                    if (bean == null || !bean.succ || bean.data == null) {
                        return;
                    }
                    List<MusicInfo> list = bean.data.items;
                    if (list != null && list.size() > 0) {
                        // Filtering runs before the status refresh and append, so only items new
                        // to the adapter are touched; both page branches append.
                        filterMusicList(list);
                        updateMusicLocalInfo(list);
                        if (mCurPage == 1) {
                            mAdapter.addDatas(list);
                        } else {
                            mAdapter.addDatas(list);
                        }
                        // The page counter moves on only when a non-empty page arrived after
                        // filtering.
                        mCurPage++;
                    }
                }

            }

            @Override
            public void doFailure(int code, String msg) {

            }
        });
        launcher.excute(BeanMusicList.class);
    }

    /**
     * Replaces the adapter's contents with the saved list, refreshing each item's download status
     * before display.
     */
    private void loadLocalMusicInfo() {
        List<MusicInfo> datas = MusicMananger.getInstance(mContext).loadMusicList();
        updateMusicLocalInfo(datas);

        mAdapter.resetDatas(datas);
    }

    /**
     * Removes entries in place through the iterator, since removing inside a for-each would throw
     * ConcurrentModificationException. Entries with an empty URL and entries whose URL is already
     * in the adapter are dropped; e.g. incoming [a, b, ""] with b already shown leaves [a].
     */
    private void filterMusicList(List<MusicInfo> list) {
        List<MusicInfo> currentList = mAdapter.getDatas();
        for (Iterator<MusicInfo> itMusic = list.iterator(); itMusic.hasNext(); ) {
            MusicInfo music = itMusic.next();
            // 去重
            if (TextUtils.isEmpty(music.mp3_url)) {
                itMusic.remove();
                continue;
            }

            for (MusicInfo current : currentList) {
                if (music.mp3_url.equals(current.mp3_url)) {
                    itMusic.remove();
                    break;
                }
            }
        }
    }

    private void updateMusicLocalInfo(List<MusicInfo> datas) {
        for (MusicInfo info : datas) {
            // Overwrites any status the server sent with MusicMananger's status for that URL.
            info.status = MusicMananger.getStatus(info.mp3_url);
        }
    }

    /**
     * Fills the adapter with 20 empty MusicInfo items, replacing what it held.
     */
    private void MockData() {
        List<MusicInfo> list = new ArrayList<MusicInfo>();
        for (int i = 0; i < 20; i++) {
            list.add(new MusicInfo());
        }

        mAdapter.resetDatas(list);
    }

    @Override
    public void onStatus(String mp3Url, int status, Object statusExt) {
        // MAX_VALUE never equals a real list index, so an unknown URL can never trigger the use
        // step below.
        int selectedPosition = Integer.MAX_VALUE;

        int count = mAdapter.getItemCount();
        for (int i = 0; i < count; i++) {
            MusicInfo info = mAdapter.getItem(i);
            if (mp3Url.equals(info.mp3_url)) {
                // The item is redrawn only when its status changes, but statusExt is stored on
                // every callback.
                if (info.status != status) {
                    info.status = status;
                    mAdapter.notifyItemChanged(i);
                }

                info.statusExt = statusExt;

                selectedPosition = i;
                break;
            }
        }

        // if the selected item has finished downloading, use it
        if (selectedPosition == mAdapter.getSelectIndex() && status == 2) {
            onUseMusicByPosition(selectedPosition);
        }
    }

    /**
     * Turns the item's URL into its local done path and reports the previous path, the new path
     * and the id; mLastPlayPath changes only when a listener is set.
     */
    private void onUseMusicByPosition(final int position) {
        MusicInfo info = mAdapter.getItem(position);
        final String donePath = MusicMananger.generateDonePath(info.mp3_url);
        final String musicId = info.id;
        if (mMusicListener != null) {
            mMusicListener.onMusicChange(mLastPlayPath, donePath, musicId);
            mLastPlayPath = donePath;
        }
    }

    public void setMusicListener(MusicListener listener) {
        mMusicListener = listener;
    }

    public interface MusicListener {
        /**
         * curPlayPath and musicId are null when the user switches to "no music".
         */
        void onMusicChange(String lastPlayPath, String curPlayPath, String musicId);

        void onMoreClick();
    }

    /**
     * Returns the selected music, if any.
     */
    public List<MusicInfo> getMusicInfoList() {
        // Holds zero or one item: the selected entry, or nothing when the select index is
        // negative.
        List<MusicInfo> musicList = new ArrayList<>();

        int index = mAdapter.getSelectIndex();
        if (index >= 0) {
            MusicInfo select = mAdapter.getItem(index);
            musicList.add(select);
        }

        return musicList;
    }

    /**
     * Refreshes the selected item.
     */
    public void onTabChange() {
        mAdapter.notifyItemChanged(mAdapter.getSelectIndex());
    }
}

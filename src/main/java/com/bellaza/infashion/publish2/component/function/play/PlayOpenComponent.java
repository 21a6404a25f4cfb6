/*
 * Shows the play gallery as a RecyclerView grid and turns item taps into play-change events.
 * dataSync supplies the gallery list and the selection. Each accepted click checks for a face,
 * builds and reports a BeanPlayInfo, clears the current photo's previous play, posts an event and
 * closes the panel. register must run before any click, because the click paths use the clear
 * helper and the center it sets up.
 */
package com.bellaza.infashion.publish2.component.function.play;

import android.content.ContentValues;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;

import com.bellaza.app.publish.R;
import com.bellaza.infashion.lib.publish.bean.BeanPlayInfo;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishMakeup;
import com.bellaza.infashion.publish.component.publish.bean.BeanBaseOneKeyFacePaster;
import com.bellaza.infashion.publish2.adapter.PublishPlayOpenAdapter;
import com.bellaza.infashion.publish2.bean.PublishStageBaseBean;
import com.bellaza.infashion.publish2.center.PhotoProcessCenter;
import com.bellaza.infashion.publish2.component.group.drag.BackComponent;
import com.bellaza.infashion.publish2.dialog.IToast;
import com.bellaza.infashion.publish2.dialog.PublishNotIdentityFaceToast;
import com.bellaza.infashion.publish2.event.updateevent.UpdateMakeupEvent;
import com.bellaza.infashion.publish2.event.updateevent.UpdatePlayPasterEvent;
import com.bellaza.infashion.publish2.util.ExposureStatistics;
import com.bellaza.infashion.publish2.util.clear.IClear;
import com.bellaza.infashion.publish2.util.clear.PlayClearHelper;

import java.util.ArrayList;
import java.util.List;

public class PlayOpenComponent extends BackComponent implements PublishPlayOpenAdapter.OnItemClickListener {
    /**
     * 行数2行
     */
    private static final int LINE_COUNT = 2;
    /**
     * The play_type value that marks plays needing a detected face.
     */
    private final String TYPE_PASTER_FACE = "face";
    private RecyclerView mRcvPlays;
    private GridLayoutManager mGridLayoutManager;
    private PublishPlayOpenAdapter mAdapter;

    private IToast mNotIdenFaceToast;

    private List<PublishStageBaseBean.PublishStagePlayGalleryBean> mPlaysBean;

    private IClear<BeanPlayInfo> mClearHelper;

    public PlayOpenComponent(Context context) {
        super(context);
        inflate(context, R.layout.publish_layout_play_open, this);
        mRcvPlays = (RecyclerView) findViewById(R.id.publish_play_open_component_rv);
        mGridLayoutManager = new GridLayoutManager(getContext(), LINE_COUNT);
        mRcvPlays.setLayoutManager(mGridLayoutManager);
        // Items of view type 1 span the full row; all other items take one of the LINE_COUNT
        // columns that serve as the grid's span count.
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                int spanCount = mGridLayoutManager.getSpanCount();
                int type = ((PublishPlayOpenAdapter) mRcvPlays.getAdapter()).getItemViewType(position);
                return type == 1 ? spanCount : 1;
            }
        });
        mAdapter = new PublishPlayOpenAdapter(context);
        mRcvPlays.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);
        initToast();
    }

    @Override
    public void register(PhotoProcessCenter center) {
        super.register(center);
        // The clear helper is built from the center here, so it exists only after register.
        mClearHelper = new PlayClearHelper(center);

    }

    private void initToast() {
        mNotIdenFaceToast = new PublishNotIdentityFaceToast(getContext());
    }

    @Override
    public void onOpened(BeanPublishPhoto bean) {

    }

    @Override
    public void dataSync(Object obj) {
        // A paster is mapped to its adapter position (-1 when absent) and then selected. A list
        // replaces both the adapter data and the stored gallery beans that savePlayInfo indexes.
        // An Integer selects that position directly.
        if (obj instanceof BeanBaseOneKeyFacePaster.RowPaster){
            BeanBaseOneKeyFacePaster.RowPaster paster = (BeanBaseOneKeyFacePaster.RowPaster) obj;
            int i = getItemPosition(paster);
            mAdapter.setSelectedIndex(i);
        }else if (obj instanceof ArrayList){
            mPlaysBean = (List<PublishStageBaseBean.PublishStagePlayGalleryBean>) obj;
            mAdapter.resetDatas(mPlaysBean);
        }else if(obj instanceof Integer){
            mAdapter.setSelectedIndex((Integer)obj);
        }
    }

    /**
     * Searches the adapter's pasters in order with equals and returns the first match.
     */
    private int getItemPosition(BeanBaseOneKeyFacePaster.RowPaster paster){

        if(mAdapter == null || mAdapter.getDatas() == null || mAdapter.getDatas().isEmpty()){
            return -1;
        }

        List<BeanBaseOneKeyFacePaster.RowPaster> datas1 = mAdapter.getDatas();
        for (int i = 0; i < datas1.size(); i ++) {
             BeanBaseOneKeyFacePaster.RowPaster obj = datas1.get(i);
            if(obj != null && obj.equals(paster)){
                return i;
            }
        }


        return -1;
    }

    @Override
    public void onClosed(boolean autoApply) {
    }

    @Override
    public void unregister() {
    }

    @Override
    public boolean onItemClick(int pos, BeanBaseOneKeyFacePaster.RowPaster paster) {
        // Only pasters whose play_type is face are rejected when there is no face;
        // validateFaceInfo returns true in that no-face case.
        if (paster != null && TextUtils.equals(paster.play_type,TYPE_PASTER_FACE) && validateFaceInfo()) {
            showNoTIdentityFaceToast();
            return false;
        } else if (paster != null) {
            // paster.index serves as the position in mPlaysBean. A null playInfo skips the sync,
            // but the event is still posted carrying the null.
            BeanPlayInfo playInfo = savePlayInfo(paster.index, paster.id, BeanPlayInfo.PlayType.PASTERPLAY);
            if(playInfo != null){
            callDataSync(playInfo);
            }
            //清除玩法
            mClearHelper.clear(mCenter.getCurrentPhotoBean().mPlayInfo,1);

            UpdatePlayPasterEvent event = new UpdatePlayPasterEvent(paster, getContext());
            event.mPlayInfo = playInfo;
            postEvent(event);
            close(true);
            return true;
        }
        return false;
    }

    @Override
    public boolean onLocalPlayItemClick(int pos, BeanBaseOneKeyFacePaster.RowPaster paster) {
        // Local plays need a face whatever their play_type.
        if (validateFaceInfo()) {
            showNoTIdentityFaceToast();
            return false;
        } else if (paster != null) {
            BeanPlayInfo playInfo = savePlayInfo(paster.index, paster.id, BeanPlayInfo.PlayType.LOCALPLAY);
            if (playInfo != null) {
                callDataSync(playInfo);
            }

            //清除玩法
            mClearHelper.clear(mCenter.getCurrentPhotoBean().mPlayInfo,2);

            BeanPublishMakeup makeup = MakeUpUtil.convertToMakeup(paster);
            UpdateMakeupEvent event = new UpdateMakeupEvent(makeup);
            event.mPlayInfo = playInfo;
            postEvent(event);
            close(true);
            return true;
        }
        return false;
    }


    /**
     * 验证是否没有人脸信息
     */
    private boolean validateFaceInfo() {
        // True when there is no face info or it reports zero faces.
        return mCenter.getCurrentFaceInfo() == null || mCenter.getCurrentFaceInfo().getCount() == 0;
    }

    /**
     * 弹出无人脸提示
     */
    private void showNoTIdentityFaceToast(){
        if(mNotIdenFaceToast != null){
            mNotIdenFaceToast.show();
        }
    }

    /**
     * 玩法上报
     *
     * @param paster_id 玩法集的id
     * @param id        玩法的id
     */
    private void statistics(String paster_id, String id) {
        ContentValues values = new ContentValues();
        values.put("play_id", paster_id);
        values.put("little_id", id);
        ExposureStatistics.statistics(getContext().getApplicationContext(), R.string.um_palying_each_click30, values);
    }

    /**
     * Builds play info only when position falls inside mPlaysBean and that entry is non-null; with
     * 3 beans, position 3 returns null. The click is reported to statistics only when info is
     * built.
     */
    private BeanPlayInfo savePlayInfo(int position, String mPlayMagicId, BeanPlayInfo.PlayType mPlayType) {
        BeanPlayInfo playInfo;
        if (mPlaysBean != null && !mPlaysBean.isEmpty() && mPlaysBean.size() > position) {
            if (mPlaysBean.get(position) == null) {
                return null;
            }
            playInfo = new BeanPlayInfo();
            playInfo.mPlayGalleryId = mPlaysBean.get(position).id;
            playInfo.mPlayMagicId = mPlayMagicId;
            playInfo.mPlayType = mPlayType;
            playInfo.mFromWhere = BeanPlayInfo.PlayFromWhere.FROM_SPECIAL_EFFECTS;

            statistics(mPlaysBean.get(position).id, mPlayMagicId);
        } else {
            return null;
        }
        return playInfo;
    }


    @Override
    public void dragOpen() {
        super.dragOpen();
        // The unfold exposure is reported after the base class has opened the panel.
        ExposureStatistics.statistics(getContext().getApplicationContext(), R.string.um_playing_unfold30);
    }

}

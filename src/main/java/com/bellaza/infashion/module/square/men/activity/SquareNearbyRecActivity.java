/*
 * Shows recommended nearby items from the "client/nearby/wonderful" endpoint, paged by a cursor
 * that the server returns rather than by a page number. onCreate shows the loading page and
 * requests the first batch with an empty cursor. Listeners are attached in onStart, and each
 * load-more sends the cursor stored from the previous response. mCurPage only tells the first
 * non-empty batch, which resets the adapter and attaches it, from later ones, which append. The
 * public gotoPhotoPreview turns one item's photos into gallery entries and opens the photo
 * gallery.
 */
package com.bellaza.infashion.module.square.men.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.friend.BeanPhotoGalleryData;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.refresh.ListOnScrollListener;
import com.bellaza.infashion.module.square.R;
import com.bellaza.infashion.module.square.men.adapter.SquareNearbyRecAdapter;
import com.bellaza.infashion.module.square.men.bean.BeanBaseSquareNearbyRec;
import com.bellaza.infashion.module.square.men.util.SquareForMenConstants;

import java.util.ArrayList;
import java.util.List;

/**
 * nearby recommend activity
 */
public class SquareNearbyRecActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "SquareNearbyRecActivity";

    /**
     * Counts non-empty batches only to tell the first from later ones; unlike the cursor, it is
     * never sent to the server.
     */
    private int mCurPage = 1;
    private String mCursor = "";

    private TextView mTvTitle;
    private View mVBack;
    private View mVTitleLayout;

    private ListView mLvNearbyRec;
    private ListOnScrollListener mOnScrollListener;
    private SquareNearbyRecAdapter mAdapter;

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.square_nearby_rec_activity);

        // The loading page is shown before any view setup; every outcome of getDataList hides it.
        showLoadingPage();

        initView();
        initMembers();
        setDataToView();
        getDataList();
    }

    private void initView() {
        mVTitleLayout = findViewById(R.id.transition_common_navigation_bar);
        mVBack = findViewById(R.id.transition_common_navigation_bar_left);
        mTvTitle = (TextView)findViewById(R.id.transition_common_navigation_bar_mid);
        mLvNearbyRec = (ListView) findViewById(R.id.lv_nearby_rec);
    }

    private void setDataToView() {
        mTvTitle.setText(R.string.square_for_men_nearby_rec_title);
        // The title bar's background is set in code from a colour resource.
        mVTitleLayout.setBackgroundColor(getResources().getColor(R.color.square_for_men_title_bg));
    }


    private void initMembers(){
        mAdapter = new SquareNearbyRecAdapter(this);
        mOnScrollListener = new ListOnScrollListener();
        // Load-more stays off until the first non-empty batch arrives, so no cursor request is
        // made before the first response.
        mOnScrollListener.setIsLoadMoreEnable(false);
    }

    /**
     * Called from onStart, so the listeners are attached again each time the activity starts.
     */
    private void setListeners(){
        mVBack.setOnClickListener(this);
        mOnScrollListener.setOnLoadMoreListener(new ListOnScrollListener.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                getDataList();
            }
        });
        mLvNearbyRec.setOnScrollListener(mOnScrollListener);
    }

    @Override
    public void onStart() {
        super.onStart();
        setListeners();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.transition_common_navigation_bar_left) {
            goBack();
        }
    }

    private void goBack() {
        finish();
    }

    /**
     * http request
     */
    private void getDataList() {
        HttpLauncher task = new HttpLauncher(this, 0, SquareForMenConstants.HOST, "client/nearby/wonderful");
        // The cursor is empty on the first request. After that it holds whatever the last
        // successful response's breakpoints held.
        task.putParam("cursor", mCursor);

        task.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                // A null result is handled as the end of data.
                if(object == null){
                    hideLoadingPage();
                    mOnScrollListener.setIsLoadOver(true);
                }else {
                    BeanBaseSquareNearbyRec bean = (BeanBaseSquareNearbyRec) object;
                    if (bean.succ) {
                        if (bean.data != null && bean.data.list != null && bean.data.list.size() > 0) {
                            // The first non-empty batch replaces the items and attaches the
                            // adapter, and later batches append.
                            if (mCurPage == 1) {
                                mAdapter.resetItems(bean.data.list);
                                mLvNearbyRec.setAdapter(mAdapter);
                            } else {
                                mAdapter.addItems(bean.data.list);
                            }
                            mCurPage ++;
                            mOnScrollListener.setIsLoadMoreEnable(true);
                        } else {
                            if(mCurPage == 1){

                            }
                            // An empty or missing list marks loading over, leaving load-more as it
                            // was last set.
                            mOnScrollListener.setIsLoadOver(true);
                        }
                        // The cursor is updated whenever breakpoints are present, even for an
                        // empty list. Without breakpoints the previous cursor is kept, so a
                        // further load would repeat the last request.
                        if(bean.data != null && bean.data.breakpoints != null){
                            mCursor = bean.data.breakpoints.cursor;
                        }
                    } else {
                        // A response with succ false marks loading over and disables load-more;
                        // the cursor is not touched.
                        mOnScrollListener.setIsLoadOver(true);
                        mOnScrollListener.setIsLoadMoreEnable(false);
                    }
                    hideLoadingPage();
                }
            }

            @Override
            public void doFailure(int code, String reponse) {
                // On failure the cursor and mCurPage are unchanged, so a later load repeats the
                // same request.
                hideLoadingPage();
                mOnScrollListener.setIsLoadOver(true);
            }
        });
        task.excute(BeanBaseSquareNearbyRec.class);
    }


    /**
     * In photo preview
     */
    public void gotoPhotoPreview(int position, BeanBaseSquareNearbyRec.BeanItemSquareNearbyRec oriItem) {
        if (oriItem != null && oriItem.photos != null && oriItem.photos.size() > 0) {
            List<BeanPhotoGalleryData> dataList = new ArrayList<>();
            BeanPhotoGalleryData item;
            for(int i = 0; i < oriItem.photos.size(); i ++){
                item = new BeanPhotoGalleryData();

                // Every entry shares the item's user id and parent id, while its URLs and photo
                // details come from that photo.
                item.user_id = oriItem.user_id;
                item.url = oriItem.photos.get(i).url;
                item.origin_url = oriItem.photos.get(i).url_origin;
                item.bak_url = "";
                item.parent_id = oriItem.id;

                item.photoItem.akey = oriItem.photos.get(i).akey;
                item.photoItem.pcid = oriItem.photos.get(i).pcid;
                item.photoItem.url = oriItem.photos.get(i).url;
                item.photoItem.url_middle = oriItem.photos.get(i).url_middle;
                item.photoItem.url_origin = oriItem.photos.get(i).url_origin;

                item.photoItem.img_width = oriItem.photos.get(i).img_width;
                item.photoItem.img_height = oriItem.photos.get(i).img_height;
                item.photoItem.tag_info = oriItem.photos.get(i).tag_info;
                item.photoItem.paster_info = oriItem.photos.get(i).paster_info;

                // The user name and number are copied only when user_info is present; otherwise
                // those fields keep their default values.
                if(oriItem.user_info != null) {
                    item.userName = oriItem.user_info.name;
                    item.inNumber = oriItem.user_info.number;
                }

                dataList.add(item);
            }

            LauncherFacade.PHOTO.launchImageGalleryForPhoto(this, position, dataList);
        }
        StatisticsUtil.Umeng.onEvent(R.string.um_near_in_photo_man);
    }

}

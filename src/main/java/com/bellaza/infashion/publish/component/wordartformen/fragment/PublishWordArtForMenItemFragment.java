/*
 * Shows one category's paged list of word-art entries, loaded from the client/wordart/list
 * endpoint by id and page, and turns a tapped entry into parsed text info for the caller. initView
 * binds the views, builds the adapter and dialog helper, and sends the first request; onStart
 * attaches the pull and click listeners. mCurPage advances only when a page returns items, and
 * mRequestSeq lets the success callback drop responses overtaken by a newer request. A tap parses
 * the entry asynchronously, then either posts a GetArtTextEvent or opens the camera screen with
 * the entry passed through BigObject, and finally finishes the hosting activity.
 */
package com.bellaza.infashion.publish.component.wordartformen.fragment;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.bellaza.infashion.publish.component.wordartformen.activity.PublishWordArtForMenActivity;
import com.bellaza.infashion.publish.component.wordartformen.adapter.WordArtForMenListAdapter;
import com.bellaza.infashion.publish.component.wordartformen.bean.BeanBaseWordArtForMenList;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class PublishWordArtForMenItemFragment extends BaseFragment{
    private static final String TAG=PublishWordArtForMenItemFragment.class.getSimpleName();
    private SwipeRefreshLayoutIn mRefreshLayout;
    private ListView mListView;
    private WordArtForMenListAdapter mAdapter;
    /**
     * Next page to request, starting at 1; reset to 1 on a reload and incremented only after a
     * page that contains items.
     */
    private int mCurPage=1;
    private View mVLoading;
    /**
     * Category id sent as the id parameter; while it is empty getWordArt sends nothing, so
     * setCurPosition must run before initView.
     */
    private String mId;
    private ShowSthUtil mShowSthUtil;
    /**
     * Zero-based tab position, used only to choose which per-tab click event setCategoryStatistics
     * logs.
     */
    private int mCategoryIndex;
    /** Counts requests so that a response from an earlier request can be told apart. */
    private int mRequestSeq;
    
    public void setCurPosition(String id){
        this.mId=id;
    }
    
    public void setCategoryIndex(int index){
        this.mCategoryIndex=index;
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        return this.mInflater.inflate(R.layout.publish_word_art_for_men_view_pager_item, container, false);
    }

    @Override
    protected void initView() {
        this.mRefreshLayout=(SwipeRefreshLayoutIn)findViewById(R.id.refresh_layout);
        this.mListView=(ListView)findViewById(R.id.lv_word_art_for_men);
        
        // Loading more stays off until the first page with items has arrived.
        this.mRefreshLayout.setRefreshingDownAble(false);
        this.mVLoading=findViewById(R.id.pb_loading_more);
        
        // The adapter and dialog helper must exist before the first request, because its success
        // callback fills mAdapter.
        initMembers();
        getWordArt();
    }
    
    private void initMembers() {
        this.mAdapter=new WordArtForMenListAdapter(getActivity());
        this.mShowSthUtil=new ShowSthUtil(getActivity());
    }

    private void setListener(){
        this.mRefreshLayout.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            
            @Override
            public void onRefresh(int direction) {
                // Direction 1 restarts from page 1, and direction 2 requests mCurPage, which
                // already points past the last loaded page; any other direction is ignored.
                if(direction==1){
                    mCurPage=1;
                    getWordArt();
                }else if(direction==2){
                    getWordArt();
                }
            }
        });
        
        this.mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_clickartword);
                setCategoryStatistics();
                
                handleItem(position);
            }
        });
    }
    
    /**
     * Maps tab indexes 0 to 10 onto the tab1 to tab11 click events, so index 3 logs the tab4
     * event; any other index logs nothing extra.
     */
    private void setCategoryStatistics() {
        switch (mCategoryIndex) {
            case 0:
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_tab1_clickartword);
                break;
            case 1:
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_tab2_clickartword);
                break;
            case 2:
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_tab3_clickartword);
                break;
            case 3:
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_tab4_clickartword);
                break;
            case 4:
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_tab5_clickartword);
                break;
            case 5:
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_tab6_clickartword);
                break;
            case 6:
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_tab7_clickartword);
                break;
            case 7:
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_tab8_clickartword);
                break;
            case 8:
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_tab9_clickartword);
                break;
            case 9:
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_tab10_clickartword);
                break;
            case 10:
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_tab11_clickartword);
                break;
            default:
                break;
        }
    }
    
    /**
     * A position outside 0 to count-1, or an empty slot, returns without doing anything.
     */
    private void handleItem(int position){
        if(mAdapter==null){
            return;
        }
        if(position<0 || position>=mAdapter.getCount()){
            return;
        }
        BeanArtText bean=mAdapter.getItem(position);
        if(bean==null){
            return;
        }
        parseWordart(bean);
    }
    
    private void parseWordart(final BeanArtText item) {
        final BeanArtText bean=item;
        
        // onParseFinish reposts through mListView so that afterParseArtText runs on the main
        // thread, whichever thread reports the finish.
        TextInfo info=ArtTextUtil.parse(getActivity(), new ArtTextParser.ParserCallback() {
            
            @Override
            public void onParseStart() {
               mShowSthUtil.showLoadingDialog();
            }
            
            @Override
            public void onParseFinish(final boolean succ,final TextInfo info) {
                mListView.post(new Runnable() {
                    @Override
                    public void run() {
                        afterParseArtText(succ,info,bean);
                    }
                });
            }
        }, item);
        // A null return is treated as an immediate failure: the dialog is hidden and the error
        // toast shown without waiting for the callback.
        if(info==null){
            mShowSthUtil.hideLoadingDialog();
            toastShort("啊哦，出了点小状况");
        }
    }
    
    /**
     * Hides the dialog in every case; a failed parse or missing info only shows the toast and
     * leaves the screen open.
     */
    private void afterParseArtText(boolean succ,TextInfo info,BeanArtText item){
        mShowSthUtil.hideLoadingDialog();
        if(!succ || info==null){
            toastShort("啊哦，出了点小状况");
            return;
        }
        handleUsing(item,info);
    }
    
    private void handleUsing(BeanArtText item,TextInfo info){
        // Inside the publish flow the parsed TextInfo goes out on EventBus; elsewhere the camera
        // screen is started and receives the raw BeanArtText entry, not the parsed info.
        boolean isPublish=PageUtils.isFromPublish();
        if(isPublish){
            EventBus.getDefault().post(new GetArtTextEvent(info));
        }else{
            if(getActivity()!=null){
                List<BeanArtText> wordarts=new ArrayList<BeanArtText>();
                wordarts.add(item);
        
                Intent intent=new Intent();
                intent.setClass(getActivity(), InConfig.InActivity.CAMERA_AKEYUSE.getActivityClass());
                InLauncher.startActivity(getActivity(), intent);
                // The one-entry list reaches the camera screen through a static field rather than
                // through Intent extras.
                BigObject.sPassToPublicArtTexts=wordarts;
            }
        }
        // Both paths end by casting the host to PublishWordArtForMenActivity and finishing it, so
        // this fragment requires that host.
        if(getActivity()!=null){
            ((PublishWordArtForMenActivity)getActivity()).finish();
        }
    }
    
    @Override
    public void onStart() {
        super.onStart();
        // Listeners are attached here rather than in initView, so they are set again on every
        // start.
        setListener();
    }
    
    private void getWordArt(){
        if(TextUtils.isEmpty(mId)){
            return;
        }
        // Only a first-page load turns on the top refresh indicator.
        if(mCurPage==1){
            this.mRefreshLayout.setRefreshingUp(true);
        }
        // Loading more is disabled while the request is out; only a success that returns items
        // enables it again.
        this.mRefreshLayout.setRefreshingDownAble(false);
        final int requestSeq=++this.mRequestSeq;
        HttpLauncher task=new HttpLauncher(getActivity(), 0, Constants.Link.HOST, "client/wordart/list");
        task.putParam("id", this.mId);
        task.putParam("page", String.valueOf(this.mCurPage));
        task.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            
            @Override
            public void doSuccess(Object object) {
                // A response to an earlier request is ignored; a newer request is in flight.
                if(requestSeq!=mRequestSeq){
                    return;
                }
                // A null result clears every indicator but leaves loading more disabled and
                // mCurPage unchanged.
                if(object==null){
                    hideActivityLoadingPage();
                    mRefreshLayout.setRefreshingDown(false);
                    mRefreshLayout.setRefreshingUp(false);
                    mVLoading.setVisibility(View.GONE);
                    return;
                }
                BeanBaseWordArtForMenList base=(BeanBaseWordArtForMenList)object;
                // Example: page 1 with 20 items replaces the adapter content, attaches the adapter
                // and moves mCurPage to 2; page 2 is then appended and moves it to 3; an empty or
                // missing list keeps mCurPage and turns loading more off.
                if(base.data!=null && base.data.list!=null && base.data.list.size()>0){
                    if(mCurPage==1){
                        mAdapter.resetItems(base.data.list);
                        // The adapter is attached to the list only once a first page with items
                        // arrives.
                        mListView.setAdapter(mAdapter);
                        mRefreshLayout.setRefreshingDownAble(true);
                    }else{
                        mAdapter.addItems(base.data.list);
                    }
                    mCurPage++;
                    mRefreshLayout.setRefreshingDownAble(true);
                }else{
                    mRefreshLayout.setRefreshingDownAble(false);
                }
                mRefreshLayout.setRefreshingDown(false);
                hideActivityLoadingPage();
                mRefreshLayout.setRefreshingUp(false);
                mVLoading.setVisibility(View.GONE);
            }
            
            @Override
            public void doFailure(int code, String reponse) {
                // Clears all indicators and disables loading more while leaving mCurPage
                // unchanged, so the next pull asks for the same page again.
                mRefreshLayout.setRefreshingDown(false);
                mRefreshLayout.setRefreshingDownAble(false);
                mRefreshLayout.setRefreshingUp(false);
                mVLoading.setVisibility(View.GONE);
                hideActivityLoadingPage();
            }
        });
        task.excute(BeanBaseWordArtForMenList.class);
    }
    
    private List<BeanArtText> setItemVisible(List<BeanArtText> list) {
        if (list == null || list.size() <= 0)
            return list;
        for (int i = 0; i < list.size(); i++) {
            BeanArtText item = list.get(i);
            if (i == 0) {
                item.is_visible = true;
            }else{
                item.is_visible=false;
            }
        }
        return list;
    }
    
    /**
     * Only a PublishWordArtForMenActivity host has a loading page to hide; any other host is
     * skipped.
     */
    private void hideActivityLoadingPage(){
        if(getActivity() instanceof PublishWordArtForMenActivity){
            ((PublishWordArtForMenActivity)getActivity()).hideLoadingPage();
        }
    }
}

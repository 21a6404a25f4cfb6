/*
 * Shows a horizontal strip of art texts and stickers recommended for one art text id, and turns a
 * tap into an event for the edit screen. The list is fetched over HTTP when the activity is
 * created, if an id was passed in arguments. It is fetched again when a RefreshArtTextRelation
 * event brings a different id, with mCurrentId tracking the last id requested. A tapped art text
 * is parsed into a TextInfo and posted as GetArtTextEvent. A tapped sticker is downloaded first
 * and then posted as GetPasterFromPasterRelation, and the footer opens a mall screen chosen by
 * gender. Loading writes into the layout and adapter that initView creates, so those must exist
 * before a response arrives.
 */
package com.bellaza.infashion.publish.component.arttext;

import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.infashion.lib.base.fragment.BaseFragment;
import com.bellaza.infashion.lib.bean.paster.BeanArtText;
import com.bellaza.infashion.lib.bean.paster.BeanPaster;
import com.bellaza.infashion.lib.busevent.paster.GetPasterFromPasterRelation;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.config.InFolder;
import com.bellaza.infashion.lib.function.BatchFileDownLoader;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.in.ImageUtils;
import com.bellaza.infashion.lib.utils.GenderUtil;
import com.bellaza.infashion.lib.widget.arttext.ArtTextParser;
import com.bellaza.infashion.lib.widget.arttext.ArtTextUtil;
import com.bellaza.infashion.lib.widget.paster.ObjectDrawable;
import com.bellaza.infashion.lib.widget.paster.TextInfo;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.adapter.base.BaseRecyclerAdapterWithHeaderFooter;
import com.bellaza.infashion.publish.component.arttext.PublishArtTextRecommentAdapter.Item;
import com.bellaza.infashion.publish.component.arttext.bean.BeanArtTextRecomment;
import com.bellaza.infashion.publish.component.arttext.event.GetArtTextEvent;
import com.bellaza.infashion.publish.component.arttext.event.RefreshArtTextRelation;

import de.greenrobot.event.EventBus;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 艺术字推荐fragment
 */
public class PublishArtTextRecommentFragment extends BaseFragment{

    private final String TAG = PublishArtTextRecommentFragment.class.getSimpleName();

    /**
     * Arguments key for the starting art text id; a missing or empty value means no initial load.
     */
    public static final String PARAM_ID = "art_text_id";

    private View mLayoutRecommend;
    private RecyclerView mRecyclerRecommend;
    private PublishArtTextRecommentAdapter mRecyclerRecommendAdater;
    private Handler mHandler;

    /**
     * Set from outside through setObjectDrawable; only whether it is null is ever read, in
     * afterParseArtText.
     */
    private ObjectDrawable mObject;

    /**
     * Id of the art text whose recommendations were last requested. It starts empty, so the first
     * refresh event with a real id triggers a load, and repeats of the same id are ignored.
     */
    private String mCurrentId = "";



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mHandler = new Handler();
        // Registration lets onEventMainThread receive refresh events; the check avoids a second
        // registration, which EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected View inflateFragment(ViewGroup container) {
        return mInflater.inflate(R.layout.publish_art_text_recomment_layout,container,false);
    }

    @Override
    protected void initView() {
        mLayoutRecommend = mVParent.findViewById(R.id.publish_art_text_recomment_root);
        // The whole strip stays hidden until a load returns at least one item.
        mLayoutRecommend.setVisibility(View.GONE);
        mRecyclerRecommend = (RecyclerView) mVParent.findViewById(R.id.publish_art_text_recomment_body);
        mRecyclerRecommend.setVisibility(View.VISIBLE);
        if (GenderUtil.isMale(getActivity())){
            mLayoutRecommend.setBackgroundResource(R.color.rcolor_2d2d2d_40);
        }
        // The adapter is built here, before any load can finish, because loadRecommendArtText
        // fills it and never creates it.
        setDataToView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are optional; without them the strip waits for a RefreshArtTextRelation event.
        if (getArguments() != null){
            String artTextId = getArguments().getString(PARAM_ID);
            if (!TextUtils.isEmpty(artTextId)){
                mCurrentId = artTextId;
                loadRecommendArtText(artTextId);
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Mirrors the registration in onCreate so refresh events stop reaching this fragment once
        // it is destroyed.
        if (EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().unregister(this);
        }
    }

    public void setObjectDrawable(ObjectDrawable obj){
        mObject = obj;
    }

    protected void setDataToView(){
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRecyclerRecommend.setLayoutManager(linearLayoutManager);
        mRecyclerRecommendAdater = new PublishArtTextRecommentAdapter(getActivity());
        // Turns on the adapter footer, whose click is handled by onFooterViewClick below.
        mRecyclerRecommendAdater.setIsUserFooter(true);
        mRecyclerRecommend.setAdapter(mRecyclerRecommendAdater);
        mRecyclerRecommendAdater.setOnItemClickListener(new BaseRecyclerAdapterWithHeaderFooter.DefaultRecyclerItemClickListener() {
            @Override
            public void onItemClick(int position) {
                StatisticsUtil.Umeng.onEvent(R.string.um_artword_relaterec_click);
                StatisticsUtil.Umeng.onEvent(getActivity(),R.string.um_paizhao_edit_arttext_clickarttext_relate_20);
                // The detailed click record is posted only for art text items; sticker items have
                // a null bean and skip it but are still handled.
                if (mRecyclerRecommendAdater.getItem(position).bean != null){
                    ContentValues cv = new ContentValues();
                    cv.put("user_id", LoginPrefs.getInstance(getActivity()).getLoginData().id);
                    cv.put("arttext_id", mRecyclerRecommendAdater.getItem(position).bean.id);
                    cv.put("created_at", System.currentTimeMillis());
                    StatisticsUtil.post(getActivity(), R.string.um_paizhao_edit_arttext_clickarttext_relate_20, cv);
                }
                handleClick(position);
            }

            @Override
            public void onFooterViewClick() {
                // A missing mall activity is swallowed here, so the footer click then does nothing
                // instead of crashing.
                try {
                    if (GenderUtil.isMale(getActivity())){
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),InConfig.InActivity.WORDART_MALL_FOR_MAN.getActivityClass());
                        // Marks the publish screen as the origin for the mall screen.
                        intent.putExtra("wordart_come_from", "wordart_come_from_publish");
                        getActivity().startActivity(intent);
                    }else{
                        Intent intent = new Intent();
                        intent.setClass(getActivity(),InConfig.InActivity.WORDART_MALL.getActivityClass());
                        intent.putExtra("wordart_come_from", "wordart_come_from_publish");
                        getActivity().startActivity(intent);
                    }
                }catch (ActivityNotFoundException e){}
            }
        });
    }

    private void handleClick(int position) {
        Item item = mRecyclerRecommendAdater.getItem(position);
        // A null item only shows a toast; nothing is parsed or posted.
        if (item == null){
            toastShort("啊哦，出了点小状况1");
            return;
        }
        // Each item carries either an art text bean or a sticker; the two exclusive checks mean an
        // item with both or neither set is silently ignored.
        if (item.bean != null && item.paster == null){
            //点击艺术字
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_paizhao_edit_arttext_editarttext_clickrecarttext20);
            parseArtText(item);
        } else if (item.paster != null && item.bean == null){
            //点击贴纸
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_paizhao_edit_arttext_editarttext_clickrecpaster20);
            parsePaster(item);
        }

    }

    private void parsePaster(Item item) {
        // Downloads the sticker by id using the item url, which loadRecommendArtText took from the
        // sticker's url field.
        ArtTextUtil.downloadPaster(getActivity(), item.paster.id, item.url, new BatchFileDownLoader.OnResultListener() {
            @Override
            public void onProgress(int progress) {

            }

            @Override
            public void onFailed(List<BatchFileDownLoader.DownloadItem> items) {
                // For each failed item the cached file path is rebuilt from the paster folder plus
                // an md5-based name of its url, and any file there is deleted so no partial file
                // remains under that name.
                for (BatchFileDownLoader.DownloadItem info : items) {
                    String path = InFolder.FOLDER_PASTER + File.separator
                            + ImageUtils.getPasterMd5NameFromUrl(info.url);
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                }
                toastShort("啊哦，使用贴纸失败");
            }

            @Override
            public void onSuccess() {
                //通知编辑界面解析贴纸
                GetPasterFromPasterRelation event = new GetPasterFromPasterRelation();
                // Copies the recommendation into a plain BeanPaster; its from field becomes the
                // paster type.
                BeanPaster paster = new BeanPaster();
                paster.id = item.paster.id;
                paster.url = item.paster.url;
                paster.name = item.paster.name;
                paster.type = item.paster.from;

                event.paster = paster;
                // Subscribers on the edit screen pick the sticker up from this event.
                EventBus.getDefault().post(event);
            }
        });
    }

    private void parseArtText(Item item) {
        // The parse result arrives through the callback, which drives the event; the returned
        // TextInfo is only checked for null, which means parsing could not start.
        TextInfo info = ArtTextUtil.parse(getActivity(), new ArtTextParser.ParserCallback() {
            @Override
            public void onParseStart() {

            }

            @Override
            public void onParseFinish(final boolean succ, final TextInfo info) {
                if (mRecyclerRecommend != null){
                    // Posting to the view runs afterParseArtText on the UI thread, where toasts
                    // are allowed; if the view was never built the result is dropped.
                    mRecyclerRecommend.post(new Runnable() {
                        @Override
                        public void run() {
                            afterParseArtText(succ, info);
                        }
                    });
                }
            }
        }, item.bean);
        if (info == null){
            toastShort("啊哦，出了点小状况2");
        }
    }

    private void afterParseArtText(boolean succ, TextInfo info) {
        // Only a successful parse with a non-null TextInfo produces a GetArtTextEvent; any other
        // outcome shows a toast.
        if (succ && info != null) {
            if (mObject != null) {
                //通知编辑界面获取艺术字
                EventBus.getDefault().post(new GetArtTextEvent(info));
            } else {
                //通知编辑界面获取艺术字
                EventBus.getDefault().post(new GetArtTextEvent(info));
            }
        } else {
            toastShort("啊哦，出了点小状况3");
        }
    }

    public void loadRecommendArtText(String artTextId){
        final String HOST = Constant.Link.HOST;

        // Requests the recommendation endpoint for the given id; the response is parsed as
        // BeanArtTextRecomment because that class is passed to excute.
        HttpLauncher http = new HttpLauncher(getActivity(), 0, HOST, "client/wordart/rec");
        http.putParam("id", artTextId);
        http.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                BeanArtTextRecomment base = (BeanArtTextRecomment) object;
                if (base.succ && base.data != null){
                    // Art texts are added before stickers, so 2 art texts and 3 stickers give 5
                    // items, positions 0 to 1 for art text and 2 to 4 for stickers.
                    List<Item> datas = new ArrayList<>();
                    List<BeanArtText> list = base.data.wordart;
                    if (list != null && list.size() > 0){
                        for (BeanArtText bean : list) {
                            Item item = new Item();
                            item.id = bean.id;
                            item.url = bean.smallThumbUrl;
                            item.bean = bean;
                            datas.add(item);
                        }
                    }
                    List<BeanArtTextRecomment.BeanPasterRec> pasterList = base.data.paster;
                    if (pasterList != null && pasterList.size() > 0){
                        for (BeanArtTextRecomment.BeanPasterRec bean : pasterList) {
                            Item item = new Item();
                            item.id = bean.id;
                            item.url = bean.url;
                            item.paster = bean;
                            datas.add(item);
                        }
                    }
                    // An empty result hides the strip without clearing the adapter, so earlier
                    // items stay in it while hidden.
                    if (datas.size() == 0) mLayoutRecommend.setVisibility(View.GONE);
                    else {
                        mLayoutRecommend.setVisibility(View.VISIBLE);
                        // resetDatas replaces the adapter contents with the new list in one step.
                        mRecyclerRecommendAdater.resetDatas(datas);
                    }
                }
            }

            @Override
            public void doFailure(int code, String reponse) {

            }
        });
        http.excute(BeanArtTextRecomment.class);
    }

    /**
     * EventBus calls this on the main thread, matched by its name and parameter type. If the
     * current id is "a", an event with "a" does nothing, while "b" sets mCurrentId to "b" and
     * starts a new load.
     */
    public void onEventMainThread(RefreshArtTextRelation event) {
        if (!mCurrentId.equals(event.artTextId)){
            mCurrentId = event.artTextId;
            loadRecommendArtText(event.artTextId);
        }
    }
}

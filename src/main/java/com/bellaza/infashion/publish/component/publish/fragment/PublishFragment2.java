/*
 * Drives the last screen of posting a photo set or a video. The user edits a description, up to
 * three topics, mentioned friends, a location and a privacy level, and pressing send copies all of
 * it into the shared BeanPublish held by PublishHelper. onCreate picks a photo or video delegate
 * from the "type" argument and registers it on the event bus, and the delegate does the actual
 * upload, retry and navigation through the PublishView methods this fragment provides. Results
 * from the other pages come back as EventBus events or through onActivityResult, and each handler
 * refreshes its views and the bean. On resume, text between ¥ marks on the clipboard is checked
 * with the server and may become the post's short-link code. initView reads mDelegate's class and
 * updatePrivacyStatus touches views, so onCreate must run before initView, and initView before
 * initMembers.
 */
package com.bellaza.infashion.publish.component.publish.fragment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.bellaza.app.publish.R;
import com.bellaza.infashion.common.PublishConstants;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.publish.BeanBasePublishRecTopic;
import com.bellaza.infashion.lib.bean.tag.BeanPhotoTag;
import com.bellaza.infashion.lib.busevent.diary.SwitchTabEvent;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.facade.LauncherFacade;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublish;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanPublishVideo;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishArtText;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishRecognization;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishSticker;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.bean.other.BeanShortLink;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.publish.util.PublishVideoHelper;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.NetworkUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.utils.InViewUtil;
import com.bellaza.infashion.publish.component.publish.activity.PublishAddTopicActivity;
import com.bellaza.infashion.publish.component.publish.activity.PublishAtFriendsActivity;
import com.bellaza.infashion.publish.component.publish.activity.PublishPrivacyActivity;
import com.bellaza.infashion.publish.component.publish.adapter.PublishRecLocationAdapter;
import com.bellaza.infashion.publish.component.publish.base.PublishSubBaseFragment;
import com.bellaza.infashion.publish.component.publish.event.PublishAddRecTopicEvent;
import com.bellaza.infashion.publish.component.publish.event.PublishAtFriendsEvent;
import com.bellaza.infashion.publish.component.publish.event.PublishRefreshPrivacyEvent;
import com.bellaza.infashion.publish.component.publish.preferences.PublishInfo;
import com.bellaza.infashion.publish.component.publish.view.IPublishPreview;
import com.bellaza.infashion.publish.component.publish.view.PublishEditMaskView;
import com.bellaza.infashion.publish.component.publish.view.PublishLoadingLayout;
import com.bellaza.infashion.publish.component.publish.view.PublishPreviewHolder;
import com.bellaza.infashion.publish.component.publish.widget.InClipboardDialog;
import com.bellaza.lib.in.delegate.component.location.event.PublishGetLocationEvent;
import com.bellaza.lib.in.delegate.event.DenglongGuideEvent;
import com.bellaza.lib.in.delegate.view.FlowLayout;
import com.bellaza.lib.in.widget.button.StatesImageButton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as the PublishView its delegate draws on (preview holder, loading layout, hidden printer
 * view, retry panel, privacy type) and receives taps on preview photos. Most methods start with a
 * PatchProxy check. When a replacement is registered for that method's number, the call is passed
 * to PatchProxy.accessDispatch and the body is skipped.
 */
public class PublishFragment2 extends PublishSubBaseFragment implements PublishView, IPublishPreview.OnPhotoClickListener {
    /**
     * Static hook that every PatchProxy.isSupport call in this class is given. When it holds a
     * replacement for a method's number, the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = PublishFragment2.class.getSimpleName();
    /**
     * Preview strip built in initView. Sending disables it, and refresh() reloads its data after
     * the photo list changes.
     */
    private PublishPreviewHolder mPreviewView;
    private EditText mEtInput;
    private TextView mSendIcon;
    private ImageView mBack;
    private View mSetting, mVHeader;
    private ImageView mIvShortLink;
    private View mVPrivacy;
    private TextView mTvPrivacy, mTvPrivacyName;
    private StatesImageButton mTvAddTopicBtn;
    private FlowLayout mFlTopicContainer;
    private View mVRetry, mVRetryContainer, mVQuit, mVRetryCirle;
    private StatesImageButton mTvLocation;
    private RecyclerView mRvRecTopic;
    private StatesImageButton mTvAtBtn;
    private TextView mTvAtCount, mTvLocationText;
    private PublishLoadingLayout mLoadingView;
    /**
     * The photo or video delegate chosen in onCreate. Before onCreate it is null; onDestroy,
     * onActivityResult and onPhotoClicked check for that, the other callers do not.
     */
    private PublishDelegate mDelegate;
    private View mDivider;
    /**
     * Value read from the arguments in initView and handed to the delegate when publishing.
     */
    private String mLastPrinter;
    private ScrollView mScrollView;
    private boolean isNewGuide = false;
    /**
     * Recommended topics from the server. Only a non-empty PublishAddRecTopicEvent list replaces
     * them, and gotoAddTopic passes them on to the add-topic page.
     */
    private List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> mRecTopicList = new ArrayList<BeanBasePublishRecTopic.BeanItemPublishRecTopic>();
    /**
     * Runs parallel to the rows of the recommended-topic adapter: recommended topics first, then
     * history entries not already recommended, then one empty placeholder for the trailing search
     * row. selectTopic indexes it by adapter position, so it must stay the same length and order
     * as the adapter data.
     */
    private List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> mRecTopicListForDisplay = new ArrayList<BeanBasePublishRecTopic.BeanItemPublishRecTopic>();
    /**
     * Topics the user has chosen for this post. It is kept to at most three by setTag,
     * gotoAddTopic and addSelectedTopic, and it is what gotoPublish and updateTopicUI turn into
     * the bean's tag list.
     */
    private List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> mTopicList = new ArrayList<BeanBasePublishRecTopic.BeanItemPublishRecTopic>();

    /**
     * Set by getClipboard only while the short-link icon is hidden. The dialog's buttons later use
     * it to empty the clipboard.
     */
    private ClipboardManager mClipboardManager;
    private PublishEditMaskView mEditMaskView;
    /**
     * Chosen location name, where an empty string means none. gotoPublish writes it to the bean
     * only when it is non-empty.
     */
    private String mCurLocation = "";
    /**
     * Privacy level as a string code: "0" public, "1" only myself, "2" friends, "3" friends except
     * selected, as mapped in updatePrivacyStatus. It starts as public unless the bean already
     * holds a level.
     */
    private String mCurPrivacyType = "0";
    /**
     * Set to true by refresh() and passed to the delegate's goBack, so leaving the page can tell
     * whether the media list was changed here.
     */
    private boolean mBeanChange;
    /**
     * Built in initMembers and replayed each time setTopic reveals the recommended-topic strip.
     */
    private Animation mShowAnimation;
    /**
     * Reluctant match from a ¥ to the next ¥ on the same line, so each marked code on a line is a
     * separate match.
     */
    private Pattern mShortLinkPattern = Pattern.compile("¥.*?¥");
    /**
     * Codes found between ¥ marks on the clipboard, or the stored code that setShortLink restores.
     * Only the first entry is ever sent to the server or saved to the bean.
     */
    private ArrayList<String> mUniqueCodes = new ArrayList<>();
    /**
     * Created on the first successful code check and reused afterwards. Its button listeners are
     * attached only at creation.
     */
    private InClipboardDialog mDialog;

    private ImageView mIvAddPhoto;
    private static final int ANIMATION_DURATION = 400;

    private TextView mTvRetryText1, mTvRetryText2;
    /**
     * Media kind from the arguments. 2 selects the video delegate, any other value the photo
     * delegate, and 0 additionally enables the first-save guide in initView.
     */
    private int type = 0;
    /**
     * Copied from the bean in initMembers. When true, gotoSetPrivacy shows a toast instead of
     * opening the privacy page.
     */
    private boolean mIsFromSimplePlay;
    /**
     * Source screen. "vooha" and "vooha_theme" change the back icon and the statistics event for
     * videos, and "ar_camera" disables adding photos.
     */
    private String from="normal_camera";
    /**
     * When true the add-photo button is disabled, and the value is stored in the bean as
     * mFromHotPlay.
     */
    private boolean keepSp=false;
    private TextView mTvSaveMvGuide;
    private View mSavePhotoGuide;

    private int photoNum;
    /**
     * Length limit of the saved topic history. saveSelected drops the oldest entry when a seventh
     * would be kept.
     */
    private static final int HISTORY_RECORD_MAX_SIZE = 6;

    private String mARSceneType = "";
    private String mARPasterId = "";
    private String mPublishProtocol = "";  // 发布协议

    /**
     * Stores the current description text in the shared bean and persists it, so the text survives
     * leaving the screen. setDesc puts it back later. This relies on PublishHelper already holding
     * a bean.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17388, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17388, new Class[0], void.class);
            return ;
        }
        super.onPause();
        String desc = mEtInput.getText().toString();
        PublishHelper.getInstance().getPublish().mDesc = desc;
        PublishHelper.getInstance().savePublish();
    }

    /**
     * getClipboard fills mUniqueCodes and getUniqueCodeAuthority sends the first of them, so the
     * two calls must stay in this order.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17389, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17389, new Class[0], void.class);
            return ;
        }
        super.onResume();
        getClipboard();
        getUniqueCodeAuthority();
    }

    /**
     * Undoes what onCreate set up. The loading layout loses its listener, and the delegate leaves
     * the event bus before it is destroyed.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17390, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17390, new Class[0], void.class);
            return ;
        }
        super.onDestroy();
        if (mLoadingView != null) {
            mLoadingView.removeOnStatusListener();
        }
        if (mDelegate != null) {
            mDelegate.unregisterBus();
            mDelegate.onDestroy();
        }
    }

    /**
     * Reads the launch arguments, using defaults when there are none, and builds the matching
     * delegate. For example, type 2 gives a video delegate with the mute and save-locally flags,
     * and type 0 or 1 gives a photo delegate with the guide flag, keepSp and photo count. Every
     * delegate receives from and the publish protocol.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17391, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 17391, new Class[]{Bundle.class}, void.class);
            return ;
        }
        super.onCreate(savedInstanceState);
        boolean isMute = false;
        boolean saveLocal = false; // 是否下载保存
        if (getArguments() != null) {
            isNewGuide = getArguments().getBoolean("from_new_guide", false);
            type = getArguments().getInt("type", 0);
            isMute = getArguments().getBoolean("isMute", false);
            saveLocal = getArguments().getBoolean("save_local", false);
            from=getArguments().getString("from","normal_camera");
            keepSp=getArguments().getBoolean("keep_sp",false);
            // This is the only read here without a default, so a missing "ar_scene" leaves the
            // field null, and initMembers copies that into the bean.
            mARSceneType = getArguments().getString("ar_scene");
            mARPasterId = getArguments().getString("ar_paster_id", "");
            photoNum = getArguments().getInt("photo_num", 0);
            mPublishProtocol = getArguments().getString("publishProtocal", "");
        }
        if (type==2) {
            mDelegate = new PublishVideoDelegate(getActivitySafely(), this, isMute, saveLocal, from, mPublishProtocol);
        }else{
            mDelegate = new PublishPhotoDelegate(getActivitySafely(), this, isNewGuide, from,keepSp,photoNum, mPublishProtocol);
        }
        // Pairs with unregisterBus in onDestroy.
        mDelegate.registerBus();
    }

    /**
     * Copies the AR, hot-play and simple-play values between the arguments and the bean. It then
     * takes the privacy level from the bean when one is set, draws it, prepares the reveal
     * animation and starts the topic recommendation request. postRecInfo returns early for video
     * posts and for posts without photos.
     */
    @Override
    public void initMembers() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17392, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17392, new Class[0], void.class);
            return ;
        }
        BeanPublish beanPublish = PublishHelper.getInstance(getActivity()).getPublish();
        if (beanPublish != null) {
            mIsFromSimplePlay = beanPublish.isFromSimplePlay;
            beanPublish.mARSceneType = mARSceneType;
            beanPublish.mARPasterId = mARPasterId;
            beanPublish.mFromHotPlay = keepSp;
        }
        if (beanPublish != null && !TextUtils.isEmpty(beanPublish.mPrivacyType)) {
            mCurPrivacyType = beanPublish.mPrivacyType;
        }
        updatePrivacyStatus();
        // The width stays at full scale while the height grows from 0 to 1, pivoting at the view's
        // top edge, so the strip unrolls downward over 400 ms.
        mShowAnimation = new ScaleAnimation(1.0F, 1.0F, 0.0F, 1.0F, Animation.RELATIVE_TO_SELF, 0.0F, Animation.RELATIVE_TO_SELF, 0.0F);
        mShowAnimation.setDuration(ANIMATION_DURATION);
        postRecInfo("qiniu");
    }

    /**
     * Fills the views from the saved bean: description, short-link icon, mentioned-friends count,
     * topics and location. These are the values kept when the user left the screen earlier.
     */
    @Override
    public void setDataToView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17393, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17393, new Class[0], void.class);
            return ;
        }
        setDesc();
        setShortLink();
        setAtBtn();
        setTag();
        setLocation();
    }


    /**
     * Builds the rows of the recommended-topic strip and the parallel mRecTopicListForDisplay. For
     * example, with 2 recommended topics and 3 history entries, one of which has a recommended id,
     * there are 5 rows: two recommended, two history and the search row at index 4, which
     * selectTopic sends to gotoAddTopic. With no recommendations and no history the method returns
     * before the strip is shown.
     */
    private void setTopic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17394, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17394, new Class[0], void.class);
            return ;
        }
        List<PublishRecLocationAdapter.Item> datas = new ArrayList<PublishRecLocationAdapter.Item>();
        // The display list is rebuilt from scratch on each call, so earlier rows do not pile up
        // when new recommendations arrive.
        mRecTopicListForDisplay.clear();
        if (mRecTopicList != null && mRecTopicList.size() > 0) {
            LinearLayoutManager liner = new LinearLayoutManager(getActivity());
            liner.setOrientation(LinearLayoutManager.HORIZONTAL);
            mRvRecTopic.setLayoutManager(liner);

            StringBuilder rec_type = new StringBuilder(), rec_id = new StringBuilder();
            for (int i = 0; i < mRecTopicList.size(); i++) {
                BeanBasePublishRecTopic.BeanItemPublishRecTopic item = mRecTopicList.get(i);

                PublishRecLocationAdapter.Item beanItem = new PublishRecLocationAdapter.Item();
                beanItem.name = item.name;
                datas.add(beanItem);

                if (!TextUtils.isEmpty(item.rec_type)) {
                    rec_type.append(item.rec_type);
                    if (i != mRecTopicList.size() - 1) {
                        rec_type.append(",");
                    }
                }

                if (!TextUtils.isEmpty(item.id)) {
                    rec_id.append(item.id);
                    if (i != mRecTopicList.size() - 1) {
                        rec_id.append(",");
                    }
                }
            }

            //数据混合
            mRecTopicListForDisplay.addAll(mRecTopicList);
        }

        List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> historyList = PublishInfo.get(getActivity()).getPublishInfo()
                .mAddTopicHistoryList;
        // History entries come from the saved PublishInfo preferences, with the most recent choice
        // first.
        if (historyList != null && historyList.size() > 0) {
            //去掉重复项
            List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> deletedList = new ArrayList<BeanBasePublishRecTopic.BeanItemPublishRecTopic>();
            for (BeanBasePublishRecTopic.BeanItemPublishRecTopic history : historyList) {
                // A history entry without an id is never treated as a duplicate and always stays
                // in the strip.
                if (TextUtils.isEmpty(history.id)) {
                    continue;
                }
                for (BeanBasePublishRecTopic.BeanItemPublishRecTopic item : mRecTopicList) {
                    if (!TextUtils.isEmpty(item.id) && history.id.equals(item.id)) {
                        deletedList.add(history);
                        break;
                    }
                }
            }

            if (deletedList.size() > 0) {
                // Removal works on a copy, so the history list stored in PublishInfo keeps all of
                // its entries.
                historyList = new ArrayList<BeanBasePublishRecTopic.BeanItemPublishRecTopic>(historyList);
                historyList.removeAll(deletedList);
            }

            //数据混合
            mRecTopicListForDisplay.addAll(historyList);

            for (int i = 0; i < historyList.size(); i++) {
                BeanBasePublishRecTopic.BeanItemPublishRecTopic item = historyList.get(i);

                PublishRecLocationAdapter.Item beanItem = new PublishRecLocationAdapter.Item();
                beanItem.name = item.name;

                datas.add(beanItem);
            }
        }

        // With neither recommended nor history topics the strip stays hidden, and no search row is
        // added either.
        if (datas.size() == 0) {
            return;
        }

        // Label of the trailing row that opens the full topic search. If the fragment has lost its
        // activity, the label stays null.
        PublishRecLocationAdapter.Item item = new PublishRecLocationAdapter.Item();
        if (getActivity() != null) {
            item.name = getActivity().getString(R.string.publish_for_men_search_location);
        }
        datas.add(item);
        // An empty placeholder keeps the display list as long as the adapter data, so the last
        // position lines up with the search row.
        mRecTopicListForDisplay.add(new BeanBasePublishRecTopic.BeanItemPublishRecTopic());

        PublishRecLocationAdapter adapter = new PublishRecLocationAdapter(getActivity(), datas);
        adapter.setOnItemClickListener(new PublishRecLocationAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17438, new Class[]{int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17438, new Class[]{int.class}, void.class);
                    return;
                }

                selectTopic(position);
            }
        });
        mRvRecTopic.setAdapter(adapter);

        // The strip appears 200 ms later and then unrolls with mShowAnimation.
        mRvRecTopic.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17447, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17447, new Class[0], void.class);
                    return;
                }

                mRvRecTopic.setVisibility(View.VISIBLE);
                mRvRecTopic.startAnimation(mShowAnimation);
            }
        }, 200);
    }

    /**
     * Maps a tap in the recommended strip to an action. The last row opens the topic search page
     * and any other row adds the topic at that position. Positions outside the display list are
     * ignored.
     */
    private void selectTopic(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 17395, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 17395, new Class[]{int.class}, void.class);
            return;
        }

        if (mRecTopicListForDisplay == null || mRecTopicListForDisplay.size() == 0 || position >= mRecTopicListForDisplay.size()) {
            return;
        }

        if (position == mRecTopicListForDisplay.size() - 1) {
            gotoAddTopic();
        } else {
            BeanBasePublishRecTopic.BeanItemPublishRecTopic selectedTopic = mRecTopicListForDisplay.get(position);
            addSelectedTopic(selectedTopic);
        }
    }

    /**
     * Fills the chosen topics from two sources. The first is a one-time handoff in
     * BigObject.Tag.sPhotoTag, which is emptied and nulled after it is read so a later call cannot
     * add it again. The second is the tags already saved in the bean. Handoff entries need both an
     * id and a name, while saved tags are taken as they are. For example, 2 handoff tags and 2
     * saved tags make 4, and only the first 3 are kept.
     */
    private void setTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17396, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17396, new Class[0], void.class);
            return ;
        }
        //添加预存标签
        try {
            if (BigObject.Tag.sPhotoTag != null) {
                // The list is emptied only when a handoff exists. Otherwise the saved tags are
                // appended to whatever the list already holds.
                mTopicList.clear();
                for (BeanPhotoTag tag : BigObject.Tag.sPhotoTag) {
                    BeanBasePublishRecTopic.BeanItemPublishRecTopic item = new BeanBasePublishRecTopic.BeanItemPublishRecTopic();
                    item.id = tag.id;
                    item.name = tag.name;
                    item.type = tag.type;
                    if (!TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(item.name)) {
                        mTopicList.add(item);
                    }
                }
                BigObject.Tag.sPhotoTag.clear();
                BigObject.Tag.sPhotoTag = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<BeanPublishTag> tagList = PublishHelper.getInstance().getPublish().mTagList;
        if (tagList != null && tagList.size() > 0) {
            for (BeanPublishTag tag : tagList) {
                BeanBasePublishRecTopic.BeanItemPublishRecTopic item = new BeanBasePublishRecTopic.BeanItemPublishRecTopic();
                item.id = tag.tag_id;
                item.name = tag.tag_name;
                item.type = tag.type;
                mTopicList.add(item);
            }
        }

        //去掉多余的标签
        if (mTopicList.size() > 3) {
            mTopicList = mTopicList.subList(0, 3);
        }
        // Redraws the chips, which also writes the trimmed list back into the bean.
        updateTopicUI();
    }

    /**
     * Collects short-link codes from the clipboard, but only while no code is attached yet, which
     * is what the hidden icon means. Only the first clip item is read, and a clip without text
     * changes nothing.
     */
    private void getClipboard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17397, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17397, new Class[0], void.class);
            return ;
        }
        if (mIvShortLink.getVisibility() == View.GONE) {
            mClipboardManager = (ClipboardManager) getActivitySafely().getSystemService(Context.CLIPBOARD_SERVICE);
            if(mClipboardManager.getPrimaryClip() != null){
                if (mClipboardManager.hasPrimaryClip() && !TextUtils.isEmpty(mClipboardManager.getPrimaryClip().getItemAt(0).getText())) {
                    mPasteData = mClipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                    // The pattern is reluctant, so a clip such as "a¥X¥b¥Y¥" yields the matches
                    // "¥X¥" and "¥Y¥", and the codes "X" and "Y". The list is cleared
                    // only when the clip has text, so older codes survive a clip with none.
                    Matcher matcher = mShortLinkPattern.matcher(mPasteData);
                    mUniqueCodes.clear();
                    while (matcher.find()) {
                        mUniqueCodes.add(matcher.group().replaceAll("¥", ""));
                    }
                }
            }
        }
    }

    /**
     * Asks the server whether the first clipboard code is accepted. When it is, and no code has
     * been attached in the meantime, a dialog offers to use it. Server failures are ignored, and
     * with no codes no request is sent.
     */
    private void getUniqueCodeAuthority() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17398, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17398, new Class[0], void.class);
            return ;
        }
        if (mUniqueCodes != null && !mUniqueCodes.isEmpty()) {
            HttpLauncher httpLauncher = new HttpLauncher(getActivity(), 0, PublishConstants.HOST_SANSAN, "/client/publish/shortlink");
            httpLauncher.putParam("unique_code", mUniqueCodes.get(0));
            httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
                @Override
                public void doSuccess(Object data) {
                    if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17448, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17448, new Class[]{Object.class}, void.class);
                        return;
                    }

                    if (data != null) {
                        BeanShortLink bean = (BeanShortLink) data;
                        if (bean.data != null) {
                            // The icon is checked again because the user may have attached a code
                            // while the request was running.
                            if (bean.data.status && (mIvShortLink.getVisibility() == View.GONE)) {
                                if (mDialog == null) {
                                    mDialog = new InClipboardDialog(getActivitySafely());
                                    // Using the code empties the clipboard so the same code does
                                    // not prompt again on the next resume, shows the short-link
                                    // icon and stores the code in the bean. The listener reads
                                    // mUniqueCodes when clicked, so it always takes the current
                                    // first code.
                                    mDialog.setUseClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17449, new Class[]{View.class}, void.class)) {
                                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17449, new Class[]{View.class}, void.class);
                                                return;
                                            }

                                            // The new clip has no text, so the next getClipboard
                                            // finds nothing and leaves mUniqueCodes as it is.
                                            mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
                                            mIvShortLink.setVisibility(View.VISIBLE);
                                            PublishHelper.getInstance().getPublish().mUniqueCode = mUniqueCodes.get(0);
                                            mDialog.dismiss();
                                        }
                                    });
                                    // Declining empties the clipboard, drops every collected code
                                    // and clears the bean's code, so gotoPublish later stores an
                                    // empty code.
                                    mDialog.setCancelClick(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17450, new Class[]{View.class}, void.class)) {
                                                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17450, new Class[]{View.class}, void.class);
                                                return;
                                            }

                                            mClipboardManager.setPrimaryClip(ClipData.newPlainText(null, null));
                                            mUniqueCodes.clear();
                                            PublishHelper.getInstance().getPublish().mUniqueCode = "";
                                            mDialog.dismiss();
                                        }
                                    });
                                }
                                mDialog.show();
                            }
                        }
                    }
                }

                @Override
                public void doFailure(int errorCode, String msg) {

                }
            });
            httpLauncher.excute(BeanShortLink.class);
        }
    }

    /**
     * Location search is handled by the delegate. The chosen place comes back as a
     * PublishGetLocationEvent.
     */
    private void gotoSearchLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17399, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17399, new Class[0], void.class);
            return ;
        }
        mDelegate.gotoSearchLocation();
    }

    /**
     * Routes every tap on the header, bottom bar and input to onClick, and routes the edit mask's
     * callbacks to the listener from getOnStatusChangeListener. The layout listener reacts when
     * the scroll view loses more than 30% of its height, as when the soft keyboard opens. For
     * example, a bottom edge moving from 2000 to 1200 is below 1400 and scrolls to the end, while
     * a move to 1500 does nothing.
     */
    @Override
    public void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17400, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17400, new Class[0], void.class);
            return ;
        }
        mSendIcon.setOnClickListener(this);
        mVQuit.setOnClickListener(this);
        mBack.setOnClickListener(this);
        mSetting.setOnClickListener(this);
        mTvLocation.setOnClickListener(this);
        mTvLocationText.setOnClickListener(this);
        mTvAtBtn.setOnClickListener(this);
        mTvAtCount.setOnClickListener(this);
        mTvAddTopicBtn.setOnClickListener(this);
        mVPrivacy.setOnClickListener(this);
        mEtInput.setOnClickListener(this);
        mIvAddPhoto.setOnClickListener(this);

        mEditMaskView.setOnStatusChangeListener(getOnStatusChangeListener());
        mScrollView.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                if (PatchProxy.isSupport(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, 17451,
                        new Class[]{View.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, void.class)){
                    PatchProxy.accessDispatch(new Object[]{v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom}, this, changeQuickRedirect, false, 17451,
                            new Class[]{View.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class, int.class}, void.class);
                    return;
                }

                if(bottom < oldBottom * 0.7){
                    // The view jumps by the maximum scroll amount and then also scrolls smoothly
                    // by the same amount, which keeps the input in view once the height has
                    // shrunk. Focus then goes back to the input.
                    mScrollView.scrollBy(0, mScrollView.getMaxScrollAmount());
                    mScrollView.smoothScrollBy(0, mScrollView.getMaxScrollAmount());
                    mEtInput.requestFocus();
                }
            }
        });
    }

    /**
     * Inflates the send layout with the base class's mInflater and never attaches it to the
     * container itself.
     */
    @Override
    public View inflateFragment(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, 17401, new Class[]{ViewGroup.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, 17401, new Class[]{ViewGroup.class}, View.class);
        }
        return mInflater.inflate(R.layout.publish_send_2_layout, container, false);
    }

    /**
     * Finds the views and sets the state that depends on the arguments and the delegate. The
     * setting label and the retry hints are chosen from mDelegate's class, so onCreate must
     * already have run. Adding photos is disabled for hot-play, video and AR-camera posts. A video
     * of mVideoType 1 shows the save-MV guide once, and a photo post shows the first-save guide
     * while both login flags are set.
     */
    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17402, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17402, new Class[0], void.class);
            return ;
        }
        // The key is read exactly as written, including its trailing space.
        if(getArguments() != null) mLastPrinter = getArguments().getString("current_printer ");
        mSendIcon = (TextView) findViewById(R.id.pub_body_send);

        //发布按钮配置化
        SpStore sp = new SpStore(getContext(), "sp_shoto_edit");
        String sendText = sp.get("sp_key_publish_save_text", getString(R.string.publish_send));
        if(!TextUtils.isEmpty(sendText)) mSendIcon.setText(sendText);
        mVQuit = findViewById(R.id.publish_body_quit);
        mVQuit.setVisibility(View.GONE);
        mVHeader = findViewById(R.id.publish_header);
        mBack = (ImageView) findViewById(R.id.publish_send_header_back);
        mSetting = findViewById(R.id.publish_send_header_right);
        // The header's right view is cast to TextView. Photo posts get the watermark-setting label
        // and videos the cover-setting label.
        if (mDelegate instanceof PublishPhotoDelegate) {
            ((TextView)mSetting).setText(getString(R.string.publish_send_watermard_setting));
        }else{
            ((TextView)mSetting).setText(getString(R.string.publish_send_cover_setting));
        }
        mPreviewView = new PublishPreviewHolder(getContext());
        mPreviewView.initView(type, ((ViewGroup) findViewById(R.id.publish_send_container)), 1);
        mPreviewView.setOnPhotoClickListener(this);

        mEditMaskView = (PublishEditMaskView) findViewById(R.id.publish_edit_mash_view);

        mEtInput = (EditText) findViewById(R.id.et_input);
        mScrollView = (ScrollView) findViewById(R.id.publish_send_scroll_view);
        // Each touch on the scroll view lets the input's parent intercept touch events again, and
        // returning false leaves normal scrolling in place.
        mScrollView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, 17452, new Class[]{View.class, MotionEvent.class}, boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, 17452, new Class[]{View.class, MotionEvent.class}, boolean.class);
                }

                mEtInput.getParent().requestDisallowInterceptTouchEvent(false);
                return false;
            }
        });
        mTvAtBtn = (StatesImageButton) findViewById(R.id.tv_at_btn);
        mTvAtCount = (TextView) findViewById(R.id.at_count);
        mIvShortLink = (ImageView) findViewById(R.id.tv_shortlink_btn);
        mVPrivacy = findViewById(R.id.ll_privacy_layout);
        mTvPrivacy = (TextView) findViewById(R.id.tv_private_btn);
        mTvPrivacyName = (TextView) findViewById(R.id.tv_private_name);
        InViewUtil.setSolidRoundBgIgnoreGender(getActivity(), mVPrivacy, R.color.publish_for_men_at_btn_bg, DisplayUtil.dip2px(getActivitySafely(), 100));
        mTvAddTopicBtn = (StatesImageButton) findViewById(R.id.tv_add_topic_btn);
        mFlTopicContainer = (FlowLayout) findViewById(R.id.fl_topic_container);
        mRvRecTopic = (RecyclerView) findViewById(R.id.rv_publish_rec_topic);
        mTvLocationText = (TextView) findViewById(R.id.location_text);
        mTvLocation = (StatesImageButton) findViewById(R.id.tv_publish_location_btn);

        mLoadingView = (PublishLoadingLayout) findViewById(R.id.publish_send_progress);
        mDivider = findViewById(R.id.publish_send_divider);

        mIvAddPhoto = (ImageView) findViewById(R.id.iv_add_photo);

        //重试部分
        mVRetryContainer = findViewById(R.id.publish_send_failed);
        mTvRetryText1 = (TextView)findViewById(R.id.tv_publish_retry_text_1);
        // The first retry line is shown only for photo posts, and the second line's text depends
        // on whether the delegate handles photos or video.
        if(!(mDelegate instanceof PublishPhotoDelegate)){
            mTvRetryText1.setVisibility(View.GONE);
        }
        mTvRetryText2 = (TextView)findViewById(R.id.tv_publish_retry_text_2);
        if (mDelegate instanceof PublishPhotoDelegate) {
            mTvRetryText2.setText(getStringSafely(R.string.publish_send_failed_hint_text_2));
        }else if (mDelegate instanceof PublishVideoDelegate){
            mTvRetryText2.setText(getStringSafely(R.string.publish_send_failed_hint_text_3));
        }
        mVRetry = findViewById(R.id.publish_send_failed_retry);
        InViewUtil.setHollowCapsuleBgIgnoreGender(getContext(), mVRetry, R.color.color_ff4545_100, DisplayUtil.dip2px(getContext(), 1));
        mVRetryCirle = findViewById(R.id.publish_send_failed_circle);

        mTvSaveMvGuide = (TextView)findViewById(R.id.publish_save_mv_guide);
        mSavePhotoGuide = findViewById(R.id.publish_save_photo_guide);

        // Disabled with half opacity, so the button still shows but ignores taps.
        if(keepSp || type == 2 || TextUtils.equals(from, "ar_camera")){
            mIvAddPhoto.setEnabled(false);
            mIvAddPhoto.setAlpha(0.5f);
        }

        if(type == 2){
            if("vooha".equals(from)||"vooha_theme".equals(from)){
                mBack.setImageResource(R.drawable.common_toolbar_icon_close_black);
            }

            BeanPublishVideo video = PublishVideoHelper.get().getBeanPublishVideo();
            if(video != null && video.mVideoType == 1){
                SpStore sps = new SpStore(getContext(), "sp_publish_video");
                // The flag is cleared the first time the guide is shown, so it appears only once
                // for that preference store.
                if (sps.getBoolean("sp_key_publish_save_mv_guide", true)) {
                    sps.putBoolean("sp_key_publish_save_mv_guide", false);
                    mTvSaveMvGuide.setVisibility(View.VISIBLE);
                }
            }
        }else if(type == 0){
            boolean is_guide_publish = LoginPrefs.getInstance(getContext()).getLoginData().is_guide_publish;
            boolean rookieFirstPublish = LoginPrefs.getInstance(getContext()).getAppGuideData().rookieFirstPublish;
            // Both flags must be true. Either tap handler below clears rookieFirstPublish and
            // saves it, so the guide does not come back.
            if (is_guide_publish && rookieFirstPublish) {
                mSavePhotoGuide.setVisibility(View.VISIBLE);
                mSavePhotoGuide.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17453, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17453, new Class[]{View.class}, void.class);
                            return;
                        }

                        v.setVisibility(View.GONE);
                        LoginPrefs.getInstance(getContext()).getAppGuideData().rookieFirstPublish = false;
                        LoginPrefs.getInstance(getContext()).saveGuideDataToSp();
                    }
                });

                View sendFake = findViewById(R.id.pub_body_send_fake);
                sendFake.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17454, new Class[]{View.class}, void.class)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17454, new Class[]{View.class}, void.class);
                            return;
                        }

                        mSavePhotoGuide.setVisibility(View.GONE);
                        mSendIcon.performClick();
                        StatisticsUtil.ALL.onEvent(R.string.um_client_guide_release_save_click);

                        LoginPrefs.getInstance(getContext()).getAppGuideData().rookieFirstPublish = false;
                        LoginPrefs.getInstance(getContext()).saveGuideDataToSp();
                    }
                });
            }
        }
    }

    /**
     * Dispatches every click by view id. Send checks the network first and then runs the publish
     * sequence. The location, privacy, topic and mention buttons open their pages with a slide-up
     * transition and record an event. Add-photo opens the gallery unless nine photos are already
     * present.
     */
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17403, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17403, new Class[]{View.class}, void.class);
            return ;
        }

        if (null == v) {
            return;
        }

        int id = v.getId();
        if (id == R.id.publish_send_header_back) {
            goBack();
        } else if (id == R.id.publish_send_header_right) {
            mDelegate.gotoSetting();
        } else if (id == R.id.pub_body_send) {
            // A network counts as available when either Wi-Fi or mobile data is on. Without one,
            // nothing is saved or sent and only a toast appears.
            boolean isNetworkEnable = (NetworkUtil.isWifiDataEnable(getActivitySafely()) || NetworkUtil.isMobileDataEnable(getActivitySafely())) ? true : false;
            if (!isNetworkEnable) {
                toastShort(getString(R.string.publish_no_network));
            } else {
                CommentUtil.hideKeyboard(getActivitySafely());
                mPreviewView.setDisable();

                hideView();
                // The listener is set before gotoPublish, so the end of the loading animation runs
                // gotoNext through the delegate.
                mLoadingView.setOnStatusListener(new PublishLoadingLayout.OnStatusListener() {
                    @Override
                    public void onAnimationComplete() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17455, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17455, new Class[0], void.class);
                            return;
                        }

                        gotoNext();
                    }
                });
                gotoPublish();
                // Send is disabled for 500 ms to absorb a second tap that would start another
                // publish.
                mSendIcon.setEnabled(false);
                mSendIcon.setClickable(false);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17456, new Class[0], void.class)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17456, new Class[0], void.class);
                            return;
                        }

                        mSendIcon.setEnabled(true);
                        mSendIcon.setClickable(true);
                    }
                }, 500);
                if(type == 2 && ("vooha".equals(from)||"vooha_theme".equals(from))){
                    StatisticsUtil.ALL.onEvent(R.string.um_client_vh_release_savepage_save);
                }else{
                    // type is 0 for photo posts and 1 for any other type. When the activity was
                    // started with "fromP", p_type "p" is added, and p_filter_id is 1 or 0
                    // depending on its "hasFilter" extra.
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("type",type==0?0:1);
                    if(getActivitySafely().getIntent().getBooleanExtra("fromP",false)){
                        contentValues.put("p_type","p");
                        contentValues.put("p_filter_id",getActivitySafely().getIntent().getBooleanExtra("hasFilter",false)?1:0);
                        StatisticsUtil.ALL.onEvent(R.string.um_client_camera_release_save_btn,contentValues);
                    }else{
                        StatisticsUtil.ALL.onEvent(R.string.um_client_camera_release_save_btn,contentValues);
                    }
                }
            }
        } else if (id == R.id.tv_publish_location_btn || id == R.id.location_text) {
            gotoSelectLocation();

            getActivitySafely().overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
            StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_clicklocation_30);

        } else if (id == R.id.ll_privacy_layout) {
            gotoSetPrivacy();
            getActivitySafely().overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
            StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_setprivacy_30);
        } else if (id == R.id.tv_add_topic_btn) {
            gotoAddTopic();
            getActivitySafely().overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
            StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_addtopic_30);
        } else if (id == R.id.tv_at_btn || id == R.id.at_count) {
            gotoAtSomeone();
            getActivitySafely().overridePendingTransition(R.anim.delegate_activity_bottom_in, R.anim.delegate_activity_stay);
            StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_clickat_30);

        } else if (id == R.id.et_input) {
            StatisticsUtil.ALL.onEvent(R.string.um_client_fabu_writeidea_30);
        } else if (id == R.id.publish_body_quit) {
            mDelegate.quit();
        } else if (id == R.id.iv_add_photo){
            StatisticsUtil.ALL.onEvent(R.string.um_client_camera_release_add_pic);
            // The gallery receives the current photo count. For example, with 5 photos it opens
            // with 5, while with 9 or more only the limit toast appears.
            List<BeanPublishPhoto> list = PublishHelper.getInstance().getBeanPublishPhotos();
            int size = 0;
            if(list != null){
                size = list.size();
            }
            if(size >= 9){
                toastShort(getString(R.string.publish_limit_9_photo));
            }else{
                LauncherFacade.GALLERY.launchGalleryForEdit(getActivitySafely(), size);
            }
        }
    }

    /**
     * Hides the save-MV guide if it is showing. hideView calls it when sending starts.
     */
    private void hideSaveMVGuide() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17404, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17404, new Class[0], void.class);
            return ;
        }
        if(mTvSaveMvGuide.getVisibility() == View.VISIBLE){
            mTvSaveMvGuide.setVisibility(View.GONE);
        }
    }


    /**
     * Resets the location label and field only, and leaves the bean's mLocation as it was.
     */
    private void gotoClearLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17405, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17405, new Class[0], void.class);
            return ;
        }
        mTvLocationText.setText("");
        mCurLocation = "";
    }

    /**
     * Opens the friend picker without waiting for a result. The picked friends come back as a
     * PublishAtFriendsEvent, which re-runs setAtBtn.
     */
    private void gotoAtSomeone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17406, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17406, new Class[0], void.class);
            return ;
        }
        Intent intent = new Intent(getActivity(), PublishAtFriendsActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * Last clipboard text read by getClipboard.
     */
    private String mPasteData;

    /**
     * Refused once three topics are chosen. Otherwise it opens the topic search with the current
     * recommendations. Request code 1028 is matched in onActivityResult, which reads "tag_data"
     * from the result and adds it.
     */
    private void gotoAddTopic() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17407, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17407, new Class[0], void.class);
            return ;
        }
        if (mTopicList != null && mTopicList.size() >= 3) {
            toastShort(getActivity().getString(R.string.publish_tag_count_limit));
            return;
        }

        Intent intent = new Intent(getActivity(), PublishAddTopicActivity.class);
        if (mRecTopicList != null && mRecTopicList.size() > 0) {
            intent.putExtra("has_rec_topic", (Serializable) mRecTopicList);
        }
        startActivityForResult(intent, 1028);
    }


    /**
     * Opens the privacy page with the current level. The choice returns as a
     * PublishRefreshPrivacyEvent. Simple-play posts only get a toast.
     */
    private void gotoSetPrivacy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17408, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17408, new Class[0], void.class);
            return ;
        }
        if (mIsFromSimplePlay) {
            toastShort(getActivity().getString(R.string.publish_cannot_set_privacy_with_simple_play));
        } else {
            Intent intent = new Intent(getActivity(), PublishPrivacyActivity.class);
            intent.putExtra("type", mCurPrivacyType);
            getActivity().startActivity(intent);
        }
    }

    private void gotoSelectLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17409, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17409, new Class[0], void.class);
            return ;
        }
        gotoSearchLocation();
    }

    /**
     * Hands the back action to the delegate, together with whether refresh() has run.
     */
    private void goBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17410, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17410, new Class[0], void.class);
            return ;
        }
        mDelegate.goBack(mBeanChange);
    }

    /**
     * Copies every screen value into the bean, persists it and asks the delegate to publish.
     * Without a bean, a toast is shown, the activity finishes with result 102, and nothing is
     * sent. The unique code is the first collected one, or "" when none is left. The tag list is
     * rebuilt from the chosen topics, and the location is written only when one is chosen. A fresh
     * publish key is made for each send.
     */
    private void gotoPublish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17411, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17411, new Class[0], void.class);
            return ;
        }
        if(isNewGuide){
            StatisticsUtil.Umeng.onEvent(R.string.um_newguid_fabu_save30);
            StatisticsUtil.post(getContext(), R.string.um_newguid_fabu_save30);
        }

        if (PublishHelper.getInstance().getPublish() == null) {
            Toast.makeText(getActivity(), "publish failed,please retry", Toast.LENGTH_LONG).show();
            getActivity().setResult(102);
            getActivity().finish();
        } else {
            String desc = mEtInput.getText().toString();
            PublishHelper.getInstance().getPublish().mDesc = desc;
            if (!mUniqueCodes.isEmpty()) {
                PublishHelper.getInstance().getPublish().mUniqueCode = mUniqueCodes.get(0);
            } else {
                PublishHelper.getInstance().getPublish().mUniqueCode = "";
            }
            PublishHelper.getInstance().getPublish().mPrivacyType = mCurPrivacyType;

            //添加标签到数据
            List<BeanPublishTag> beanPublishTagList = new ArrayList<>();
            for (int i = 0; i < mTopicList.size(); i++) {
                BeanBasePublishRecTopic.BeanItemPublishRecTopic item = mTopicList.get(i);

                BeanPublishTag tag = new BeanPublishTag();
                tag.tag_id = item.id;
                tag.tag_name = item.name;
                tag.type = item.type;

                beanPublishTagList.add(tag);
            }
            PublishHelper.getInstance().getPublish().mTagList = beanPublishTagList;

            if (!TextUtils.isEmpty(mCurLocation)) {
                PublishHelper.getInstance().getPublish().mLocation = mCurLocation;
            }

            PublishHelper.getInstance().getPublish().mPublishKey = generatePublishKey();

            //判断是否复制并保存原图  用户设置包括保存并复制原图
            boolean copyAndSavePhoto = LoginPrefs.getInstance(getActivity()).getSettingData().wifiToSave;
            //需要在savePublish之前,保存beanpublish
            PublishHelper.getInstance().getPublish().mCopyOrigin = copyAndSavePhoto;

            // Persisting happens after every field is set, so the stored bean matches what the
            // delegate is asked to publish.
            PublishHelper.getInstance().savePublish();
            mDelegate.gotoPublish(mLastPrinter);
            //完成流程之后，触发引导
            EventBus.getDefault().post(new DenglongGuideEvent());
        }
    }

    /**
     * Builds a per-send key by hashing the user id followed by the current time in milliseconds.
     * For example, id "42" at time 1000 hashes the text "421000". The MD5 digest's 16 bytes become
     * 32 lowercase hex characters. If MD5 is unavailable the key is the empty string. getBytes
     * uses the platform's default charset.
     */
    public String generatePublishKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17412, new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17412, new Class[0], String.class);
        }
        long timeMills = System.currentTimeMillis();
        String tempKey = LoginPrefs.getInstance(getActivitySafely()).getLoginData().id + timeMills;
        String result = "";
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(tempKey.getBytes());
            byte[] bytes = messageDigest.digest();
            StringBuilder builder = new StringBuilder();
            for (byte aByte : bytes) {
                // Each byte is written as two digits, so 0x0f becomes "0f" and 0xab becomes "ab".
                // The key is 32 characters long.
                builder.append(Integer.toHexString((0xFF & aByte) | 0x100).substring(1));
            }
            result = builder.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * True only when the name is non-empty and matches an entry in the user's curUsedPasterId
     * setting. An empty or missing list gives false.
     */
    private boolean hasOneKeyPaster(String oneKeyPasterName) {
        boolean hasOneKeyPaster = false;
        if (PatchProxy.isSupport(new Object[]{oneKeyPasterName}, this, changeQuickRedirect, false, 17413, new Class[]{String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{oneKeyPasterName}, this, changeQuickRedirect, false, 17413, new Class[]{String.class}, boolean.class);
        }
        if (!TextUtils.isEmpty(oneKeyPasterName)) {
            List<String> curUsedPasterId = LoginPrefs.getInstance(getActivitySafely()).getSettingData().curUsedPasterId;
            if (curUsedPasterId != null && curUsedPasterId.size() > 0) {
                for (String pasterName : curUsedPasterId) {
                    if (oneKeyPasterName.equals(pasterName)) {
                        hasOneKeyPaster = true;
                        break;
                    }
                }
            }
        }

        return hasOneKeyPaster;
    }

    /**
     * Registers each photo's share file path with the system media database through SystemDBUtil.
     * An exception from any photo ends the loop without a message. Photos handled before it stay
     * registered.
     */
    private void saveShareToMediaDB(List<BeanPublishPhoto> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 17414, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 17414, new Class[]{List.class}, void.class);
            return ;
        }
        try {
            int photoSize = list.size();
            for (int i = 0; i < photoSize; i++) {
                String path = list.get(i).mPathShare.filePath;
                //社会化分享带上通知MediaStore通知系统更新
                SystemDBUtil.insertMediaDB(BaseApplication.getInstance(), path);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Applies a location picked on the search page. An empty name and the "no location" string
     * both clear the choice, and any other name is shown and selected. The bean's mLocation and
     * mUserGPS are always overwritten, so clearing here also clears the saved location, unlike
     * gotoPublish.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishGetLocationEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17415, new Class[]{PublishGetLocationEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17415, new Class[]{PublishGetLocationEvent.class}, void.class);
            return ;
        }
        if (event == null) return;

        if (TextUtils.isEmpty(event.mName)) {
            mCurLocation = "";
            mTvLocationText.setVisibility(View.GONE);
            mTvLocation.setSelected(false);
        } else if (event.mName.equals(getString(R.string.publish_no_location))) {
            mCurLocation = "";
            mTvLocationText.setVisibility(View.GONE);
            mTvLocation.setSelected(false);
        } else {
            mCurLocation = event.mName;
            mTvLocationText.setText(event.mName);
            mTvLocationText.setVisibility(View.VISIBLE);
            mTvLocation.setSelected(true);
        }

        PublishHelper.getInstance().getPublish().mLocation = mCurLocation;
        PublishHelper.getInstance().getPublish().mUserGPS = event.mUserGPS;
    }

    /**
     * Restores the location label and selected state from the bean. An empty saved location hides
     * the label.
     */
    public void setLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17416, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17416, new Class[0], void.class);
            return;
        }
        if (!TextUtils.isEmpty(PublishHelper.getInstance().getPublish().mLocation)) {
            mTvLocationText.setText(PublishHelper.getInstance().getPublish().mLocation);
            mTvLocation.setSelected(true);
            mTvLocationText.setVisibility(View.VISIBLE);
        } else {
            mTvLocation.setSelected(false);
            mTvLocationText.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the privacy level as text on both the bar and the edit mask. A code other than "0" to
     * "3" leaves the previous text in place. The name line is always hidden.
     */
    private void updatePrivacyStatus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17417, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17417, new Class[0], void.class);
            return;
        }
        mTvPrivacyName.setVisibility(View.GONE);
        if ("0".equals(mCurPrivacyType)) {
            mTvPrivacy.setText(R.string.publish_privacy_set_public);
            mEditMaskView.setPrivacy(R.string.publish_privacy_set_public);
        } else if ("1".equals(mCurPrivacyType)) {
            mTvPrivacy.setText(R.string.publish_privacy_set_myself);
            mEditMaskView.setPrivacy(R.string.publish_privacy_set_myself);
        } else if ("2".equals(mCurPrivacyType)) {
            mTvPrivacy.setText(R.string.publish_privacy_set_friends);
            mEditMaskView.setPrivacy(R.string.publish_privacy_set_friends);
        } else if ("3".equals(mCurPrivacyType)) {
            mTvPrivacy.setText(R.string.publish_privacy_set_friends_except_selected);
            mEditMaskView.setPrivacy(R.string.publish_privacy_set_friends_except_selected);
        }
    }

    /**
     * Applies the level chosen on the privacy page to the field, the bean and both labels. An
     * empty type becomes "0" with the public text. Because the switch below tests the raw event
     * value, no branch matches in that case and the public text set above stays.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishRefreshPrivacyEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17418, new Class[]{PublishRefreshPrivacyEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17418, new Class[]{PublishRefreshPrivacyEvent.class}, void.class);
            return;
        }
        if (event == null) return;
        mTvPrivacyName.setVisibility(View.GONE);
        if (TextUtils.isEmpty(event.mType)) {
            mCurPrivacyType = "0";
            mTvPrivacy.setText(R.string.publish_privacy_set_public);
            mEditMaskView.setPrivacy(R.string.publish_privacy_set_public);
        } else {
            mCurPrivacyType = event.mType;
        }
        BeanPublish beanPublish = PublishHelper.getInstance().getPublish();
        if (beanPublish != null) {
            beanPublish.mPrivacyType = mCurPrivacyType;
        }

        if ("0".equals(event.mType)) {
            mTvPrivacy.setText(R.string.publish_privacy_set_public);
            mEditMaskView.setPrivacy(R.string.publish_privacy_set_public);
        } else if ("1".equals(event.mType)) {
            mTvPrivacy.setText(R.string.publish_privacy_set_myself);
            mEditMaskView.setPrivacy(R.string.publish_privacy_set_myself);
        } else if ("2".equals(event.mType)) {
            mTvPrivacy.setText(R.string.publish_privacy_set_friends);
            mEditMaskView.setPrivacy(R.string.publish_privacy_set_friends);
        } else if ("3".equals(event.mType)) {
            mTvPrivacy.setText(R.string.publish_privacy_set_friends_except_selected);
            mEditMaskView.setPrivacy(R.string.publish_privacy_set_friends_except_selected);
        }
    }

    /**
     * Puts the bean's description into the input with the cursor at the end. An empty saved
     * description leaves the input as it is. The edit mask's onComplete also calls this to pick up
     * its changes.
     */
    private void setDesc() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17419, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17419, new Class[0], void.class);
            return;
        }
        if (!TextUtils.isEmpty(PublishHelper.getInstance().getPublish().mDesc)) {
            mEtInput.setText(PublishHelper.getInstance().getPublish().mDesc);
            mEtInput.setSelection(mEtInput.getText().toString().length());
        }
    }

    /**
     * Shows the short-link icon when the bean already has a code, and adds that code to
     * mUniqueCodes so gotoPublish keeps it. With the icon shown, getClipboard skips the clipboard,
     * so a new copy cannot replace the attached code.
     */
    private void setShortLink() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17420, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17420, new Class[0], void.class);
            return;
        }
        if (PublishHelper.getInstance().getPublish() != null && !TextUtils.isEmpty(PublishHelper.getInstance().getPublish().mUniqueCode)) {
            mIvShortLink.setVisibility(View.VISIBLE);
            mUniqueCodes.add(PublishHelper.getInstance().getPublish().mUniqueCode);
        } else {
            mIvShortLink.setVisibility(View.GONE);
        }

    }

    /**
     * The friend picker has changed the bean's mention list, so the count and title are worked out
     * again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishAtFriendsEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17421, new Class[]{PublishAtFriendsEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17421, new Class[]{PublishAtFriendsEvent.class}, void.class);
            return;
        }

        setAtBtn();
    }


    /**
     * Replaces the recommended topics only for a non-empty list, so an empty reply keeps the
     * previous suggestions; a new list is shown in the topic strip.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PublishAddRecTopicEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 17422, new Class[]{PublishAddRecTopicEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 17422, new Class[]{PublishAddRecTopicEvent.class}, void.class);
            return;
        }
        if (event == null) return;
        if (event.list != null && event.list.size() > 0) {
            // The list object is reused rather than replaced, so the reference handed earlier to
            // the add-topic page still points at current data.
            if (mRecTopicList == null) {
                mRecTopicList = new ArrayList<BeanBasePublishRecTopic.BeanItemPublishRecTopic>();
            }
            mRecTopicList.clear();
            mRecTopicList.addAll(event.list);
            setTopic();
        }
    }

    /**
     * Shows how many friends are mentioned. The format string is filled with the count, or with ""
     * when there are none or there is no bean. For example, 2 friends select the button, show "2"
     * in the badge and fill the mask title with "2". With none, the badge becomes INVISIBLE, so
     * the layout keeps its space.
     */
    private void setAtBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17423, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17423, new Class[0], void.class);
            return;
        }
        String format = getActivity().getString(R.string.publish_at_someone);
        int atCount = 0;
        String title = format;

        if (PublishHelper.getInstance(getActivity()).getPublish() != null) {
            List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> list = PublishHelper.getInstance().getPublish().mAtFriendsList;
            if (list == null || list.size() == 0) {
                mTvAtBtn.setSelected(false);
                title = String.format(format, "");
                atCount = 0;
            } else {
                atCount = list.size();
                title = String.format(format, String.valueOf(list.size()));
                mTvAtBtn.setSelected(true);
            }
        } else {
            mTvAtBtn.setSelected(false);
            title = String.format(format, "");
            atCount = 0;
        }

        if (atCount > 0) {
            mTvAtCount.setText("" + atCount);
            mTvAtCount.setVisibility(View.VISIBLE);
        } else {
            mTvAtCount.setVisibility(View.INVISIBLE);
        }

        mEditMaskView.setAtBtn(title);
    }

    /**
     * Sends recognition data for the photos to the topic recommendation endpoint on the given
     * channel. Video posts and posts without photos return before anything is sent. Photos with
     * neither tags nor a geekeye value add no entry. A successful reply that has data posts a
     * PublishAddRecTopicEvent, and its main-thread handler fills the strip. Failures are ignored.
     */
    private void postRecInfo(final String qiniutag) {
        if (PatchProxy.isSupport(new Object[]{qiniutag}, this, changeQuickRedirect, false, 17424, new Class[]{String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{qiniutag}, this, changeQuickRedirect, false, 17424, new Class[]{String.class}, void.class);
            return;
        }
        HttpLauncher httpLauncher = new HttpLauncher(getActivitySafely(), 1, Constants.Link.HOST, "client/publish/rectopic");
        if (mDelegate instanceof PublishVideoDelegate) {
            return;
        }
        if (PublishHelper.getInstance().getBeanPublishPhotos() == null || PublishHelper.getInstance().getBeanPublishPhotos().size() < 1) {
            return;
        }

        List<BeanPublishRecognization> recLst = new ArrayList<BeanPublishRecognization>();
        List<BeanPublishPhoto> photoList = PublishHelper.getInstance().getBeanPublishPhotos();
        int size = photoList.size();
        for (int i = 0; i < size; i++) {
            BeanPublishRecognization beanPublishRecognization = generateRecInfo(photoList.get(i));
            if (beanPublishRecognization != null) {
                recLst.add(beanPublishRecognization);
            }
        }

        String param = JSON.toJSONString(recLst);
        httpLauncher.putParam("channel", qiniutag, true);
        httpLauncher.putParam("param", param, false);
        httpLauncher.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object data) {
                if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 17439, new Class[]{Object.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 17439, new Class[]{Object.class}, void.class);
                    return;
                }

                // The response is parsed into BeanBasePublishRecTopic because excute below is
                // given that class.
                BeanBasePublishRecTopic bean = (BeanBasePublishRecTopic) data;
                if (bean.succ && bean.data != null && bean.data.hasRecData) {
                    EventBus.getDefault().post(new PublishAddRecTopicEvent(bean.data.recData));
                }
            }

            @Override
            public void doFailure(int errorCode, String msg) {

            }
        });
        httpLauncher.excute(BeanBasePublishRecTopic.class);

    }

    /**
     * Builds one photo's entry for the recommendation request, or returns null when it has no tags
     * and no geekeye value. key, hash and geekeye are copied when recognition data exists, and
     * each tag gives its id and name. Word-art and sticker ids are joined with a comma after every
     * id. For example, ids 3 and 7 give "3,7,", and no ids give "".
     */
    private BeanPublishRecognization generateRecInfo(BeanPublishPhoto beanPublishPhoto) {
        if (PatchProxy.isSupport(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 17425, new Class[]{BeanPublishPhoto.class}, BeanPublishRecognization.class)) {
            return (BeanPublishRecognization) PatchProxy.accessDispatch(new Object[]{beanPublishPhoto}, this, changeQuickRedirect, false, 17425, new Class[]{BeanPublishPhoto.class}, BeanPublishRecognization.class);
        }

        BeanPublishRecognization beanPublishRecognization = null;

        List<BeanPublishTag> tagList = beanPublishPhoto.mTags;
        boolean isTagNull = true;
        isTagNull = (tagList == null || tagList.size() == 0);

        boolean isRecNull = true;
        if (beanPublishPhoto.mRecognization == null || TextUtils.isEmpty(beanPublishPhoto.mRecognization.geekeye)) {
            isRecNull = true;
        } else {
            isRecNull = false;
        }

        if (isTagNull && isRecNull) {
            return beanPublishRecognization;
        }

        beanPublishRecognization = new BeanPublishRecognization();
        beanPublishRecognization.tag = new ArrayList<BeanPublishRecognization.BeanRecTag>();

        if (beanPublishPhoto.mRecognization != null) {
            beanPublishRecognization.key = beanPublishPhoto.mRecognization.key;
            beanPublishRecognization.hash = beanPublishPhoto.mRecognization.hash;
            beanPublishRecognization.geekeye = beanPublishPhoto.mRecognization.geekeye;
        }

        int size = tagList == null ? 0 : tagList.size();
        for (int i = 0; i < size; i++) {
            BeanPublishRecognization.BeanRecTag tag = new BeanPublishRecognization.BeanRecTag();
            tag.id = tagList.get(i).tag_id;
            tag.name = tagList.get(i).tag_name;
            beanPublishRecognization.tag.add(tag);
        }

        //艺术字
        StringBuilder artTextBuilder = new StringBuilder();
        List<BeanPublishArtText> wordList = beanPublishPhoto.mArtTexts;
        if (wordList != null && wordList.size() > 0) {
            size = wordList.size();
            for (int i = 0; i < size; i++) {
                artTextBuilder.append(wordList.get(i).id);
                artTextBuilder.append(",");
            }
        }

        //贴纸
        StringBuilder stickerBuilder = new StringBuilder();
        List<BeanPublishSticker> stickers = beanPublishPhoto.mStickers;
        if (stickers != null && stickers.size() > 0) {
            size = stickers.size();
            for (int i = 0; i < size; i++) {
                stickerBuilder.append(stickers.get(i).id);
                stickerBuilder.append(",");
            }
        }

        beanPublishRecognization.wordart_id = artTextBuilder.toString();
        beanPublishRecognization.paster_id = stickerBuilder.toString();

        return beanPublishRecognization;
    }

    /**
     * Adds a chosen topic unless it is null, the limit of three is reached, or a topic with the
     * same id is already chosen. Empty ids are never compared, and an id of "0" never counts as a
     * duplicate, so such topics can be added more than once. A new topic is drawn and recorded in
     * the history.
     */
    private void addSelectedTopic(BeanBasePublishRecTopic.BeanItemPublishRecTopic selectedTopic) {
        if (PatchProxy.isSupport(new Object[]{selectedTopic}, this, changeQuickRedirect, false, 17426, new Class[]{BeanBasePublishRecTopic.BeanItemPublishRecTopic.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{selectedTopic}, this, changeQuickRedirect, false, 17426, new Class[]{BeanBasePublishRecTopic.BeanItemPublishRecTopic.class}, void.class);
            return;
        }

        if (selectedTopic == null) return;

        if (mTopicList == null || mTopicList.size() >= 3) {
            toastShort(getActivity().getString(R.string.publish_tag_count_limit));
            return;
        }

        boolean hasSame = false;
        for (BeanBasePublishRecTopic.BeanItemPublishRecTopic item : mTopicList) {
            if (TextUtils.isEmpty(item.id) || TextUtils.isEmpty(selectedTopic.id)) {
                continue;
            }

            if (item.id.equals(selectedTopic.id) && !selectedTopic.id.equals("0")) {
                hasSame = true;
                break;
            }
        }

        if (!hasSame) {
            mTopicList.add(selectedTopic);
            updateTopicUI();
            saveSelected(selectedTopic);
        }
    }

    /**
     * Redraws the chosen topics as chips in the flow layout. Each chip's delete button removes its
     * own topic and redraws. The add button is selected while any topic is chosen. The list is
     * also written into the bean as its tag list, so the bean matches the chips before send is
     * pressed.
     */
    private void updateTopicUI() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17427, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17427, new Class[0], void.class);
            return ;
        }
        mFlTopicContainer.removeAllViews();

        for (final BeanBasePublishRecTopic.BeanItemPublishRecTopic tag : mTopicList) {
            View tagView = LayoutInflater.from(getActivitySafely()).inflate(R.layout.item_publish_tag, mFlTopicContainer, false);
            InViewUtil.setRoundBtnBg(getActivitySafely(), tagView, R.color.color_f1f1f1_100);

            TextView tagName = (TextView) tagView.findViewById(R.id.tv_publish_tag_name);
            if (!TextUtils.isEmpty(tag.name)) {
                tagName.setText(tag.name);
            }

            ImageView deleteBtn = (ImageView) tagView.findViewById(R.id.iv_publish_delete_tag);
            deleteBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17440, new Class[]{View.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17440, new Class[]{View.class}, void.class);
                        return;
                    }

                    // Removes the first element equal to this topic's object and rebuilds every
                    // chip, so the other delete buttons keep matching their topics.
                    mTopicList.remove(tag);
                    updateTopicUI();

                }
            });

            mFlTopicContainer.addView(tagView);
        }

        // Posted so the scroll to the bottom runs after the new chips have been laid out.
        mScrollView.post(new Runnable() {
            public void run() {

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17441, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17441, new Class[0], void.class);
                    return;
                }

                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        });

        mTvAddTopicBtn.setSelected(mTopicList.size() > 0);

        //添加标签到数据
        List<BeanPublishTag> beanPublishTagList = new ArrayList<>();
        for (int i = 0; i < mTopicList.size(); i++) {
            BeanBasePublishRecTopic.BeanItemPublishRecTopic item = mTopicList.get(i);

            BeanPublishTag tag = new BeanPublishTag();
            tag.tag_id = item.id;
            tag.tag_name = item.name;
            tag.type = item.type;

            beanPublishTagList.add(tag);
        }
        PublishHelper.getInstance().getPublish().mTagList = beanPublishTagList;
    }

    /**
     * Moves a chosen topic to the front of the saved history and persists it. Topics without an id
     * or name are not recorded. A copy marked isHistory is stored, and an older entry with the
     * same id is removed first. For example, picking the entry at index 3 moves it to index 0 and
     * keeps the size. Picking a new topic when six are stored makes seven, and the last one is
     * dropped.
     */
    private void saveSelected(BeanBasePublishRecTopic.BeanItemPublishRecTopic selectedTopic) {
        if (PatchProxy.isSupport(new Object[]{selectedTopic}, this, changeQuickRedirect, false, 17428, new Class[]{BeanBasePublishRecTopic.BeanItemPublishRecTopic.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{selectedTopic}, this, changeQuickRedirect, false, 17428, new Class[]{BeanBasePublishRecTopic.BeanItemPublishRecTopic.class}, void.class);
            return;
        }

        if (selectedTopic == null || TextUtils.isEmpty(selectedTopic.id) || TextUtils.isEmpty(selectedTopic.name)) {
            return;
        }

        List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> list = PublishInfo.get(getActivity()).getPublishInfo().mAddTopicHistoryList;
        if (list == null) {
            PublishInfo.get(getActivity()).getPublishInfo().mAddTopicHistoryList = new ArrayList<BeanBasePublishRecTopic.BeanItemPublishRecTopic>();
            list = PublishInfo.get(getActivity()).getPublishInfo().mAddTopicHistoryList;
        } else if (list.size() > 0) {
            //先删除历史记录中的相同项
            boolean hasSame = false;
            int changedIndex = 0;
            for (int i = 0; i < list.size(); i++) {
                BeanBasePublishRecTopic.BeanItemPublishRecTopic item = list.get(i);

                if (!TextUtils.isEmpty(item.id) && !TextUtils.isEmpty(selectedTopic.id) && item.id.equals(selectedTopic.id)) {
                    hasSame = true;
                    changedIndex = i;
                    break;
                }
            }
            if (hasSame) {
                // Only the first entry with that id is removed.
                list.remove(changedIndex);
            }
        }

        BeanBasePublishRecTopic.BeanItemPublishRecTopic newTopic = new BeanBasePublishRecTopic.BeanItemPublishRecTopic();
        newTopic.isHistory = true;
        newTopic.type = selectedTopic.type;
        newTopic.id = selectedTopic.id;
        newTopic.name = selectedTopic.name;
        newTopic.topic_id = selectedTopic.topic_id;
        newTopic.photo_count = selectedTopic.photo_count;
        newTopic.parent_id = selectedTopic.parent_id;
        newTopic.hot_count = selectedTopic.hot_count;
        newTopic.rec_type = selectedTopic.rec_type;

        list.add(0, newTopic);
        if (list.size() > HISTORY_RECORD_MAX_SIZE) {
            list.remove(list.size() - 1);
        }

        PublishInfo.get(getActivity()).saveDataToPreferences();

    }

    /**
     * Hides every editing control, the bottom container and the save-MV guide once sending starts,
     * leaving the loading layout and preview on screen.
     */
    private void hideView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17429, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17429, new Class[0], void.class);
            return;
        }
        mVHeader.setVisibility(View.GONE);
        mEtInput.setVisibility(View.GONE);
        mIvShortLink.setVisibility(View.GONE);
        mTvAtBtn.setVisibility(View.GONE);
        mTvAtCount.setVisibility(View.GONE);
        mVPrivacy.setVisibility(View.GONE);
        mTvAddTopicBtn.setVisibility(View.GONE);
        mFlTopicContainer.setVisibility(View.GONE);
        mSendIcon.setVisibility(View.GONE);
        mDivider.setVisibility(View.GONE);
        mRvRecTopic.setVisibility(View.GONE);
        mTvLocationText.setVisibility(View.GONE);

        findViewById(R.id.bottom_container).setVisibility(View.GONE);

        hideSaveMVGuide();
    }

    /**
     * Runs when the loading animation finishes. The delegate decides where to go next.
     */
    private void gotoNext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17430, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17430, new Class[0], void.class);
            return;
        }
        mDelegate.gotoNext();
    }

    /**
     * Callbacks from the edit mask overlay. Finishing re-reads the description from the bean,
     * privacy and mention taps open their pages as the bar buttons do, and any scroll of the
     * mask's text moves the page to its bottom without using the height.
     */
    private PublishEditMaskView.OnStatusChangeListener getOnStatusChangeListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17431, new Class[0], PublishEditMaskView.OnStatusChangeListener.class)) {
            return (PublishEditMaskView.OnStatusChangeListener) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17431, new Class[0], PublishEditMaskView.OnStatusChangeListener.class);
        }

        return new PublishEditMaskView.OnStatusChangeListener() {
            @Override
            public void onComplete() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17442, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17442, new Class[0], void.class);
                    return;
                }
                setDesc();
            }

            @Override
            public void onPrivacyClicked() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17443, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17443, new Class[0], void.class);
                    return;
                }
                gotoSetPrivacy();
            }

            @Override
            public void onAtClicked() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17444, new Class[0], void.class)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17444, new Class[0], void.class);
                    return;
                }
                gotoAtSomeone();
            }

            @Override
            public void onEditTextScroll(int height) {
                if (PatchProxy.isSupport(new Object[]{height}, this, changeQuickRedirect, false, 17445, new Class[]{int.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{height}, this, changeQuickRedirect, false, 17445, new Class[]{int.class}, void.class);
                    return;
                }

                mScrollView.fullScroll(ScrollView.FOCUS_DOWN);
            }
        };
    }

    /**
     * Handles back in priority order and reports every press as handled. A showing first-save
     * guide is hidden. While loading, back is ignored. An open edit mask is closed. On the retry
     * panel, the first tab is requested and the activity finishes with result 102. Otherwise the
     * delegate's goBack runs.
     */
    @Override
    public boolean onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17432, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17432, new Class[0], boolean.class);
        }
        if(mSavePhotoGuide.getVisibility() == View.VISIBLE){
            mSavePhotoGuide.setVisibility(View.GONE);
        }else if (mLoadingView.getVisibility() == View.VISIBLE) {
            return true;
        } else if (mEditMaskView.getVisibility() == View.VISIBLE) {
            mEditMaskView.setVisibility(View.GONE);
            return true;
        } else if (mVRetryContainer.getVisibility() == View.VISIBLE) {
            EventBus.getDefault().post(new SwitchTabEvent(0));
            getActivitySafely().setResult(102);
            getActivitySafely().finish();
            return true;
        } else {
            goBack();
        }

        return true;
    }

    /**
     * Adds the topic returned by the search page for request 1028, then passes every result,
     * including that one, on to the delegate.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17433, new Class[]{int.class, int.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 17433, new Class[]{int.class, int.class, Intent.class}, void.class);
            return ;
        }
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1028 && data != null) {
            Bundle bundle = data.getExtras();
            BeanBasePublishRecTopic.BeanItemPublishRecTopic tag = (BeanBasePublishRecTopic.BeanItemPublishRecTopic) bundle.getSerializable("tag_data");
            addSelectedTopic(tag);
        }

        if (mDelegate != null) {
            mDelegate.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The delegate receives the hidden printer view from the layout through this.
     */
    @Override
    public View getPrinterView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17434, new Class[0], View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17434, new Class[0], View.class);
        }
        return findViewById(R.id.publish_hide_printer);
    }

    @Override
    public PublishPreviewHolder getPreviewView() {
        return mPreviewView;
    }

    @Override
    public String getPrivacyType() {
        return mCurPrivacyType;
    }

    /**
     * Switches from the loading layout to the retry panel with a quit button, and stops the
     * spinner from any earlier retry. Each retry tap asks the delegate to publish again and spins
     * the circle until the next call here clears it. The click listener is replaced on every call.
     */
    @Override
    public void showRetry() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17435, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17435, new Class[0], void.class);
            return ;
        }
        mVQuit.setVisibility(View.VISIBLE);
        mLoadingView.setVisibility(View.GONE);
        mVRetryContainer.setVisibility(View.VISIBLE);
        mVRetryCirle.setAnimation(null);
        mVRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 17446, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 17446, new Class[]{View.class}, void.class);
                    return;
                }
                mDelegate.republish();
                Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.rotate_infinite);
                mVRetryCirle.startAnimation(animation);
            }
        });
    }

    @Override
    public PublishLoadingLayout getLoadingView() {
        return mLoadingView;
    }

    /**
     * Taps on preview photos go to the delegate with the photo's index.
     */
    @Override
    public void onPhotoClicked(View v, int index) {
        if (PatchProxy.isSupport(new Object[]{v, index}, this, changeQuickRedirect, false, 17436, new Class[]{View.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v, index}, this, changeQuickRedirect, false, 17436, new Class[]{View.class, int.class}, void.class);
            return;
        }
        if (mDelegate != null) {
            mDelegate.gotoPreviewClicked(v, index);
        }
    }

    /**
     * Reloads the preview after the media changes and marks the post as changed, so goBack passes
     * true to the delegate.
     */
    public void refresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 17437, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 17437, new Class[0], void.class);
            return;
        }
        mBeanChange = true;
        mPreviewView.refreshData();
    }
}

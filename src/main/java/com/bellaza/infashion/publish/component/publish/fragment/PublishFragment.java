/*
 * Turns the photos already held by PublishHelper into a publish request. It shows the signed-in
 * user's avatar and name, decodes the photos into two nine-cell grids, and collects a description,
 * privacy type, @-friends, topic tags, location and four share toggles. The privacy, location and
 * friend pickers report back through EventBus onEventMainThread handlers, while preview reordering
 * and topic picking come back through onActivityResult with request codes 1001 and 1028. Tapping
 * the send bar copies this state into PublishHelper's BeanPublish and saves it. It may then write
 * photos to the media database, with a watermark pass, before handing a BeanSet to BaseApplication
 * for upload and finishing with result 102.
 */
package com.bellaza.infashion.publish.component.publish.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.serializer.PropertyFilter;
import com.alibaba.fastjson.serializer.SerializeFilter;
import com.bellaza.infashion.lib.base.BaseApplication;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.bean.login.BeanAppSetting;
import com.bellaza.infashion.lib.bean.login.BeanLoginData;
import com.bellaza.infashion.lib.bean.publish.BeanBasePublishRecTopic;
import com.bellaza.infashion.lib.busevent.diary.SwitchTabEvent;
import com.bellaza.infashion.lib.busevent.square.SimplePlayLoadingEvent;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.postbox.BigObject;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.prefs.RecentPrefs;
import com.bellaza.infashion.lib.publish.bean.BeanPublish;
import com.bellaza.infashion.lib.publish.bean.BeanPublishPhoto;
import com.bellaza.infashion.lib.publish.bean.BeanSet;
import com.bellaza.infashion.lib.publish.bean.other.BeanBasePublishChooseFriends;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishFilter;
import com.bellaza.infashion.lib.publish.bean.other.BeanPublishTag;
import com.bellaza.infashion.lib.publish.util.PublishHelper;
import com.bellaza.infashion.lib.share.newshare.FacebookShareSupport;
import com.bellaza.infashion.lib.share.newshare.QQShareSupport;
import com.bellaza.infashion.lib.share.newshare.SinaShareSupport;
import com.bellaza.infashion.lib.share.newshare.WeixinShareSupport;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.FontUtil;
import com.bellaza.infashion.lib.util.SystemDBUtil;
import com.bellaza.infashion.lib.util.in.PageUtils;
import com.bellaza.infashion.lib.utils.PrinterUtil;
import com.bellaza.infashion.lib.view.CircleImageView;
import com.bellaza.infashion.lib.widget.printer.PrinterMap;
import com.bellaza.infashion.publish.R;
import com.bellaza.infashion.publish.component.printer.PrinterSaver;
import com.bellaza.infashion.publish.component.publish.activity.PublishAddTopicActivity;
import com.bellaza.infashion.publish.component.publish.activity.PublishAtFriendsActivity;
import com.bellaza.infashion.publish.component.publish.activity.PublishLocationActivity;
import com.bellaza.infashion.publish.component.publish.activity.PublishPreviewActivity;
import com.bellaza.infashion.publish.component.publish.activity.PublishPrivacyActivity;
import com.bellaza.infashion.publish.component.publish.adapter.PublishAtFriendsAdapter;
import com.bellaza.infashion.publish.component.publish.adapter.PublishTagAdapter;
import com.bellaza.infashion.publish.component.publish.base.PublishSubBaseFragment;
import com.bellaza.infashion.publish.component.publish.event.PublishAddRecTopicEvent;
import com.bellaza.infashion.publish.component.publish.event.PublishAtFriendsEvent;
import com.bellaza.infashion.publish.component.publish.event.PublishGetLocationEvent;
import com.bellaza.infashion.publish.component.publish.event.PublishRefreshPrivacyEvent;
import com.bellaza.infashion.publish.component.publish.preferences.PublishInfo;
import com.bellaza.infashion.publish.component.publish.widget.InNinePhotoView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Fragment whose onClick serves every view registered with this in setListeners. setDataToView
 * relies on the views found in initView and on mTagAdapter created in initMembers.
 */
public class PublishFragment extends PublishSubBaseFragment {

    private static final String TAG = "PublishFragment";

    private ImageView mIvBack;
    private CircleImageView mCivAvatar;
    private TextView mTvUserName;
    private View mVPrivacy;
    private TextView mTvPrivacy;
    private EditText mEtDesc;
    /**
     * Main-form photo grid. Clicking it opens the preview for reordering, and on return
     * onActivityResult swaps the images inside its existing cells.
     */
    private InNinePhotoView mCellLayout;
    private View mVAtTab;
    private View mVAtDetail;
    private View mVAtArrow;
    private ImageView mIvAtBtn;
    private RecyclerView mRvAtFriendsList;
    private View mVTagTab;
    private View mVTagDetail;
    private View mVTagArrow;
    private ImageView mIvTagBtn;
    private RecyclerView mRvTagList;
    private View mVTopicHint;
    private View mVAddLocation;
    private TextView mTvLocation;
    private CheckedTextView mCtvSina;
    private CheckedTextView mCtvWXCircle;
    private CheckedTextView mCtvQZone;
    private CheckedTextView mCtvFacebook;
    private CheckedTextView mCtvCopyOrigin;
    private View mVPublishButton;

    /**
     * Overlay editor shown when the inline description is touched. Its text goes back to mEtDesc
     * only when the overlay is closed through hideDescEditView.
     */
    private View mVDescEditNew;
    private EditText mEtDescNew;
    /**
     * Second grid shown on the overlay. It is filled with the same Bitmap objects as mCellLayout.
     */
    private InNinePhotoView mCellLayoutNew;
    private TextView mTvAtContent;

    /**
     * Decodes with memory caching but no disk caching, honours EXIF orientation and uses RGB_565,
     * which takes two bytes per pixel. It also applies sOps, whose inSampleSize of 8 shrinks each
     * side eightfold: a 4000x3000 photo decodes to about 500x375. sOps is static, so it is ready
     * before this instance field is built even though it is declared further down.
     */
    private DisplayImageOptions mOption = new DisplayImageOptions.Builder().cacheInMemory(true)
            .cacheOnDisk(false).considerExifParams(true).decodingOptions(sOps)
            .bitmapConfig(Bitmap.Config.RGB_565).build();
    /**
     * One decoded thumbnail per photo, indexed like PublishHelper's photo list. setDataToView
     * writes one slot per photo, so the photo count must stay at nine or fewer. onActivityResult
     * replaces the whole array with a reordered copy.
     */
    private Bitmap[] mBitmaps = new Bitmap[9];
    /**
     * Privacy code saved into the publish. It is passed to the privacy activity as "type" and
     * changed by PublishRefreshPrivacyEvent, where an empty type falls back to "0".
     */
    private String mCurPrivacyType = "0";//0,1,2,3
    /**
     * Empty means no location. Only a non-empty value is copied into the publish.
     */
    private String mCurLocation = "";

    private PublishAtFriendsAdapter mAtFriendsAdapter;

    private PublishTagAdapter mTagAdapter;
    /**
     * Topics shown in the tag list. mTagAdapter wraps this same list instance, so it is changed in
     * place and followed by notifyDataSetChanged. gotoTagPage refuses to open the picker once it
     * holds 3 entries.
     */
    private List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> mTopicList = new ArrayList<>();

    /**
     * Watermark value passed in by the caller. gotoPublishPhoto runs the watermark pass only when
     * the current watermark is non-empty and differs from this.
     */
    private String mLastPrinter;
    /**
     * Recommended topics, taken from the "has_rec_topic" argument or from PublishAddRecTopicEvent.
     * They are forwarded to the topic picker and decide whether the topic hint is shown.
     */
    private List<BeanBasePublishRecTopic.BeanItemPublishRecTopic> mRecTopicList = new ArrayList<>();

	private static final int TAB_AT = 0;
	private static final int TAB_TAG = 1;
	/**
	 * Which detail panel is active. It starts at 0, which is TAB_AT, so unless setTag switches it
	 * to TAB_TAG, the first tap on the @ tab goes straight to the friend picker. A tap on the
	 * inactive tab only switches panels when it already has content.
	 */
	private int mCurTab;

	private static final int MAX_DESC_LENGTH = 120;

    /**
     * Copied from the publish in initMembers and stays false when there is no publish. When set,
     * it blocks privacy changes and makes launchPublish post a SimplePlayLoadingEvent.
     */
    private boolean mIsFromSimplePlay;

    @Override
    protected View infalteFragment(ViewGroup container) {
        // Inflates without attaching; the container only supplies layout parameters.
        return mInflater.inflate(R.layout.publish_send_layout, container, false);
    }

    @Override
    protected void initView() {
        if (getArguments() != null) {
            // Remembers the watermark value the caller last used, for the comparison in
            // gotoPublishPhoto.
            mLastPrinter = getArguments().getString("current_printer ");
        }

        FontUtil.apply(mVParent);

        mIvBack = (ImageView) findViewById(R.id.publish_send_header_back);
        mCivAvatar = (CircleImageView) findViewById(R.id.publish_send_header_user_icon);
        mTvUserName = (TextView) findViewById(R.id.publish_send_header_user_name);
        mVPrivacy = findViewById(R.id.pub_body_privacy_bar);
        mTvPrivacy = (TextView) findViewById(R.id.pub_body_privacy_bar_text_2);
        mEtDesc = (EditText) findViewById(R.id.et_desc);
        mCellLayout = (InNinePhotoView) findViewById(R.id.pub_body_photo_preview);
        mVAtTab = findViewById(R.id.publish_send_main_button_at);
        mTvAtContent = (TextView) findViewById(R.id.tv_publish_at_content);
        mVAtArrow = findViewById(R.id.tv_publish_at_arrow);
        mVAtDetail = findViewById(R.id.ll_publish_at_detail);
        mIvAtBtn = (ImageView) findViewById(R.id.iv_poke_friends_list_arrow);
        mRvAtFriendsList = (RecyclerView) findViewById(R.id.rv_poke_friends_list);
        mVTagTab = findViewById(R.id.publish_send_main_button_tag);

        mVTagArrow = findViewById(R.id.tv_publish_tag_arrow);
        mVTagDetail = findViewById(R.id.ll_publish_tag_detail);
        mIvTagBtn = (ImageView) findViewById(R.id.iv_tag_list_arrow);
        mRvTagList = (RecyclerView) findViewById(R.id.rv_tag_list);
        mVTopicHint = findViewById(R.id.tv_publish_tag_hint);
        mVAddLocation = findViewById(R.id.publish_send_main_add_to_map_bar);
        mTvLocation = (TextView) findViewById(R.id.tv_publish_location);
        mCtvSina = (CheckedTextView) findViewById(R.id.pub_body_sync_weibo);
        mCtvWXCircle = (CheckedTextView) findViewById(R.id.pub_body_sync_weixin);
        mCtvQZone = (CheckedTextView) findViewById(R.id.pub_body_sync_qzone);
        mCtvFacebook = (CheckedTextView) findViewById(R.id.pub_body_sync_facebook);
        // Restores the share toggles from saved settings. gotoPublishPhoto writes their final
        // state back, so each visit starts with the previous choice.
        if(LoginPrefs.getInstance(getActivity()).getSettingData() != null){
            mCtvSina.setChecked(LoginPrefs.getInstance(getActivity()).getSettingData().mIsShareSina);
            mCtvWXCircle.setChecked(LoginPrefs.getInstance(getActivity()).getSettingData().mIsShareWXCircle);
            mCtvQZone.setChecked(LoginPrefs.getInstance(getActivity()).getSettingData().mIsShareQZone);
            mCtvFacebook.setChecked(LoginPrefs.getInstance(getActivity()).getSettingData().mIsShareFacebook);
        }
        // When SinaShareSupport.checkExist reports false, the toggle is hidden and forced off,
        // overriding a saved "on". The same pattern follows for the other three targets.
        if (!SinaShareSupport.checkExist(getActivity())) {
            mCtvSina.setVisibility(View.GONE);
            mCtvSina.setChecked(false);
        } else {
            mCtvSina.setVisibility(View.VISIBLE);
        }
        if (!WeixinShareSupport.checkExist(getActivity())) {
            mCtvWXCircle.setVisibility(View.GONE);
            mCtvWXCircle.setChecked(false);
        } else {
            mCtvWXCircle.setVisibility(View.VISIBLE);
        }
        if (!QQShareSupport.checkExist(getActivity())) {
            mCtvQZone.setVisibility(View.GONE);
            mCtvQZone.setChecked(false);
        } else {
            mCtvQZone.setVisibility(View.VISIBLE);
        }
        if (!FacebookShareSupport.checkExist(getActivity())) {
            mCtvFacebook.setVisibility(View.GONE);
            mCtvFacebook.setChecked(false);
        } else {
            mCtvFacebook.setVisibility(View.VISIBLE);
        }
        mCtvCopyOrigin = (CheckedTextView) findViewById(R.id.ctv_copy_origin);
        mVPublishButton = findViewById(R.id.pub_body_send_bar);

        mVDescEditNew = findViewById(R.id.publish_desc_edit);
        mEtDescNew = (EditText) findViewById(R.id.et_publish_desc_edit);
        mCellLayoutNew = (InNinePhotoView) findViewById(R.id.publish_body_photo_preview);

        Button btnFuck = (Button)findViewById(R.id.btn_publish_fuck_test);
        btnFuck.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), InConfig.InActivity.AliuTest.getActivityClass());
                InLauncher.startActivity(getActivity(),intent);
            }
        });
    }

    @Override
    protected void initMembers() {
		// The adapter is built over mTopicList itself, which is why setTag and onActivityResult
		// change that list rather than replacing it.
		mTagAdapter = new PublishTagAdapter(getActivity(), mTopicList);

        BeanPublish publish = PublishHelper.getInstance(getActivity()).getPublish();
        // With no publish, mIsFromSimplePlay keeps its default of false.
        if (publish != null) {
            mIsFromSimplePlay = publish.isFromSimplePlay;
        }
    }
    
    @Override
    protected void setDataToView() {
        // Avatar and name are filled only when login data exists and the field is non-empty;
        // otherwise the layout defaults stay.
        if (LoginPrefs.getInstance(getActivity()).getLoginData() != null) {
            if (!TextUtils.isEmpty(LoginPrefs.getInstance(getActivity()).getLoginData().avatar)) {
                mImageLoader.displayImage(LoginPrefs.getInstance(getActivity()).getLoginData().avatar, mCivAvatar, mOptionsAvatar, mAnimateFirstListener);
            }
            if (!TextUtils.isEmpty(LoginPrefs.getInstance(getActivity()).getLoginData().name)) {
                mTvUserName.setText(LoginPrefs.getInstance(getActivity()).getLoginData().name);
            }
        }

        List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance(getActivity()).getBeanPublishPhotos();
        int count = beanPublishPhotos.size();
        if (count > 0) {
            // For a single photo, the stored width and height strings are parsed and passed to
            // both grids; if either string is empty, setPhotoCount is not called. With two or more
            // photos only the count is passed, and with none the grids are not sized.
            if (count == 1) {
                String width = beanPublishPhotos.get(0).mPathShare.width;
                String height = beanPublishPhotos.get(0).mPathShare.height;
                if (!TextUtils.isEmpty(width) && !TextUtils.isEmpty(height)) {
                    try {
                        int w = Integer.valueOf(width);
                        int h = Integer.valueOf(height);
                        mCellLayout.setPhotoCount(count, w, h);
                        mCellLayoutNew.setPhotoCount(count,w,h);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                mCellLayout.setPhotoCount(count);
                mCellLayoutNew.setPhotoCount(count);
            }
        }

        // Each photo is decoded from its share file path through ImageLoader on the calling
        // thread. An exception leaves a null slot, so that cell shows no image.
        for (int i = 0; i < count; i++) {
            Bitmap bitmap = null;
            try {
                BeanPublishPhoto info = beanPublishPhotos.get(i);
                bitmap = ImageLoader.getInstance().loadImageSync("file://" + info.mPathShare.filePath, mOption);
            } catch (Exception e) {
                e.printStackTrace();
            }
            mBitmaps[i] = bitmap;
        }
        // Both grids receive one item_grid cell per photo in list order, each showing the bitmap
        // at the same index.
        for (int i = 0; i < count; i++) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.item_grid, mCellLayout, false);
            ((ImageView) view.findViewById(R.id.item_img)).setImageBitmap(mBitmaps[i]);
            mCellLayout.addCell(view);
        }

        for (int i = 0; i < count; i++) {
            View child = LayoutInflater.from(getActivity()).inflate(R.layout.item_grid, mCellLayoutNew, false);
            ((ImageView)child.findViewById(R.id.item_img)).setImageBitmap(mBitmaps[i]);
            mCellLayoutNew.addCell(child);
        }

        // Copy-origin is switched on and saved to PublishInfo preferences each time data is shown,
        // whatever it was before. The checkbox state at publish time is what goes into the
        // publish.
        PublishInfo.get(getActivity()).getPublishInfo().mCopyOrigin = true;
        PublishInfo.get(getActivity()).saveDataToPreferences();
        mCtvCopyOrigin.setChecked(true);

        // Each RecyclerView gets its own horizontal manager because a LayoutManager can be
        // attached to only one RecyclerView.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		mRvAtFriendsList.setLayoutManager(linearLayoutManager);

        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(getActivity());
        linearLayoutManager2.setOrientation(LinearLayoutManager.HORIZONTAL);
        mRvTagList.setLayoutManager(linearLayoutManager2);
        mRvTagList.setAdapter(mTagAdapter);
        // Called after the adapter is attached, so the seeded topic appears at once.
        setTag();
        // The hint is shown only when the arguments carry a non-empty recommended list. With no
        // arguments, the hint keeps its layout visibility.
        if (getArguments() != null) {
            mRecTopicList = (List<BeanBasePublishRecTopic.BeanItemPublishRecTopic>) getArguments().getSerializable("has_rec_topic");
            if (mRecTopicList != null && mRecTopicList.size() > 0) {
                mVTopicHint.setVisibility(View.VISIBLE);
                StatisticsUtil.Umeng.onEvent(getActivity(), getString(R.string.paizhao_add_tag_light20));
            } else {
                mVTopicHint.setVisibility(View.GONE);
            }
        }

    }
	
	/**
	 * Seeds the tag list from the first entry of BigObject.Tag.sPhotoTag, replacing any entries
	 * already there, then opens the tag panel and sets mCurTab to TAB_TAG. Only that first entry
	 * is used. Any exception is printed and leaves the list as it was before the failing step.
	 */
	private void setTag() {
		try {
            if(BigObject.Tag.sPhotoTag != null && !BigObject.Tag.sPhotoTag.isEmpty()){
                BeanBasePublishRecTopic.BeanItemPublishRecTopic data = new BeanBasePublishRecTopic.BeanItemPublishRecTopic();
                data.id = BigObject.Tag.sPhotoTag.get(0).id;
                data.name = BigObject.Tag.sPhotoTag.get(0).name;
                data.type = BigObject.Tag.sPhotoTag.get(0).type;
                mTopicList.clear();
                mTopicList.add(data);

                mTagAdapter.notifyDataSetChanged();

                mVTagArrow.setVisibility(View.VISIBLE);
                mVTagDetail.setVisibility(View.VISIBLE);
                mCurTab = TAB_TAG;
            }
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


    /**
     * Moves editing to the overlay. The inline field becomes unfocusable while the overlay is
     * open, and hideDescEditView restores it.
     */
    private void showDescEditView() {
        mVDescEditNew.setVisibility(View.VISIBLE);

        mEtDesc.clearFocus();
        mEtDesc.setFocusable(false);
        mEtDesc.setFocusableInTouchMode(false);

        mEtDescNew.setFocusable(true);
        mEtDescNew.setFocusableInTouchMode(true);
        mEtDescNew.requestFocus();
        // Posted so it runs after the focus request has been handled. The cursor goes to the end
        // of the current text (for "abc" it lands at 3), and the soft keyboard is then shown for
        // the overlay field.
        mEtDescNew.post(new Runnable() {
            @Override
            public void run() {
                CharSequence text = mEtDescNew.getText();
                if (!TextUtils.isEmpty(text)) {
                    mEtDescNew.setSelection(text.length());
                } else {
                    mEtDescNew.setSelection(0);
                }
                CommentUtil.showSoftInput(getActivity(), mEtDescNew);
            }
        });
    }

    /**
     * Reverses showDescEditView and returns focus to the inline field.
     */
    private void hideDescEditView() {
        mVDescEditNew.setVisibility(View.GONE);

        mEtDescNew.clearFocus();
        mEtDescNew.setFocusable(false);
        mEtDescNew.setFocusableInTouchMode(false);

        mEtDesc.setFocusable(true);
        mEtDesc.setFocusableInTouchMode(true);
        mEtDesc.requestFocus();

        CharSequence desc = mEtDescNew.getText();
        // Text is copied back only when the overlay is non-empty. If the inline field holds
        // "hello" and the overlay is cleared to "", the inline field keeps "hello".
        if (!TextUtils.isEmpty(desc)) {
            mEtDesc.setText(desc);
            mEtDesc.setSelection(desc.length());
        }
        CommentUtil.hideSoftInput(getActivity(), mEtDescNew);
    }


    @Override
    protected void setListeners() {
        mIvBack.setOnClickListener(this);
        mVPrivacy.setOnClickListener(this);
        mCellLayout.setOnClickListener(this);
        mVAtTab.setOnClickListener(this);
        mIvAtBtn.setOnClickListener(this);
        mIvTagBtn.setOnClickListener(this);
        mVTagTab.setOnClickListener(this);
        mVAddLocation.setOnClickListener(this);
        mCtvSina.setOnClickListener(this);
        mCtvWXCircle.setOnClickListener(this);
        mCtvQZone.setOnClickListener(this);
        mCtvFacebook.setOnClickListener(this);
        mCtvCopyOrigin.setOnClickListener(this);
        mVPublishButton.setOnClickListener(this);

        // Stops parent views from intercepting the gesture and opens the overlay on ACTION_DOWN.
        // Returning false lets the EditText still handle the touch itself.
        mEtDesc.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.getParent().requestDisallowInterceptTouchEvent(true);
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    showDescEditView();
                }
                return false;
            }
        });

        // Tapping the overlay background reaches onClick, which closes the overlay.
        mVDescEditNew.setOnClickListener(this);
    }
    
    /**
     * Dispatches by view id. The @ and tag actions are each reached from two views, the tab and
     * its arrow button.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.publish_send_header_back) {
            goBack();
        } else if (id == R.id.pub_body_privacy_bar) {
            gotoPrivacy();
        } else if (id == R.id.pub_body_photo_preview) {
            gotoPublishPreview();
        } else if (id == R.id.publish_send_main_button_at || id == R.id.iv_poke_friends_list_arrow) {
            gotoAtSomeone();
        } else if (id == R.id.publish_send_main_button_tag || id == R.id.iv_tag_list_arrow) {
            gotoTagSomething();
        } else if (id == R.id.publish_send_main_add_to_map_bar) {
            gotoGetLocation();
        } else if (id == R.id.pub_body_sync_weibo) {
            gotoSetSina();
        } else if (id == R.id.pub_body_sync_weixin) {
            gotoSetWXCircle();
        } else if (id == R.id.pub_body_sync_qzone) {
            gotoSetQZone();
        } else if (id == R.id.pub_body_sync_facebook) {
            gotoSetFacebook();
        } else if (id == R.id.ctv_copy_origin) {
            gotoSetCopyOrigin();
        } else if (id == R.id.pub_body_send_bar) {
            // When login data marks publish_status as "disable", a long notice is shown and
            // nothing is published. Missing login data goes on to publish.
            BeanLoginData login = LoginPrefs.getInstance(getActivity().getApplicationContext()).getLoginData();
            if (login != null && "disable".equals(login.publish_status)) {
                Toast.makeText(getActivity(),
                        "由于您发布的照片有广告嫌疑或者其他违反了社区管理规定（详见用户协议）的照片，部分权限被管理员屏蔽，请自行将有关照片删除，删除成功后48小时内账号将自动解禁。如有疑问，请联系工作人员QQ：123456789",
                        Toast.LENGTH_LONG).show();
            } else {
                gotoPublishPhoto();
            }
        } else if (id == R.id.publish_desc_edit) {
            hideDescEditView();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }

    /**
     * Leaves without publishing and returns RESULT_OK.
     */
    private void goBack() {
        getActivity().setResult(Activity.RESULT_OK);
        getActivity().finish();
    }
    
    /**
     * Privacy cannot be changed for simple-play publishes. Otherwise the privacy activity is
     * opened with the current type, and its choice arrives as a PublishRefreshPrivacyEvent rather
     * than an activity result.
     */
    private void gotoPrivacy() {
        if (mIsFromSimplePlay) {
            toastShort(getActivity().getString(R.string.publish_cannot_set_privacy_with_simple_play));
        } else {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_paizhao_fabuye_visible20);

            Intent intent = new Intent(getActivity(), PublishPrivacyActivity.class);
            intent.putExtra("type", mCurPrivacyType);
            getActivity().startActivity(intent);
        }
    }

    /**
     * The new photo order comes back in onActivityResult under request code 1001.
     */
    private void gotoPublishPreview() {
        Intent intent = new Intent(getActivity(), PublishPreviewActivity.class);
        startActivityForResult(intent, 1001);
    }
    
    /**
     * When @ is not the active tab, it becomes active and the tag panel is hidden. The friend
     * panel is shown if the publish already has friends; otherwise the picker opens directly. A
     * tap while @ is already active always opens the picker. This path expects getPublish to be
     * non-null.
     */
    private void gotoAtSomeone() {
		if (mCurTab != TAB_AT) {
			mCurTab = TAB_AT;
			mVTagDetail.setVisibility(View.GONE);
			mVTagArrow.setVisibility(View.GONE);
			List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> appointedFriends = PublishHelper.getInstance(getActivity()).getPublish().mAtFriendsList;
			if (appointedFriends != null && appointedFriends.size() > 0) {
				mVAtArrow.setVisibility(View.VISIBLE);
				mVAtDetail.setVisibility(View.VISIBLE);
			} else {
				gotoAtFriendsPage();	
			}
		} else {
			gotoAtFriendsPage();
		}
        
    }

	/**
	 * Opens the friend picker with startActivity. The selection returns through
	 * PublishAtFriendsEvent, not through onActivityResult.
	 */
	private void gotoAtFriendsPage() {
		StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_paizhao_fabuye_at20);
    	Intent intent = new Intent(getActivity(), PublishAtFriendsActivity.class);
        getActivity().startActivity(intent);
	}
    
    /**
     * Same switching rule as gotoAtSomeone, keyed on whether mTopicList has entries.
     */
    private void gotoTagSomething() {
        if (mCurTab != TAB_TAG) {
			mCurTab = TAB_TAG;
        	mVAtArrow.setVisibility(View.GONE);
			mVAtDetail.setVisibility(View.GONE);
			if (mTopicList != null && mTopicList.size() > 0) {
				mVTagArrow.setVisibility(View.VISIBLE);
				mVTagDetail.setVisibility(View.VISIBLE);
			} else {
				gotoTagPage(); 
			}
        } else {
			gotoTagPage();
        }
    }
    
    /**
     * Gathers every photo's mTags into one list and serializes it with filters, so any property
     * named iconResId is left out. A JSONException yields an empty string.
     */
    private String tagToJsonString() {
		List<BeanPublishTag> tagList = new ArrayList<BeanPublishTag>();
		List<BeanPublishPhoto> beanPhotos = PublishHelper.getInstance(getActivity()).getBeanPublishPhotos();
		int count = beanPhotos.size();
		for (int i = 0; i < count; i++) {
			tagList.addAll(beanPhotos.get(i).mTags);
		}
        String tags = "";
        try {
            tags = JSON.toJSONString(tagList, filters);
        } catch (JSONException e) {

        }

        return tags;
        
    }

    @Override
	public void onPause() {
		super.onPause();
        // Hides the keyboard whenever the fragment pauses, including when a picker activity opens
        // on top.
        CommentUtil.hideKeyboard(getActivity());
	}

	/**
	 * At exactly 3 topics only a limit toast is shown. Otherwise the hint is hidden and the topic
	 * picker opens under request 1028, receiving the recommended list when it is non-empty.
	 */
	private void gotoTagPage() {
		if(mTopicList != null && mTopicList.size() == 3){
            toastShort(getActivity().getString(R.string.publish_tag_count_limit));
		}else{
			StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_paizhao_add_tag20);
            mVTopicHint.setVisibility(View.GONE);
			Intent intent = new Intent(getActivity(), PublishAddTopicActivity.class);
            if (mRecTopicList != null && mRecTopicList.size() > 0) {
                intent.putExtra("has_rec_topic", (Serializable) mRecTopicList);
            }
			startActivityForResult(intent, 1028);
		}
    }

    /**
     * The chosen place returns as a PublishGetLocationEvent.
     */
    private void gotoGetLocation() {
        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_paizhao_fabuye_showlocation20);
        Intent intent = new Intent(getActivity(), PublishLocationActivity.class);
        getActivity().startActivity(intent);
    }

    /**
     * These toggles only flip the checked state; the values are read in gotoPublishPhoto.
     */
    private void gotoSetSina() {
        mCtvSina.setChecked(!mCtvSina.isChecked());
    }
    
    private void gotoSetWXCircle() {
        mCtvWXCircle.setChecked(!mCtvWXCircle.isChecked());
    }

    private void gotoSetQZone() {
        mCtvQZone.setChecked(!mCtvQZone.isChecked());
    }

    private void gotoSetFacebook() {
        mCtvFacebook.setChecked(!mCtvFacebook.isChecked());
    }

    private void gotoSetCopyOrigin() {
        mCtvCopyOrigin.setChecked(!mCtvCopyOrigin.isChecked());
    }

    /**
     * Copies the screen state into PublishHelper's publish, saves it, handles local saving and
     * watermarking, and then starts the upload under the signed-in uid and token.
     */
    private void gotoPublishPhoto() {
        final BeanPublish publish = PublishHelper.getInstance(getActivity()).getPublish();
        // Without a publish, a toast is shown and the activity finishes with result 102, the same
        // code the success path uses.
        if (publish == null) {
            Toast.makeText(getActivity(), "publish failed,please retry", Toast.LENGTH_LONG).show();

            getActivity().setResult(102);
            getActivity().finish();
        } else {
            StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_paizhao_fabuye_fabu20);
            StatisticsUtil.post(getActivity(), R.string.um_paizhao_fabuye_fabu20);

            final List<BeanPublishPhoto> beanPublishPhotos = PublishHelper.getInstance().getBeanPublishPhotos();
            // A null photo list skips the whole publish body, so nothing is saved or uploaded.
            if (beanPublishPhotos != null) {
                //统计发布编辑页图片添加文字组件发布分享数
                final int count = beanPublishPhotos.size();
                // Records a single statistics event if any photo carries art text; the loop stops
                // at the first one found.
                for (int i = 0; i < count; i++) {
                    if (beanPublishPhotos.get(i).mArtTexts != null && beanPublishPhotos.get(i).mArtTexts.size() > 0) {
                        StatisticsUtil.Umeng.onEvent(getActivity(), R.string.um_paizhao_edit_arttext_publisharttext_20);
                        break;
                    }
                }

                // The description is read from the inline field, so text still open in the overlay
                // counts only after hideDescEditView has copied it.
                String desc = mEtDesc.getText().toString();
                PublishHelper.getInstance().getPublish().mDesc = desc;

                PublishHelper.getInstance().getPublish().mPrivacyType = mCurPrivacyType;

                //tag
                final List<BeanPublishTag> tagList = new ArrayList<BeanPublishTag>();
                // Rebuilds the publish's tag list from mTopicList, mapping id, name and type onto
                // BeanPublishTag.
                for (int i = 0; i < mTopicList.size(); i++) {
                    BeanBasePublishRecTopic.BeanItemPublishRecTopic data = mTopicList.get(i);
                    BeanPublishTag info = new BeanPublishTag();
                    info.tag_id = data.id;
                    info.tag_name = data.name;
                    info.type = data.type;
                    tagList.add(info);
                }
                PublishHelper.getInstance().getPublish().mTagList = tagList;

                //location
                if (!TextUtils.isEmpty(mCurLocation)) {
                    PublishHelper.getInstance().getPublish().mLocation = mCurLocation;
                }

                //share to other sns
                PublishHelper.getInstance().getPublish().mIsShareSina = mCtvSina.isChecked();
                PublishHelper.getInstance().getPublish().mIsShareWechat = mCtvWXCircle.isChecked();
                PublishHelper.getInstance().getPublish().mIsShareQQ = mCtvQZone.isChecked();
                PublishHelper.getInstance().getPublish().mIsShareFacebook = mCtvFacebook.isChecked();
                // The same choices are stored in the login settings, which initView reads on the
                // next visit.
                LoginPrefs.getInstance(getActivity()).getSettingData().mIsShareSina = mCtvSina.isChecked();
                LoginPrefs.getInstance(getActivity()).getSettingData().mIsShareWXCircle = mCtvWXCircle.isChecked();
                LoginPrefs.getInstance(getActivity()).getSettingData().mIsShareQZone = mCtvQZone.isChecked();
                LoginPrefs.getInstance(getActivity()).getSettingData().mIsShareFacebook = mCtvFacebook.isChecked();
                LoginPrefs.getInstance(getActivity()).saveSettingDataToSp();

                PublishHelper.getInstance().getPublish().mCopyOrigin = mCtvCopyOrigin.isChecked();

                // The publish is saved before the storage branch and before launchPublish, which
                // builds its BeanSet from the saved prefs.
                PublishHelper.getInstance().savePublish();

                LoginPrefs loginprfs = LoginPrefs.getInstance(getActivity().getApplicationContext());
                final BeanAppInitialData initialData = loginprfs.getInitialData();
                final BeanAppSetting setting = loginprfs.getSettingData();
                loginprfs.getAppGuideData();
                final BeanLoginData loginData = loginprfs.getLoginData();
                // With saveToLocal off, type 1 entries are removed. With it on, a watermark that
                // is empty or equal to mLastPrinter (for example "A" and "A") saves the share
                // paths to the media database and removes type 1. A non-empty watermark that
                // differs from mLastPrinter runs the watermark pass only when
                // PrinterUtil.validPrinter agrees.
                String printer = initialData.watermark;
                if (setting.saveToLocal) {
                    if (!TextUtils.isEmpty(printer) && !printer.equals(mLastPrinter)) {
                        if (PrinterUtil.validPrinter(getActivity())) {
                            final View vPrinter = findViewById(R.id.publish_hide_printer);
                            PrinterMap.getInstance().buildPrinter(vPrinter);
                            // The watermark work runs as a posted main-thread task, so it executes
                            // after this method, and therefore launchPublish, has returned. Only a
                            // result code of 0 saves the unwatermarked paths and removes type 0
                            // entries.
                            new Handler().post(new Runnable() {
                                @Override
                                public void run() {
                                    PrinterSaver saver = new PrinterSaver(getActivity(), vPrinter);

                                    long start = System.currentTimeMillis();
                                    int code = saver.addPrinter();
                                    if (code == 0) {
                                        saveShareToMediaDB(beanPublishPhotos, true);
                                        PublishHelper.getInstance().removeAllByType(0);
                                    }
                                    long interval = System.currentTimeMillis() - start;
                                    toastShort("PrinterSaver interval: " + interval + " code: " + code);

                                    vPrinter.setVisibility(View.GONE);
                                }
                            });

                        }
                    } else {
                        saveShareToMediaDB(beanPublishPhotos, false);
                        PublishHelper.getInstance().removeAllByType(1);
                    }
                } else {
                    PublishHelper.getInstance().removeAllByType(1);
                }

                // Type 2 entries are removed on every publish that reaches this point.
                PublishHelper.getInstance().removeAllByType(2);

                launchPublish(loginData.id, loginData._token);
            }

        }
    }

    /**
     * Registers each photo file with the system media database. Watermarked runs use
     * mPathPublishShareNoPrinter, and the others use mPathShare. An exception ends the loop
     * quietly, and files inserted before it stay inserted.
     */
    private void saveShareToMediaDB(List<BeanPublishPhoto> beanPublishPhotos, boolean addPrinter){
        try{
            int count = beanPublishPhotos.size();
            for (int i = 0; i < count; i++) {
                String path = "";
                if(addPrinter){
                    path = beanPublishPhotos.get(i).mPathPublishShareNoPrinter.filePath;
                }else{
                    path = beanPublishPhotos.get(i).mPathShare.filePath;
                }

                SystemDBUtil.insertMediaDB(BaseApplication.getInstance(), path);
            }
        }catch (Exception e){

        }
    }

    /**
     * insertPrefsToDB turns the saved publish into a BeanSet for this uid and token; null shows a
     * toast and keeps the screen open. Otherwise filter usage is recorded, the upload starts, and
     * the activity finishes with 102.
     */
    private void launchPublish(String uid, String token) {
        BeanSet bset = PublishHelper.getInstance().insertPrefsToDB(uid, token);
        if (bset != null) {
            orderFilter(bset.mBeanPublishPhotos);

            BaseApplication.getInstance().launchPublish(bset, false);
            getActivity().setResult(102);
            getActivity().finish();

            // Unless PageUtils reports the flow came from a tab detail page, a SwitchTabEvent(0)
            // is posted. Simple-play publishes also post a SimplePlayLoadingEvent.
            boolean isFromTag = PageUtils.isFromTabDetail();
            if(!isFromTag){
                EventBus.getDefault().post(new SwitchTabEvent(0));
            }
            if(mIsFromSimplePlay){
                EventBus.getDefault().post(new SimplePlayLoadingEvent(true, ""));
            }
        } else {
            Toast.makeText(getActivity(), "初始化上传失败", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Counts only the first filter of each photo in RecentPrefs. Photos with filter positions 5, 5
     * and 2 add two to position 5 and one to position 2. Afterwards the positions from
     * getMaxPosition are passed to popup. A null or empty list changes nothing.
     */
    private void orderFilter(List<BeanPublishPhoto> beanPublishPhotos) {
        if(beanPublishPhotos != null && beanPublishPhotos.size() > 0){

            for (int i = 0, count = beanPublishPhotos.size(); i < count; i++) {
                BeanPublishFilter info = beanPublishPhotos.get(i).mFilter;
                if(info != null && info.mFilters.size() > 0){
                    int originPosition = info.mFilters.get(0).mFilterPosition;
                    RecentPrefs.getInstance().increment(originPosition);
                }
            }

            int[] maxPos = RecentPrefs.getInstance().getMaxPosition();
            RecentPrefs.getInstance().popup(maxPos);
        }

    }

    /**
     * An empty type stores "0" with the public label. Types "0" to "3" each set their own label,
     * for example "2" shows the friends label. Any other type is stored but leaves the label
     * unchanged.
     */
    public void onEventMainThread(PublishRefreshPrivacyEvent event){
        if(event != null){
            if (TextUtils.isEmpty(event.mType)) {
                mCurPrivacyType = "0";
                mTvPrivacy.setText(R.string.publish_privacy_set_public);
            } else {
                mCurPrivacyType = event.mType;
            }
            if ("0".equals(event.mType)) {
                mTvPrivacy.setText(R.string.publish_privacy_set_public);
            } else if ("1".equals(event.mType)) {
                mTvPrivacy.setText(R.string.publish_privacy_set_myself);
            } else if ("2".equals(event.mType)) {
                mTvPrivacy.setText(R.string.publish_privacy_set_friends);
            } else if ("3".equals(event.mType)) {
                mTvPrivacy.setText(R.string.publish_privacy_set_friends_except);
            }
        }
    }

    /**
     * An empty name clears the location and shows the no-location text. A name equal to that text
     * also clears mCurLocation while displaying the name. Any other name is stored, displayed and
     * logged as a confirmation event.
     */
    public void onEventMainThread(PublishGetLocationEvent event){
        if(event != null){
            if(TextUtils.isEmpty(event.mName)){
                mCurLocation = "";
                mTvLocation.setText(getString(R.string.publish_no_location));
            }else{
                if(event.mName.equals(getString(R.string.publish_no_location))){
                    mCurLocation = "";
                }else{
                    StatisticsUtil.Umeng.onEvent(getActivity(),R.string.um_paizhao_fabuye_showlocation_confirm20);
                    mCurLocation = event.mName;
                }
                mTvLocation.setText(event.mName);
            }
        }
    }

    /**
     * Rebuilds the adapter on each event and shows the friend panel even with zero friends. The
     * label shows the count, for example "3", or the @ prompt when the list is empty. mCurTab is
     * not changed here, and a null list leaves the panel untouched.
     */
    public void onEventMainThread(PublishAtFriendsEvent event){
        List<BeanBasePublishChooseFriends.BeanDataPublishChooseFriends> appointedFriends = PublishHelper.getInstance(getActivity()).getPublish().mAtFriendsList;
        if(appointedFriends != null){
            mAtFriendsAdapter = new PublishAtFriendsAdapter(appointedFriends);
            mRvAtFriendsList.setAdapter(mAtFriendsAdapter);

            mVAtArrow.setVisibility(View.VISIBLE);
            mVAtDetail.setVisibility(View.VISIBLE);

            String content = "";
            if(appointedFriends.size() == 0){
                content = getActivity().getString(R.string.publish_at_someone);
            }else{
                content = String.valueOf(appointedFriends.size());
            }
            mTvAtContent.setText(content);
        }
    }

    /**
     * A non-empty list replaces mRecTopicList's contents and shows the hint. An empty or null list
     * only hides the hint and keeps the previous recommendations.
     */
    public void onEventMainThread(PublishAddRecTopicEvent event){
        if (event != null) {
            if (event.list != null && event.list.size() > 0) {
                if (mRecTopicList == null) {
                    mRecTopicList = new ArrayList<>();
                }
                mRecTopicList.clear();
                mRecTopicList.addAll(event.list);
                mVTopicHint.setVisibility(View.VISIBLE);
                StatisticsUtil.Umeng.onEvent(getActivity(), getString(R.string.paizhao_add_tag_light20));
            } else {
                mVTopicHint.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result code 101 is ignored for every request.
        if (resultCode == 101) {
            return;
        }
        switch (requestCode) {
		case 1001:
			if (data != null) {
				// order[i] is the old index of the photo now at position i. With order {2,0,1},
				// the photo list becomes [p2,p0,p1] and the bitmaps move the same way.
				int[] order = data.getIntArrayExtra("order");
				Log.d("fmtest","abc " + Arrays.asList(order).toString());
				if (mCellLayout != null) {
					int count = mCellLayout.getChildCount();
					List<BeanPublishPhoto> pics = PublishHelper.getInstance(getActivity()).getBeanPublishPhotos();
					List<BeanPublishPhoto> picss = new ArrayList<BeanPublishPhoto>();
					// Sized by the grid's child count, which must be at least order.length. The
					// existing cells are reused and only their images are replaced.
					Bitmap[] bm = new Bitmap[count];
					for (int i = 0; i < order.length; i++) {
						picss.add(pics.get(order[i]));
						bm[i] = mBitmaps[order[i]];
					}
					// Stores the new order so that publishing and saving follow it.
					PublishHelper.getInstance().resetPublishPhotos(picss);
					mBitmaps = bm;
					for (int i = 0; i < count; i++) {
						ImageView img = (ImageView) mCellLayout.getChildAt(i).findViewById(R.id.item_img);
						img.setImageBitmap(mBitmaps[i]);
					}
				}
			}
			break;
		case 1028:
			//add tag
			if (data != null) {
                // A topic counts as a duplicate only when both ids are non-empty, equal and not
                // "0". A list holding "12" rejects another "12", but a topic with id "0" or an
                // empty id can be added again.
                BeanBasePublishRecTopic.BeanItemPublishRecTopic topicInfo = (BeanBasePublishRecTopic.BeanItemPublishRecTopic) data.getExtras().getSerializable("tag_data");
                if (topicInfo != null) {
                    boolean isDuplicate = false;
                    for (BeanBasePublishRecTopic.BeanItemPublishRecTopic b : mTopicList) {
                        if (!TextUtils.isEmpty(b.id) && !TextUtils.isEmpty(topicInfo.id) && b.id.equals(topicInfo.id) && !topicInfo.id.equals("0")) {
                            isDuplicate = true;
                            break;
                        }
                    }
                    if(!isDuplicate){
                        mTopicList.add(topicInfo);
                        mTagAdapter.notifyDataSetChanged();
                        mVTagArrow.setVisibility(View.VISIBLE);
                        mVTagDetail.setVisibility(View.VISIBLE);
                    }
                }
			}
			break;
			default:
				break;
        }
    }

    /**
     * Shared decode options for mOption. Sample size 8 decodes one pixel for every 8x8 block.
     */
    static BitmapFactory.Options sOps = new BitmapFactory.Options();

    static {
        sOps.inSampleSize = 8;
    }

    private PropertyFilter propertyFilter = new PropertyFilter() {
        @Override
        public boolean apply(Object o, String name, Object o1) {
            // Drops only the iconResId property from serialized output; every other property is
            // kept.
            return !"iconResId".equals(name);
        }
    };

    /**
     * Filter set passed to JSON.toJSONString in tagToJsonString.
     */
    SerializeFilter[] filters = new SerializeFilter[]{propertyFilter};
    
}

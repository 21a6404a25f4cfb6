/*
 * Shows a swipeable pager of photo detail pages with one shared comment input bar under them.
 * onCreate reads the launching intent, turns each BeanPhotoDetail into a page with its own intent,
 * and hands the list to DetailAdapter. The page-change listener then keeps mCurrentPosition, the
 * comment box target and video playback in step with the selected page. EventBus events posted
 * from the pages open the input for the photo, for a comment or for a sub-comment reply. Results
 * from other screens go to the comment box or the current fragment, and the EventBus registration
 * made in onCreate is dropped in onDestroy.
 */
package com.bellaza.infashion.photo;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.bean.BeanPhotoDetail;
import com.bellaza.infashion.lib.bean.friend.BeanBaseFriendComment;
import com.bellaza.infashion.lib.bean.square.BeanDiscoverPhoto;
import com.bellaza.infashion.lib.bean.tag.BeanTag;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.lib.widget.comment.CommentBox;
import com.bellaza.infashion.lib.widget.comment.event.PhotoCommentBoxEvent;
import com.bellaza.infashion.lib.widget.comment.event.ReplySubCommentEvent;
import com.bellaza.infashion.lib.widget.comment.event.SetCommentBoxEvent;
import com.bellaza.infashion.photo.util.RecommendExposureStatistics;
import com.bellaza.infashion.photo.viewpager.DetailAdapter;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "photo/photodetailnew")
public class PhotoCoreActivity extends BaseActivity {
    /**
     * Read by every PatchProxy.isSupport check in this class; when a check succeeds the call goes
     * through accessDispatch and the rest of that method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This extra and the two below are put only into the intent of the page whose photo id matches
     * the launch photo id.
     */
    private BeanTag mBeanTag;
    private BeanDiscoverPhoto mBeanDiscoverPhoto;
    private BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo mBrandInfo;
    /**
     * Stays null when onCreate finishes early, which is why most uses check it first.
     */
    private CommentBox mPhotoCommentBox;
    public CommentInputView inputView;
    private ViewPager mVpPhotoDetail;
    private DetailAdapter mPagerAdapter;
    //表示该页面只有一个item
    public boolean mOnlyOnePage;
    /**
     * The empty defaults are replaced by getStringExtra results, which can be null, so the later
     * checks use TextUtils.isEmpty rather than length.
     */
    private String mCurPhotoId = "", mCurUserId = "", mCurCommentId = "", mTagId = "", mFrom, mFromPage;
    /**
     * Follows the selected page, while mCurPhotoId keeps the photo the activity was launched with.
     */
    public String mCurrentPhotoId;
    private boolean mShowSoftKeyBoard = false;
    /**
     * True until the first onResume; while true, setCurrentItemComment may prefill a reply to the
     * launch comment.
     */
    private boolean mInitial = true;
    /**
     * Index into mPagerAdapter.getItems(), changed only by onCreate and onPageSelected.
     */
    public int mCurrentPosition = 0;
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageScrolled(int i, float v, int i2) {
        }

        @Override
        public void onPageSelected(int position) {
            if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 16476, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 16476, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            LogUtil.d("PhotoCoreActivity", "onPageSelected position ：" + position);
            /** 停止可能存在的player */
            onAutoPlayVideo(mCurrentPosition, position);
            mCurrentPosition = position;
            setCurrentItemComment(mCurrentPosition);
            // Swiping from page 2 to page 3 stops video on page 2, starts it on page 3, retargets
            // the comment box and sets mCurrentPhotoId to item 3's id.
            mCurrentPhotoId = mPagerAdapter.getItems().get(mCurrentPosition).photoId;
        }

        @Override
        public void onPageScrollStateChanged(int i) {
            if (PatchProxy.isSupport(new Object[]{i}, this, changeQuickRedirect, false, 16477, new Class[]{Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{i}, this, changeQuickRedirect, false, 16477, new Class[]{Integer.TYPE}, Void.TYPE);
                return;
            }
            // Only the start of a drag hides the keyboard; settling and idle states are ignored.
            switch (i) {
                case ViewPager.SCROLL_STATE_DRAGGING:
                    CommentUtil.hideKeyboard(PhotoCoreActivity.this);
                    break;
            }
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16462, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 16462, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Keeps the screen on for the whole activity, so video pages are not dimmed mid-play.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // EventBus throws when the same subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        setContentView(R.layout.photo_activity_core);
        // Without an intent there is nothing to show, and the else branch closes the activity.
        if (getIntent() != null) {
            mCurPhotoId = getIntent().getStringExtra("photo_id");
            mCurUserId = getIntent().getStringExtra("user_id");
            mTagId = getIntent().getStringExtra("tag_id");
            mFrom = getIntent().getStringExtra("from");
            mFromPage = getIntent().getStringExtra("page");
            // Passed to the matching page and used by onResume to decide whether the input opens
            // with the keyboard.
            mShowSoftKeyBoard = getIntent().getBooleanExtra("show_softkeyboard_immdia", false);
            mCurCommentId = getIntent().getStringExtra("comment_id");

            mBeanTag = (BeanTag) getIntent().getSerializableExtra("tag");
            mBeanDiscoverPhoto = (BeanDiscoverPhoto) getIntent().getSerializableExtra("discover");

            mBrandInfo = (BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo) getIntent().getSerializableExtra("brand_info");

            List<BeanPhotoDetail> dataList = getIntent().getParcelableArrayListExtra("data_list");

            // Without a non-empty data_list the pager shows a single page built from photo_id and
            // user_id. If there is no photo id as well, nothing can be shown and the activity closes.
            if (dataList == null || dataList.isEmpty()) {
                dataList = new ArrayList<>();
                if (TextUtils.isEmpty(mCurPhotoId)) {
                    finish();
                    return;
                }
                BeanPhotoDetail photoDetail = new BeanPhotoDetail();
                photoDetail.photoId = mCurPhotoId;
                photoDetail.userId = mCurUserId;
                dataList.add(photoDetail);
            }
            String tag;
            // A tag object from the intent takes precedence over the plain tag_id extra for the
            // comment box.
            if (mBeanTag != null) {
                tag = mBeanTag.tag_id;
            } else {
                tag = mTagId;
            }
            inputView = (CommentInputView) findViewById(R.id.photo_comment_box);
            // Built before the pager is filled, because setCurrentItemComment and the selection
            // listener use it.
            mPhotoCommentBox = new CommentBox(this, inputView, tag);

            mPhotoCommentBox.initView(R.id.photo_comment_box);

            // The list holds at least one item here, so exactly one of the two branches runs.
            int size = dataList.size();
            if (size == 1) {
                mOnlyOnePage = true;
            } else if (size > 1) {
                mOnlyOnePage = false;
            }

            boolean showRecommend = getIntent().getBooleanExtra("show_recommend", false);
            boolean hideTime = getIntent().getBooleanExtra("hide_time", false);
            // Every page gets its own intent with the shared extras; only the launch photo's page
            // also gets brand info, keyboard flag, comment id, tag and discover bean. With photos
            // A, B, C and photo_id B, mCurrentPosition becomes 1 and only B's intent carries
            // comment_id.
            for (int i = 0; i < size; i++) {
                Intent intent = new Intent();
                intent.putExtra("photo_id", dataList.get(i).photoId);
                intent.putExtra("user_id", dataList.get(i).userId);
                intent.putExtra("tag_id", mTagId);
                intent.putExtra("from", mFrom);
                intent.putExtra("page", mFromPage);
                intent.putExtra("show_recommend", showRecommend);
                intent.putExtra("hide_time", hideTime);

                dataList.get(i).intent = intent;
                // If the launch id occurs more than once, each match gets the extras and the last
                // one sets mCurrentPosition; with no match the pager opens at 0.
                if (!TextUtils.isEmpty(mCurPhotoId) && mCurPhotoId.equals(dataList.get(i).photoId)) {
                    mCurrentPosition = i;
                    intent.putExtra("brand_info", mBrandInfo);

                    /* 设置软键盘停留 */
                    intent.putExtra("show_softkeyboard_immdia", mShowSoftKeyBoard);
                    intent.putExtra("comment_id", mCurCommentId);
                    intent.putExtra("tag", mBeanTag);
                    intent.putExtra("discover", mBeanDiscoverPhoto);
                }
            }
            // Must run before addItems, since it creates mPagerAdapter.
            initListViewPager();

            mPagerAdapter.addItems(dataList, false);
            mVpPhotoDetail.addOnPageChangeListener(mPageChangeListener);
            // ViewPager reports a selection only when the item changes, so for a nonzero position
            // this call runs onPageSelected, which moves video from page 0 and sets the comment
            // box.
            mVpPhotoDetail.setCurrentItem(mCurrentPosition);
            // At position 0 no selection is reported, so the comment box and listener are run
            // directly; setCurrentItemComment then runs twice, and onAutoPlayVideo returns at once
            // because both positions are 0.
            if (mCurrentPosition == 0) {
                setCurrentItemComment(mCurrentPosition);
                //通知onPageSelected调用,以便通知它的子item
                mPageChangeListener.onPageSelected(mCurrentPosition);
            }
        } else {
            finish();
        }
    }

    @Override
    public boolean compatSoftKeyBoard() {
        return true;
    }

    public ViewPager getViewPager() {
        return mVpPhotoDetail;
    }

    /**
     * Stops the video on srcPosition and auto-plays the one on curPosition; nothing happens before
     * the adapter exists or when the page did not change.
     */
    private void onAutoPlayVideo(int srcPosition, int curPosition) {
        if (PatchProxy.isSupport(new Object[]{srcPosition, curPosition}, this, changeQuickRedirect, false, 16463, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{srcPosition, curPosition}, this, changeQuickRedirect, false, 16463, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (mPagerAdapter == null || srcPosition == curPosition) {
            return;
        }
        PhotoCoreFragment srcFragment = getFragment(srcPosition);
        if (srcFragment != null) {
            srcFragment.controlVideo(PhotoCoreFragment.VideoState.STOP);
        }
        PhotoCoreFragment curFragment = getFragment(curPosition);
        if (curFragment != null) {
            curFragment.controlVideo(PhotoCoreFragment.VideoState.AUTO_PLAY);
        }

    }

    /**
     * Looks up the fragment for a position through the pager's adapter and returns null while the
     * pager or adapter is missing.
     */
    private PhotoCoreFragment getFragment(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 16464, new Class[]{Integer.TYPE}, PhotoCoreFragment.class)) {
            return (PhotoCoreFragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 16464, new Class[]{Integer.TYPE}, PhotoCoreFragment.class);
        }
        if (mVpPhotoDetail == null) {
            return null;
        }
        FragmentStatePagerAdapter adapter = (FragmentStatePagerAdapter) mVpPhotoDetail.getAdapter();
        if (adapter == null) {
            return null;
        }
        // FragmentStatePagerAdapter.instantiateItem returns the fragment it already holds for that
        // position and only creates one when none exists; the casts rely on DetailAdapter being
        // such an adapter that yields PhotoCoreFragment pages.
        return (PhotoCoreFragment) adapter.instantiateItem(mVpPhotoDetail, position);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16465, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // The comment box is resumed every time, but the input is shown only on the first resume.
        if (mPhotoCommentBox != null) {
            mPhotoCommentBox.onResume();
        }
        if (mInitial) {
            if (mPhotoCommentBox != null) {
                mPhotoCommentBox.showInput(mShowSoftKeyBoard);
            }
            // Clearing the flag here also stops later page changes from prefilling the launch
            // reply in setCurrentItemComment.
            mInitial = false;
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16466, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (mPhotoCommentBox != null) {
            mPhotoCommentBox.onDestroy();
        }
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
        // Sends any recommendation exposure records still held for this screen before it goes
        // away.
        RecommendExposureStatistics.instance(getApplicationContext()).sendAllRemain();
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16467, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16467, new Class[0], Void.TYPE);
            return;
        }
        // The current page gets first chance to consume back; the activity closes only when no
        // page exists or the page declines.
        if (mPagerAdapter.getCurrentFragment() == null) {
            super.onBackPressed();
        } else {
            if (!mPagerAdapter.getCurrentFragment().handleBackPressed()) {
                super.onBackPressed();
            }
        }
    }

    private void initListViewPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16468, new Class[0], Void.TYPE);
            return;
        }
        mVpPhotoDetail = (ViewPager) findViewById(R.id.vp_photo_detail);
        if (mVpPhotoDetail != null) {
            // One neighbour on each side stays built, so getFragment for adjacent pages usually
            // returns an existing fragment.
            mVpPhotoDetail.setOffscreenPageLimit(1);
            mPagerAdapter = new DetailAdapter(getSupportFragmentManager(), this);
            mVpPhotoDetail.setAdapter(mPagerAdapter);
        }
    }

    /**
     * 根据当前指定position设置评论详情界面
     */
    private void setCurrentItemComment(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, 16469, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, 16469, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The position must be a valid index into the adapter's items; the caller passes the
        // selected page.
        BeanPhotoDetail bean = mPagerAdapter.getItems().get(position);
        if (mPhotoCommentBox != null) {
            mPhotoCommentBox.setDataToView(bean);
        }
        //当前是针对是否是评论的回复
        if (mInitial && !TextUtils.isEmpty(mCurCommentId)) {
            String userName = getIntent().getStringExtra("user_name");
            // Same extra that onCreate stored in mCurUserId.
            String userId = getIntent().getStringExtra("user_id");
            BeanBaseFriendComment.BeanFriendCommentItem item = new BeanBaseFriendComment.BeanFriendCommentItem();
            item.id = mCurCommentId;
            item.photo_id = mCurPhotoId;
            item.user_name = userName;
            item.user_id = userId;
            if (mPhotoCommentBox != null) {
                mPhotoCommentBox.setCommentBox(item, true, false);
            }
        } else {
            if (mPhotoCommentBox != null) {
                // Otherwise the box goes back to commenting on the photo itself, which clears any
                // reply target when the user swipes.
                mPhotoCommentBox.setCommentBox(null, false, false);
            }
        }
    }

    public View getCommentView() {
        return inputView;
    }

    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 16470, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 16470, new Class[0], Void.TYPE);
            return;
        }
        // Lets the comment box close its own state before the activity ends.
        if (null != mPhotoCommentBox) {
            mPhotoCommentBox.finishActivity();
        }
        finish();
    }

    /* 设置评论框处理 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(SetCommentBoxEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16471, new Class[]{SetCommentBoxEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16471, new Class[]{SetCommentBoxEvent.class}, Void.TYPE);
            return;
        }
        if (mPhotoCommentBox != null) {
            // Opens the input, then aims it at the comment, anonymity and reply settings carried
            // by the event.
            inputView.show(this, applyStatusBar);
            mPhotoCommentBox.setCommentBox(event.data, event.anonymous, event.allowReply);
        }
    }

    /**
     * 页面处于前台时展开评论框，评论图片本身
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(PhotoCommentBoxEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16472, new Class[]{PhotoCommentBoxEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16472, new Class[]{PhotoCommentBoxEvent.class}, Void.TYPE);
            return;
        }
        // Each live instance stays registered until onDestroy, so the mResumed check limits this
        // to the activity in the foreground.
        if (mPhotoCommentBox != null && mResumed) {
            inputView.show(this, applyStatusBar);
            mPhotoCommentBox.setCommentBox(null, false, true);
        }
    }

    /* 评论回复 */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplySubCommentEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 16473, new Class[]{ReplySubCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 16473, new Class[]{ReplySubCommentEvent.class}, Void.TYPE);
            return;
        }
        // Copies the sub-comment's photo, comment, user and topic ids into a CommentInfo so the
        // next post replies to it.
        if (event != null && event.mSubComment != null) {
            CommentInfo info = new CommentInfo();
            info.photo_id = event.mSubComment.photo_id;
            info.comment_id = event.mSubComment.photo_comment_id;
            info.user_name = event.mSubComment.user_name;
            info.user_id = event.mSubComment.user_id;
            info.topic_id = event.mSubComment.topic_id;
            if (mPhotoCommentBox != null) {
                mPhotoCommentBox.setCurCommentInfo(info, true);
                inputView.show(this, applyStatusBar);
            }
        }
    }

    /**
     * Returns a new bean holding only the id and user id of the first item with that photoId, or
     * null for an empty id, a missing adapter or no match.
     */
    public BeanPhotoDetail getCurrentPhoto(String photoId) {
        if (PatchProxy.isSupport(new Object[]{photoId}, this, changeQuickRedirect, false, 16474, new Class[]{String.class}, BeanPhotoDetail.class)) {
            return (BeanPhotoDetail) PatchProxy.accessDispatch(new Object[]{photoId}, this, changeQuickRedirect, false, 16474, new Class[]{String.class}, BeanPhotoDetail.class);
        }
        BeanPhotoDetail bean;
        if (!TextUtils.isEmpty(photoId)) {
            if (mPagerAdapter != null && mPagerAdapter.getItems() != null) {
                List<BeanPhotoDetail> items = mPagerAdapter.getItems();
                for (int i = 0, size = items.size(); i < size; i++) {
                    if (photoId.equals(items.get(i).photoId)) {
                        bean = new BeanPhotoDetail();
                        bean.photoId = photoId;
                        bean.userId = items.get(i).userId;
                        return bean;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 16475, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, changeQuickRedirect, false, 16475, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 1011 a non-empty photo list under extra_photos is attached to the
        // comment box; a missing or empty list changes nothing.
        if (requestCode == 1011) {
            if (data != null && data.getExtras() != null) {
                Serializable photos = data.getExtras().getSerializable("extra_photos");
                if (photos != null) {
                    List listPhotos = (List) photos;
                    if (listPhotos.size() > 0) {
                        if (mPhotoCommentBox != null) {
                            mPhotoCommentBox.setSelectedPhoto(listPhotos);
                        }
                    }
                }
            }
        } else if (requestCode == 10248 && data != null) {//以下处理视频返回
            boolean isPlaying = data.getBooleanExtra("isplaying", true);
            long position = data.getLongExtra("start_pos", 0);
            PhotoCoreFragment fragment = getFragment(mCurrentPosition);
            if (fragment != null) {
                fragment.onActivityResultResume(position, isPlaying);
            }
        }
    }
}

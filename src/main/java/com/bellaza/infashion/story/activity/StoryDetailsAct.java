/*
 * Hosts a diary story screen that shows one of three fragments in a single holder container: a
 * preview of a story being published, the real details page, or a deleted notice. launch hands
 * gallery items over through a static field and starts the activity in preview mode. onCreate
 * copies the intent extras into fields and picks a fragment by mType, but if the template
 * resources are missing it first copies them on a background task and picks the fragment
 * afterwards. EventBus events drive later switches: a successful publish swaps the preview for the
 * details page, a DELETE refresh shows the deleted page, and a finished album edit closes the
 * activity. Back presses are offered to the current fragment before the default handling.
 */
package com.bellaza.infashion.story.activity;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.GalleryItem;
import com.bellaza.infashion.diary.other.v260.DiaryBaseActivity;
import com.bellaza.infashion.lib.busevent.story.StoryCompleteEvent;
import com.bellaza.infashion.lib.event.album.FinishAlbumEvent;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.widget.card.bean.BeanFriendInfoFlow;
import com.bellaza.infashion.story.events.RefreshStoryEvent;
import com.bellaza.infashion.story.fragments.StoryDeletedFrag;
import com.bellaza.infashion.story.fragments.StoryDetailsFrg;
import com.bellaza.infashion.story.fragments.StoryDetailsPreExtFragment;
import com.bellaza.infashion.template.ResHelper;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "diary/storydetail")
public class StoryDetailsAct extends DiaryBaseActivity {
    /**
     * Every method first asks PatchProxy whether a replacement is registered under this field. If
     * so, the call goes through accessDispatch with the same arguments and the body in the else
     * branch does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String LATEST = "latest";    //最新日记
    public static final String HOT = "hot";    //热门日记
    /**
     * Intent extra key for the edit type; onCreate reads it with default 0 and passes it only to
     * the preview fragment.
     */
    public static final String EDIT_TYPE = "edit_type";
    public static final int MAX_SUB_COMMENT_COUNT = 4;
    /**
     * Intent extra key read into mSubFrom with default 0.
     */
    public static final String SUB_FROM = "sub_from";

    private StoryDetailsPreExtFragment mPreviewFrg;

    private StoryDetailsFrg mRealFrg;

    private String mStoryId, mStoryUid, mFrom, mGid, mTagId;
    private String mPreShow;
    private boolean mGoComment, mShowRecommend;
    /**
     * 0 means the preview fragment is showing and 1 means the details fragment. changeToPreview
     * and changeToReal set it, and the event handlers and onBackPressed read it to decide which
     * fragment to address.
     */
    private int mType;
    private int mEditType;
    private int mSubFrom;

    private BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo mBrandInfo;
    /**
     * Starts true and is set to false just before switching to details after a successful publish;
     * nothing here sets it back.
     */
    private boolean mShowVisitLog = true;
    /**
     * Static hand-off from launch to changeToPreview, so the gallery list travels outside the
     * Intent. It is cleared once handed to the preview fragment, so only the first preview built
     * after a launch receives it.
     */
    private static List<GalleryItem> sPassData;

    public static void launch(Context ctx, List<GalleryItem> passData, String preShow, String from) {
        if (PatchProxy.isSupport(new Object[]{ctx, passData, preShow, from}, null, changeQuickRedirect,
                true, 20073, new Class[]{Context.class, List.class, String.class, String.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{ctx, passData, preShow, from}, null, changeQuickRedirect,
                    true, 20073, new Class[]{Context.class, List.class, String.class, String.class}, void.class);
        } else {
            // The list is stored before the activity starts, because changeToPreview reads it
            // later from onCreate or after the resource copy.
            sPassData = passData;
            Intent intent = new Intent(ctx, StoryDetailsAct.class);
            // A null or empty preShow or from is left out, so onCreate reads null for that extra.
            if (!TextUtils.isEmpty(preShow)) {
                intent.putExtra("story_preview_show", preShow);
            }
            if (!TextUtils.isEmpty(from)) {
                intent.putExtra("from", from);
            }
            // KEY_TYPE 0 forces preview mode. Starters that omit the extra get the default 1 in
            // onCreate, which is the real details page.
            intent.putExtra("KEY_TYPE", 0);
            ctx.startActivity(intent);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                20074, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false,
                    20074, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            // The guard skips a second registration, which EventBus would reject with an
            // exception.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }

            setContentView(R.layout.activity_story_holder);

            // A missing string extra comes back as null and a missing boolean as false. These
            // fields are the arguments later passed to the fragment factories.
            mStoryId = getIntent().getStringExtra("story_id");
            mStoryUid = getIntent().getStringExtra("uid");

            mFrom = getIntent().getStringExtra("from");
            mGid = getIntent().getStringExtra("group_id");
            mTagId = getIntent().getStringExtra("tgid");
            mGoComment = getIntent().getBooleanExtra("from_comment", false);
            mShowRecommend = getIntent().getBooleanExtra("show_recommend", false);
            mPreShow = getIntent().getStringExtra("story_preview_show");
            mSubFrom = getIntent().getIntExtra(SUB_FROM, 0);
            mEditType = getIntent().getIntExtra(EDIT_TYPE, 0);
            mBrandInfo = (BeanFriendInfoFlow.BeanFriendData.BeanBrandInfo) getIntent().getSerializableExtra("brand_info");

            // 0预览  1真实
            mType = getIntent().getIntExtra("KEY_TYPE", 1);

            // Fragments are created only once the template resources exist. Otherwise copyRes
            // copies them first and then makes the same choice. A KEY_TYPE other than 0 or 1
            // leaves the holder empty.
            if (ResHelper.checkExist()) {
                if (mType == 0) {
                    changeToPreview();
                } else if (mType == 1) {
                    changeToReal();
                }
            } else {
                copyRes();
            }
        }

    }

    @Override
    public boolean compatSoftKeyBoard() {
        return true;
    }

    /**
     * 拷贝资源文件
     */
    private void copyRes() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20075,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20075,
                    new Class[0], void.class);
        } else {
            // The loading dialog stays up until onPostExecute, blocking interaction while
            // resources are copied.
            getRefreshDialog().showDialog("加载中");
            AsyncTask asyncTask = new AsyncTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Object doInBackground(Object[] params) {
                    if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false,
                            20085, new Class[]{Object[].class}, Object.class)) {
                        return PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false,
                                20085, new Class[]{Object[].class}, Object.class);
                    } else {
                        // The copy runs on the AsyncTask worker thread so file I/O stays off the
                        // main thread.
                        ResHelper.copyAll(StoryDetailsAct.this);
                        return null;
                    }
                }

                @Override
                public void onPostExecute(Object o) {
                    if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false,
                            20086, new Class[]{Object.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false,
                                20086, new Class[]{Object.class}, void.class);
                    } else {
                        // The dialog is dismissed first. The fragment is then shown only if the
                        // activity is still alive, because the user may have left during the copy.
                        getRefreshDialog().dismissDialog();
                        if (!StoryDetailsAct.this.isActivityDestroyed()) {
                            if (mType == 0) {
                                changeToPreview();
                            } else if (mType == 1) {
                                changeToReal();
                            }
                        }
                    }
                }
            };
            asyncTask.execute();
        }
    }


    /**
     * 发布完成：成功时切换到日记详情，失败时通知预览页
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(StoryCompleteEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20076,
                new Class[]{StoryCompleteEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20076,
                    new Class[]{StoryCompleteEvent.class}, void.class);
        } else {
            // The base class handles the event first; the code below adds the switching for this
            // screen.
            super.onEventMainThread(event);
            // Only status code 2001 takes the success path; any other code is treated as a failed
            // publish.
            if (event.statusCode == 2001) {
                // A preview that was opened with from "timeline" simply closes on success instead
                // of showing details.
                if (mType == 0 && "timeline".equals(mFrom)) {
                    finish();
                } else {
                    // 切换到日记详情
                    String tempFrom = mFrom;
                    // The details page is rebuilt for the newly published story, using its remote
                    // id and the logged-in user's id as owner. mFrom is set to "timeline" only
                    // while changeToReal builds the fragment, then restored, so later checks still
                    // see the original source.
                    mStoryId = StoryHelper.getInstance().getStoryById(event.id).remoteId;
                    mStoryUid = LoginPrefs.getInstance(this).getLoginData().id;
                    mShowVisitLog = false;
                    mFrom = "timeline";
                    changeToReal();
                    mFrom = tempFrom;
                }
            } else {
                // A failure is forwarded only while the preview is showing and its fragment
                // exists; in details mode it is ignored.
                if (mType == 0 && mPreviewFrg != null) {
                    mPreviewFrg.onPublishFailed();
                }
            }
        }
    }


    /**
     * 日记被删除时切换到已删除页面
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RefreshStoryEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20077,
                new Class[]{RefreshStoryEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20077,
                    new Class[]{RefreshStoryEvent.class}, void.class);
        } else if (event.refreshType.equals("DELETE")) {
            // StoryDeletedFrag is created without arguments, so the message is put in its static
            // field before changeToDeleted builds it.
            StoryDeletedFrag.messageToShow = event.message;
            changeToDeleted();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(FinishAlbumEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 20078,
                new Class[]{FinishAlbumEvent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 20078,
                    new Class[]{FinishAlbumEvent.class}, void.class);
        } else if (event != null && event.isFinishStoryEdit()) { // 接到修改日记完成的事件
            finish();
        }
    }

    private void changeToReal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20079,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20079,
                    new Class[0], void.class);
        } else {
            // mType is updated before the transaction so that onBackPressed and the publish
            // handler address the new fragment.
            mType = 1;

            FragmentManager mf = getSupportFragmentManager();
            FragmentTransaction ft = mf.beginTransaction();
            // A new fragment is built from the current fields on each call, so callers must set
            // mStoryId, mFrom and the other fields beforehand, as the publish handler does.
            mRealFrg = StoryDetailsFrg.newInstance(mStoryId, mStoryUid, mFrom, mGid, mTagId, mGoComment, mShowVisitLog, mShowRecommend, mBrandInfo);
            // commitAllowingStateLoss lets the switch go ahead even after the activity state has
            // been saved, for example when an event arrives in the background. In that case the
            // change is not kept in the saved state.
            ft.replace(R.id.story_fragment_holder, mRealFrg).commitAllowingStateLoss();
        }
    }

    private void changeToPreview() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20080,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20080,
                    new Class[0], void.class);
        } else {
            mType = 0;

            FragmentManager mf = getSupportFragmentManager();
            FragmentTransaction ft = mf.beginTransaction();
            mPreviewFrg = StoryDetailsPreExtFragment.newInstance(mStoryId, mStoryUid, mFrom);
            mPreviewFrg.setFrom(mFrom);
            // The edit type is set on the fragment after construction, alongside from.
            mPreviewFrg.setEditType(mEditType);
            // 设置预览图片的列表
            if (null != sPassData) {
                StoryDetailsPreExtFragment.setsPassDatas(sPassData);
                sPassData = null;
            }


            // The preview fragment is added with mFrom as its tag.
            ft.replace(R.id.story_fragment_holder, mPreviewFrg, mFrom).commitAllowingStateLoss();
        }
    }

    private void changeToDeleted() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20081,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20081,
                    new Class[0], void.class);
        } else {
            FragmentManager mf = getSupportFragmentManager();
            FragmentTransaction ft = mf.beginTransaction();
            StoryDeletedFrag deleteFrg = new StoryDeletedFrag();
            ft.replace(R.id.story_fragment_holder, deleteFrg).commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20082,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20082,
                    new Class[0], void.class);
        } else {
            super.onDestroy();
            // This pairs with the registration in onCreate, so no events reach a destroyed
            // activity.
            EventBus.getDefault().unregister(this);
        }
    }

    public String getPreShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20083,
                new Class[0], String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    20083, new Class[0], String.class);
        } else {
            // Returns the preview-show value taken from the story_preview_show extra, concatenated
            // onto an empty string.
            return "" + mPreShow;
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20084,
                new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20084,
                    new Class[0], void.class);
        } else {
            try {
                // Only the fragment that matches mType is asked. A true return means it consumed
                // the press; otherwise the default back handling runs.
                if ((mType == 0 && mPreviewFrg != null && mPreviewFrg.onBackPressed()) || (1 == mType && mRealFrg != null && mRealFrg.onBackPressed())) {
                    // 返回已由当前页面处理
                } else {
                    super.onBackPressed();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}

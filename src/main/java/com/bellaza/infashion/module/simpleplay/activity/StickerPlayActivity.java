/*
 * Shows a paged list of sticker play items fetched from the client/play/list endpoint and reacts
 * to events from the submit flow. onCreate builds the list and requests page 1. After that, the
 * refresh layout's listener drives paging through getPlayListTask, which keeps mPage in step with
 * what actually loaded. The onEventMainThread handlers show loading, success and failure feedback
 * for submissions, open a photo's detail page after a publish, and show a one-time sticker hint.
 * The static ifFromSimplePlay flag decides whether the next published photo opens its detail page.
 */
package com.bellaza.infashion.module.simpleplay.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.busevent.PostPhotoInfoEvent;
import com.bellaza.infashion.lib.busevent.ProgressUpdateEvent;
import com.bellaza.infashion.lib.busevent.square.SimplePlayLoadingEvent;
import com.bellaza.infashion.lib.busevent.square.SimplePlayStickerUseEvent;
import com.bellaza.infashion.lib.busevent.square.SimplePlaySubmitSucceedHintEvent;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.widget.refresh.SwipeRefreshLayoutIn;
import com.bellaza.infashion.module.simpleplay.adapter.StickerPlayAdapter;
import com.bellaza.infashion.module.simpleplay.bean.BeanBaseStickerPlay;
import com.bellaza.infashion.module.simpleplay.dialog.ChooseTypeDialog;
import com.bellaza.infashion.module.simpleplay.dialog.FirstShowStickerUserDialog;
import com.bellaza.infashion.module.simpleplay.dialog.SubmitSucceedDialog;
import com.bellaza.infashion.module.simpleplay.util.SimplePlayConstants;
import com.bellaza.infashion.module.simpleplay.util.SimplePlayInfo;
import com.bellaza.infashion.module.square.R;

/**
 * @desc 贴纸玩法列表
 */
public class StickerPlayActivity extends BaseActivity implements View.OnClickListener {

    /**
     * While true, the next PostPhotoInfoEvent only clears it instead of opening the photo detail
     * page. It is also cleared when composition fails and when this activity is destroyed. Being
     * static, it outlives any single instance.
     */
    public static boolean ifFromSimplePlay = false;

    private TextView mTvBack;
    private TextView mTvChooseDraft;
    private TextView mTvTitle;

    private ListView mLvStickerList;
    private StickerPlayAdapter mListAdapter;

    /**
     * Number of the last requested page, starting at 1. It is incremented before a load-more
     * request and rolled back when that request fails or is rejected.
     */
    private int mPage;

    private ShowSthUtil mShowSthUtil;
    private SwipeRefreshLayoutIn mSrfListRefresh;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.simpleplay_activity_stickerplay);

        mTvBack = (TextView) findViewById(R.id.sp_stickerplay_tv_back);
        mTvChooseDraft = (TextView) findViewById(R.id.sp_stickerplay_tv_to_choose);
        mTvTitle = (TextView) findViewById(R.id.sp_stickerplay_tv_title);

        mLvStickerList = (ListView) findViewById(R.id.sp_stickerplay_list);
        mSrfListRefresh = (SwipeRefreshLayoutIn) findViewById(R.id.sp_stickerplay_list_refresh);
        mListAdapter = new StickerPlayAdapter(this);

        mLvStickerList.setAdapter(mListAdapter);

        mPage = 1;

        // The first request starts before the loading page is shown, and both the success and
        // failure callbacks hide it again.
        getPlayListTask(mPage);
        showLoadingPage();

        mShowSthUtil = new ShowSthUtil(this);


    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so each return to the activity replaces the click and refresh
        // listeners with new instances.
        setListener();
    }

    @Override
    public boolean enableLoadingPage() {
        return true;
    }

    private void setListener() {
        mTvBack.setOnClickListener(this);
        mTvChooseDraft.setOnClickListener(this);
        mSrfListRefresh.setOnRefreshListener(new SwipeRefreshLayoutIn.OnRefreshListener() {
            @Override
            public void onRefresh(int type) {
                // Type 1 restarts from page 1 and replaces the list, and type 2 asks for the next
                // page and appends it. Any other type is ignored.
                if (type == 1) {
                    mPage = 1;
                    getPlayListTask(mPage);
                } else if (type == 2) {
                    mPage++;
                    getPlayListTask(mPage);
                }
            }
        });
    }

    /**
     * Requests one page and merges it into the adapter: page 1 replaces the items and later pages
     * append. Because page is captured here, the callback can tell a reset from an append even if
     * mPage has changed in the meantime.
     */
    private void getPlayListTask(final int page) {
        HttpLauncher task = new HttpLauncher(this, 0,
                SimplePlayConstants.HOST, "client/play/list");
        task.putParam("page", String.valueOf(page));
        task.excute(BeanBaseStickerPlay.class);
        task.setOnCompleteListener(new HttpCore.OnCompleteListener() {
            @Override
            public void doSuccess(Object object) {
                hideLoadingPage();
                BeanBaseStickerPlay bean = (BeanBaseStickerPlay) object;
                if (bean.succ) {
                    if (bean.data != null) {
                        if (page == 1) {
                            mListAdapter.resetItems(bean.data);
                            mSrfListRefresh.setRefreshingDownAble(true);
                        } else {
                            mListAdapter.addItems(bean.data);
                        }
                    } else {
                        // A successful reply with no data turns setRefreshingDownAble off. It is
                        // turned back on by the next page-1 load that has data, or by any failure.
                        mSrfListRefresh.setRefreshingDownAble(false);
                    }
                } else {
                    // A rejected reply undoes the increment from a load-more, e.g. mPage 3 falls
                    // back to 2, so the next pull asks for page 3 again. mPage is never lowered
                    // below 1.
                    if (mPage > 1) {
                        mPage--;
                    }
                }
                // Both refreshing indicators are stopped on every outcome, so neither one stays
                // visible.
                mSrfListRefresh.setRefreshingDown(false);
                mSrfListRefresh.setRefreshingUp(false);
            }

            @Override
            public void doFailure(int type, String reponse) {
                hideLoadingPage();
                // Same rollback as for a rejected reply, so a network failure while loading page 2
                // leaves mPage at 1.
                if (mPage > 1) {
                    mPage--;
                }
                mSrfListRefresh.setRefreshingDownAble(true);
                mSrfListRefresh.setRefreshingDown(false);
                mSrfListRefresh.setRefreshingUp(false);
            }
        });
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.sp_stickerplay_tv_back) {
            finish();
        } else if (id == R.id.sp_stickerplay_tv_to_choose) {
            // Opens the type chooser as a screen-wide dialog anchored to the bottom. The window
            // attributes are set before show, so the first display already uses them.
            ChooseTypeDialog dialog = new ChooseTypeDialog(this, R.style.simpleplay_my_dialog);
            Window window = dialog.getWindow();
            window.setGravity(Gravity.BOTTOM);
            window.setWindowAnimations(R.style.share_dialog_anim);
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = DisplayUtil.getScreenWidth(this);
            dialog.getWindow().setAttributes(lp);
            dialog.show();
        }
    }

    /**
     * A failed submission only shows the failure toast, while a successful one opens the success
     * dialog with event.url.
     */
    public void onEventMainThread(SimplePlaySubmitSucceedHintEvent event) {
        if (event != null) {
            if (event.succeed) {//提交成功,弹出提示对话框
                showSubmitSucceedDialog(event.url);
            } else {
                toastShort(getString(R.string.simpleplay_submit_succeed_hint_3));
            }
        }
    }

    /**
     * Starts or ends the submission loading dialog. When it ends, an empty mUrl counts as a
     * failure and gets the failure toast; otherwise the success dialog is shown with that url.
     */
    public void onEventMainThread(SimplePlayLoadingEvent event) {
        if (event != null) {
            if (event.mShow) {
                mShowSthUtil.showLoadingDialog(false);
            } else {
                mShowSthUtil.hideLoadingDialog();
                if (TextUtils.isEmpty(event.mUrl)) {
                    toastShort(getString(R.string.simpleplay_submit_succeed_hint_3));
                } else {
                    showSubmitSucceedDialog(event.mUrl);
                }
            }
        }
    }

    /**
     * Ignored once the activity is finishing. When ifFromSimplePlay is set, the event is used up
     * by clearing the flag. Otherwise, a reply carrying a photo id shows a success toast and opens
     * that photo's detail page with its photo and user ids.
     */
    public void onEventMainThread(PostPhotoInfoEvent event) {
        if (!isFinishing()) {
            if (ifFromSimplePlay) {
                ifFromSimplePlay = false;
            } else {
                if (event.photoInfo != null && event.photoInfo.photo_info != null && !TextUtils.isEmpty(event.photoInfo.photo_info.id)) {
                    toastShort("发布成功");
                    Intent intent = new Intent(this, InConfig.InActivity.PHOTO_DETAIL.getActivityClass());
                    intent.putExtra("photo_id", event.photoInfo.photo_info.id);
                    intent.putExtra("user_id", event.photoInfo.photo_info.user_id);
                    InLauncher.startActivity(this, intent);
                }
            }
        }
    }

    private void showSubmitSucceedDialog(String url) {
        SubmitSucceedDialog dialog = new SubmitSucceedDialog(this, R.style.share_dialog_style, url);
        dialog.show();
    }


    public void onEventMainThread(SimplePlayStickerUseEvent event) {
        // Shows the sticker-use hint only the first time. The flag is cleared and written to
        // preferences right afterwards, so later events do nothing. The dialog is resized to the
        // full screen after show.
        if (SimplePlayInfo.get(this).getSimplePlayInfo().ifFirstShowStickerUse) {
            FirstShowStickerUserDialog dialog = new FirstShowStickerUserDialog(this, R.style.simpleplay_my_dialog);
            dialog.show();
            WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
            lp.width = DisplayUtil.getScreenWidth(this);
            lp.height = DisplayUtil.getScreenHeight(this);
            dialog.getWindow().setAttributes(lp);
            SimplePlayInfo.get(this).getSimplePlayInfo().ifFirstShowStickerUse = false;
            SimplePlayInfo.get(this).saveDataToPreferences();
        }
    }

    /**
     * On a failed composition, clears ifFromSimplePlay so a later publish event is handled
     * normally, hides the loading dialog and shows the failure toast.
     */
    public void onEventMainThread(ProgressUpdateEvent event) {
        if (event != null) {
            if (event.isFailed) {//合成失败
                ifFromSimplePlay = false;
                mShowSthUtil.hideLoadingDialog();
                toastShort(getString(R.string.simpleplay_submit_succeed_hint_3));
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clears the static flag so a leftover value does not swallow a publish event seen by a
        // later instance.
        ifFromSimplePlay = false;
    }
}

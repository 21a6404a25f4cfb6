/*
 * Turns a list of photo ids into a new story. onCreate reads the "pids" extra, sends it to the
 * "client/timeline/recphoto" endpoint and shows a progress dialog while the request runs. The
 * listener parses the reply as a StoryInBean and, if it holds items, clears the current
 * StoryHelper story and opens StoryDetailsAct with the converted pictures. Each way out leads to
 * finishActivity: an empty pids value, a failed or empty response, a successful launch, or the
 * dialog being dismissed (including by the back key, since it is cancelable). The mIsFinished flag
 * makes these paths share a single finish() call.
 */
package com.bellaza.infashion.story.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.album.bean.StoryInBean;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.constant.Constants;
import com.bellaza.infashion.lib.http.HttpLauncher;
import com.bellaza.infashion.lib.http.core.HttpCore;
import com.bellaza.infashion.lib.publish.story.StoryHelper;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.story.StoryBeanConverter;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * Opened through the router path. It needs a non-empty "pids" extra and may carry
 * "story_preview_show", which is passed on to the story page.
 */
@RouterPath(path = "diary/storyuserecphoto")
public class StoryUseRecPhotoActivity extends BaseActivity {
    /**
     * Read by every PatchProxy check in this class: when isSupport reports a replacement for a
     * method, the call goes to accessDispatch and the body below is skipped. Each anonymous class
     * declares its own field.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private final String TAG = StoryUseRecPhotoActivity.class.getSimpleName();
    private ProgressDialog mProgressDialog;
    private String mStoryPreviewShow;
    /**
     * Set once finish() has been called, so later calls from the dialog or the HTTP callbacks do
     * nothing.
     */
    private boolean mIsFinished;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20153, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 20153, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The window feature has to be requested before any content is set, so this comes before
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_story_use_rec_photo);
        // Without extras the layout stays on screen but no request is sent and no dialog is
        // created.
        if (getIntent() == null || getIntent().getExtras() == null) {
            return;
        }
        mProgressDialog = getProgressDialog(this);
        // Any dismissal finishes the activity. This covers the user backing out of the cancelable
        // dialog and the cancel() calls in both HTTP callbacks.
        mProgressDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss(DialogInterface dialog) {
                if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, 20156, new Class[]{DialogInterface.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, 20156, new Class[]{DialogInterface.class}, Void.TYPE);
                    return;
                }
                LogUtil.d(TAG, "onDismiss");
                finishActivity();
            }
        });
        String pids = getIntent().getExtras().getString("pids");
        // A null or empty id list cannot be requested, so the activity closes at once.
        if (TextUtils.isEmpty(pids)) {
            finishActivity();
        } else {
            mStoryPreviewShow = getIntent().getExtras().getString("story_preview_show");
            HttpLauncher http = new HttpLauncher(this, 0, Constants.Link.HOST, "client/timeline/recphoto");
            http.putParam("pids", pids);
            http.setOnCompleteListener(listener);
            // The response is parsed into a StoryInBean and delivered to the listener field. That
            // field is set by its initializer, which runs before onCreate.
            http.excute(StoryInBean.class);
            mProgressDialog.show();
        }
    }

    /**
     * Idempotent finish: the first call finishes the activity and sets the flag, and any later
     * call returns early.
     */
    private void finishActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 20154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 20154, new Class[0], Void.TYPE);
            return;
        }
        if (mIsFinished) {
            return;
        }
        this.finish();
        mIsFinished = true;
    }

    private HttpCore.OnCompleteListener listener = new HttpCore.OnCompleteListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void doSuccess(final Object jsonObj) {
            if (PatchProxy.isSupport(new Object[]{jsonObj}, this, changeQuickRedirect, false, 20157, new Class[]{Object.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{jsonObj}, this, changeQuickRedirect, false, 20157, new Class[]{Object.class}, Void.TYPE);
                return;
            }
            // If the user has already cancelled the dialog, the activity is finishing and the late
            // response is ignored.
            if (isFinishing()) {
                return;
            }
            mProgressDialog.cancel();
            // The cast relies on the StoryInBean class passed to excute.
            final StoryInBean storyInBean = (StoryInBean) jsonObj;
            // The story page opens only for a successful response with at least one item. In every
            // other case the activity just closes.
            if (storyInBean.succ && storyInBean.data != null && storyInBean.data.items != null && storyInBean.data.items.size() > 0) {
                List pics = StoryBeanConverter.convertToGalleryInList(storyInBean.data.items);
                // As the gallery starts a new story: the previous draft is dropped and the story
                // page builds the story from the pictures. A missing or empty preview flag is
                // passed on as an empty string.
                StoryHelper.getInstance().deleteCompleteImages(StoryHelper.getInstance().getStory());
                StoryHelper.getInstance().resetSharePreference();
                if (!TextUtils.isEmpty(mStoryPreviewShow)) {
                    StoryDetailsAct.launch(StoryUseRecPhotoActivity.this, pics, mStoryPreviewShow + "", "gallery");
                } else {
                    StoryDetailsAct.launch(StoryUseRecPhotoActivity.this, pics, "", "gallery");
                }
            }
            // This runs whether or not the story page was opened, so an empty or unsuccessful
            // result simply closes the activity.
            finishActivity();
            mIsFinished = true;
        }

        @Override
        public void doFailure(final int errorCode, final String desc) {
            if (PatchProxy.isSupport(new Object[]{new Integer(errorCode), desc}, this, changeQuickRedirect, false, 20158, new Class[]{int.class, String.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{new Integer(errorCode), desc}, this, changeQuickRedirect, false, 20158, new Class[]{int.class, String.class}, Void.TYPE);
                return;
            }
            // A failure that arrives after the user has backed out is dropped.
            if (isFinishing()) {
                return;
            }
            // Cancelling also triggers the dismiss listener, which calls finishActivity again; the
            // flag turns that second call into a no-op.
            mProgressDialog.cancel();
            finishActivity();
        }
    };

    /**
     * Indeterminate because the request reports no progress. Cancelable so the back key dismisses
     * it, and the dismiss listener then closes the activity.
     */
    public ProgressDialog getProgressDialog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 20155, new Class[]{Context.class}, ProgressDialog.class)) {
            return (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 20155, new Class[]{Context.class}, ProgressDialog.class);
        }
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(true);
        return progressDialog;
    }
}

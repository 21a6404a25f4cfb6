/*
 * Lite discover screen, opened at the router path square/litediscover, that listens for
 * FriendCardListCommentEvent and shows a bottom comment box for it. onCreate makes sure the
 * message center exists, inflates the layout, wires the views and logs an enter event; initViews
 * registers with the default EventBus and couples the box with a container behind it. Each event
 * fills a CommentInfo and opens the box; back and container taps hide it, and onDestroy clears the
 * box and unregisters from EventBus. Most methods first let PatchProxy run a patched body in their
 * place.
 */
package com.bellaza.app.square.activity;

import android.os.Bundle;
import android.view.View;

import com.bellaza.app.square.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.component.comment.CommentInfo;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.utils.support.DeviceSupport;
import com.bellaza.infashion.lib.view.CommentInputView;
import com.bellaza.infashion.usercenter.util.UCInit;
import com.bellaza.infashion.lib.widget.card.FriendCardListCommentEvent;
import com.bellaza.router.RouterPath;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RouterPath(path = "square/litediscover")
public class LiteDiscoverActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    //底部弹出的评论框
    private CommentInputView commentBox;
    /**
     * Container shown and hidden together with commentBox; tapping it closes the box.
     */
    private View commentContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1313, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1313, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            // The square's pages ask the message center for chats; the lite home, unlike the full one, sets none up.
            if (UCInit.getInstance().getMessageCenter() == null) {
                UCInit.getInstance().init(getApplicationContext());
            }
            setContentView(R.layout.square_lite_discover);
            initViews();
            // The enter event is logged only on the unpatched path, after the views are wired.
            StatisticsUtil.ALL.onEvent(R.string.um_client_portable_found_enter_home);
        }
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1314, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1314, new Class[0], Void.TYPE);
        } else {
            // EventBus throws if the same subscriber is registered twice, hence the check.
            if (!EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().register(this);
            }
            commentContainer = findViewById(R.id.comment_container);
            commentContainer.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1319, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1319, new Class[]{View.class}, Void.TYPE);
                    } else {
                        // A tap on the container outside the box closes the box.
                        commentBox.setVisibility(View.GONE);
                    }
                }
            });
            commentBox = (CommentInputView) findViewById(R.id.comment_box);
            // sendListener is set by a field initializer, so it is already assigned when this runs
            // during onCreate.
            commentBox.setOnSendListener(sendListener);
            commentBox.setOnVisibilityChangeListener(new CommentInputView.OnVisibilityChangeListener() {
                public static ChangeQuickRedirect changeQuickRedirect;
                @Override
                public void onChange( int visibility ) {
                    if (PatchProxy.isSupport(new Object[]{visibility}, this, changeQuickRedirect, false, 1320, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{visibility}, this, changeQuickRedirect, false, 1320, new Class[]{Integer.TYPE}, Void.TYPE);
                    } else {
                        // Copies the box's visibility constant onto the container, so the two are
                        // shown and hidden together.
                        commentContainer.setVisibility(visibility);
                    }
                }
            });
        }
    }

    /**
     * After a comment is sent successfully, asks DeviceSupport for its helper with this activity
     * and the code 3 and runs it.
     */
    private CommentInputView.OnSendListener sendListener = new CommentInputView.OnSendListener() {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Override
        public void onSendSuccess( View viewInput ) {
            if (PatchProxy.isSupport(new Object[]{viewInput}, this, changeQuickRedirect, false, 1318, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewInput}, this, changeQuickRedirect, false, 1318, new Class[]{View.class}, Void.TYPE);
            } else {
                DeviceSupport.get(LiteDiscoverActivity.this, 3).execute();
            }
        }
    };

    /**
     * Unlike the other methods, this and the last two overrides return constants without a
     * PatchProxy check.
     */
    @Override
    public boolean enableLoadingPage() {
        return false;
    }

    /**
     * Back first closes an open comment box; only a press while the box is hidden finishes the
     * activity, and the null check covers commentBox never having been assigned.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1315, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1315, new Class[0], Void.TYPE);
        } else if (commentBox != null && commentBox.getVisibility() == View.VISIBLE) {
            commentBox.setVisibility(View.GONE);
        } else {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1316, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1316, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // commentBox stays null when initViews did not assign it, so it is checked before
            // clearing its data and unregistering it.
            if (commentBox != null) {
                commentBox.clearData();
                commentBox.unregister();
            }
            // Matches the guarded register in initViews so the destroyed activity receives no
            // further events.
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    /**
     * Delivered on the main thread, so the box can be touched directly; a null event does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread( FriendCardListCommentEvent ev ) {
        if (PatchProxy.isSupport(new Object[]{ev}, this, changeQuickRedirect, false, 1317, new Class[]{FriendCardListCommentEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{ev}, this, changeQuickRedirect, false, 1317, new Class[]{FriendCardListCommentEvent.class}, Void.TYPE);
        } else if (ev != null) {
            // The event's photo, user, story and group ids are copied into a new CommentInfo so
            // the box knows what the comment targets.
            CommentInfo commentInfo = new CommentInfo();
            commentInfo.photo_id = ev.mCurPhotoId;
            commentInfo.user_id = ev.mCurUserId;
            commentInfo.sid = ev.mCurStoryId;
            commentInfo.gid = ev.mCurGroupId;
            commentBox.setCurType(ev.mType);
            commentBox.setCurCommentInfo(commentInfo, false);
            commentBox.setHideAfterCommenting(true);
            // The box gets its type, target and hide-after-commenting flag before show is called
            // with the activity and the base class's applyStatusBar.
            commentBox.show(this, applyStatusBar);
        }
    }

    @Override
    public boolean fitSystemWindows() { return false; }

    @Override
    public boolean compatSoftKeyBoard() { return true; }
}

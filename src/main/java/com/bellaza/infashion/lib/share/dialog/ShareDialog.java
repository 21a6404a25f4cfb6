/*
 * Builds a pager of share targets for a ShareInfo. setViewPager adds up a weight for
 * SinaShareSupport, WeixinShareSupport and QQShareSupport based on each checkExist result, and
 * sizes the ShareToolPagerAdapter to one or two pages, showing the page indicator only for two.
 * The dialog registers on the default EventBus in its constructor and unregisters in dismiss, so
 * posting a DismissDialogEvent closes it on the main thread. The cancel view's listener is
 * attached in onStart, and both cancel and the event go through gotoCancel to dismiss.
 */
package com.bellaza.infashion.lib.share.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;

import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.newshare.QQShareSupport;
import com.bellaza.infashion.lib.share.newshare.SinaShareSupport;
import com.bellaza.infashion.lib.share.newshare.WeixinShareSupport;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.viewpagerindicator.CirclePageIndicator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 *  意图：分享工具面板，放置于弹层中
 *  相关：需要ShareInfo支持
 */

public class ShareDialog extends Dialog implements View.OnClickListener {
    private static final String TAG = "ShareDialog";

    /**
     * Handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int TYPE_PHOTO = 1;
    public static final int TYPE_TAG = 2;
    public static final int TYPE_H5 = 3;
    public static final int TYPE_SETTING = 4;
    public static final int TYPE_QR = 5;
    public static final int TYPE_REALTIME = 6;
    public static final int TYPE_DIARY = 7;
    public static final int TYPE_STORY = 8;
    public static final int TYPE_LIVE = 9;
    public static final int TYPE_VIDEO = 10;//视频
    public static final int TYPE_WMP = 11;

    private Context mContext;
    /**
     * Handed to ShareToolPagerAdapter, which builds the share buttons from it.
     */
    private ShareInfo mShareInfo;

    private ViewPager mPager;
    private CirclePageIndicator mIndicator;
    private View mTvCancel;


    public ShareDialog(Context context, int theme, ShareInfo shareInfo) {
        super(context, theme);
        this.mShareInfo = shareInfo;
        mContext = context;
        // EventBus throws if the same subscriber registers twice, so registration is checked
        // first.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        setCancelable(true);
        // Back press and outside touches cancel the dialog, and cancelling still goes through
        // dismiss, so the EventBus registration is released on every close.
        setCanceledOnTouchOutside(true);
    }

    private void setViewPager() {
        // If PatchProxy reports a replacement for this method, the call goes there and the body is
        // skipped; every method below opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11451, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11451, new Class[0], Void.TYPE);
            return;
        }
        mPager = (ViewPager) findViewById(R.id.vp_share_tool);
        // Keeps up to three pages on each side of the current one built; with at most two pages,
        // both stay alive.
        mPager.setOffscreenPageLimit(3);
        int screenWidth = DisplayUtil.getScreenWidth(mContext);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mPager.getLayoutParams();
        // Height in pixels is half the screen width plus 50, e.g. 1080 px wide gives 590 px.
        layoutParams.height = screenWidth / 2 + 50;
        mPager.setLayoutParams(layoutParams);
        mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
        // Indicator dots get a 3 dp radius and no stroke.
        int radius = DisplayUtil.dip2px(mContext, 3);
        mIndicator.setRadius(radius);
        mIndicator.setStrokeWidth(0);
        int pageSize = 1;
        // Weights: Sina adds 2 when checkExist passes and 1 when it does not, and WeChat and QQ
        // add 2 each only when theirs passes, so totals run from 1 to 6.
        int shareToolTotolNum = 0;
        if (SinaShareSupport.checkExist(mContext)){
            shareToolTotolNum += 2;
        }else {
            shareToolTotolNum += 1;
        }
        shareToolTotolNum += WeixinShareSupport.checkExist(mContext) ? 2 : 0;
        shareToolTotolNum += QQShareSupport.checkExist(mContext) ? 2 : 0;
        // Totals up to 4 fit on one page. Example: no Sina (1) + WeChat (2) + QQ (2) = 5 gives two
        // pages, while Sina (2) + WeChat (2) = 4 gives one.
        if (4 >= shareToolTotolNum){
            pageSize = 1;
        }else {
            pageSize = 2;
        }
        ShareToolPagerAdapter adapter = new ShareToolPagerAdapter(mContext, mShareInfo,pageSize);
        mPager.setAdapter(adapter);
        // The indicator is bound only when there is a second page to scroll to; otherwise it is
        // removed from layout.
        if (pageSize > 1){
            mIndicator.setViewPager(mPager);
        }else {
            mIndicator.setVisibility(View.GONE);
        }
    }



    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11452, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11452, new Class[0], Void.TYPE);
            return;
        }

        // setContentView must run before the findViewById calls here and in setViewPager.
        setContentView(R.layout.share_dialog);
        mTvCancel = findViewById(R.id.friend_card_menu_share_cancel);
        setViewPager();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11453, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11453, new Class[0], Void.TYPE);
            return;
        }
        super.onStart();
        // The listener is bound each time the dialog starts.
        setListeners();
    }

    private void setListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11454, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11454, new Class[0], Void.TYPE);
            return;
        }
        mTvCancel.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11455, new Class[]{View.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11455, new Class[]{View.class}, Void.TYPE);
            return;
        }
        int id = v.getId();
        if (id == R.id.friend_card_menu_share_cancel) {
            gotoCancel();
            //取消
        }
    }

    @Override
    public void dismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11456, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11456, new Class[0], Void.TYPE);
            return;
        }
        super.dismiss();
        // After this, the dialog receives no more events, even if it is shown again.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void gotoCancel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11457, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11457, new Class[0], Void.TYPE);
            return;
        }
        dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissDialogEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 11458, new Class[]{DismissDialogEvent.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 11458, new Class[]{DismissDialogEvent.class}, Void.TYPE);
            return;
        }
        gotoCancel();

    }
}

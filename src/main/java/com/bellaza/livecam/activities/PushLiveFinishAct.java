/*
 * Shows a share screen after a live push ends. It reads a FinishShareBean and a local image path
 * from the starting Intent, loads that image as the poster, and adds a row of share buttons whose
 * actions come from a key-to-Runnable map. Each share Runnable checks an install flag on
 * ShareInfo, builds share content, and sets a static IHandleData that posts a DismissDialogEvent
 * on success. It then starts ShareBaseActivity with that content. Without a bean a toast is shown;
 * with a bean but no image path, the screen stays without poster or buttons.
 */
package com.bellaza.livecam.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bellaza.app.livecam.R;
import com.bellaza.infashion.lib.base.activity.BaseActivity;
import com.bellaza.infashion.lib.share.container.ShareButtonContainer;
import com.bellaza.infashion.lib.share.dialog.DismissDialogEvent;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.newshare.ShareBaseActivity;
import com.bellaza.infashion.lib.share.newshare.shareContent.InQQShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InShareContent;
import com.bellaza.infashion.lib.share.newshare.shareContent.InWeixinShareContent;
import com.bellaza.infashion.lib.support.IHandleData;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.asyncimage.CommonAsyncImageView;
import com.bellaza.infashion.lib.widget.asyncimage.CommonImageLoaderConfig;
import com.bellaza.infashion.lib.widget.asyncimage.ImageLoaderHelper;
import com.bellaza.livecam.bean.FinishShareBean;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

public class PushLiveFinishAct extends BaseActivity implements View.OnClickListener {

    /**
     * Intent extra key for the Parcelable FinishShareBean. It is public and non-final, and callers
     * use it when building the Intent.
     */
    public static String SHARE_CONTENT = "content";
    public static String SHARE_LOCAL_PATH = "path";

    private ViewGroup rootView;
    private FinishShareBean shareBean;
    private CommonAsyncImageView posterImage;
    private ShareButtonContainer shareContainer;
    private String localImagePath;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, kept as rootView, and then set as the content
        // view.
        rootView = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.activity_push_live_finish, null);
        setContentView(rootView);
        posterImage = (CommonAsyncImageView) findViewById(R.id.push_live_finish_share_img_layout_rounded_imageview);
        findViewById(R.id.push_live_finish_share_close).setOnClickListener(this);
        // Both extras stay null when absent, which leads either to the toast below or to a screen
        // without share buttons.
        if (getIntent() != null) {
            shareBean = getIntent().getParcelableExtra(SHARE_CONTENT);
            localImagePath = getIntent().getStringExtra(SHARE_LOCAL_PATH);
        }
        if (shareBean != null) {
            // Skips building the share UI if the activity is already finishing.
            if (!isFinishing()) {
                // The poster and share buttons are set up only when a local image path exists.
                if (!TextUtils.isEmpty(localImagePath)) {
                    CommonImageLoaderConfig config = CommonImageLoaderConfig.newInstance()
                            .scaleType(CommonImageLoaderConfig.ScaleType.CENTER_CROP)
                            .defaultImage(R.drawable.bussiness_default_photo)
                            .failedImage(R.drawable.bussiness_default_avatar);
                    ImageLoaderHelper.loadImage(posterImage, "file://" + localImagePath, config);

                    shareContainer = new ShareButtonContainer(this);

                    shareContainer.setIsShare(true);
                    Map<Integer, Runnable> eventMap = new HashMap<>();
                    ShareInfo shareInfo = new ShareInfo();
                    shareInfo.mImgUrl = localImagePath;
                    shareInfo.mContent = shareBean.shareDesc;
                    shareInfo.mTitle = "";
                    // The download URL comes from the bean's qrString, while the WeChat actions
                    // link to shareTargetUrl.
                    shareInfo.mDownLoadUrl = shareBean.qrString;
                    shareInfo.mType = 3;
                    ShareToolManager shareToolManager = new ShareToolManager(PushLiveFinishAct.this, shareInfo);
                    shareToolManager.setShareEvent(eventMap);
                    // Keys 0 and 1 both share to WeChat with the same image, link and title, and
                    // differ only in isMoment. Key 3 shares the image to QQ.
                    eventMap.put(0, getShareWeChatEvent(localImagePath, shareBean.shareTargetUrl, shareBean.title, false));
                    eventMap.put(1, getShareWeChatEvent(localImagePath, shareBean.shareTargetUrl, shareBean.title, true));
                    eventMap.put(3, getShareQQEvent(localImagePath));

                    shareContainer.setData(eventMap);

                    // The container's background is made transparent before it is added to the
                    // bottom container.
                    shareContainer.getView().setBackgroundResource(R.color.transparent);
                    ViewGroup shareLayout = (ViewGroup) findViewById(R.id.publish_live_finish_bottom_container);
                    shareLayout.addView(shareContainer.getView());
                }
            }
        } else {
            // Shown when the SHARE_CONTENT extra is missing; the activity stays open with only the
            // close button working.
            ToastUtil.showTextLong(this, "参数出问题");
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * 关闭
     */
    public void onClick(View v) {
        int vid = v.getId();
        // Only the close button is registered with this listener in onCreate, so other ids fall
        // through.
        if (vid == R.id.push_live_finish_share_close) {
            this.finish();
        }
    }

    /**
     * Returns the action for a WeChat share button. isMoment selects share channel 1 when true and
     * 0 otherwise. The image, link and title are captured from the arguments at creation time.
     */
    public Runnable getShareWeChatEvent(final String localImagePath, final String shareTargetUrl, final String title, final boolean isMoment) {
        return new Runnable() {

            @Override
            public void run() {
                // The install flag is a static field on ShareInfo read when the button runs; when
                // it is false, only a toast is shown.
                if (ShareInfo.isWeChatInstalled) {
                    InShareContent content = new InShareContent();
                    Intent intent = new Intent(PushLiveFinishAct.this, ShareBaseActivity.class);
                    content.addShareContent(new InWeixinShareContent.Builder()
                            .setImage(localImagePath)
                            .setLink(shareTargetUrl)
                            .setShareChannel(isMoment ? 1 : 0)
                            .setTitle(title)
                            .setContentType(103).build());
                    // The handler is stored in a static field, so each share replaces the one set
                    // by the previous share. On success it posts DismissDialogEvent to the default
                    // EventBus; failures are ignored.
                    ShareBaseActivity.mHandleData = new IHandleData() {

                        @Override
                        public void handleData(String t, int position) {
                            EventBus.getDefault().post(new DismissDialogEvent());
                        }

                        @Override
                        public void handleFalure(String message, int position) {

                        }

                    };
                    // The content travels with the Intent under the key "share content".
                    intent.putExtra("share content", content);
                    startActivity(intent);
                } else {
                    ToastUtil.showTextShort(PushLiveFinishAct.this, R.string.business_wechat_not_installed);
                }
            }
        };
    }

    /**
     * Returns the action for the QQ button. It shares only the image, with no link or title, and
     * marks the Intent with SHARE_TYPE_QQZONE.
     */
    public Runnable getShareQQEvent(final String localImagePath) {
        return new Runnable() {

            @Override
            public void run() {
                if (ShareInfo.isQQInstalled) {
                    InShareContent content = new InShareContent();
                    Intent intent = new Intent(PushLiveFinishAct.this, ShareBaseActivity.class);
                    intent.putExtra(ShareBaseActivity.SHARE_TYPE_QQZONE, true);
                    content.setQQzoneContent(new InQQShareContent.Builder()
                            .setImage(localImagePath)
                            .setContentType(103)
                            .setShareChannel(1)//空间
                            .build());
                    // As with WeChat, this static handler replaces any earlier one and only posts
                    // DismissDialogEvent on success.
                    ShareBaseActivity.mHandleData = new IHandleData() {

                        @Override
                        public void handleData(String t, int position) {
                            EventBus.getDefault().post(new DismissDialogEvent());

                        }

                        @Override
                        public void handleFalure(String message, int position) {
                        }

                    };
                    intent.putExtra("share content", content);
                    startActivity(intent);
                } else {
                    ToastUtil.showTextShort(PushLiveFinishAct.this, R.string.business_qq_not_installed);
                }
            }
        };
    }

}

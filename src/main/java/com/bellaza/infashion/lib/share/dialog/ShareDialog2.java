/*
 * Shows a share dialog whose buttons come from a caller-supplied map of feature id to click
 * action. The two-argument constructor inflates the layout, may add a banner image sized from the
 * screen width, and appends two ShareButtonContainer views. setShareData then splits the map at id
 * 100: lower ids go to the share container and the rest go to the tool container, which it hides
 * when it gets nothing. A dismiss request from the tool container closes the dialog. Each method
 * first offers its call to the Robust PatchProxy hook.
 */
package com.bellaza.infashion.lib.share.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.container.ShareButtonContainer;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享弹窗2
 */
public class ShareDialog2 extends BaseDialog implements ShareButtonContainer.OnDialogDismissListener {

    /**
     * Ids below 100 are share targets and ids of 100 and above are tools. setShareData splits on
     * exactly that boundary, so a new constant must land on the right side of it. The share values
     * differ from ShareDialog3's, where WeChat friend is 0 and Moments is 1.
     */
    public static final int TYPE_SHARE_MOMENTS = 0; // 微信朋友圈
    public static final int TYPE_SHARE_WECHAT = 1; // 微信好友
    public static final int TYPE_SHARE_QQ = 2; // QQ好友
    public static final int TYPE_SHARE_QZONE = 3; // QQ空间
    public static final int TYPE_SHARE_SINA = 4; // 新浪微博
    public static final int TYPE_SHARE_MORE = 5; // 分享更多
    public static final int TYPE_FORWARD = 100; // 转发
    public static final int TYPE_SAVE_LONG_PIC = 101; // 保存长图
    public static final int TYPE_PRINT = 102; // 打印
    public static final int TYPE_PRIVACY = 103; // 设置隐私
    public static final int TYPE_DELETE = 104; // 删除
    public static final int TYPE_EDIT = 105; // 编辑
    public static final int TYPE_SETTING = 106; // 设置
    public static final int TYPE_COPY = 107; // 复制
    public static final int TYPE_COLLECT = 108; // 收藏
    public static final int TYPE_COLLECT_CANCEL = 109; // 取消收藏
    public static final int TYPE_REPORT = 110; // 举报
    public static final int TYPE_SYS_BROWSER = 111; // 系统浏览器

    private static final String TAG = "ShareDialog2";
    /**
     * Banner height as a fraction of screen width. On a 1080-pixel-wide screen the banner is
     * (int)(1080 * 0.13333334) = 144 pixels tall.
     */
    private static final float RATIO = 0.13333334F; // Banner的宽高比。宽度：屏幕的百分之百

    /**
     * Hot-patch hook read by each PatchProxy check. While it holds no patch for a method, that
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 标题栏缩略图地址，ShareTitleContainer读取
     */
    public static String mTitleUrl;

    /**
     * Both are created in initViews. The share container receives ids below 100 and the tool
     * container receives ids of 100 and above.
     */
    private ShareButtonContainer mShareContainer;
    private ShareButtonContainer mToolContainer;

    /**
     * Only this constructor builds the views. It must have run before setShareData is called,
     * because that method writes into the containers.
     */
    public ShareDialog2(Context context, int theme) {
        super(context, theme);
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Does not call initViews, so both containers stay null and this class sets no content view.
     */
    public ShareDialog2(Context context) {
        super(context);
    }

    /**
     * 设置分享内容。不同的入口有不同的分享内容
     *
     * @param data 映射关系。key：全局唯一id，表示哪一个功能按钮；value：点击事件逻辑
     */
    public void setShareData(Map<Integer, Runnable> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 11459, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 11459, new Class[]{Map.class}, Void.TYPE);
        } else {
            // A null or empty map returns at once and leaves both containers as they were, so the
            // tool container is not hidden in this case.
            if (data == null || data.isEmpty()) {
                return;
            }
            Map<Integer, Runnable> tmpShareData = new HashMap<>();
            Map<Integer, Runnable> tmpToolDate = new HashMap<>();
            // Example: {TYPE_SHARE_QQ=2, TYPE_DELETE=104} gives the share container {2} and the
            // tool container {104}. Keys are unboxed for the comparison, so a null key throws
            // here.
            for (Integer key : data.keySet()) {
                if (key < 100) {
                    tmpShareData.put(key, data.get(key));
                } else {
                    tmpToolDate.put(key, data.get(key));
                }
            }
            // The share container always gets its map, even an empty one when every key is 100 or
            // above. Only the tool row is hidden when it has nothing.
            mShareContainer.setData(tmpShareData);
            if (!tmpToolDate.isEmpty()) {
                mToolContainer.setData(tmpToolDate);
            } else {
                mToolContainer.hide();
            }
        }
    }

    /**
     * 初始化View
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11460, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11460, new Class[0], Void.TYPE);
        } else {
            // Inflated with a null parent, so the banner and both containers are appended as
            // children of this root rather than of an outer view.
            LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.share_dialog_2, null);
            setContentView(linearLayout);

            // 1. 两个分享按钮的容器
            mShareContainer = new ShareButtonContainer(getContext());
            mToolContainer = new ShareButtonContainer(getContext());
            // 2. 区分分享容器与工具容器
            mShareContainer.setIsShare(true);
            mToolContainer.setOnDismissListener(this); // 仅需给工具弹窗设置监听器
            mToolContainer.setIsShare(false);
            // 3. 设置Banner广告
            BeanAppInitialData beanAppInitialData = LoginPrefs.getInstance(getContext()).getInitialData();
            if (beanAppInitialData != null && beanAppInitialData.exposure_banner != null) {
                String bannerUrl = beanAppInitialData.exposure_banner.share_dialog;
                if (!TextUtils.isEmpty(bannerUrl)) {
                    ImageView imageView = new ImageView(getContext());
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    params.height = (int) (DisplayUtil.getScreenWidth(getContext()) * RATIO);
                    // Added before the two containers, so it comes first in the layout's child
                    // order.
                    linearLayout.addView(imageView, params);
                    GlideApp.with(getContext()).load(bannerUrl).centerCrop().into(imageView);
                }
            }
            // 4. 添加两个容器
            linearLayout.addView(mShareContainer.getView());
            linearLayout.addView(mToolContainer.getView());
        }
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11461, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11461, new Class[0], Void.TYPE);
        } else {
            // Reached from mToolContainer through OnDialogDismissListener, and it closes the whole
            // dialog.
            dismiss();
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11462, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11462, new Class[0], Void.TYPE);
        } else {
            // Adds nothing beyond the patch check and the base behaviour.
            super.onStop();
        }
    }
}

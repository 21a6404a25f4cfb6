/*
 * Builds a photo share dialog in which callers pass a map from action type to Runnable, and
 * setShareData splits it into a share-target row (types below 100) and a tool row (100 and up),
 * each a PhotoDetailShareButtonContainer. initViews lays everything out once in the constructor:
 * an optional banner image from the cached initial data, the rows, then a cancel button. The tool
 * container and the cancel button both close the dialog through onDismiss. Each method first lets
 * PatchProxy take over the call when it reports support, and in that case skips its own body.
 */
package com.bellaza.infashion.lib.share.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.lib.bean.login.BeanAppInitialData;
import com.bellaza.infashion.lib.prefs.LoginPrefs;
import com.bellaza.infashion.lib.share.container.PhotoDetailShareButtonContainer;
import com.bellaza.infashion.lib.share.container.ShareButtonContainer;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.lib.in.delegate.R;
import com.bellaza.lib.third.imageloader.GlideApp;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PhotoDetailShareDialog extends BaseDialog implements ShareButtonContainer.OnDialogDismissListener {

    /**
     * Handle passed to every PatchProxy check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "ShareDialog2";

    public static final int TYPE_SHARE_WECHAT = 0;//微信
    public static final int TYPE_SHARE_MOMENTS = 1;//朋友圈
    public static final int TYPE_SHARE_SINA = 2;//新浪
    public static final int TYPE_SHARE_QQ = 3;//qq
    public static final int TYPE_SHARE_QZONE = 4;//qq空间
    public static final int TYPE_SHARE_MORE = 5;//更多
    public static final int TYPE_FORWARD = 100;//转发
    public static final int TYPE_SAVE_LONG_PIC = 101;//存为长图
    public static final int TYPE_PRINT = 102;//印刷
    public static final int TYPE_PRIVACY = 103;//隐私
    public static final int TYPE_DELETE = 104;//删除图片，单独删除，仅自己可见删除
    public static final int TYPE_EDIT = 105;//重新编辑
    public static final int TYPE_SETTING = 106;//设置
    public static final int TYPE_COPY = 107;//拷贝图片
    public static final int TYPE_COLLECT = 108;//收藏图片
    public static final int TYPE_COLLECT_CANCEL = 109;//取消收藏图片
    public static final int TYPE_REPORT = 110;//举报
    public static final int TYPE_SYS_BROWSER = 111;//使用系统浏览器打开

    /**
     * Banner height as a fraction of screen width: 1080 px wide gives 1080 * 2/15 = 144 px.
     */
    private static final float RATIO = 2f / 15;//广告面板比例

    /**
     * Row of external share targets; it receives the entries keyed below 100.
     */
    private ShareButtonContainer mShareContainer;

    /**
     * Row of in-app tools; it receives keys of 100 and up and can close the dialog through
     * onDismiss.
     */
    private ShareButtonContainer mToolContainer;

    /**
     * When false, initViews leaves out the share row and its divider.
     */
    private boolean mIsShowShareTool = true;


    public PhotoDetailShareDialog(Context context) {
        super(context);
    }

    public PhotoDetailShareDialog(Context context, int themeResId, boolean isShowShareTool) {
        super(context, themeResId);
        // Must be assigned before initViews, which reads it while building the layout.
        mIsShowShareTool = isShowShareTool;
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public PhotoDetailShareDialog(Context context, int themeResId) {
        this(context, themeResId, true);
    }

    /**
     * Splits actions by key into the two rows. Null or empty input returns and leaves both rows
     * untouched. Otherwise the share row always gets setData, even with an empty map, while the
     * tool row is hidden when nothing falls into it.
     */
    public void setShareData(Map<Integer, Runnable> data){
        // If PatchProxy reports a replacement for this method, the call is dispatched there and
        // the body below is skipped; the same guard opens every method in this class.
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 11438, new Class[]{Map.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 11438, new Class[]{Map.class}, Void.TYPE);
            return;
        }
        if (data == null || data.isEmpty()){
            return;
        }
        Map<Integer, Runnable> shareData = new HashMap<>();
        Map<Integer, Runnable> toolData = new HashMap<>();
        Set<Integer> keys = data.keySet();
        for (int key : keys){
            // The boundary is 100, so TYPE_SHARE_WECHAT to TYPE_SHARE_MORE (0 to 5) land here and
            // TYPE_FORWARD onward (100 to 111) go to tools. Example: keys {0, 3, 104} put
            // TYPE_SHARE_WECHAT and TYPE_SHARE_QQ in the share row and TYPE_DELETE in the tool
            // row.
            if (key < 100){//shareData
                shareData.put(key,data.get(key));
            }else {
                toolData.put(key,data.get(key));
            }
        }
        mShareContainer.setData(shareData);
        // An empty tool map hides the row rather than showing it with no buttons.
        if (!toolData.isEmpty()){
            mToolContainer.setData(toolData);
        }else {
            mToolContainer.hide();
        }
    }



    /**
     * Builds the content in child order: optional banner with a full-width divider, optional share
     * row with an inset divider, the tool row, then the cancel view. The order of the addView
     * calls is the order of the children.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11439, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11439, new Class[0], Void.TYPE);
            return;
        }
        // Inflated without a parent and made the content view; every later piece is appended to
        // this LinearLayout.
        LinearLayout shareContainer = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.dialog_photo_detail_share, null);
        setContentView(shareContainer);



        mShareContainer = new PhotoDetailShareButtonContainer(getContext());
        mToolContainer = new PhotoDetailShareButtonContainer(getContext());
        // setIsShare tells each container which kind of row it is; only the tool row gets this
        // dialog as its dismiss listener.
        mShareContainer.setIsShare(true);
        mToolContainer.setOnDismissListener(this);
        mToolContainer.setIsShare(false);

        // The banner appears only when the cached initial data has a non-empty share_dialog image
        // source; a null anywhere along that chain skips it.
        BeanAppInitialData beanAppInitialData = LoginPrefs.getInstance(getContext()).getInitialData();
        if (beanAppInitialData != null && beanAppInitialData.exposure_banner != null && !TextUtils.isEmpty(beanAppInitialData.exposure_banner.share_dialog)) {
            ImageView imageView = new ImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Height comes from RATIO, e.g. a 1080 px wide screen gives 144 px; Glide centre-crops
            // the image into that box.
            layoutParams.height = (int) (DisplayUtil.getScreenWidth(getContext()) * RATIO);
            shareContainer.addView(imageView, layoutParams);
            GlideApp.with(getContext()).load(beanAppInitialData.exposure_banner.share_dialog).centerCrop().into(imageView);
            // true makes the divider span the full width, with no side margins.
            addDivideLine(shareContainer,true);
        }
        // One params object with a 20 dp bottom margin is used for both rows.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.bottomMargin = DisplayUtil.dip2px(getContext(),20);
        // With the flag off the share row is never added to the layout, though setShareData still
        // fills its container.
        if (mIsShowShareTool){
            shareContainer.addView(mShareContainer.getView(),layoutParams);
            addDivideLine(shareContainer,false);
        }
        shareContainer.addView(mToolContainer.getView(),layoutParams);
        addCancelBtn(shareContainer);
    }

    /**
     * Appends the cancel view. It is inflated without a parent, so layout attributes on its XML
     * root are not applied and the container supplies default params.
     */
    private void addCancelBtn(ViewGroup vContainer) {
        if (PatchProxy.isSupport(new Object[]{vContainer}, this, changeQuickRedirect, false, 11440, new Class[]{ViewGroup.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{vContainer}, this, changeQuickRedirect, false, 11440, new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        View vRoot = LayoutInflater.from(getContext()).inflate(R.layout.share_cancel_view, null);
        vRoot.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11444, new Class[]{View.class}, Void.TYPE)){
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11444, new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Takes the same path as a dismiss request from the tool row.
                onDismiss();
            }
        });
        vContainer.addView(vRoot);
    }



    /**
     * Adds a 0.5 dp line in the global_ffe0e0e0 colour. Banner dividers run edge to edge; the
     * others are inset 20 dp on each side.
     */
    private void addDivideLine(ViewGroup vContainer, boolean isBanner) {
        if (PatchProxy.isSupport(new Object[]{vContainer, new Byte(isBanner ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11441, new Class[]{ViewGroup.class,boolean.class}, Void.TYPE)){
            PatchProxy.accessDispatch(new Object[]{vContainer, new Byte(isBanner ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 11441, new Class[]{ViewGroup.class,boolean.class}, Void.TYPE);
            return;
        }
        View view = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.height = DisplayUtil.dip2px(getContext(), 0.5f);
        if (!isBanner){
            layoutParams.leftMargin = layoutParams.rightMargin  = DisplayUtil.dip2px(getContext(), 20);
        }
        view.setBackgroundColor(getContext().getResources().getColor(R.color.global_ffe0e0e0));
        vContainer.addView(view,layoutParams);
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11442, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11442, new Class[0], Void.TYPE);
            return;
        }
        dismiss();
    }

    @Override
    public void onStop() {
        // Adds nothing beyond the PatchProxy guard before the default stop handling.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11443, new Class[0], Void.TYPE)){
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11443, new Class[0], Void.TYPE);
            return;
        }
        super.onStop();
    }
}

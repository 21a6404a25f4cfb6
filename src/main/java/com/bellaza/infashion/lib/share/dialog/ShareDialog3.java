/*
 * Shows a share dialog with a title, a description, a cancel button and two ShareButtonContainer
 * rows filled from a map of feature id to click action. The two-argument constructor registers the
 * dialog with the default EventBus and builds the views. setShareData splits the map at id 100
 * into share and tool rows, hiding the tool row when it gets nothing. The dialog closes from the
 * cancel button, from the tool container's dismiss callback, or from any DismissDialogEvent posted
 * on the bus; onDestroy removes the bus registration. Each method first offers its call to the
 * Robust PatchProxy hook.
 */
package com.bellaza.infashion.lib.share.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.lib.base.dialog.BaseDialog;
import com.bellaza.infashion.lib.share.container.ShareButtonContainer;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShareDialog3 extends BaseDialog implements ShareButtonContainer.OnDialogDismissListener {

    /**
     * Share ids run 0 to 4 here in a different order from ShareDialog2, where Moments is 0 and
     * WeChat friend is 1. Callers must therefore use this class's own constants. The tool ids from
     * 100 up match in both classes.
     */
    public static final int TYPE_SHARE_WECHAT = 0; // 微信好友
    public static final int TYPE_SHARE_MOMENTS = 1; // 微信朋友圈
    public static final int TYPE_SHARE_SINA = 2; // 新浪微博
    public static final int TYPE_SHARE_QQ = 3; // QQ好友
    public static final int TYPE_SHARE_QZONE = 4; // QQ空间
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

    private static final String TAG = "ShareDialog3";

    /**
     * Hot-patch hook read by each PatchProxy check. While it holds no patch for a method, that
     * method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ShareButtonContainer mShareContainer;
    private ShareButtonContainer mToolContainer;

    /**
     * Looked up from the inflated layout in initViews. setTitleAndDesc writes to them, so it needs
     * the two-argument constructor to have run.
     */
    private TextView mTvTitle;
    private TextView mTvDesc;

    public ShareDialog3(Context context, int theme) {
        super(context, theme);
        // EventBus throws if the same subscriber registers twice, hence the check. The
        // registration lasts until onDestroy is called.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initViews();
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    /**
     * Neither registers with EventBus nor builds the views, so the title, description and
     * containers stay null.
     */
    public ShareDialog3(Context context) {
        super(context);
    }

    /**
     * 设置标题和描述
     *
     * @param title 标题
     * @param desc  描述
     */
    public void setTitleAndDesc(String title, String desc) {
        if (PatchProxy.isSupport(new Object[]{title, desc}, this, changeQuickRedirect, false, 11463, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{title, desc}, this, changeQuickRedirect, false, 11463, new Class[]{String.class, String.class}, Void.TYPE);
        } else {
            // Both views are overwritten on each call, so a later call replaces any earlier text.
            mTvTitle.setText(title);
            mTvDesc.setText(desc);
        }
    }

    /**
     * 设置分享内容。不同的入口有不同的分享内容
     *
     * @param data 映射关系表：key-功能id，决定显示哪一个功能按钮；value-点击事件逻辑
     */
    public void setShareData(Map<Integer, Runnable> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 11464, new Class[]{Map.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 11464, new Class[]{Map.class}, Void.TYPE);
        } else {
            // A null or empty map returns at once and leaves both containers as they were, so the
            // tool container is not hidden in this case.
            if (data == null || data.isEmpty()) {
                return;
            }
            Map<Integer, Runnable> tmpShareData = new HashMap<>();
            Map<Integer, Runnable> tmpToolDate = new HashMap<>();
            // Example: {TYPE_SHARE_WECHAT=0, TYPE_COPY=107, TYPE_REPORT=110} gives the share row
            // {0} and the tool row {107, 110}. Keys are unboxed for the comparison, so a null key
            // throws here.
            for (Integer key : data.keySet()) {
                if (key < 100) {
                    tmpShareData.put(key, data.get(key));
                } else {
                    tmpToolDate.put(key, data.get(key));
                }
            }
            // The share container always gets its map, even an empty one when every key is 100 or
            // above. Only the tool row is hidden when empty.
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
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11465, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11465, new Class[0], Void.TYPE);
        } else {
            // The layout must provide the container, title, desc and cancel ids. findViewById
            // returns null for a missing id, and the calls that follow would then throw.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.share_dialog_3, null);
            setContentView(view);
            LinearLayout linearLayout = view.findViewById(R.id.container);
            mTvTitle = view.findViewById(R.id.title);
            mTvDesc = view.findViewById(R.id.desc);
            // Cancel goes through onDismiss, the same path as the tool container's callback and
            // the bus event, so all three close the dialog the same way.
            view.findViewById(R.id.cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 11470, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 11470, new Class[]{View.class}, Void.TYPE);
                    } else {
                        onDismiss();
                    }
                }
            });

            // 1. 两个分享按钮的容器
            mShareContainer = new ShareButtonContainer(getContext());
            mToolContainer = new ShareButtonContainer(getContext());
            // 2. 区分分享容器与工具容器
            mShareContainer.setIsShare(true);
            // Only the tool row reports dismisses back to this dialog.
            mToolContainer.setOnDismissListener(this); // 仅需给工具弹窗设置监听器
            mToolContainer.setIsShare(false);
            // 3. 添加两个容器
            linearLayout.addView(mShareContainer.getView());
            linearLayout.addView(mToolContainer.getView());
        }
    }

    @Override
    public void onDismiss() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11466, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11466, new Class[0], Void.TYPE);
        } else {
            dismiss();
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11467, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11467, new Class[0], Void.TYPE);
        } else {
            if (EventBus.getDefault().isRegistered(this)) {
                EventBus.getDefault().unregister(this);
            }
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 11468, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 11468, new Class[0], Void.TYPE);
        } else {
            // Adds nothing beyond the patch check and the base behaviour.
            super.onStop();
        }
    }

    /**
     * Runs on the main thread for every DismissDialogEvent posted on the default bus. Each
     * registered ShareDialog3 instance closes, whichever code posted the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DismissDialogEvent dde) {
        if (PatchProxy.isSupport(new Object[]{dde}, this, changeQuickRedirect, false, 11469, new Class[]{DismissDialogEvent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dde}, this, changeQuickRedirect, false, 11469, new Class[]{DismissDialogEvent.class}, Void.TYPE);
        } else {
            onDismiss();
        }
    }
}

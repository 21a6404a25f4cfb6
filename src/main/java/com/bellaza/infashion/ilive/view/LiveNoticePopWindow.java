/*
 * Shows a popup for the live room's notice. The anchor gets an editable field with cancel and
 * confirm buttons. Other users get read-only text. The constructor builds the view.
 * setNoticeListener stores the callbacks and only then wires the cancel and confirm buttons.
 * Dismissal, edit taps and confirm are reported through OnNoticeClickListener. Each callback is
 * made only while the activity is not finishing and a listener is set.
 */
package com.bellaza.infashion.ilive.view;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.bellaza.app.ilive.R;
import com.bellaza.infashion.lib.component.comment.CommentUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.LogUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.widget.popupwindow.ArrowBgExt;

/**
 * 功能模块：公告入口弹窗
 */
public class LiveNoticePopWindow extends PopupWindow {

    private View mView;
    private Activity mContext;
    private boolean mIsAnchor;
    private String mStrNotice;
    private EditText mEtNotice;
    private TextView mTvNotice;
    private LinearLayout mLlNoticeShow; // 公告是展示
    private LinearLayout mLlNoticeAction; // 公告是编辑
    private String mNoticeNew;

    private TextView mTvNoticeCancel; //编辑状态的取消
    private TextView mTvNoticeConfirm; // 编辑状态的确定

    private boolean isShowShadow = false ;
    private OnNoticeClickListener mListener;

    /**
     * The popup is built here, but cancel and confirm do nothing until setNoticeListener is
     * called.
     */
    public LiveNoticePopWindow( Activity context,boolean isAnchor, String notice) {
        this.mContext = context;
        this.mIsAnchor = isAnchor;
        this.mStrNotice = notice;
        initView();
    }

    public void setNoticeListener(OnNoticeClickListener listener) {
        mListener = listener;
        // Calling this again replaces the cancel and confirm click listeners with ones using the
        // new listener.
        initNoticeView();
    }

    private void initView() {
        mView = View.inflate(mContext, R.layout.ilive_top_notice_layout, null);
        mLlNoticeAction = (LinearLayout) mView.findViewById(R.id.ll_ilive_top_notice);
        mLlNoticeShow = (LinearLayout) mView.findViewById(R.id.ll_notice_show);
        mEtNotice = (EditText) mView.findViewById(R.id.et_top_notice);
        mTvNotice = (TextView) mView.findViewById(R.id.tv_top_hint_tag);
        mTvNoticeCancel = (TextView) mView.findViewById(R.id.tv_notice_cancel);
        mTvNoticeConfirm = (TextView) mView.findViewById(R.id.tv_notice_confirm);
        // The anchor sees the current notice prefilled in the edit field. A viewer sees it as
        // plain text.
        if (mIsAnchor) {
            mEtNotice.setVisibility(View.VISIBLE);
            mLlNoticeAction.setVisibility(View.VISIBLE);
            mLlNoticeShow.setVisibility(View.GONE);
            mEtNotice.clearFocus();
            mEtNotice.setText(mStrNotice);
        } else {
            mEtNotice.setVisibility(View.GONE);
            mLlNoticeAction.setVisibility(View.GONE);
            mLlNoticeShow.setVisibility(View.VISIBLE);
            mTvNotice.setText(mStrNotice);
        }
        // Popup width is the screen width minus 20 dp.
        this.setWidth(DisplayUtil.getScreenWidth(mContext) - DisplayUtil.dip2px(mContext, 20));
        this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Focusable so the EditText can receive keyboard input. Outside-touchable so tapping
        // outside the popup dismisses it.
        this.setFocusable(true);
        this.setOutsideTouchable(true);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        this.setContentView(mView);
        this.setBackgroundDrawable(new ColorDrawable(mContext.getResources().getColor(R.color.popup_menu_bg_transparent)));
        // A third of the screen width is passed to ArrowBgExt, for example 360 on a
        // 1080-pixel-wide screen. This background replaces the colour drawable set just above.
        int i =  DisplayUtil.getScreenWidth(mContext) / 3;
        this.setBackgroundDrawable(new ArrowBgExt(DisplayUtil.dip2px(mContext, 3), i, DisplayUtil.dip2px(mContext, 9), DisplayUtil.dip2px(mContext, 5), 0xCCffffff, 0));

        // When isShowShadow is true, the activity window is dimmed to alpha 0.3 while the popup
        // shows, and the dismiss listener restores it to 1.
        if (isShowShadow == true) {
            WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
            params.alpha = 0.3f;
            mContext.getWindow().setAttributes(params);
        }
        this.update();
        //监听窗口的消失事件
        this.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // 将黑屏效果取消掉
                if (isShowShadow == true) {
                    WindowManager.LayoutParams params = mContext.getWindow().getAttributes();
                    params.alpha = 1f;
                    mContext.getWindow().setAttributes(params);
                }
                // The keyboard is hidden only on this path, which needs a live activity and a
                // listener, before onPopDismiss is reported.
                if (mContext != null && !mContext.isFinishing() && mListener != null) {
                    CommentUtil.hideSoftInput(mContext, mEtNotice);
                    LogUtil.e("test", "mEtNotice.getToken = " + (mEtNotice.getWindowToken() == null));
                    mListener.onPopDismiss();
                }
            }
        });

        mEtNotice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is requested before the listener receives the field, so it gets an
                // EditText that already has focus.
                mEtNotice.requestFocus();
                if (mContext != null && !mContext.isFinishing() && mListener != null) {
                    mListener.onNoticeEditClick(mEtNotice);
                }
            }
        });
    }

    // 初始化主播端弹窗
    private void initNoticeView() {
        mTvNoticeCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel discards the edited text. The dismiss listener then reports onPopDismiss.
                LiveNoticePopWindow.this.dismiss();
                mEtNotice.clearFocus();
            }
        });
        mTvNoticeConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mNoticeNew = mEtNotice.getText().toString();
                mEtNotice.clearFocus();
                // Empty text shows a toast and keeps the popup open. TextUtils.isEmpty checks only
                // length, so whitespace-only text is accepted as a notice.
                if (TextUtils.isEmpty(mNoticeNew)) {
                    ToastUtil.showTextShort(mContext, "公告不能为空");
                } else {
                    LiveNoticePopWindow.this.dismiss();
                    if (mContext != null && !mContext.isFinishing() && mListener != null) {
                        mListener.onConfirmClick(mNoticeNew);
                    }
                }
            }
        });

    }

    /**
     * Implemented by the caller to handle edit taps, confirmed notice text and popup dismissal.
     */
    public interface OnNoticeClickListener {
        void onNoticeEditClick(EditText mEtNotice);

        void onConfirmClick(String notice);

        void onPopDismiss();
    }
}

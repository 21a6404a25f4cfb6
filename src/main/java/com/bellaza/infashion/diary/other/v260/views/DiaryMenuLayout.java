/*
 * Builds the pop-up menu of the user's own diary header: add friend, share, print and visitors.
 * setmPrintUrl inflates the layout and wires every click, so nothing is clickable before it runs.
 * Each click starts its screen or dialog, logs a statistics event and closes the popup through the
 * DiarySelfHeader. The header is given with setmHeader, and the share data and visitor callback
 * are given with their own setters.
 */
package com.bellaza.infashion.diary.other.v260.views;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.bellaza.app.diary.R;
import com.bellaza.infashion.common.storage.SpStore;
import com.bellaza.infashion.diary.other.v260.DiarySelfHeader;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.share.manager.ShareToolManager;
import com.bellaza.infashion.lib.share.model.ShareInfo;
import com.bellaza.infashion.lib.share.util.ShowSthUtil;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.util.DisplayUtil;
import com.bellaza.infashion.lib.util.ToastUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;
import com.bellaza.infashion.lib.widget.popupwindow.ArrowBg;

import java.util.HashMap;
import java.util.Map;

/**
 * The layout handles all four menu rows' clicks itself and tells them apart by view id in onClick.
 */
public class DiaryMenuLayout extends FrameLayout implements View.OnClickListener{
    private DiarySelfHeader mHeader;
    private ShareInfo mShareInfo;
    /**
     * Kept from the constructor, because inflating, launching activities and logging events all
     * need a Context.
     */
    private Context mContext;
    /**
     * Optional; the visitor row is only checked against null before it is called, so leaving it
     * unset is allowed.
     */
    private OnVisitorClickListener mListener;

    public void setOnVisitorClickListener(OnVisitorClickListener listener) {
        this.mListener = listener;
    }

    public DiaryMenuLayout(Context context) {
        super(context);
        mContext = context;
    }

    public DiaryMenuLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
    }

    public DiaryMenuLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    /**
     * Must be called before any menu row is clicked, because every click branch calls
     * dismissPopWindow on this header.
     */
    public void setmHeader(DiarySelfHeader hd) {
        mHeader = hd;
    }

    /**
     * Stays null unless printing is enabled, and null is what hides the print row in initViews.
     */
    private String mPrintUrl;

    /**
     * This is the only caller of initViews, so the menu content is inflated here. If hasPrint is
     * false, any URL passed is ignored and the field keeps its earlier value.
     */
    public void setmPrintUrl(boolean hasPrint, String printUrl) {
        if(hasPrint){
            mPrintUrl = printUrl;
        }
        initViews();
    }

    public void setShareInfo(ShareInfo shareInfo) {
        mShareInfo = shareInfo;
    }

    private void initViews() {
        ((LayoutInflater)mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.diary_user_header_menu, this, true);
        View mPrintLayout = this.findViewById(R.id.diary_header_menu_print);
        if(mPrintUrl == null){
            mPrintLayout.setVisibility(GONE);
        }
        // The four values are given in dp and converted to pixels for this screen before they
        // shape the arrow background.
        ArrowBg bg = new ArrowBg(DisplayUtil.dip2px(mContext, 2), DisplayUtil.dip2px(mContext, 17), DisplayUtil.dip2px(mContext, 9), DisplayUtil.dip2px(mContext, 5));
        this.setBackgroundDrawable(bg);
        this.findViewById(R.id.diary_user_header_menu_add_friend).setOnClickListener(this);
        this.findViewById(R.id.diary_user_header_menu_share).setOnClickListener(this);
        mPrintLayout.setOnClickListener(this);
        View mPrintDot = this.findViewById(R.id.diary_header_dot);
        // The "everprintclick" flag in the "printeverclicked" store decides whether the new-item
        // dot is shown; false or absent keeps it visible.
        SpStore sp = new SpStore(mContext, "printeverclicked");
        boolean havePrintClick = sp.getBoolean("everprintclick", false);
        if(havePrintClick){
            mPrintDot.setVisibility(GONE);
        }
        this.findViewById(R.id.diary_user_header_menu_visitor).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.diary_user_header_menu_add_friend){
            // The popup is dismissed before the face-to-face screen starts, unlike the share
            // branch, which dismisses after showing its dialog.
            mHeader.dismissPopWindow();
            Intent intent = new Intent();
            InLauncher.startActivityWithName(mContext, intent, InConfig.InActivity.FACE_TO_FACE.getActivityClassName());
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_myindiary_3details_facetoface);
        }
        if(v.getId() == R.id.diary_user_header_menu_share){
            // Without share data no dialog is shown, only a short toast, but the popup still
            // closes and the event is still logged.
            if(mShareInfo != null){
                ShareToolManager tool = new ShareToolManager(mContext, mShareInfo);
                Map<Integer, Runnable> templetNormal = new HashMap<Integer, Runnable>();
                // Only the copy action is put in the map, under key 107, and the manager adds its
                // own share events to the same map before the dialog reads it.
                templetNormal.put(107, tool.getShareCopyEvent());
                tool.setShareEvent(templetNormal);
                ShowSthUtil.showShareNewDialog(mContext, templetNormal);
            }else{
                ToastUtil.showTextShort(mContext, R.string.share_no_share_info);
            }
            mHeader.dismissPopWindow();
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_diary_self_share);
        }
        if(v.getId() == R.id.diary_header_menu_print){
            // Opens the stored print URL, which is non-null here because the print row is hidden
            // whenever the URL is null.
            H5AnalyzeUtils.gotoPage(mContext, mPrintUrl, null);
            // The dot is looked up again at click time because initViews keeps no field for it,
            // and it is hidden right away without waiting for the flag to be saved.
            View mPrintDot = this.findViewById(R.id.diary_header_dot);
            mPrintDot.setVisibility(GONE);
            // The header is told about the print click; the code here never writes the click flag
            // itself.
            mHeader.clickedPrint();
            mHeader.dismissPopWindow();
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_myindiary_3details_print);
        }
        if(v.getId() == R.id.diary_user_header_menu_visitor){
            Intent intent = new Intent();
            intent.setComponent(new ComponentName(mContext, InConfig.InActivity.VISITOR_LIST.getActivityClassName()));
            InLauncher.startActivity(mContext, intent);
            // The listener runs after the visitor list has been started, and only if one was set.
            if(mListener != null){
                mListener.onVisitorClick();
            }
            mHeader.dismissPopWindow();
            StatisticsUtil.Umeng.onEvent(mContext, R.string.um_myindiary_3details_visitor);
        }
    }

    public interface OnVisitorClickListener {
        void onVisitorClick();
    }
}

/*
 * A tappable banner that shows a live message and, when a live URL is set, reports a click event
 * and opens that URL. The owner inflates it from a layout holding the container and label ids,
 * then supplies the text, URL and id through setters; onFinishInflate must have run so the
 * container and label exist. A vertical offset passed to setTranslationY is only stored, and it is
 * applied as a top margin on the container the next time setVisibility is called.
 */
package com.bellaza.infashion.photo.component;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bellaza.app.photo.R;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.webview.H5AnalyzeUtils;

public class FlowLiveMessageView extends RelativeLayout implements View.OnClickListener {
    private RelativeLayout mRelativeLayot;
    private TextView mTvLiveMessage;
    private ImageView mIvCancel;

    private String mLiveMessage;
    private String mLiveUrl;
    private String mLiveId;

    /**
     * Top margin in pixels for the container; the initial value of zero means the margins are left
     * alone.
     */
    private int mTranslationY;

    public FlowLiveMessageView(Context context) {
        super(context);
    }

    public FlowLiveMessageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FlowLiveMessageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        mRelativeLayot = (RelativeLayout) findViewById(R.id.ll_container);
        mTvLiveMessage = (TextView) findViewById(R.id.tv_live_message);
        mRelativeLayot.setOnClickListener(this);
    }

    /**
     * Takes an int, so it sits beside View's float setTranslationY rather than replacing it; it
     * only records the offset for the next setVisibility call.
     */
    public void setTranslationY(int translationY) {
        this.mTranslationY = translationY;
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Only a positive offset rewrites the margins, and doing so needs the container found in
        // onFinishInflate.
        if (mTranslationY > 0) {
            LayoutParams params = (LayoutParams) mRelativeLayot.getLayoutParams();
            params.setMargins(0, mTranslationY, 0, 0);
            mRelativeLayot.setLayoutParams(params);
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (R.id.ll_container == id) {
            // With no URL a tap does nothing; otherwise the same event name goes to both
            // reporters, the second one also carrying the live id.
            if (!TextUtils.isEmpty(mLiveUrl)) {
                StatisticsUtil.Umeng.onEvent(getContext().getString(R.string.um_client_photodetailpage_liveredclick_30));
                ContentValues contentValues = new ContentValues();
                contentValues.put("Id", mLiveId);
                StatisticsUtil.post(getContext(), getContext().getString(R.string.um_client_photodetailpage_liveredclick_30), contentValues);
                H5AnalyzeUtils.gotoPage(getContext(), mLiveUrl, "");
            }
        }
    }

    public void setLiveMessage(String liveMessage) {
        this.mLiveMessage = liveMessage;
        // The field is always updated, but an empty message, or a call made before the label is
        // inflated, leaves the shown text as it was.
        if (!TextUtils.isEmpty(liveMessage) && mTvLiveMessage != null) {
            mTvLiveMessage.setText(mLiveMessage);
        }
    }

    public void setLiveUrl(String liveUrl) {
        this.mLiveUrl = liveUrl;
    }

    public void setLiveId(String id) {
        this.mLiveId = id;
    }

    public void setViewVisibleChange(OnViewVisibleChange viewVisibleChange) {
    }

    public interface OnViewVisibleChange {
        void getVisible(int visible);
    }

}

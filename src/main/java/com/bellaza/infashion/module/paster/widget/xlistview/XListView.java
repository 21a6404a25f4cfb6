package com.bellaza.infashion.module.paster.widget.xlistview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

/**
 * ListView with a pull-down header (XListViewHeader) and a "load more" footer. Pulling the first
 * row down shows the header in step with the finger, and releasing lets it go back; the footer
 * shows while loading more is enabled.
 */
public class XListView extends ListView {
    /** Finger travel per pixel of header shown. */
    private static final float OFFSET_RADIO = 1.8f;
    private static final int FOOTER_HEIGHT_DP = 48;

    private XListViewHeader mHeaderView;
    private TextView mFooterView;
    private boolean mEnablePullRefresh = true;
    private boolean mEnablePullLoad = true;
    private float mLastY = -1;

    public XListView(Context context) {
        super(context);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initWithContext(context);
    }

    public XListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initWithContext(context);
    }

    private void initWithContext(Context context) {
        // Header and footer must be in place before an adapter is set.
        mHeaderView = new XListViewHeader(context);
        addHeaderView(mHeaderView, null, false);

        mFooterView = new TextView(context);
        mFooterView.setGravity(Gravity.CENTER);
        mFooterView.setHeight((int) (FOOTER_HEIGHT_DP * context.getResources().getDisplayMetrics().density + 0.5f));
        mFooterView.setText("加载更多");
        addFooterView(mFooterView, null, false);
    }

    /**
     * Turns pulling the list down on or off; off also hides the header.
     */
    public void setPullRefreshEnable(boolean enable) {
        mEnablePullRefresh = enable;
        if (!enable) {
            mHeaderView.setVisiableHeight(0);
            mHeaderView.setState(XListViewHeader.STATE_NORMAL);
        }
    }

    /**
     * Shows or hides the "load more" footer.
     */
    public void setPullLoadEnable(boolean enable) {
        mEnablePullLoad = enable;
        mFooterView.setVisibility(enable ? VISIBLE : GONE);
    }

    public TextView getFootView() {
        return mFooterView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                final float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                if (mEnablePullRefresh && getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)) {
                    int height = (int) (mHeaderView.getVisiableHeight() + deltaY / OFFSET_RADIO);
                    mHeaderView.setVisiableHeight(Math.max(height, 0));
                    mHeaderView.setState(height > 0 ? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
                    setSelection(0);
                }
                break;
            default:
                // Released: the header goes back.
                mLastY = -1;
                if (mHeaderView.getVisiableHeight() > 0) {
                    mHeaderView.setVisiableHeight(0);
                    mHeaderView.setState(XListViewHeader.STATE_NORMAL);
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}

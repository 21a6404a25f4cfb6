/*
 * Drives the visitor-record entry shown in a diary header: it looks up an avatar, a count text and
 * a clickable row inside the given layout, fills them from a timeline visitor item and routes taps
 * to the visitor list. Callers build it with the layout, pass data through setItem, then call
 * showMessage, which only ever makes the layout visible and never hides it. A tap records an
 * analytics event, starts the visitor list screen and posts HideVisitorEntry on the default
 * EventBus so subscribers can react.
 */
package com.bellaza.infashion.visitor;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bellaza.infashion.diary.R;
import com.bellaza.infashion.diary.bean.BeanTimelineVisitor;
import com.bellaza.infashion.lib.bean.BeanVisitorsData;
import com.bellaza.infashion.lib.config.InConfig;
import com.bellaza.infashion.lib.launcher.InLauncher;
import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.infashion.lib.widget.head.HeadView;
import com.bellaza.infashion.visitor.event.HideVisitorEntry;

import de.greenrobot.event.EventBus;

/**
 * 访问记录列表入口
 */
public class VisitorEntry implements View.OnClickListener {
    private Context mContext;
    private LinearLayout mLlMessage;
    private HeadView mHvMsg;
    private TextView mTvCount;
    private LinearLayout mLlClick;
    private BeanTimelineVisitor mItem;

    public VisitorEntry(Context context, LinearLayout llMessage) {
        mContext = context;
        mLlMessage = llMessage;

        // The three child views are looked up once here, so llMessage must already contain those
        // ids; a missing click row leaves mLlClick null and the setOnClickListener call below
        // throws.
        mHvMsg = (HeadView) mLlMessage.findViewById(R.id.hv_diary_self_header_avatar);
        mTvCount = (TextView) mLlMessage.findViewById(R.id.tv_diary_self_header_count);
        mLlClick = (LinearLayout) mLlMessage.findViewById(R.id.ll_diary_self_header_click);
        mLlClick.setOnClickListener(this);
    }

    public void setItem(BeanTimelineVisitor item) {
        mItem = item;
    }

    private void goToVisitor() {
        Class<?> activityClass = InConfig.InActivity.VISITOR_LIST.getActivityClass();
        Intent intent = new Intent(mContext, activityClass);
        InLauncher.startActivity(mContext, intent);
    }

    public void showMessage() {
        // setItem must have been called first. If data, count or users is null, or users is empty,
        // nothing is shown and the visibility is left as it was.
        BeanVisitorsData visitor = mItem.data;
        if (visitor != null && visitor.count != null && visitor.users != null && !visitor.users.isEmpty()) {
            StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_visitorapper);
            // Only the first user's avatar is shown; with users a and b and count 5 the row shows
            // a's avatar and the text 又有5次访问.
            mHvMsg.setHeadIcon(visitor.users.get(0).avatar);
            StringBuilder sb = new StringBuilder();
            sb.append("又有");
            sb.append(visitor.count);
            sb.append("次访问");
            mTvCount.setText(sb);
            mLlMessage.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ll_diary_self_header_click) {
            StatisticsUtil.Umeng.onEvent(R.string.um_my_inDiary_visitorapper_click);
            goToVisitor();
            EventBus.getDefault().post(new HideVisitorEntry());
        }
    }
}

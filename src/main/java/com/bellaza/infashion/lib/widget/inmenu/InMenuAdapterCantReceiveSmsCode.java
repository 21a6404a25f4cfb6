/*
 * Shows a bottom menu of alternatives for when an SMS code does not arrive: send a message, voice
 * verification, the row bound to the feedback-question view, and a cancel row. The caller's
 * Runnable list maps by position onto the first three rows. initial() binds views and click
 * handling while the object is being constructed. onClick runs the matching Runnable and closes
 * the menu, and setCountTime rewrites the text of the feedback-question row.
 */
package com.bellaza.infashion.lib.widget.inmenu;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.bellaza.infashion.lib.statistics.StatisticsUtil;
import com.bellaza.lib.in.delegate.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class InMenuAdapterCantReceiveSmsCode extends InMenuCustomBaseAdapter {
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView mTvVoice;
    TextView mTvReGetSmsCode;
    View mTvendMessage;

    /**
     * The base class inflates this layout and calls initial() before this constructor body
     * returns.
     */
    public InMenuAdapterCantReceiveSmsCode(Context context, ArrayList<Runnable> menuClicks) {
        super(context, R.layout.delegete_cant_receive_sms_menu_layout, menuClicks);

    }

    @Override
    public void initial() {
        // When PatchProxy reports a redirect for this method, the call is forwarded and the view
        // binding below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 13287, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 13287, new Class[0], Void.TYPE);
            return;
        }
        mTvVoice = (TextView) mRootView.findViewById(R.id.login_tv_voice_verificate);
        mTvReGetSmsCode = (TextView) mRootView.findViewById(R.id.login_tv_feedback_question);
        mTvendMessage = mRootView.findViewById(R.id.login_tv_send_message);

        mTvVoice.setOnClickListener(this);
        mTvendMessage.setOnClickListener(this);
        mTvReGetSmsCode.setOnClickListener(this);
        // The cancel view is not kept in a field; its clicks fall to the final else branch in
        // onClick.
        mRootView.findViewById(R.id.tv_cancel).setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 13288, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 13288, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // A row runs its Runnable only if the list is long enough; with two entries, for example,
        // the feedback-question row just hides the menu.
        if (v.getId() == R.id.login_tv_send_message) {
            if (mMenuClicks != null && mMenuClicks.size() > 0) {
                mMenuClicks.get(0).run();
            }
            hideMenu();

        } else if (v.getId() == R.id.login_tv_voice_verificate) {
            if (mMenuClicks != null && mMenuClicks.size() > 1) {
                mMenuClicks.get(1).run();
            }
            hideMenu();
        } else if (v.getId() == R.id.login_tv_feedback_question) {
            if (mMenuClicks != null && mMenuClicks.size() > 2) {
                mMenuClicks.get(2).run();
            }
            hideMenu();
        } else {
            // Any view other than the three rows, such as tv_cancel, records a statistics event
            // and closes the menu without running a Runnable.
            StatisticsUtil.Umeng.onEvent(R.string.um_login_chang_cancel20);
            hideMenu();
        }
    }

    public void setCountTime(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 13289, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 13289, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Does nothing when the view was not found in the layout.
        if (mTvReGetSmsCode != null) {
            mTvReGetSmsCode.setText(result);
        }
    }
}
